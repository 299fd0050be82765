/*
 * Fetches nearby-store information from the server. doTask checks for a network connection,
 * serializes the StoreInfoReqDTO to JSON, sends it to the store-info URL and parses the reply into
 * a StoreInfoResDTO. Each failure along the way is raised as a JHException with a localized
 * message. The parsed object and the raw reply string are kept in fields that success hands to the
 * callback, while fail passes only an error message.
 */
package com.pelmedor.business.activity.store.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.activity.store.dto.StoreInfoReqDTO;
import com.pelmedor.business.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.utils.HttpUtil;

/**
 * 查询门店Task
 */
public class GetStoreInfoTask extends BaseTask {

	/** 任务类匿名接口 */
	private ICommonCallback<StoreInfoResDTO, String> callback;
	/** 查询门店INFO */
	private StoreInfoResDTO returnInfo;
	/** 返回结果 */
	private String result;
	/** 应用上下文Context */
	private Context mContext;
	/**省市区的经纬度等参数*/
	private StoreInfoReqDTO reqDto;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            返回参数
	 * @param reqDto
	 *            请求参数
	 */
	public GetStoreInfoTask(Context context,
			ICommonCallback<StoreInfoResDTO, String> callback,StoreInfoReqDTO reqDto) {
		mContext = context;
		this.callback = callback;
		this.reqDto = reqDto;
	}

	@Override
	public void doTask() throws JHException {
		// 判断网络是否连通
		if (NetStatus.hasNet(mContext)) {
			// 获取JHHttpClient类型的实例WebClient
			try {
				JHHttpClient webClient = ContextDTO.getWebClient();
				String input = null;
				// A missing request object fails before any network call is made.
				if(reqDto!=null){
					 input = GsonUtil.format(reqDto);
				}else {
					throw new JHException(mContext.getString(R.string.get_storeinfo_failed)); 
				}
				result = webClient.request(HttpUtil.GetStoreInfoUrl(), input);
				// A null reply and a reply that does not parse into a StoreInfoResDTO both end
				// with the same generic failure message.
				if (result != null) {
					returnInfo = GsonUtil.parseMessage(result, StoreInfoResDTO.class);
					if (returnInfo == null) {
						throw new JHException(mContext.getString(R.string.get_storeinfo_failed));
					}
				} else {
					throw new JHException(mContext.getString(R.string.get_storeinfo_failed));
				}
			} catch (ContextDTO.UnInitiateException e) {
				// An uninitialised web client fails the task like the other failures.
				throw new JHException(mContext.getString(R.string.get_storeinfo_failed));
			}
		} else {
			// A missing connection gets its own message, distinct from the generic failure text.
			throw new JHException(mContext.getString(R.string.no_network));
		}
	}

	/**
	 * 任务成功后的操作
	 */
	@Override
	public void success() {
		super.success();
		if (callback != null) {
			// The callback is optional; with none set, the result is dropped.
			callback.success(returnInfo, result);
		}
	}

	/**
	 * 任务失败后的操作
	 * 
	 * @param error
	 *            错误信息
	 */
	@Override
	public void fail(String error) {
		super.fail(error);
		// A null or empty error is replaced by the generic failure text, so the callback always
		// receives a message.
		if (TextUtils.isEmpty(error)) {
			error = mContext.getString(R.string.get_storeinfo_failed);
		}
		if (callback != null) {
			callback.failed(error);
		}
	}
}
