/*
 * Wraps the app's JSON web calls. Each public method builds a body, often a small map or a DTO,
 * and picks a service URL and a result class. It hands these to request, which runs the call as a
 * task on the shared executor and unwraps the reply envelope. The outcome goes to the listener
 * through onSuccess or onError, tagged with the caller's methodType. Results are one object or a
 * list, as each method chooses. Several public constants are page URLs meant to have an id
 * appended.
 */
package com.pelmedor.business.net.manager;

import android.content.Context;

import com.google.gson.JsonElement;
import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.activity.my.shoppingcart.CheckCommodityDiscountReqDTONew;
import com.pelmedor.business.activity.order.manage.DelayReceiveGoodsDTO;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.AddressVo;
import com.pelmedor.business.vo.CalFreight;
import com.pelmedor.business.vo.CateVo;
import com.pelmedor.business.vo.CheckPromotion;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.FreightListData;
import com.pelmedor.business.vo.FreightRes;
import com.pelmedor.business.vo.MyCommentReqDTO;
import com.pelmedor.business.vo.MyCommentVo;
import com.pelmedor.business.vo.MyOrderListReqDTO;
import com.pelmedor.business.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.vo.MyorderSDTO;
import com.pelmedor.business.vo.NumResultSDTO;
import com.pelmedor.business.vo.Order;
import com.pelmedor.business.vo.OrderSubmitResultVo;
import com.pelmedor.business.vo.PromotionHotResult;
import com.pelmedor.business.vo.ResponseErrorMessage;
import com.pelmedor.business.vo.ReviewByCommodityVo;
import com.pelmedor.business.vo.UserSDTO;

