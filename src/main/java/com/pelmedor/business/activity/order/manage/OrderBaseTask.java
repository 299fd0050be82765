/*
 * Runs one order request as a BaseTask. doTask sends the request object as JSON to the given url
 * and parses the reply into transformClass: as one object when flag is 0, or as a list otherwise.
 * No network, an uninitialised web client, a null request, a null reply or a null parse result
 * each end in a JHException. success and fail pass the result or message to the callback along
 * with the request and the caller's action code, so one callback can tell its requests apart.
 */
package com.pelmedor.business.activity.order.manage;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;

public class OrderBaseTask extends BaseTask{

	private Context mContext;
	private Object reqDto;
	private Class<?> transformClass;
	private String url;
	private String result;
	private int flag;
	private Object returnInfo;
	private String errorMessage;
	private OrderCommonCallback<Object, Object, String, Object, Integer> callback;
	/**
	 * Echoed back unchanged in both callbacks.
	 */
	private int action;
	
	public OrderBaseTask(Context context,
						 OrderCommonCallback<Object, Object, String, Object, Integer> callback,
						 Object reqDto,
						 Class<?> transform,
						 String url,
						 int flag,
						 String message,
						 int action){
		this.mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
		this.transformClass = transform;
		this.url = url;
		this.flag = flag;
		this.errorMessage = message;
		this.action = action;
	}
	
	@Override
	public void doTask() throws JHException {
		if(NetStatus.hasNet(mContext)){
			JHHttpClient mWebClient;
			try {
				mWebClient = ContextDTO.getWebClient();
				if (reqDto != null) {
					result = mWebClient.request(url, GsonUtil.format(reqDto));
					if (result!=null) {
						if (flag == 0) {
							this.returnInfo = GsonUtil.parseMessage(result,transformClass);
						} else {
							this.returnInfo = GsonUtil.parseList(result,transformClass);
						}
						if (returnInfo != null) {
							return;
						}else {
							throw new JHException(errorMessage);
						}
					}else {
						throw new JHException(errorMessage);
					}
				} else {
					throw new JHException(errorMessage);
				}
			} catch (ContextDTO.UnInitiateException e) {
				e.printStackTrace();
				throw new JHException(errorMessage);
			}
		}else {
			// With no network, the no_network string is used instead of the caller's message.
			throw new JHException(mContext.getString(R.string.no_network));
		}
	}
	
	@Override
	public void success() {
		super.success();
		if (callback != null) {
			callback.success(returnInfo, reqDto,action);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// An empty message from BaseTask is replaced by the message given to the constructor.
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = this.errorMessage;
		}
		if (callback != null) {
			callback.failed(errorMessage, reqDto,action);
		}
	}
}
