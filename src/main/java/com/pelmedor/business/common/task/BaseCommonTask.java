/*
 * Runs one generic network request. doTask posts reqDto as JSON to url through the shared web
 * client and parses the reply into transformClass, as one object or as a list depending on flag.
 * success and fail then pass the outcome to callback. Every failure inside doTask becomes a
 * JHException.
 */
package com.pelmedor.business.common.task;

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

/**
 * 基础请求类
 */
public class BaseCommonTask<T> extends BaseTask {
	
	private T reqDto;
	private Context mContext;
	private ICommonCallback<Object, String> callback;
	private String url;
	private Class<?> transformClass;
	private Object returnInfo;
	/**
	 * 0 parses with parseMessage. Any other value parses with parseList.
	 */
	private int flag;// 0 为单个 1为list
	private String result;
	private String errorMessage;
	
	public BaseCommonTask(Context context, ICommonCallback<Object, String> callback, T reqDto, 
			Class<?> transformClass,
			String url,int flag,String errorMessage){
		this.mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
		this.transformClass = transformClass;
		this.url = url;
		this.flag = flag;
		this.errorMessage = errorMessage;
	}

	@Override
	public void doTask() throws JHException {
		// With no network the request is never sent, and the no_network string is reported.
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}
		
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// A null reqDto, a null reply or an unparsable reply all end in the constructor's
			// errorMessage.
			if (reqDto != null) {
				result = client.request(url, GsonUtil.format(reqDto));
				if (result != null) {
					if (flag == 0) {
						returnInfo = GsonUtil.parseMessage(result,
								transformClass);
					} else {
						returnInfo = GsonUtil.parseList(result,
								transformClass);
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
			// The callback gets both the parsed object and the raw JSON text.
			callback.success(returnInfo,result);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		// An empty failure message is replaced by the default given to the constructor.
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = this.errorMessage;
		}
		if (callback != null) {
			callback.failed(errorMessage);
		}
	}

}
