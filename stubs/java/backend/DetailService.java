package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Back-end replacement: the goods detail (the goods of "goods" with their specs, pictures and
 * related goods, the freight to a province from the "freight" table, the user's collect state),
 * collections per user under "collections", comments per goods under "comments", paged by time,
 * the check before buying, and adding to the user's cart under "carts" (the lines the cart reads:
 * ShopCartItemId, CommodityId, CommodityStockId, CommodityNumber, Size).
 */
class DetailService {

	static void register() {
		BackendServer.netMethod("CommoditySV.svc/GetCommodityDetailsNew", (req, caller) -> {
			JsonObject g = BrowseService.priced(BrowseService.goods(BackendServer.text(req, "CommodityId"))).deepCopy();
			String to = BackendServer.text(req, "FreightTo");
			g.addProperty("FreightTo", to);
			g.addProperty("Freight", freight(g, to));
			g.addProperty("IsCollect", caller.userId != null && collections(caller.userId).contains(g.get("Id")));
			int collectNum = 0;
			for (java.util.Map.Entry<String, JsonElement> user : BackendServer.state().getAsJsonObject("collections").entrySet()) {
				collectNum += user.getValue().getAsJsonArray().contains(g.get("Id")) ? 1 : 0;
			}
			g.addProperty("CollectNum", collectNum);
			g.addProperty("ReviewNum", String.valueOf(comments(g.get("Id").getAsString()).size()));
			g.add("Total", g.get("SalesVolume"));
			return g;
		});
		BackendServer.netMethod("CommoditySV.svc/CheckCommodityDiscount", (req, caller) -> check(req));
		BackendServer.method("CommoditySV.svc/CheckCommodityNew", (req, caller) -> check(req));
		BackendServer.netMethod("ShoppingCartSV.svc/AddShoppingCartItem", (req, caller) -> {
			JsonObject g = BrowseService.goods(BackendServer.text(req, "Id"));
			if (g.get("State").getAsInt() == 1) {
				throw new BackendServer.Failure("商品已下架");
			}
			int number;
			try {
				number = Integer.parseInt(BackendServer.text(req, "CommodityNumber"));
			} catch (RuntimeException e) {
				throw new BackendServer.Failure("购买数量有误");
			}
			String size = BackendServer.text(req, "SizeAndColorId");
			JsonObject spec = spec(g, size);
			if (spec == null && g.has("CommodityStocks")) {
				throw new BackendServer.Failure("请选择商品规格");
			}
			String stockId = spec == null ? null : spec.get("Id").getAsString();
			JsonArray cart = MainFrameService.cart(caller.userId);
			JsonObject line = null;
			for (JsonElement e : cart) {
				JsonObject cartLine = e.getAsJsonObject();
				if (g.get("Id").getAsString().equals(BackendServer.text(cartLine, "CommodityId"))
						&& String.valueOf(stockId).equals(String.valueOf(BackendServer.text(cartLine, "CommodityStockId")))) {
					line = cartLine;
				}
			}
			int inCart = line == null ? 0 : line.get("CommodityNumber").getAsInt();
			if (number <= 0 || number + inCart > (spec == null ? g : spec).get("Stock").getAsInt()) {
				throw new BackendServer.Failure("库存不足");
			}
			if (line == null) {
				line = new JsonObject();
				line.addProperty("ShopCartItemId", UUID.randomUUID().toString());
				line.addProperty("CommodityId", g.get("Id").getAsString());
				line.addProperty("CommodityStockId", stockId);
				line.addProperty("Size", size);
				cart.add(line);
			}
			line.addProperty("CommodityNumber", number + inCart);
			return true;
		});
		BackendServer.netMethod("CollectionSV.svc/SaveCollection", (req, caller) -> {
			JsonArray list = collections(caller.userId);
			BrowseService.goods(BackendServer.text(req, "CommodityId"));
			if (!list.contains(req.get("CommodityId"))) {
				list.add(req.get("CommodityId"));
			}
			return true;
		});
		BackendServer.netMethod("CollectionSV.svc/DeleteCollection",
				(req, caller) -> collections(caller.userId).remove(req.get("CommodityId")));
		BackendServer.netMethod("FreightSV.svc/GetFreightDetailByCommodityId", (req, caller) -> {
			JsonObject g = BrowseService.goods(BackendServer.text(req, "CommodityId"));
			JsonObject result = new JsonObject();
			// 0: a freight per province; 1: the goods has one freight everywhere
			result.addProperty("ResultCode", multi(g) ? 0 : 1);
			if (multi(g)) {
				JsonArray list = new JsonArray();
				for (String province : BackendServer.state().getAsJsonObject("freight").getAsJsonObject("provinces").keySet()) {
					JsonObject item = new JsonObject();
					item.addProperty("FreightTo", province);
					item.addProperty("Freight", freight(g, province));
					list.add(item);
				}
				result.add("FreightList", list);
			}
			return result;
		});
		BackendServer.netMethod("ReviewSV.svc/GetReviewByCommodityId", (req, caller) -> {
			long before = time(BackendServer.text(req, "LastTime"));
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (JsonElement e : comments(BackendServer.text(req, "CommodityId"))) {
				if (time(BackendServer.text(e.getAsJsonObject(), "SubTime")) < before) {
					page.add(e.getAsJsonObject());
				}
			}
			page.sort((a, b) -> Long.compare(time(BackendServer.text(b, "SubTime")), time(BackendServer.text(a, "SubTime"))));
			return page.subList(0, Math.min(page.size(), req.get("PageSize").getAsInt()));
		});
		BackendServer.page("/Mobile/CommodityDescription", (path, query, caller) -> "<html><body>"
				+ BrowseService.goods(query.get("commodityId")).get("Description").getAsString() + "</body></html>");
	}

