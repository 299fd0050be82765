package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Back-end replacement: the delivery addresses of each user, the freight to a province computed from
 * the freight table, order submission and the user's crowdfunding buy info.
 */
class AddressOrderService {

	static void register() {
		BackendServer.netMethod("DeliveryAddressSV.svc/GetDeliveryAddressList", (request, caller) -> {
			JsonArray list = addresses(caller).deepCopy();
			// QUERY_DEFAULT_ADDRESS (1): the default address first, the others after it
			for (int i = 0; request.get("QueryType").getAsInt() == 1 && i < list.size(); i++) {
				if (list.get(i).getAsJsonObject().get("Default").getAsInt() == 1) {
					JsonArray sorted = new JsonArray();
					sorted.add(list.remove(i));
					sorted.addAll(list);
					return sorted;
				}
			}
			return list;
		});
		BackendServer.netMethod("DeliveryAddressSV.svc/SaveDeliveryAddress", (request, caller) -> {
			JsonArray list = addresses(caller);
			String id = BackendServer.text(request, "AddressId");
			int at = indexOf(list, id);
			if (id != null && at < 0) {
				return false;
			}
			JsonObject address = new JsonObject();
			for (String field : new String[] { "ReceiptUserName", "ReceiptPhone", "Province", "City", "District",
					"ReceiptAddress", "RecipientsZipCode" }) {
				address.addProperty(field, BackendServer.text(request, field));
			}
			address.addProperty("AddressId", id == null ? UUID.randomUUID().toString() : id);
			int isDefault = request.has("Default") ? request.get("Default").getAsInt() : 0;
			address.addProperty("Default", isDefault);
			if (isDefault == 1) {
				for (JsonElement other : list) {
					other.getAsJsonObject().addProperty("Default", 0);
				}
			}
			if (at < 0) {
				list.add(address);
			} else {
				list.set(at, address);
			}
			return true;
		});
		BackendServer.netMethod("DeliveryAddressSV.svc/DeleteDeliveryAddress", (request, caller) -> {
			JsonArray list = addresses(caller);
			int at = indexOf(list, BackendServer.text(request, "AddressId"));
			if (at >= 0) {
				list.remove(at);
			}
			return at >= 0;
		});
		BackendServer.netMethod("FreightSV.svc/CalFreight", (request, caller) -> {
			int count = 0;
			for (JsonElement item : request.getAsJsonArray("TemplateCounts")) {
				count += item.getAsJsonObject().get("Count").getAsInt();
			}
			String to = BackendServer.text(request, "FreightTo");
			JsonObject result = new JsonObject();
			// 0: the province's own freight; 3: the province is not in the table, the default freight
			result.addProperty("ResultCode", to != null && provinces().has(province(to)) ? 0 : 3);
			result.addProperty("Freight", freight(to, count));
			return result;
		});
		BackendServer.netMethod("CommodityOrderSV.svc/SubmitOrder", AddressOrderService::submitOrder);
		BackendServer.method("CrowdfundingSV.svc/GetUserCrowdfundingBuy", (request, caller) -> {
			JsonObject buy = BackendServer.state().getAsJsonObject("crowdfundingBuy");
			double perShare = buy.get("perShareMoney").getAsDouble();
			JsonObject result = new JsonObject();
			result.addProperty("IsActiveCrowdfunding",
					BackendServer.state().getAsJsonObject("crowdfunding").get("state").getAsInt() == 0);
			result.addProperty("PerShareMoney", perShare);
			result.addProperty("SurplusShareCount", buy.get("surplusShareCount").getAsInt());
			result.addProperty("UserMoney", paidMoney(caller) % perShare);
			return result;
		});
	}

	/** The caller's address list, kept in the state under "addresses" by user id. */
	private static JsonArray addresses(BackendServer.Caller caller) {
		return BackendServer.userList("addresses", caller.userId);
	}

