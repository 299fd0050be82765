package backend;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Back-end replacement: the start image and skin style, the carts (one list of lines per user under
 * "carts": ShopCartItemId, CommodityId, CommodityStockId, CommodityNumber, Size; the goods' own
 * fields come from "goods"), the cart page, and the users' profiles under "users".
 */
class MainFrameService {

	static void register() {
		BackendServer.method("AppManagerBP.svc/GetAppPackFaceStartImg", (request, caller) -> {
			JsonObject face = BackendServer.state().getAsJsonObject("startFace").deepCopy();
			face.addProperty("StartPageUrl", base() + face.get("StartPageUrl").getAsString());
			return face;
		});
		BackendServer.page("/images/", (path, query, caller) -> startImage());
		BackendServer.method("ShoppingCartSV.svc/GetShoppongCartItemsNew", (request, caller) -> cartLines(caller.userId));
		BackendServer.netMethod("ShoppingCartSV.svc/GetShoppingCartNum",
				(request, caller) -> Collections.singletonMap("ShopCartNum", String.valueOf(cart(caller.userId).size())));
		BackendServer.method("ShoppingCartSV.svc/UpdateShoppingCart", (request, caller) -> {
			for (JsonElement update : request.getAsJsonArray("ShopCartCommodityUpdateDTOs")) {
				JsonObject line = line(caller.userId, BackendServer.text(update.getAsJsonObject(), "ShopCartItemId"));
				int number = update.getAsJsonObject().get("Number").getAsInt();
				if (line == null || number < 1) {
					return Collections.singletonMap("Message", "Failed");
				}
				line.addProperty("CommodityNumber", number);
			}
			return Collections.singletonMap("Message", "Success");
		});
		BackendServer.method("ShoppingCartSV.svc/DeleteShoppingCart", (request, caller) -> {
			JsonObject line = line(caller.userId, BackendServer.text(request, "ShopCartItemId"));
			if (line == null) {
				throw new IllegalArgumentException("no cart line");
			}
			cart(caller.userId).remove(line);
			return Collections.singletonMap("Message", "Success");
		});
		BackendServer.page("/Mobile/ShoppongCartList", (path, query, caller) -> {
			StringBuilder html = new StringBuilder("<html><body><h3>购物车</h3>");
			for (JsonElement line : cartLines(query.get("userId"))) {
				JsonObject item = line.getAsJsonObject();
				html.append("<p>").append(BackendServer.text(item, "Name")).append(" ×")
						.append(item.get("CommodityNumber").getAsInt()).append("</p>");
			}
			return html.append("</body></html>").toString();
		});
		BackendServer.page("/Mobile/Notice", (path, query, caller) -> "<html><body><h3>公告</h3></body></html>");
		BackendServer.netMethod("BTPUserSV.svc/GetUser", (request, caller) -> user(caller.userId));
		BackendServer.netMethod("BTPUserSV.svc/UpdateUser", (request, caller) -> {
			if (caller.userId == null || !caller.userId.equals(BackendServer.text(request, "UserId"))) {
				throw new BackendServer.Failure("请先登录");
			}
			JsonObject user = user(caller.userId);
			for (String name : new String[] { "UserName", "Details", "Sex", "PicUrl" }) {
				if (request.has(name)) {
					user.add(name, request.get(name));
				}
			}
			return true;
		});
	}

	private static String base() {
		try {
			return "http://127.0.0.1:" + BackendServer.configuredPort() + "/";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user's cart lines as stored; made empty on first use. */
	static JsonArray cart(String userId) {
		return userId == null ? new JsonArray() : BackendServer.userList("carts", userId);
	}

	private static JsonObject line(String userId, String shopCartItemId) {
		for (JsonElement line : cart(userId)) {
			if (line.getAsJsonObject().get("ShopCartItemId").getAsString().equals(shopCartItemId)) {
				return line.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user's cart lines with the goods' current name, price, stock and state. */
	private static JsonArray cartLines(String userId) {
		JsonArray lines = new JsonArray();
		for (JsonElement stored : cart(userId)) {
			JsonObject line = stored.getAsJsonObject();
			JsonObject goods = BrowseService.priced(BrowseService.goods(BackendServer.text(line, "CommodityId")));
			JsonObject item = new JsonObject();
			item.addProperty("Id", BackendServer.text(line, "CommodityId"));
			for (String name : new String[] { "Name", "Pic", "Price", "Intensity", "DiscountPrice", "State", "Stock",
					"LimitBuyEach" }) {
				if (goods.has(name)) {
					item.add(name, goods.get(name));
				}
			}
			JsonObject stock = BrowseService.stock(goods, BackendServer.text(line, "CommodityStockId"));
			if (stock != null) {
				item.add("Stock", stock.get("Stock"));
				item.addProperty("Price", String.format("%.2f", stock.get("Price").getAsDouble()));
			}
			for (Map.Entry<String, JsonElement> field : line.entrySet()) {
				if (!field.getKey().equals("CommodityId")) {
					item.add(field.getKey(), field.getValue());
				}
			}
			lines.add(item);
		}
		return lines;
	}

	private static JsonObject user(String userId) {
		if (userId == null) {
			throw new BackendServer.Failure("请先登录");
		}
		JsonObject users = BackendServer.state().getAsJsonObject("users");
		if (!users.has(userId)) {
			JsonObject user = new JsonObject();
			user.addProperty("UserId", userId);
			user.addProperty("Sex", 0);
			users.add(userId, user);
		}
		return users.getAsJsonObject(userId);
	}

	/** A small start picture (a 4×6 BMP, every byte below 0x80 so the text page carries it unchanged). */
	private static String startImage() {
		StringBuilder bmp = new StringBuilder("BM");
		int[] header = { 126, 0, 54, 40, 4, 6, 1 | 24 << 16, 0, 72, 0, 0, 0, 0 };
		for (int value : header) {
			for (int i = 0; i < 4; i++) {
				bmp.append((char) (value >> (8 * i) & 0xff));
			}
		}
		for (int i = 0; i < 24; i++) {
			bmp.append((char) 0x20).append((char) 0x40).append((char) 0x7f);
		}
		return bmp.toString();
	}
}
