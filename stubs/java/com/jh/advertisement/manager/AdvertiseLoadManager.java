package com.jh.advertisement.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

/**
 * Stand-in for the ad module's loader: asks the back-end replacement for the ads of a place in the
 * app (position) and tells the callback on the main thread.
 */
public class AdvertiseLoadManager {
	static String url(String method) {
		return AddressConfig.getInstance().getAddress("Advertisement") + "Pelmedor.AMP.BTP.SV.AdvertiseSV.svc/" + method;
	}

	public static void loadAdvertiseInfos(Context context, final int position, final int count,
			final IAdvertiseLoadResult result) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private List<AdvertiseResponseDTO> ads;

			@Override
			public void doTask() throws JHException {
				Map<String, Integer> req = new HashMap<String, Integer>();
				req.put("Position", position);
				req.put("Count", count);
				try {
					ads = GsonUtil.parseList(ContextDTO.getWebClient().request(url("GetAdvertises"), GsonUtil.format(req)),
							AdvertiseResponseDTO.class);
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				result.success(ads);
			}

			@Override
			public void fail(String errorMessage) {
				result.faild(errorMessage);
			}
		});
	}
}
