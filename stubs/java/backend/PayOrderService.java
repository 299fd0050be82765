package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Back-end replacement of payment, my orders and after-sales: the app's payment methods, the
 * price check before paying, order state changes (pay by delivery or online, cancel), refunds
 * with their evidence pictures, the user's orders and comments, the Alipay settings, the gold
 * balance and the app's payee. Orders live under "orders", one object each with its user, items,
 * freight, total price (Price, with freight) and State (see OrderState).
 */
class PayOrderService {

	static void register() {
		BackendServer.method("PaymentsSV.svc/GetPayments", (request, caller) -> data().get("payments"));
		BackendServer.method("PaymentsSV.svc/GetAlipayInfo", (request, caller) -> data().get("alipay"));
		BackendServer.method("GoldAccountSV.svc/GetBalance", (request, caller) -> {
			JsonElement balance = data().getAsJsonObject("gold").get(BackendServer.text(request, "UserId"));
			return single("Balance", balance == null ? 0 : balance.getAsLong());
		});
		BackendServer.method("AppManagerSV.svc/GetAppOwnerType", (request, caller) -> data().get("appOwner"));
		BackendServer.method("CommodityOrderSV.svc/ConfirmPayPrice", PayOrderService::confirmPayPrice);
		BackendServer.method("CommodityOrderSV.svc/UpdateCommodityOrder", PayOrderService::updateOrder);
		BackendServer.method("CommodityOrderSV.svc/SubmitOrderRefund", PayOrderService::submitRefund);
		BackendServer.method("CommodityOrderSV.svc/GetOrderRefund", (request, caller) -> {
			JsonObject refund = order(BackendServer.text(request, "commodityorderId"), caller.userId)
					.getAsJsonObject("Refund");
			if (refund == null) {
				throw new IllegalStateException("no refund");
			}
			return refund;
		});
		BackendServer.netMethod("CommodityOrderSV.svc/GetUserOrders", (request, caller) -> {
			int state = request.get("State").getAsInt();
			List<JsonElement> orders = new ArrayList<JsonElement>();
			for (JsonElement order : data().getAsJsonArray("orders")) {
				JsonObject o = order.getAsJsonObject();
				if (o.get("UserId").getAsString().equals(user(caller))
						&& (state == -1 || o.get("State").getAsInt() == state)) {
					orders.add(0, o);
				}
			}
			return orders;
		});
		BackendServer.netMethod("CommodityOrderSV.svc/GetOrderDetail", (request, caller) -> {
			try {
				return order(BackendServer.text(request, "commodityorderId"), user(caller));
			} catch (IllegalStateException e) {
				throw new BackendServer.Failure("订单不存在");
			}
		});
		BackendServer.netMethod("ReviewSV.svc/GetUserReviews", (request, caller) -> {
			List<JsonElement> reviews = new ArrayList<JsonElement>();
			for (JsonElement review : data().getAsJsonArray("userReviews")) {
				if (review.getAsJsonObject().get("UserId").getAsString().equals(user(caller))) {
					reviews.add(review);
				}
			}
			return reviews;
		});
	}

	private static JsonObject data() {
		return BackendServer.state();
	}

	private static Map<String, Object> single(String name, Object value) {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put(name, value);
		return reply;
	}

	private static Map<String, Object> result(Object code, String message) {
		Map<String, Object> reply = single("ResultCode", code);
		reply.put("Message", message);
		return reply;
	}

	private static String user(BackendServer.Caller caller) {
		if (caller.userId == null) {
			throw new BackendServer.Failure("请先登录");
		}
		return caller.userId;
	}

	/** The user's order with this id; other users' orders are not found. */
	static JsonObject order(String orderId, String userId) {
		for (JsonElement order : data().getAsJsonArray("orders")) {
			JsonObject o = order.getAsJsonObject();
			if (o.get("CommodityOrderId").getAsString().equals(orderId) && o.get("UserId").getAsString().equals(userId)) {
				return o;
			}
		}
		throw new IllegalStateException("no order " + orderId);
	}

	/** The order's price now: its items at their prices, plus freight. */
	private static BigDecimal total(JsonObject order) {
		BigDecimal total = order.get("Freight").getAsBigDecimal();
		for (JsonElement element : order.getAsJsonArray("ShoppingCartItemSDTO")) {
			JsonObject item = element.getAsJsonObject();
			total = total.add(item.get("Price").getAsBigDecimal().multiply(item.get("CommodityNumber").getAsBigDecimal()));
		}
		return total.setScale(2, RoundingMode.HALF_UP);
	}

	/** 0: the price stands; 1: the order cannot be paid; 2: the price has changed to Message. */
	private static Object confirmPayPrice(JsonObject request, BackendServer.Caller caller) {
		JsonObject order;
		try {
			order = order(BackendServer.text(request, "CommodityOrderId"), BackendServer.text(request, "UserId"));
		} catch (IllegalStateException e) {
			return confirm(1, "订单不存在", 0);
		}
		if (order.get("State").getAsInt() != 0) {
			return confirm(1, "订单已不是待付款状态，不能支付", 0);
		}
		BigDecimal total = total(order);
		boolean changed = total.compareTo(order.get("Price").getAsBigDecimal()) != 0;
		order.addProperty("Price", total.toPlainString());
		return confirm(changed ? 2 : 0, total.toPlainString(), order.get("Freight").getAsDouble());
	}

	private static Map<String, Object> confirm(int code, String message, double freight) {
		Map<String, Object> reply = result(code, message);
		reply.put("IsModifiedPrice", 0);
		reply.put("Freight", freight);
		return reply;
	}

	/** An unpaid order may be confirmed (state 1, with its payment) or cancelled (state 5). */
	private static Object updateOrder(JsonObject request, BackendServer.Caller caller) {
		JsonObject order;
		try {
			order = order(BackendServer.text(request, "OrderId"), BackendServer.text(request, "UserId"));
		} catch (IllegalStateException e) {
			return result(1, "订单不存在");
		}
		int state = request.get("State").getAsInt();
		if (order.get("State").getAsInt() != 0 || (state != 1 && state != 5)) {
			return result(1, "订单状态已改变");
		}
		order.addProperty("State", state);
		if (request.has("Payment")) {
			order.addProperty("Payment", request.get("Payment").getAsInt());
		}
		if (request.has("CancelReason")) {
			order.addProperty("CancelReason", request.get("CancelReason").getAsString());
		}
		return result(0, "Success");
	}

	/** A paid, shipped or outbound order gets the refund; it then waits (8) or is in return (9, 14). */
	private static Object submitRefund(JsonObject request, BackendServer.Caller caller) {
		JsonObject refund = request.getAsJsonObject("submitOrderRefundDTO");
		JsonObject order;
		try {
			order = order(BackendServer.text(refund, "CommodityorderId"), caller.userId);
		} catch (IllegalStateException e) {
			return result("1", "订单不存在");
		}
		int[][] next = { { 1, 8 }, { 2, 9 }, { 13, 14 } };
		for (int[] step : next) {
			if (order.get("State").getAsInt() == step[0]) {
				BigDecimal money = new BigDecimal(refund.get("RefundMoney").getAsString());
				if (money.signum() <= 0 || money.compareTo(order.get("Price").getAsBigDecimal()) > 0) {
					return result("1", "退款金额须大于0且不超过订单金额");
				}
				refund.addProperty("State", step[1]);
				order.add("Refund", refund);
				order.addProperty("State", step[1]);
				return result("0", "Success");
			}
		}
		return result("1", "该订单不能申请退款");
	}
}
