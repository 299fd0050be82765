/*
 * A background network task that posts a DTO, serialised as JSON, to a URL and parses the reply
 * into one object or a list of the given class. doTask does the request and throws JHException on
 * any problem. success hands the parsed value and the raw reply text to the callback, and fail
 * hands it a message. result and returnInfo are set in doTask and read later in success.
 */
package com.pelmedor.business.common;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;

public class BTPBaseTask extends BaseTask {
	/**
	 * This may be null; success and fail both check it before calling.
	 */
	private ICommonCallback<Object,String> callback;
	/**
	 * 0 parses the reply as one object; any other value, e.g. 1, parses it as a list.
	 */
	private int flag;
	private Object reqDto;
	private Class<?> transformClass;
	private Context mContext;
	private String result;
	private String url;
	private Object returnInfo;
	private String errorMessage;
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param callback
	 *            回调接口
	 * @param dto
	 *            要发往后台的数据DTO
	 * @param transformClass
	 *            后台返回的对象转换类
	 * @param url
	 *            和后台交互的URL
	 * @param flag
	 *            判断返回的是对象还是合集(0表示对象，非0表示合集)
	 * @param errorMessage
	 *            请求失败提示信息
	 */
	public BTPBaseTask(Context context, ICommonCallback<Object,String> callback, Object dto,
			Class<?> transformClass, String url, int flag, String errorMessage) {
		mContext = context;
		this.callback = callback;
		reqDto = dto;
		this.transformClass = transformClass;
		this.url = url;
		this.flag = flag;
		this.errorMessage = errorMessage;
	}

	@Override
	public void doTask() throws JHException {

		// The network is checked first, and this message comes from resources rather than from
		// errorMessage.
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}

		try {
			JHHttpClient webClient = ContextDTO.getWebClient();
			// A null DTO is never sent; it fails at once with errorMessage.
			if (reqDto != null) {
				result = webClient.request(url, GsonUtil.format(reqDto));
			} else {
				throw new JHException(errorMessage);
			}
	        
			if(result != null){
				if (flag == 0) {
					returnInfo = GsonUtil.parseMessage(result, transformClass);
				} else {
					returnInfo = GsonUtil.parseList(result, transformClass);
				}
				
				// Success needs a non-null parse result; a reply that parses to null fails with
				// errorMessage.
				if (returnInfo != null) {

				} else {
					throw new JHException(errorMessage);

				}
			}else{
				throw new JHException(errorMessage);
			}
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(errorMessage);
		}
	}

	@Override
	public void success() {
		super.success();
		if(callback != null){
			callback.success(returnInfo,result);
		}
		
	}

	@Override
	public void fail(String msg) {
		super.fail(msg);
		// A blank message falls back to the one given to the constructor.
		if (TextUtils.isEmpty(msg)) {
			msg = errorMessage;
		}

		if(callback!=null){
			callback.failed(msg);
		}

	}

}