import java.util.Collections;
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
	/**
	 * Read once when the class loads. The request methods instead call HttpUtil.getUrl_Base() on
	 * each call, while COMMODITY_SV also reads it once.
	 */
	public static final String API_BASE_URL = HttpUtil.getUrl_Base();

	/** The server's reply envelope. */
	private static class Reply {
		/**
		 * The fields carry the envelope's JSON key names and are read only inside request.
		 */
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
		// addTask queues the task. doTask does the network work, and success is where the listener
		// is told; IRequestListener documents that as the main thread.
		ConcurrenceExcutorManager.getInstance().getConcurrenceExcutor().addTask(new BaseTask() {
			// result and error are written in doTask and read in success. At most one of them ends
			// up non-null, and both stay null for a success without Data.
			private Object result;
			private Object error;

			@Override
			public void doTask() throws JHException {
				// With no network the call is skipped and onError receives the Integer NO_NETWORK.
				if (!NetStatus.hasNet(context)) {
					error = NO_NETWORK;
					return;
				}
				try {
					// req is serialized to JSON as the request body, and the raw reply text is
					// parsed into the envelope.
					Reply reply = GsonUtil.parseMessage(ContextDTO.getWebClient().request(url, GsonUtil.format(req)),
							Reply.class);
					if (reply == null) {
						// A null envelope from the parser becomes an error whose message is null.
						error = new ResponseErrorMessage(null);
					} else if (!reply.IsSuccess) {
						error = new ResponseErrorMessage(reply.Message);
					} else if (reply.Data != null && !reply.Data.isJsonNull()) {
						String data = reply.Data.toString();
						// Data is turned back into JSON text so GsonUtil can parse it into
						// resultClass, or into a list of it when asList is set.
						result = asList ? GsonUtil.parseList(data, resultClass) : GsonUtil.parseMessage(data, resultClass);
					}
				} catch (ContextDTO.UnInitiateException e) {
					// Both caught exception types become a ResponseErrorMessage carrying the
					// exception's message, so the listener sees them just like a server-side
					// failure.
					error = new ResponseErrorMessage(e.getMessage());
				} catch (JHException e) {
					error = new ResponseErrorMessage(e.getMessage());
				}
			}

			@Override
			public void success() {
				// A null listener makes the request fire-and-forget.
				if (listener == null) {
					return;
				}
				// An error wins over any result; onSuccess runs only when error is null.
				if (error != null) {
					listener.onError(methodType, error, context);
				} else {
					listener.onSuccess(methodType, result, context);
				}
			}
		});
	}

	// payment, my orders and after-sales
	/** 支付宝异步通知地址，后接订单id */
	public static final String API_ALIPAY_NOTIFY_URL = API_BASE_URL + "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/AlipayNotify?orderId=";

	/** 我的订单：state 为 -1 时取全部，结果为 MyorderSDTO 列表 */
	public static void getMyOrders(Context context, int methodType, IRequestListener listener, int state) {
		// The body carries the app id, the current user id and the state filter. The reply is
		// parsed as a list of orders.
		MyOrderListReqDTO req = new MyOrderListReqDTO();
		req.setAppId(AppSystem.getInstance().getAppId());
		req.setUserId(ContextDTO.getCurrentUserId());
		req.setState(state);
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetUserOrders",
				req, MyorderSDTO.class, true);
	}

	/** 一个订单的详情，结果为 MyorderSDTO */
	public static void getOrderDetail(Context context, int methodType, IRequestListener listener, String orderId) {
		// DelayReceiveGoodsDTO is reused here only to carry the order id.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetOrderDetail",
				new DelayReceiveGoodsDTO(orderId), MyorderSDTO.class, false);
	}

	/** 我的评价及回复，结果为 MyCommentVo 列表 */
	public static void getMyComments(Context context, int methodType, IRequestListener listener) {
		// Scoped to this app and the current user.
		MyCommentReqDTO req = new MyCommentReqDTO();
		req.setAppId(AppSystem.getInstance().getAppId());
		req.setUserId(ContextDTO.getCurrentUserId());
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.ReviewSV.svc/GetUserReviews",
				req, MyCommentVo.class, true);
	}

	// browsing and stores: goods lists, categories, promotions, search

	private static final String COMMODITY_SV = HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommoditySV.svc/";

	/** 分页请求的参数 */
	private static Map<String, Object> pageReq(int pageIndex, int pageSize) {
		// Returns a mutable map so callers can add their own keys before it is posted.
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("PageIndex", pageIndex);
		req.put("PageSize", pageSize);
		return req;
	}

	/** 促销活动和热卖商品 */
	public static void getDiscount(Context context, int methodType, IRequestListener listener) {
		// An empty map is posted, so the body is an empty JSON object.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetPromotionHot",
				new HashMap<String, Object>(), PromotionHotResult.class, false);
	}

	/** 一个促销活动的商品 */
	public static void getPromotionList(Context context, int methodType, IRequestListener listener, String promotionId,
			int pageIndex, int pageSize) {
		Map<String, Object> req = pageReq(pageIndex, pageSize);
		// The promotion id is added to the page keys.
		req.put("PromotionId", promotionId);
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetPromotionItems",
				req, CommodityListVo.class, true);
	}

	/** 全部商品 */
	public static void getCommodityList(Context context, int methodType, IRequestListener listener, int pageIndex,
			int pageSize) {
		// Only the page keys are sent.
		request(context, methodType, listener, COMMODITY_SV + "GetCommodityList", pageReq(pageIndex, pageSize),
				CommodityListVo.class, true);
	}

	/** 排序：fieldSort 0 销量、1 价格、2 新品；order 1 升序、0 降序 */
	public static void getCommodityListOrder(Context context, int methodType, IRequestListener listener, int pageIndex,
			int pageSize, int fieldSort, int order, String categoryId) {
		// For example, fieldSort 1 with order 1 asks for the lowest price first, using the codes
		// listed above.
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
		// Same page keys plus the category id, without the sort fields that getCommodityListOrder
		// adds.
		req.put("CategoryId", categoryId);
		request(context, methodType, listener, COMMODITY_SV + "GetCommodityByCategory", req, CommodityListVo.class, true);
	}

	/** 按名称搜索商品 */
	public static void getCommodityForSearchList(Context context, int methodType, IRequestListener listener,
			String commodityName, int pageIndex, int pageSize) {
		Map<String, Object> req = pageReq(pageIndex, pageSize);
		// The search text is sent as given, next to the page keys.
		req.put("CommodityName", commodityName);
		request(context, methodType, listener, COMMODITY_SV + "GetCommodityForSearch", req, CommodityListVo.class, true);
	}

	/** 三级商品分类 */
	public static void getCategories(Context context, int methodType, IRequestListener listener) {
		// Empty body; the reply is parsed as a list of CateVo.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CategorySV.svc/GetCategories",
				new HashMap<String, Object>(), CateVo.class, true);
	}

	// address book, order creation, invoice

	/** 收货地址列表（List<AddressVo>）：queryType 为 CommonData.QUERY_ALL_ADDRESS 全部地址，QUERY_DEFAULT_ADDRESS 默认地址排在最前 */
	public static void queryAddress(Context context, int methodType, int queryType, IRequestListener listener) {
		// Only QueryType is sent. singletonMap is fixed-size, which is enough because the map is
		// only serialized.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/GetDeliveryAddressList",
				Collections.singletonMap("QueryType", queryType), AddressVo.class, true);
	}

	/** 新增（无 AddressId）或修改收货地址，结果为 Boolean */
	public static void updateAddress(Context context, int methodType, IRequestListener listener, AddressVo address) {
		// The whole AddressVo is posted as the body.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/SaveDeliveryAddress",
				address, Boolean.class, false);
	}

	/** 删除收货地址，结果为 Boolean */
	public static void delAddress(Context context, int methodType, IRequestListener listener, String addressId) {
		// Only the address id is posted.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.DeliveryAddressSV.svc/DeleteDeliveryAddress",
				Collections.singletonMap("AddressId", addressId), Boolean.class, false);
	}

	/** 提交订单（OrderSubmitResultVo，其中有运费） */
	public static void orderSubmmit(Context context, int methodType, IRequestListener listener, Order order) {
		// The Order object is posted as it is.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/SubmitOrder",
				order, OrderSubmitResultVo.class, false);
	}

	/** 按目的省份计算运费（FreightRes） */
	public static void calFreight(Context context, int methodType, IRequestListener listener, CalFreight params) {
		// The CalFreight parameters are posted unchanged, and one FreightRes comes back.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.FreightSV.svc/CalFreight",
				params, FreightRes.class, false);
	}

	// goods detail

	/** 商品详情页的描述网页，后接商品 Id */
	public static final String API_GOODS_DETAILS_INFO_HTML5_URL = API_BASE_URL + "Mobile/CommodityDescription?commodityId=";
	/** 分享有分成的规则说明网页 */
	public static final String SHARE_DES_URL = API_BASE_URL + "Mobile/ShareDes";
	/** 分享出去的商品网页，后接 "=" 和商品 Id */
	public static final String SHARECOMM_GOODSDETAILS = API_BASE_URL + "Mobile/CommodityDetail?commodityId";

	/** 商品详情（CommodityListVo），运费按送至的省份 address 计算；两个数字是旧接口的参数，不再使用 */
	public static void getCommodityDetailsNew(Context context, int methodType, IRequestListener listener, String commodityId,
			int unused1, int unused2, String address) {
		// unused1 and unused2 are never read; only CommodityId and FreightTo are sent.
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("CommodityId", commodityId);
		req.put("FreightTo", address);
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetCommodityDetailsNew",
				req, CommodityListVo.class, false);
	}

	/** 下单前校验商品的状态、库存、限购和价格（List<CheckPromotion>） */
	public static void checkCommodityNew(Context context, int methodType, IRequestListener listener,
			CheckCommodityDiscountReqDTONew req) {
		// The request DTO is posted as it is, and the reply is parsed as a list.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodityDiscount",
				req, CheckPromotion.class, true);
	}

	/** 加入购物车，结果为 Boolean */
	public static void addMyShoppingCar(Context context, int methodType, IRequestListener listener, MyShoppingCartItemsSDTO item) {
		// The cart item is posted as it is.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/AddShoppingCartItem",
				item, Boolean.class, false);
	}

	/** 收藏商品，结果为 Boolean */
	public static void addCollection(Context context, int methodType, IRequestListener listener, String commodityId) {
		// CommodityId is the only key; delCollection sends the same single key to the delete
		// endpoint.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CollectionSV.svc/SaveCollection",
				Collections.singletonMap("CommodityId", commodityId), Boolean.class, false);
	}

	/** 取消收藏，结果为 Boolean */
	public static void delCollection(Context context, int methodType, IRequestListener listener, String commodityId) {
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.CollectionSV.svc/DeleteCollection",
				Collections.singletonMap("CommodityId", commodityId), Boolean.class, false);
	}

	/** 商品送至各省的运费（FreightListData） */
	public static void getMoreFreightDetail(Context context, int methodType, IRequestListener listener, String commodityId) {
		// A single CommodityId key; the result is one FreightListData, not a list.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.FreightSV.svc/GetFreightDetailByCommodityId",
				Collections.singletonMap("CommodityId", commodityId), FreightListData.class, false);
	}

	/** 商品评论（List<ReviewByCommodityVo>），按时间从新到旧，取早于 lastTime 的一页 */
	public static void selectReviewByCommodityId(Context context, int methodType, IRequestListener listener, String commodityId,
			String lastTime, int page, int pageSize) {
		// Builds its own map rather than using pageReq, with the same page keys plus CommodityId
		// and LastTime.
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("CommodityId", commodityId);
		req.put("LastTime", lastTime);
		req.put("PageIndex", page);
		req.put("PageSize", pageSize);
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.ReviewSV.svc/GetReviewByCommodityId",
				req, ReviewByCommodityVo.class, true);
	}

	// main frame, carts, mine tab, messages

	/** 购物车商品数（NumResultSDTO） */
	public static void getShopCartNum(Context context, int methodType, IRequestListener listener) {
		// The body holds only the app id, and the result is one NumResultSDTO.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppingCartNum",
				Collections.singletonMap("AppId", AppSystem.getInstance().getAppId()), NumResultSDTO.class, false);
	}

	/** 当前用户信息（UserSDTO） */
	public static void GetUser(Context context, int methodType, IRequestListener listener) {
		// The URL comes from HttpUtil.getUser() rather than the base plus a service path, and the
		// body holds only the app id.
		request(context, methodType, listener, HttpUtil.getUser(),
				Collections.singletonMap("AppId", AppSystem.getInstance().getAppId()), UserSDTO.class, false);
	}

	/** 修改用户信息，结果为 Boolean */
	public static void UpdateUser(Context context, int methodType, IRequestListener listener, UserSDTO user) {
		// The full UserSDTO is posted, and Data is parsed as a Boolean.
		request(context, methodType, listener, HttpUtil.getUrl_Base() + "Pelmedor.AMP.BTP.SV.BTPUserSV.svc/UpdateUser",
				user, Boolean.class, false);
	}
}
