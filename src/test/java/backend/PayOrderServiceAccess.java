package backend;

import com.google.gson.JsonObject;

/** The tests' view of an order kept by the back-end replacement. */
public class PayOrderServiceAccess {

	public static JsonObject order(String orderId) {
		for (com.google.gson.JsonElement order : BackendServer.state().getAsJsonArray("orders")) {
			if (order.getAsJsonObject().get("CommodityOrderId").getAsString().equals(orderId)) {
				return order.getAsJsonObject();
			}
		}
		return null;
	}
}
