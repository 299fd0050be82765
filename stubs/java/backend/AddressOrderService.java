package backend;

import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Back-end replacement: the delivery addresses of each user, the freight to a province computed from
 * the freight table, and the user's crowdfunding buy info.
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
			JsonObject freight = BackendServer.state().getAsJsonObject("freight");
			JsonObject provinces = freight.getAsJsonObject("provinces");
			String to = BackendServer.text(request, "FreightTo");
			int count = 0;
			for (JsonElement item : request.getAsJsonArray("TemplateCounts")) {
				count += item.getAsJsonObject().get("Count").getAsInt();
			}
			JsonObject result = new JsonObject();
			// 0: the province's own freight; 3: the province is not in the table, the default freight
			boolean listed = to != null && provinces.has(to);
			double first = listed ? provinces.get(to).getAsDouble() : freight.get("default").getAsDouble();
			result.addProperty("ResultCode", listed ? 0 : 3);
			result.addProperty("Freight", count <= 0 ? 0 : first + (count - 1) * freight.get("each").getAsDouble());
			return result;
		});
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
		if (caller.userId == null) {
			throw new BackendServer.Failure("请先登录");
		}
		JsonObject all = BackendServer.state().getAsJsonObject("addresses");
		if (!all.has(caller.userId)) {
			all.add(caller.userId, new JsonArray());
		}
		return all.getAsJsonArray(caller.userId);
	}

	private static int indexOf(JsonArray list, String addressId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAsJsonObject().get("AddressId").getAsString().equals(addressId)) {
				return i;
			}
		}
		return -1;
	}

	/** What the caller has paid for in orders. */
	private static double paidMoney(BackendServer.Caller caller) {
		return 0;
	}
}
