/*
 * Keeps a crowdfunding state code in a private shared-preferences file and tells one registered
 * ICrowdfundState listener whenever that code changes. The code arrives by two paths:
 * getCrowdfundingState queues a request task on a shared executor and reads the result code from
 * the response, and cfMessageNotify takes a pushed message DTO. Both paths load the stored value
 * (default -1), and only when the new code differs do they save it and notify the listener, so
 * repeated equal codes produce no callback. If no listener has been set, the new value is still
 * saved, so that change is never reported later.
 */
package com.pelmedor.business.crowdfund;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.util.LogUtil;
import com.pelmedor.business.common.BTPBaseTask;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.net.manager.ConcurrenceExcutorManager;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.CFMessageContentDTO;
import com.pelmedor.business.vo.CrowdfundingStateReqDTO;
import com.pelmedor.business.vo.CrowdfundingStateResDTO;

public class CrowdfundManager {
	/**
	 * Created lazily by getInstance on first call and shared from then on.
	 */
	public static CrowdfundManager manager = null;
	/**
	 * Only one listener is held; each call to setCrowdfundState replaces the previous one.
	 */
	private ICrowdfundState crowdfundState;

	private CrowdfundManager() {
	}

	public static final String CROWDFUND_INFO = "crowdfund_info";
	public static final String CROWDFUND_STATE = "crowdfund_state";

	public static CrowdfundManager getInstance() {
		if (null == manager) {
			manager = new CrowdfundManager();
		}
		return manager;
	}

	/**
	 * 获取众筹状态
	 */
	public void getCrowdfundingState(final Context context) {
		// The request carries only the application id.
		CrowdfundingStateReqDTO reqDto = new CrowdfundingStateReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		ConcurrenceExcutorManager.getInstance().getConcurrenceExcutor()
				.addTask(
						new BTPBaseTask(context,
								new ICommonCallback<Object, String>() {
									@Override
									public void success(Object message,
											String ret) {
										if (message instanceof CrowdfundingStateResDTO) {
											CrowdfundingStateResDTO resDto = (CrowdfundingStateResDTO) message;
											if (null != resDto) {
												int crowdfundingCode = resDto.getResultCode();
												SharedPreferenceUtil sharedUtil = new SharedPreferenceUtil(
														context, CROWDFUND_INFO,
														Context.MODE_PRIVATE);
												// With nothing stored yet the default -1 is read, so
												// the first response with any other code counts as a
												// change; for example, stored -1 and result 2 saves
												// 2 and notifies 2, and a later result of 2 does
												// nothing.
												int crowdfund_state = sharedUtil
														.loadIntKey(
																CROWDFUND_STATE,
																-1);
												if (crowdfund_state != crowdfundingCode) {
													sharedUtil
															.saveIntKey(
																	CROWDFUND_STATE,
																	crowdfundingCode);
													// 内容更新，通知应用层
													if (null != crowdfundState) {
														crowdfundState
																.crowdfundStateNotify(crowdfundingCode);
													}
												}
											}
										}
									}

									@Override
									public void failed(String ret) {
										// On failure only the message is logged; the stored state
										// and the listener are untouched.
										LogUtil.println(ret);
									}

								}, reqDto, CrowdfundingStateResDTO.class,
								HttpUtil.getCrowdfundingState(),
								0, "获取众筹信息失败"));

	}

	public void setCrowdfundState(ICrowdfundState crowdfundState) {
		this.crowdfundState = crowdfundState;
	}

	/**
	 * 消息推送
	 * @param contentDto
	 */
	public void cfMessageNotify(CFMessageContentDTO contentDto) {
		if (null != contentDto) {
			SharedPreferenceUtil sharedUtil = new SharedPreferenceUtil(
					AppSystem.getInstance().getContext(),
					CrowdfundManager.CROWDFUND_INFO, Context.MODE_PRIVATE);
			int crowdfund_state = sharedUtil.loadIntKey(
					CrowdfundManager.CROWDFUND_STATE, -1);
			// 状态未知且已过开始时间时视为已开始
			if (-1 == contentDto.getState()
					&& contentDto.getNow().after(contentDto.getStartTime())) {
				// For example, a pushed state of -1 whose now time is after its start time becomes
				// 1 before the comparison, so a stored 1 causes no save or notification.
				contentDto.setState(1);
			}
			// Same change test as the request path: a pushed state equal to the stored one is
			// ignored.
			if (crowdfund_state != contentDto.getState()) {
				sharedUtil.saveIntKey(CrowdfundManager.CROWDFUND_STATE,
						contentDto.getState());
				// 内容更新，通知应用层
				if (null != crowdfundState) {
					crowdfundState.crowdfundStateNotify(contentDto.getState());
				}
			}
		}

	}
}