	private static int indexOf(JsonArray list, String addressId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAsJsonObject().get("AddressId").getAsString().equals(addressId)) {
				return i;
			}
		}
		return -1;
	}

	/** The user's paid goods value (State 1 to 3: paid, shipped, received), without freight. */
	private static double paidMoney(BackendServer.Caller caller) {
		double money = 0;
		for (JsonElement element : orders()) {
			JsonObject order = element.getAsJsonObject();
			int state = order.get("State").getAsInt();
			if (order.get("UserId").getAsString().equals(caller.userId) && state >= 1 && state <= 3) {
				money += order.get("Price").getAsDouble() - order.get("Freight").getAsDouble();
			}
		}
		return money;
	}

	private static JsonArray orders() {
		return BackendServer.state().getAsJsonArray("orders");
	}

	private static JsonObject provinces() {
		return BackendServer.state().getAsJsonObject("freight").getAsJsonObject("provinces");
	}

	/** The freight table names the four municipalities "xx市". */
	private static String province(String name) {
		for (String city : new String[] { "北京", "天津", "重庆", "上海" }) {
			if (name.contains(city)) {
				return city + "市";
			}
		}
		return name;
	}

	/** The first piece at the province's rate (or the default), each further piece at "each". */
	static double freight(String to, int count) {
		JsonObject freight = BackendServer.state().getAsJsonObject("freight");
		double first = to != null && provinces().has(province(to)) ? provinces().get(province(to)).getAsDouble()
				: freight.get("default").getAsDouble();
		return count <= 0 ? 0 : first + (count - 1) * freight.get("each").getAsDouble();
	}

	/**
	 * Creates an unpaid order (State 0) under "orders" from the goods' own prices and stock, with the
	 * freight to its province; Price is the goods value plus freight. ResultCode 1: a goods is off the
	 * shelf or short of stock.
	 */
	private static Object submitOrder(JsonObject request, BackendServer.Caller caller) {
		if (caller.userId == null) {
			throw new BackendServer.Failure("请先登录");
		}
		JsonObject order = request.getAsJsonObject("OrderSDTO").deepCopy();
		JsonObject result = new JsonObject();
		BigDecimal goodsValue = BigDecimal.ZERO;
		int count = 0;
		for (JsonElement element : order.getAsJsonArray("ShoppingCartItemSDTO")) {
			JsonObject item = element.getAsJsonObject();
			JsonObject goods = BrowseService.goods(BackendServer.text(item, "Id"));
			JsonObject stock = BrowseService.stock(goods, BackendServer.text(item, "CommodityStockId"));
			int number = item.get("CommodityNumber").getAsInt();
			if (goods.get("State").getAsInt() == 1 || (stock == null ? goods : stock).get("Stock").getAsInt() < number) {
				result.addProperty("ResultCode", 1);
				result.addProperty("Message", goods.get("Name").getAsString() + "已下架或库存不足");
				return result;
			}
			BigDecimal price = BigDecimal.valueOf(BrowseService.realPrice(goods, stock)).setScale(2, RoundingMode.HALF_UP);
			item.addProperty("Price", price.toPlainString());
			goodsValue = goodsValue.add(price.multiply(BigDecimal.valueOf(number)));
			count += number;
		}
		for (JsonElement element : order.getAsJsonArray("ShoppingCartItemSDTO")) {
			JsonObject item = element.getAsJsonObject();
			JsonObject goods = BrowseService.goods(BackendServer.text(item, "Id"));
			JsonObject stock = BrowseService.stock(goods, BackendServer.text(item, "CommodityStockId"));
			for (JsonObject held : stock == null ? new JsonObject[] { goods } : new JsonObject[] { goods, stock }) {
				held.addProperty("Stock", held.get("Stock").getAsInt() - item.get("CommodityNumber").getAsInt());
			}
		}
		double freight = freight(BackendServer.text(order, "Province"), count);
		order.addProperty("CommodityOrderId", UUID.randomUUID().toString());
		order.addProperty("UserId", caller.userId);
		order.addProperty("State", 0);
		order.addProperty("SubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.addProperty("Freight", freight);
		order.addProperty("Price", goodsValue.add(BigDecimal.valueOf(freight)).setScale(2, RoundingMode.HALF_UP).toPlainString());
		orders().add(order);
		result.addProperty("ResultCode", 0);
		result.addProperty("OrderId", order.get("CommodityOrderId").getAsString());
		result.addProperty("Freight", freight);
		return result;
	}
}
