/*
 * Runs one JSON request as a BaseTask. doTask posts reqDto, serialized by Gson, to url and parses
 * the reply into transformClass, as one object or as a list. The result is kept in returnInfo
 * until success hands it to the callback; fail hands over the error instead. Both pass reqDto and
 * action so the caller can tell replies apart. A missing network, a null request, an empty or
 * unparseable reply and an uninitiated web client all end in JHException, which carries the
 * caller's errorMessage in every case except the missing network.
 */
package com.pelmedor.business.activity.my.shoppingcart;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;

/**
 * 通用购物车请求任务，结果通过回调返回
 */

public class ShoppingCartBaseTask extends BaseTask {
	private Context mContext;
	private ShoppingCartCommonCallback<Object, Object, String, Object, Integer> callback; 
	private Object reqDto;
	private Class<?> transformClass;
	private String url;
	private int flag;
	private String errorMessage;
	/**
	 * Caller-chosen code passed back unchanged to both callback methods.
	 */
	private int action;
	private String result;
	private Object returnInfo;

	public ShoppingCartBaseTask(Context context,
			ShoppingCartCommonCallback<Object, Object, String, Object, Integer> callback,
			Object reqDto, Class<?> transformClass, String url, int flag,
			String errorMessage, int action) {
		this.mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
		this.transformClass = transformClass;
		this.url = url;
		this.flag = flag; 
		this.errorMessage = errorMessage;
		this.action = action;
	}
 
	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}

		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// A null request fails without any network call.
			if (reqDto != null) {
				result = client.request(url, GsonUtil.format(reqDto));
				if (result != null) {
					// flag为0时解析单个对象，否则解析列表
					if (flag == 0) {
						returnInfo = GsonUtil.parseMessage(result,
								transformClass);
					} else {
						returnInfo = GsonUtil.parseList(result, transformClass);
					}
					if (returnInfo == null) {
						throw new JHException(errorMessage);
					}
				} else {
					throw new JHException(errorMessage);
				}
			} else {
				throw new JHException(errorMessage);
			}
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(errorMessage);
		}
	}
 
	@Override
	public void success() {
		super.success();
		if (callback != null) {
			callback.success(returnInfo, reqDto, action);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// An empty message from BaseTask is replaced with the constructor's errorMessage.
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = this.errorMessage;
		}
		
		if (callback != null) {
			callback.failed(errorMessage, reqDto, action);
		}
	}
}
