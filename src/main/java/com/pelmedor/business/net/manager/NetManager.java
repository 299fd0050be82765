package com.pelmedor.business.net.manager;

import android.content.Context;

import com.google.gson.JsonElement;
import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.CateVo;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.PromotionHotResult;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests whose outcome goes to an IRequestListener. The server wraps each reply as
 * {IsSuccess, Message, Data}: Data is parsed into the result class, a failure's Message is handed
 * on as ResponseErrorMessage.
 */
public class NetManager {
	/** Handed to onError when there is no network. */
	public static final int NO_NETWORK = 3001;
	public static final String API_BASE_URL = HttpUtil.getUrl_Base();

	/** The server's reply envelope. */
	private static class Reply {
		private boolean IsSuccess;
		private String Message;
		private JsonElement Data;
	}

	/**
	 * Posts req as JSON to url and tells listener on the main thread; the Data of the reply is
	 * parsed into one resultClass, or a list of them when asList.
	 */
	static void request(final Context context, final int methodType, final IRequestListener listener,
			final String url, final Object req, final Class<?> resultClass, final boolean asList) {
		ConcurrenceExcutorManager.getInstance().getConcurrenceExcutor().addTask(new BaseTask() {
			private Object result;
			private Object error;

			@Override
			public void doTask() throws JHException {
				if (!NetStatus.hasNet(context)) {
					error = NO_NETWORK;
					return;
				}
				try {
					Reply reply = GsonUtil.parseMessage(ContextDTO.getWebClient().request(url, GsonUtil.format(req)),
							Reply.class);
					if (reply == null) {
						error = new ResponseErrorMessage(null);
					} else if (!reply.IsSuccess) {
						error = new ResponseErrorMessage(reply.Message);
					} else if (reply.Data != null && !reply.Data.isJsonNull()) {
						String data = reply.Data.toString();
						result = asList ? GsonUtil.parseList(data, resultClass) : GsonUtil.parseMessage(data, resultClass);
					}
				} catch (ContextDTO.UnInitiateException e) {
					error = new ResponseErrorMessage(e.getMessage());
				} catch (JHException e) {
					error = new ResponseErrorMessage(e.getMessage());
				}
			}

			@Override
			public void success() {
				if (listener == null) {
					return;
				}
				if (error != null) {
					listener.onError(methodType, error, context);
				} else {
					listener.onSuccess(methodType, result, context);
				}
			}
		});
	}

	// browsing and stores: goods lists, categories, promotions, search

	private static final String COMMODITY_SV = HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommoditySV.svc/";

	/** 分页请求的参数 */
	private static Map<String, Object> pageReq(int pageIndex, int pageSize) {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("PageIndex", pageIndex);
		req.put("PageSize", pageSize);
		return req;
	}

	/** 促销活动和热卖商品 */
	public static void getDiscount(Context context, int methodType, IRequestListener listener) {
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetPromotionHot",
				new HashMap<String, Object>(), PromotionHotResult.class, false);
	}

	/** 一个促销活动的商品 */
	public static void getPromotionList(Context context, int methodType, IRequestListener listener, String promotionId,
			int pageIndex, int pageSize) {
		Map<String, Object> req = pageReq(pageIndex, pageSize);
		req.put("PromotionId", promotionId);
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetPromotionItems",
				req, CommodityListVo.class, true);
	}

	/** 全部商品 */
	public static void getCommodityList(Context context, int methodType, IRequestListener listener, int pageIndex,
			int pageSize) {
		request(context, methodType, listener, COMMODITY_SV + "GetCommodityList", pageReq(pageIndex, pageSize),
				CommodityListVo.class, true);
	}

	/** 排序：fieldSort 0 销量、1 价格、2 新品；order 1 升序、0 降序 */
	public static void getCommodityListOrder(Context context, int methodType, IRequestListener listener, int pageIndex,
			int pageSize, int fieldSort, int order, String categoryId) {
		Map<String, Object> req = pageReq(pageIndex, pageSize);
		req.put("FieldSort", fieldSort);
		req.put("Order", order);
		req.put("CategoryId", categoryId);
		request(context, methodType, listener, COMMODITY_SV + "GetCommodityListOrder", req, CommodityListVo.class, true);
	}

	/** 一个分类的商品 */
	public static void getCommodityByCategory(Context context, int methodType, IRequestListener listener,
			String categoryId, int pageIndex, int pageSize) {
		Map<String, Object> req = pageReq(pageIndex, pageSize);
		req.put("CategoryId", categoryId);
		request(context, methodType, listener, COMMODITY_SV + "GetCommodityByCategory", req, CommodityListVo.class, true);
	}

	/** 按名称搜索商品 */
	public static void getCommodityForSearchList(Context context, int methodType, IRequestListener listener,
			String commodityName, int pageIndex, int pageSize) {
		Map<String, Object> req = pageReq(pageIndex, pageSize);
		req.put("CommodityName", commodityName);
		request(context, methodType, listener, COMMODITY_SV + "GetCommodityForSearch", req, CommodityListVo.class, true);
	}

	/** 三级商品分类 */
	public static void getCategories(Context context, int methodType, IRequestListener listener) {
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CategorySV.svc/GetCategories",
				new HashMap<String, Object>(), CateVo.class, true);
	}
}
