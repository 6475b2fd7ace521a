// Stand-in for the app's server (sd.api.foodguide.example, the language endpoints of
// m.foodguide.example and the image host), which can't be had here. The app reaches it as an
// HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18089), so every request arrives with
// its absolute URL and is routed on the last segment of its path. Each answer is computed from a
// ServerState a test can change; an error mode makes endpoints fail.
// An endpoint is one method: Object name(Call call), registered in the constructor with route().
package com.sytavel.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	public static final int DEFAULT_PORT = 18089;

	/** NONE answers normally; HTTP_500 answers status 500; ERROR_JSON answers 200 with responseStatus 500. */
	public enum ErrorMode { NONE, HTTP_500, ERROR_JSON }

	/** One endpoint: the answer (a JsonElement or an object Gson writes) to one call. */
	public interface Endpoint {
		Object answer(Call call) throws Exception;
	}

	/** A request as it arrived: where it went and the parameters it carried. */
	public static final class Call {
		public final String host;
		public final String path;
		/** The last segment of the path, e.g. "main". */
		public final String name;
		/** The query and body parameters; a JSON body is taken as it is. */
		public final JsonObject params;
		public final Map<String, List<String>> headers;

		Call(String host, String path, JsonObject params, Map<String, List<String>> headers) {
			this.host = host;
			this.path = path;
			this.name = path.substring(path.lastIndexOf('/') + 1);
			this.params = params;
			this.headers = headers;
		}

		/** A parameter as text, or null when it is absent. */
		public String param(String key) {
			JsonElement value = params.get(key);
			if (value == null || value.isJsonNull()) {
				return null;
			}
			return value.isJsonPrimitive() ? value.getAsString() : value.toString();
		}

		/** A request header (e.g. "OAUTH_TOKEN", "device_token", "APP_REFERER"), any case, or null. */
		public String header(String name) {
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
					return entry.getValue().get(0);
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return name + " " + params;
		}
	}

	private final ServerState state = new ServerState();
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final Map<String, ErrorMode> errorModes = new ConcurrentHashMap<String, ErrorMode>();
	private final List<Call> calls = new CopyOnWriteArrayList<Call>();
	private final Gson gson = new Gson();
	private HttpServer http;
	private ExecutorService executor;

	public StubServer() {
		route("main", this::mainInfo);
		route("citylist", this::cityList);
		route("gettypes", this::shopTypes);
		route("login", this::login);
		// issue 16
		route("Queuelist", this::queueList);
		route("queue/Savedishes", this::saveDishesQueue);
		route("cookbookOption", this::orderMenu16);
		route("MessageList", this::tableList);
		route("BindTable", this::bindTable);
		route("UnbindTable", this::unbindTable);
		route("SendMessage", this::sendTableMessage);
		route("cs/Savedishes", this::saveDishesTable);
		route("Promote", this::promotions);
		route("promote", this::shopPromotions);
		route("Ecoupon", this::ecoupons);
	}

	/** Registers an endpoint under the last path segment ("main"), or "folder/segment" ("queue/Savedishes") where two folders share a name. */
	public void route(String name, Endpoint endpoint) {
		routes.put(name, endpoint);
	}

	/** Starts on the port the app's HTTP proxy setting names (http.proxyPort), where the app looks for it. */
	public StubServer start() throws IOException {
		return start(Integer.getInteger("http.proxyPort", DEFAULT_PORT));
	}

	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newFixedThreadPool(6, r -> {
			Thread thread = new Thread(r, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	/** The data the answers come from. Change it between calls (under synchronized (state()) while the app runs). */
	public ServerState state() {
		return state;
	}

	/** Makes every endpoint fail in this way (NONE: answer normally again). */
	public void setErrorMode(ErrorMode mode) {
		errorModes.put("*", mode);
	}

	/** Makes one endpoint, by route name, fail in this way. */
	public void setErrorMode(String name, ErrorMode mode) {
		errorModes.put(name, mode);
	}

	/** The calls received so far, oldest first (images not counted). */
	public List<Call> calls() {
		return calls;
	}

	/** The latest call to this endpoint, or null. */
	public Call lastCall(String name) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i).name.equals(name)) {
				return calls.get(i);
			}
		}
		return null;
	}

	// ---- endpoints ----

	/** mainUrl / MAIN_INFO: read into ui.models.MainInfo and, by key, by ui.MainInfoLoadCallback. */
	Object mainInfo(Call call) {
		JsonObject data = new JsonObject();
		data.addProperty("HK_CityId", state.hkCityId);
		data.add("advertList", gson.toJsonTree(state.adverts));
		data.add("logo", gson.toJsonTree(state.logo));
		if (state.popupAdvert != null) {
			data.add("shopAdvertList", gson.toJsonTree(state.popupAdvert));
		}
		data.addProperty("client_alipayId", state.alipayId);
		data.addProperty("CLIENT_ALIPAY_ID", state.alipayId);
		data.addProperty("isPushInfo", state.isPushInfo);
		data.add("OTHER_COUNTRY_CITY", gson.toJsonTree(state.otherCountryCities));
		data.add("cityList", gson.toJsonTree(state.provinces));
		data.add("defaultInfos", gson.toJsonTree(state.defaultInfos));
		data.add("cityAppTree", gson.toJsonTree(state.menus));
		JsonObject answer = ok();
		answer.add("data", data);
		answer.add("update", gson.toJsonTree(state.update));
		return answer;
	}

	/** cityListUrl: the areas under data.cityList (widget.AreaParseTask). */
	Object cityList(Call call) {
		JsonObject data = new JsonObject();
		data.add("cityList", gson.toJsonTree(state.provinces));
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	/** getTypesUrl: ui.models.ShopTypes; the landmarks are those of the city sent ("cityid"), else of Hong Kong. */
	Object shopTypes(Call call) {
		String cityId = call.param("cityid");
		if (cityId == null || !state.landmarks.containsKey(cityId)) {
			cityId = state.hkCityId;
		}
		JsonObject data = new JsonObject();
		data.add("shoptype", gson.toJsonTree(state.shopTypes));
		data.add("cuisines", gson.toJsonTree(state.cuisines));
		data.add("expense", gson.toJsonTree(state.expenses));
		data.add("foods", gson.toJsonTree(state.foods));
		data.add("theme", gson.toJsonTree(state.themes));
		List<ServerState.Landmark> landmarks = state.landmarks.get(cityId);
		data.add("landmaks", gson.toJsonTree(landmarks == null ? new ArrayList<ServerState.Landmark>() : landmarks));
		data.add("commonTypes", gson.toJsonTree(state.sortOrders));
		JsonObject answer = ok();
		answer.add("ShopTypeData", data);
		return answer;
	}

	/** loginUrl: account and password → ui.models.AccountInfo with a new OAUTH_TOKEN; else the alert. */
	Object login(Call call) {
		ServerState.User user = state.user(call.param("account"));
		if (user == null || !user.password.equals(call.param("password"))) {
			return fail(400, "帳號或密碼錯誤");
		}
		user.OAUTH_TOKEN = java.util.UUID.randomUUID().toString();
		state.tokens.put(user.OAUTH_TOKEN, user);
		JsonObject answer = ok();
		answer.add("data", gson.toJsonTree(user));
		return answer;
	}

	/** The member whose token the call carries (header OAUTH_TOKEN), or null when logged out. */
	public ServerState.User user(Call call) {
		String token = call.header("OAUTH_TOKEN");
		return token == null ? null : state.tokens.get(token);
	}

	// ---- issue 16: queue tickets, table service, promotions, e-coupon shop ----

	/** queueListUrl: the member's queue tickets (ui.models.QueueItemInfo); 401 logged out, 501 no bound phone. */
	Object queueList(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		if (user.dataVerify != 1 && user.dataVerify != 3) {
			return fail(501, "請先綁定手機號碼");
		}
		JsonArray tickets = new JsonArray();
		for (ServerState.QueueTicket ticket : state.queueTickets) {
			if (ticket.userID.equals(user.userID)) {
				JsonObject item = gson.toJsonTree(ticket).getAsJsonObject();
				item.addProperty("shopName", state.shop(ticket.shopId).name);
				item.addProperty("statusName", new String[] {"等候中", "已叫號", "已過號", "已入座"}[ticket.status]);
				item.addProperty("buttonName", ticket.status == 1 || ticket.status == 3 ? "已點菜式"
						: ticket.orderCart.isEmpty() ? "預先點菜" : "修改菜式");
				tickets.add(item);
			}
		}
		JsonObject answer = ok();
		answer.add("data", tickets);
		return answer;
	}

	/** saveDishesQueueUrl: the dishes and remark pre-ordered for a waiting ticket of the member replace its order. */
	Object saveDishesQueue(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		for (ServerState.QueueTicket ticket : state.queueTickets) {
			if (ticket.userID.equals(user.userID) && ticket.queueID.equals(call.param("queueID"))) {
				if (ticket.status != 0) {
					return fail(400, "已叫號，不能再修改菜式");
				}
				ticket.orderCart.clear();
				for (JsonElement dish : call.params.getAsJsonArray("dishes")) {
					ticket.orderCart.add(dish.getAsJsonObject());
				}
				ticket.orderCartInfo.addProperty("remark", call.param("remark"));
				JsonObject answer = ok();
				answer.addProperty("alertMsg", "菜式已提交");
				return answer;
			}
		}
		return fail(400, "沒有這張排隊票");
	}

	/** The tables bound on the calling device (header device_token), by table id. */
	List<String> boundTables(Call call) {
		return state.boundTables.computeIfAbsent(String.valueOf(call.header("device_token")), k -> new ArrayList<String>());
	}

	/** ui.models.BindTableItem: the device's bound tables by shop, each with its pending calls (service). */
	JsonObject tableAnswer(Call call, int status, String alertMsg) {
		Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
		for (ServerState.Table table : state.tables) {
			if (!boundTables(call).contains(table.tableID)) {
				continue;
			}
			JsonObject shop = shops.get(table.shopId);
			if (shop == null) {
				shop = new JsonObject();
				shop.addProperty("shopID", table.shopId);
				shop.addProperty("shopName", state.shop(table.shopId).name);
				shop.add("tables", new JsonArray());
				shops.put(table.shopId, shop);
			}
			JsonObject service = new JsonObject();
			for (String type : new String[] {"dishes", "water", "other", "checkout"}) {
				int pending = 0;
				for (ServerState.TableMessage message : state.tableMessages) {
					if (message.tableID.equals(table.tableID) && message.message.equals(type)) {
						pending = 1;
					}
				}
				service.addProperty(type, pending);
			}
			JsonObject item = new JsonObject();
			item.addProperty("tableID", table.tableID);
			item.addProperty("tableName", table.tableName);
			item.add("service", service);
			shop.getAsJsonArray("tables").add(item);
		}
		JsonObject data = new JsonObject();
		data.add("shopLists", gson.toJsonTree(shops.values()));
		JsonObject answer = fail(status, alertMsg);
		answer.add("data", data);
		return answer;
	}

	/** messageListUrl: the device's tables; asked about one table (tableID) no longer bound, with the note dtMessage. */
	Object tableList(Call call) {
		JsonObject answer = tableAnswer(call, 200, "");
		String tableID = call.param("tableID");
		if (tableID != null && !boundTables(call).contains(tableID)) {
			answer.getAsJsonObject("data").addProperty("dtMessage", "此餐桌已解除綁定");
		}
		return answer;
	}

	/** bindTableUrl: binds the table whose QR code (qrCode) was scanned; an unknown code is refused. */
	Object bindTable(Call call) {
		for (ServerState.Table table : state.tables) {
			if (table.qrCode.equals(call.param("qrCode"))) {
				if (!boundTables(call).contains(table.tableID)) {
					boundTables(call).add(table.tableID);
				}
				return tableAnswer(call, 200, "");
			}
		}
		return fail(400, "無效的餐桌二維碼");
	}

	/** unbindTableUrl: unbinds the tables tableIDs (comma-separated) from the device. */
	Object unbindTable(Call call) {
		boundTables(call).removeAll(Arrays.asList(String.valueOf(call.param("tableIDs")).split(",")));
		return tableAnswer(call, 200, "已解除綁定");
	}

	/** sendMessageUrl: stores a call (message) from a bound table; 204 with the device's tables when it is not bound. */
	Object sendTableMessage(Call call) {
		String tableID = call.param("tableID");
		if (!boundTables(call).contains(tableID)) {
			return tableAnswer(call, 204, "此餐桌已解除綁定");
		}
		ServerState.TableMessage message = new ServerState.TableMessage(state.tableMessages.size() + 1, tableID, call.param("message"));
		state.tableMessages.add(message);
		JsonObject data = new JsonObject();
		data.addProperty("msgId", message.msgId);
		JsonObject answer = fail(200, "已通知服務員，請稍候");
		answer.add("data", data);
		return answer;
	}

	/** saveDishesCsUrl: the dishes ordered at a bound table (tableID) are added to its orders. */
	Object saveDishesTable(Call call) {
		for (ServerState.Table table : state.tables) {
			if (table.tableID.equals(call.param("tableID")) && boundTables(call).contains(table.tableID)) {
				List<JsonObject> dishes = new ArrayList<JsonObject>();
				for (JsonElement dish : call.params.getAsJsonArray("dishes")) {
					dishes.add(dish.getAsJsonObject());
				}
				table.orders.add(dishes);
				return fail(200, "已落單");
			}
		}
		return fail(400, "此餐桌已解除綁定");
	}

	/** The promotions of a shop as ui.models.LatestCouponInfos.LatestCouponItem, or null when it has none. */
	JsonObject promotionItem(ServerState.Shop shop) {
		JsonArray promote = new JsonArray();
		for (ServerState.Promotion promotion : state.promotions) {
			if (promotion.shopId.equals(shop.id)) {
				promote.add(gson.toJsonTree(promotion));
			}
		}
		if (promote.size() == 0) {
			return null;
		}
		JsonObject item = new JsonObject();
		item.addProperty("shopId", shop.id);
		item.addProperty("shopName", shop.name);
		item.addProperty("corpId", shop.id);
		item.addProperty("shopPhoto", state.image("shop/" + shop.id, 0x8D6E63, 200, 200));
		item.add("promote", promote);
		return item;
	}

	/** ui.models.LatestCouponInfos: its data, the page (page, 10 a page) and the pages. */
	JsonObject promotionPage(List<JsonObject> items, int page) {
		int pageSize = 10;
		JsonObject data = new JsonObject();
		data.addProperty("currentPage", page);
		data.addProperty("pageSize", pageSize);
		data.addProperty("totalRow", items.size());
		data.addProperty("totalPage", Math.max(1, (items.size() + pageSize - 1) / pageSize));
		data.add("data", gson.toJsonTree(items.subList(Math.min(items.size(), (page - 1) * pageSize), Math.min(items.size(), page * pageSize))));
		return data;
	}

	/**
	 * promoteUrl (type shopListPromol, or a menu item's interName): the shops with promotions, by
	 * orderType "new" (latest promotion first) or "distance" (nearest to latitude/longitude first).
	 */
	Object promotions(Call call) {
		List<ServerState.Shop> shops = new ArrayList<ServerState.Shop>(state.shops);
		if ("distance".equals(call.param("orderType"))) {
			String lat = call.param("latitude");
			String lng = call.param("longitude");
			if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
				double[] here = {Double.parseDouble(lat), Double.parseDouble(lng)};
				shops.sort(Comparator.comparingDouble(shop -> {
					double[] place = state.shopPlaces16.get(shop.id);
					return Math.hypot(place[0] - here[0], place[1] - here[1]);
				}));
			}
		} else {
			shops.sort(Comparator.comparingInt(shop -> {
				int latest = -1;
				for (int i = 0; i < state.promotions.size(); i++) {
					latest = state.promotions.get(i).shopId.equals(shop.id) ? i : latest;
				}
				return -latest;
			}));
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (ServerState.Shop shop : shops) {
			JsonObject item = promotionItem(shop);
			if (item != null) {
				items.add(item);
			}
		}
		String page = call.param("page");
		JsonObject answer = ok();
		answer.add("data", promotionPage(items, page == null ? 1 : Integer.parseInt(page)));
		return answer;
	}

	/** promoteItemUrl: the promotions of one shop (shopId); a shop without any is refused. */
	Object shopPromotions(Call call) {
		ServerState.Shop shop = state.shop(call.param("shopId"));
		JsonObject item = shop == null ? null : promotionItem(shop);
		JsonObject answer = item == null ? fail(400, "此餐廳暫無優惠") : ok();
		answer.add("data", promotionPage(item == null ? new ArrayList<JsonObject>() : Arrays.asList(item), 1));
		return answer;
	}

	/** The ranges of points a coupon costs (costIntegralType): id, name, lowest, highest. */
	static final String[][] COST_RANGES = {{"1", "100積分以下", "0", "100"}, {"2", "101-300積分", "101", "300"}, {"3", "300積分以上", "301", "999999"}};

	/** ecouponUrl: type ecouponList (the offers) or buyEcoupons (exchange points for coupons). */
	Object ecoupons(Call call) {
		return "buyEcoupons".equals(call.param("type")) ? buyEcoupons(call) : ecouponList(call);
	}

	/**
	 * The coupons offered (ui.models.CouponShopInfos), filtered by shopId, shoptypeId and
	 * costIntegralTypeId, sorted by orderType (integral: points, hot: exchanged, new: added) and
	 * orderWay, a page (page, pageSize) at a time, with the filters' choices.
	 */
	Object ecouponList(Call call) {
		ServerState.User user = user(call);
		String range = call.param("costIntegralTypeId");
		List<ServerState.EcouponOffer> offers = new ArrayList<ServerState.EcouponOffer>();
		for (ServerState.EcouponOffer offer : state.ecouponOffers) {
			int cost = Integer.parseInt(offer.costIntegral);
			boolean inRange = true;
			for (String[] r : COST_RANGES) {
				inRange &= !r[0].equals(range) || cost >= Integer.parseInt(r[2]) && cost <= Integer.parseInt(r[3]);
			}
			if (matches(call.param("shopId"), offer.shopId) && matches(call.param("shoptypeId"), offer.shoptypeId) && inRange) {
				offers.add(offer);
			}
		}
		String orderType = call.param("orderType");
		Comparator<ServerState.EcouponOffer> order = "integral".equals(orderType)
				? Comparator.comparingInt(offer -> Integer.parseInt(offer.costIntegral))
				: "hot".equals(orderType) ? Comparator.comparingInt(offer -> offer.sold)
				: Comparator.comparingInt(state.ecouponOffers::indexOf);
		offers.sort("ASC".equals(call.param("orderWay")) ? order : order.reversed());
		int pageSize = call.param("pageSize") == null ? 10 : Math.max(1, Integer.parseInt(call.param("pageSize")));
		int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
		JsonArray items = new JsonArray();
		for (ServerState.EcouponOffer offer : offers.subList(Math.min(offers.size(), (page - 1) * pageSize), Math.min(offers.size(), page * pageSize))) {
			JsonObject item = gson.toJsonTree(offer).getAsJsonObject();
			item.addProperty("shopName", state.shop(offer.shopId).name);
			item.addProperty("lastCountInfo", "尚餘" + offer.stock + "張");
			item.addProperty("myIntegral", user == null ? 0 : user.integral);
			items.add(item);
		}
		JsonObject list = new JsonObject();
		list.addProperty("currentPage", page);
		list.addProperty("pageSize", pageSize);
		list.addProperty("totalRow", offers.size());
		list.addProperty("totalPage", Math.max(1, (offers.size() + pageSize - 1) / pageSize));
		list.add("data", items);
		JsonObject data = new JsonObject();
		data.add("ecouponList", list);
		data.add("shoptype", gson.toJsonTree(state.shopTypes));
		JsonArray shops = new JsonArray();
		JsonArray ranges = new JsonArray();
		for (ServerState.Shop shop : state.shops) {
			for (ServerState.EcouponOffer offer : state.ecouponOffers) {
				if (offer.shopId.equals(shop.id)) {
					shops.add(gson.toJsonTree(new ServerState.Option(shop.id, shop.name)));
					break;
				}
			}
		}
		for (String[] r : COST_RANGES) {
			ranges.add(gson.toJsonTree(new ServerState.Option(r[0], r[1])));
		}
		data.add("shopList", shops);
		data.add("costIntegralType", ranges);
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	/** A filter that is not given, or the value it asks for. */
	static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	/**
	 * buyEcoupons: the member exchanges points for the coupons of ecounpData (ecounpId, number);
	 * refused when logged out, when one is short or when the points do not reach.
	 */
	Object buyEcoupons(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		int cost = 0;
		List<ServerState.EcouponOffer> bought = new ArrayList<ServerState.EcouponOffer>();
		List<Integer> numbers = new ArrayList<Integer>();
		for (JsonElement element : call.params.getAsJsonArray("ecounpData")) {
			String id = element.getAsJsonObject().get("ecounpId").getAsString();
			int number = element.getAsJsonObject().get("number").getAsInt();
			ServerState.EcouponOffer offer = null;
			for (ServerState.EcouponOffer candidate : state.ecouponOffers) {
				offer = candidate.ecounpId.equals(id) ? candidate : offer;
			}
			if (offer == null || number <= 0) {
				return fail(400, "沒有這張優惠券");
			}
			if (offer.stock < number) {
				return fail(400, offer.ecounpName + "只剩" + offer.stock + "張");
			}
			cost += Integer.parseInt(offer.costIntegral) * number;
			bought.add(offer);
			numbers.add(number);
		}
		if (cost > user.integral) {
			return fail(400, "積分不足：需要" + cost + "積分，您現有" + user.integral + "積分");
		}
		user.integral -= cost;
		List<JsonObject> owned = state.memberEcoupons16.computeIfAbsent(user.userID, k -> new ArrayList<JsonObject>());
		for (int i = 0; i < bought.size(); i++) {
			ServerState.EcouponOffer offer = bought.get(i);
			offer.stock -= numbers.get(i);
			offer.sold += numbers.get(i);
			for (int n = 0; n < numbers.get(i); n++) {
				JsonObject coupon = gson.toJsonTree(offer).getAsJsonObject();
				coupon.addProperty("shopName", state.shop(offer.shopId).name);
				coupon.addProperty("ecounpStatus", 0);
				coupon.addProperty("isExpiry", 0);
				coupon.addProperty("allowUseButton", 1);
				owned.add(coupon);
			}
		}
		JsonObject answer = ok();
		answer.addProperty("alertMsg", "兌換成功，已扣除" + cost + "積分");
		return answer;
	}

	/**
	 * The Takeout menu (cookbookOption, ui.models.OrderMenuItems) of shop shopId by cuisine; with
	 * queueID also the dishes and remark already ordered on that ticket of the member, with tableID
	 * the rounds already ordered at that table.
	 */
	Object orderMenu16(Call call) {
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null) {
			return fail(400, "沒有這間餐廳");
		}
		JsonObject data = new JsonObject();
		data.addProperty("shopId", shop.id);
		data.addProperty("shopName", shop.name);
		data.addProperty("moneyType", "HK$");
		data.add("takeoutStatus", new JsonObject());
		Map<String, JsonObject> cuisines = new LinkedHashMap<String, JsonObject>();
		for (ServerState.Dish dish : state.dishes16.get(shop.id)) {
			JsonObject cuisine = cuisines.get(dish.cuisineId);
			if (cuisine == null) {
				cuisine = new JsonObject();
				cuisine.addProperty("cuisineId", dish.cuisineId);
				cuisine.addProperty("cuisineName", dish.cuisineName);
				cuisine.add("cookbookList", new JsonArray());
				cuisine.add("cookbookRemaks", new JsonArray());
				cuisines.put(dish.cuisineId, cuisine);
			}
			cuisine.getAsJsonArray("cookbookList").add(gson.toJsonTree(dish));
		}
		data.add("cookbooks", gson.toJsonTree(cuisines.values()));
		ServerState.User user = user(call);
		for (ServerState.QueueTicket ticket : state.queueTickets) {
			if (user != null && ticket.userID.equals(user.userID) && ticket.queueID.equals(call.param("queueID"))) {
				data.add("orderCart", gson.toJsonTree(ticket.orderCart));
				data.add("orderCartInfo", ticket.orderCartInfo);
			}
		}
		for (ServerState.Table table : state.tables) {
			if (table.tableID.equals(call.param("tableID"))) {
				JsonArray rounds = new JsonArray();
				for (List<JsonObject> order : table.orders) {
					JsonObject round = new JsonObject();
					round.addProperty("title", "第" + (rounds.size() + 1) + "次落單");
					round.add("dishes", gson.toJsonTree(order));
					rounds.add(round);
				}
				data.add("orderCartDishesInfo", rounds);
				data.add("orderCartInfo", new JsonObject());
			}
		}
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	/** The head of every answer (ui.models.BaseModel): responseStatus 200. */
	JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("responseStatus", 200);
		answer.addProperty("alertMsg", "");
		answer.addProperty("messageInfoCount", state.messageInfoCount);
		return answer;
	}

	/** An answer with another responseStatus and the message the app shows. */
	public JsonObject fail(int status, String alertMsg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("responseStatus", status);
		answer.addProperty("alertMsg", alertMsg);
		return answer;
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
				if (host != null && host.contains(":")) {
					host = host.substring(0, host.indexOf(':'));
				}
			}
			String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			byte[] body = readAll(exchange.getRequestBody());

			if (ServerState.IMAGE_HOST.equals(host)) {
				ServerState.Image image;
				synchronized (state) {
					image = state.images.get(path);
				}
				if (image == null) {
					send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", PlaceholderPng.encode(image.width, image.height, image.rgb));
				}
				return;
			}

			JsonObject params = parseParams(uri.getRawQuery(), new String(body, StandardCharsets.UTF_8));
			Call call = new Call(host, path, params, new HashMap<String, List<String>>(exchange.getRequestHeaders()));
			calls.add(call);

			String folder = path.substring(0, path.lastIndexOf('/') + 1);
			folder = folder.length() > 1 ? folder.substring(folder.lastIndexOf('/', folder.length() - 2) + 1) : "";
			String routeName = routes.containsKey(folder + call.name) ? folder + call.name : call.name;
			Endpoint endpoint = routes.get(routeName);

			ErrorMode mode = errorModes.getOrDefault(routeName, errorModes.getOrDefault("*", ErrorMode.NONE));
			if (mode == ErrorMode.HTTP_500) {
				sendJson(exchange, 500, fail(500, "Internal Server Error"));
				return;
			} else if (mode == ErrorMode.ERROR_JSON) {
				sendJson(exchange, 200, fail(500, "伺服器錯誤，請稍後再試"));
				return;
			}
			if (endpoint == null) {
				System.err.println("StubServer: no endpoint for " + host + path);
				sendJson(exchange, 404, fail(404, "Not Found"));
				return;
			}
			Object answer;
			synchronized (state) {
				answer = endpoint.answer(call);
			}
			sendJson(exchange, 200, answer);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				sendJson(exchange, 500, fail(500, String.valueOf(e)));
			} catch (IOException | RuntimeException alreadySent) {
				// the answer had begun; the connection is closed below
			}
		} finally {
			exchange.close();
		}
	}

	/**
	 * The parameters of the query and the body: a JSON body as it is; a form body by field, a
	 * field holding a JSON object merged in; a Base64 body that decodes to JSON, decoded.
	 */
	static JsonObject parseParams(String rawQuery, String body) {
		JsonObject params = new JsonObject();
		addForm(params, rawQuery);
		String text = body.trim();
		if (text.startsWith("{")) {
			merge(params, JsonParser.parseString(text).getAsJsonObject());
		} else if (text.contains("=")) {
			addForm(params, text);
		} else if (!text.isEmpty()) {
			try {
				String decoded = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8).trim();
				if (decoded.startsWith("{")) {
					merge(params, JsonParser.parseString(decoded).getAsJsonObject());
				}
			} catch (IllegalArgumentException e) {
				params.addProperty("body", text);
			}
		}
		return params;
	}

	private static void addForm(JsonObject params, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (value.trim().startsWith("{")) {
				try {
					merge(params, JsonParser.parseString(value).getAsJsonObject());
					continue;
				} catch (RuntimeException e) {
					// not JSON after all: kept as text below
				}
			}
			params.addProperty(key, value);
		}
	}

	private static void merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
			into.add(entry.getKey(), entry.getValue());
		}
	}

	private void sendJson(HttpExchange exchange, int status, Object answer) throws IOException {
		String json = answer instanceof JsonElement ? answer.toString() : gson.toJson(answer);
		exchange.getResponseHeaders().set("Cache-Control", "no-cache");
		send(exchange, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
