/*
 * Submits an order-state update to the server in the background and hands the server's message and
 * result code to a callback. doTask checks connectivity and rejects a null request. It may copy
 * the current user id into the request, posts it as JSON to the update-order address and parses
 * the reply into returnInfo. Every failure path, including an uninitialised ContextDTO, becomes a
 * JHException with the order-check failure text, except the no-network case. fail replaces an
 * empty message before passing it on.
 */
package com.pelmedor.business.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;
import com.pelmedor.business.pay.dto.UpdateOrderResDTO;
import com.pelmedor.business.utils.HttpUtil;

//提交订单状态
public class UpdateOrderStateTask extends BaseTask{
	private Context mContext;
	
	private ICommonCallback<String, Integer> callback;
	
	private boolean hasUserId;
	
	private UpdateOrderReqDTO reqDto;
	private UpdateOrderResDTO returnInfo;   //返回的数据
	
	/**
	 * When hasUserId is true, doTask writes ContextDTO's user id into the reqDto passed here,
	 * changing the caller's object.
	 */
	public UpdateOrderStateTask(Context context, ICommonCallback<String, Integer> callback, UpdateOrderReqDTO reqDto, boolean hasUserId){
		this.mContext = context;
		this.callback = callback;
		this.hasUserId = hasUserId;
		this.reqDto = reqDto;
	}
	
	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}
		
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			
			if (reqDto == null) {
				throw new JHException(mContext.getString(R.string.check_order_failed));
			}
			
			if (hasUserId) {
				reqDto.setUserId(ContextDTO.getUserId());
			}
			
			String url = HttpUtil.getUpdateCommodityOrder();
			// The request body is reqDto serialized by GsonUtil, and a null reply is treated as
			// failure instead of being parsed.
			String resJson = client.request(url, GsonUtil.format(reqDto));
			if (resJson == null) {
				throw new JHException(mContext.getString(R.string.check_order_failed));
			}
			
			returnInfo = GsonUtil.parseMessage(resJson, UpdateOrderResDTO.class);
			if(returnInfo == null){
				throw new JHException(mContext.getString(R.string.check_order_failed));
			}
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(mContext.getString(R.string.check_order_failed));
		}
	}
	
	@Override
	public void success() {
		super.success();
		// The message and result code of the response are reported.
		if(callback != null){
			// returnInfo is read here without a null check.
			callback.success(returnInfo.getMessage(), returnInfo.getResultCode());
		}
	}
	
	@Override
	public void fail(String ex) {
		super.fail(ex);
		// Null or empty failure text falls back to the check_order_failed string.
		if(TextUtils.isEmpty(ex)){
			ex = mContext.getString(R.string.check_order_failed);
		}
		if(callback != null){
			callback.failed(ex);
		}
	}
	
}
