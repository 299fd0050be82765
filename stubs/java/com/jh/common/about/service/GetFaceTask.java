package com.jh.common.about.service;

import java.util.Collections;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.pelmedor.business.activity.startactivity.AppPackFaceStartImgDTO;
import com.pelmedor.business.utils.HttpUtil;

/**
 * Replacement of the framework's start-image task: asks the app server for the app's skin style
 * and start image and hands the reply (null on failure) to success.
 */
public abstract class GetFaceTask extends BaseTask {
	private AppPackFaceStartImgDTO reponse;

	@Override
	public void doTask() throws JHException {
		try {
			reponse = GsonUtil.parseMessage(ContextDTO.getWebClient().request(HttpUtil.GetAppPackFaceStartImg(),
					GsonUtil.format(Collections.singletonMap("appId", AppSystem.getInstance().getAppId()))),
					AppPackFaceStartImgDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		success(reponse);
	}

	public abstract void success(AppPackFaceStartImgDTO reponse);
}