	/** State, stock (of the spec when one is named, at most the per-person limit) and prices of each item. */
	static JsonArray check(JsonObject req) {
		JsonArray result = new JsonArray();
		for (JsonElement e : req.getAsJsonArray("CommodityIdsList")) {
			JsonObject item = e.getAsJsonObject();
			JsonObject g = BrowseService.goods(BackendServer.text(item, "CommodityId"));
			String stockId = BackendServer.text(item, "CommodityStockId");
			JsonObject spec = BrowseService.stock(g, stockId);
			int stock = (spec == null ? g : spec).get("Stock").getAsInt();
			int limit = g.get("LimitBuyEach").getAsInt();
			JsonObject answer = new JsonObject();
			answer.add("Id", g.get("Id"));
			answer.addProperty("CommodityStockId", stockId);
			answer.add("State", g.get("State"));
			answer.addProperty("Stock", limit > 0 ? Math.min(stock, limit) : stock);
			answer.addProperty("LimitBuyEach", limit);
			answer.addProperty("Price", String.format("%.2f", BrowseService.realPrice(g, spec)));
			answer.addProperty("RealPrice", String.format("%.2f", BrowseService.realPrice(g, spec)));
			answer.add("DiscountPrice", g.get("DiscountPrice"));
			answer.add("Intensity", BrowseService.priced(g).get("Intensity"));
			result.add(answer);
		}
		return result;
	}

	/** The spec whose attribute values are those of "size,color" ("null" for a missing half). */
	private static JsonObject spec(JsonObject g, String size) {
		Set<String> wanted = new HashSet<String>();
		for (String part : String.valueOf(size).split(",")) {
			if (!part.isEmpty() && !"null".equals(part)) {
				wanted.add(part);
			}
		}
		for (JsonElement s : g.has("CommodityStocks") ? g.getAsJsonArray("CommodityStocks") : new JsonArray()) {
			Set<String> values = new HashSet<String>();
			for (JsonElement a : s.getAsJsonObject().getAsJsonArray("ComAttribute")) {
				values.add(a.getAsJsonObject().get("SecondAttribute").getAsString());
			}
			if (values.equals(wanted)) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean multi(JsonObject g) {
		return g.has("IsSetMulti") && g.get("IsSetMulti").getAsBoolean();
	}

	/** The first piece's freight to a province: its own in the table when the goods has one per province. */
	private static double freight(JsonObject g, String province) {
		JsonObject table = BackendServer.state().getAsJsonObject("freight");
		JsonObject provinces = table.getAsJsonObject("provinces");
		return multi(g) && provinces.has(province) ? provinces.get(province).getAsDouble() : table.get("default").getAsDouble();
	}

	/** The user's collected goods ids; made empty on first use. */
	private static JsonArray collections(String userId) {
		return BackendServer.userList("collections", userId);
	}

	private static JsonArray comments(String commodityId) {
		JsonObject all = BackendServer.state().getAsJsonObject("comments");
		return all.has(commodityId) ? all.getAsJsonArray(commodityId) : new JsonArray();
	}

	/** "/Date(1767225600000+0800)/" → 1767225600000. */
	private static long time(String date) {
		return Long.parseLong(date.replaceAll("^/Date\\((\\d+).*$", "$1"));
	}
}
