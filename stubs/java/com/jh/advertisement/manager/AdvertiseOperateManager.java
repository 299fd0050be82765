package com.jh.advertisement.manager;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

/**
 * Stand-in for the ad module's reporting: tells the back-end replacement that an ad was viewed or
 * clicked at a place in the app (position).
 */
public class AdvertiseOperateManager {
	private static final AdvertiseOperateManager instance = new AdvertiseOperateManager();

	public static AdvertiseOperateManager getInstance() {
		return instance;
	}

	public void browseAdvertise(Context context, AdvertiseResponseDTO ad, int position) {
		report("BrowseAdvertise", ad, position);
	}

	public void clickAdvertise(Context context, AdvertiseResponseDTO ad, int position) {
		report("ClickAdvertise", ad, position);
	}

	private void report(final String method, final AdvertiseResponseDTO ad, final int position) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				Map<String, Object> req = new HashMap<String, Object>();
				req.put("ADId", ad.getADId());
				req.put("Position", position);
				try {
					ContextDTO.getWebClient().request(AdvertiseLoadManager.url(method), GsonUtil.format(req));
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e.getMessage());
				}
			}
		});
	}
}
