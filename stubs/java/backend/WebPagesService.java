package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Back-end replacement: the web pages that the app's web screens load. The crowdfunding slogan
 * (shown in the crowdfunding dialog, whose "crowdfunding" bridge it calls) and the crowdfunding
 * description tell the app's crowdfunding state and texts; the order list shows a user's orders.
 */
class WebPagesService {

	static void register() {
		BackendServer.page("/Mobile/CrowdfundingSlogan", (path, query, caller) -> {
			JsonObject page = BackendServer.state().getAsJsonObject("crowdfundingPage");
			String desc = "/Mobile/CrowdfundingDesc?AppId=" + query.get("AppId");
			return html("众筹", "<p>" + BackendServer.text(page, "slogan") + "</p><p>" + stateText() + "</p>"
					+ "<button onclick=\"crowdfunding.clickdetailsevent(location.origin + '" + desc + "')\">查看详情</button>"
					+ "<button onclick=\"crowdfunding.clickcloseevent()\">关闭</button>");
		});
		BackendServer.page("/Mobile/CrowdfundingDesc", (path, query, caller) -> {
			JsonObject page = BackendServer.state().getAsJsonObject("crowdfundingPage");
			return html("众筹详情", "<p>" + stateText() + "</p><p>" + BackendServer.text(page, "desc") + "</p>");
		});
		BackendServer.page("/Mobile/MyOrderList", (path, query, caller) -> orderList(query.get("user")));
	}

	/** The user's orders, newest first: number, time, state and total price. */
	private static String orderList(String userId) {
		StringBuilder rows = new StringBuilder();
		JsonArray orders = BackendServer.state().getAsJsonArray("orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject order = orders.get(i).getAsJsonObject();
			if (order.get("UserId").getAsString().equals(userId)) {
				rows.append("<li>").append(BackendServer.text(order, "CommodityOrderId")).append(" ")
						.append(BackendServer.text(order, "SubTime")).append(" 状态").append(order.get("State"))
						.append(" ￥").append(BackendServer.text(order, "Price")).append("</li>");
			}
		}
		return html("我的订单", rows.length() == 0 ? "<p>暂无订单</p>" : "<ul>" + rows + "</ul>");
	}

	private static String stateText() {
		return BackendServer.state().getAsJsonObject("crowdfunding").get("state").getAsInt() == 0 ? "众筹进行中"
				: "众筹已结束";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}
}
