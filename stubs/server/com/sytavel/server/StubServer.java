// Stand-in for the app's server (sd.api.foodguide.example, the language endpoints of
// m.foodguide.example and the image host), which can't be had here. The app reaches it as an
// HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18089), so every request arrives with
// its absolute URL and is routed on the last segment of its path. Each answer is computed from a
// ServerState a test can change; an error mode makes endpoints fail.
// An endpoint is one method: Object name(Call call), registered in the constructor with route().
package com.sytavel.server;

import com.google.gson.Gson;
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
import java.util.Base64;
import java.util.HashMap;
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
		// issue 15
		route("cookbookOption", this::takeoutMenu);
		route("ordercart", this::orderCart);
		route("Coupon", this::coupon);
		route("Checkorder", this::checkOrder);
		route("savetakeout", this::saveTakeout);
		route("collect", this::collect);
		route("orderView", this::orderView);
		route("orderViewUpdate", this::orderViewUpdate);
		route("cancelorder", this::cancelOrder);
		route("promote", this::promote);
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

	// ---- issue 15: jobs 10-13 (takeout order, pay, shopping carts, my takeout orders) ----

	/** ORDER_MENU (cookbookOptionUrl): the shop's menu, takeout settings and the member's cart there (ui.models.OrderMenuItems). */
	Object takeoutMenu(Call call) {
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null || !state.takeoutMenus.containsKey(shop.id)) {
			return fail(404, "此餐廳暫不提供外賣");
		}
		ServerState.User user = user(call);
		ServerState.Cart cart = user == null ? null : state.cart(user, shop.id);
		JsonObject answer = ok();
		answer.add("data", menuData(shop, user, cart));
		return answer;
	}

	private JsonObject menuData(ServerState.Shop shop, ServerState.User user, ServerState.Cart cart) {
		JsonObject data = new JsonObject();
		data.addProperty("shopId", shop.id);
		data.addProperty("shopName", shop.name);
		data.addProperty("moneyType", shop.moneyType);
		data.addProperty("isSpyTakeout", 0);
		data.addProperty("isPromote", shop.takeoutPromotions.isEmpty() ? 0 : 1);
		data.addProperty("notOnlineMsg", shop.name + " 暫停接單");
		data.addProperty("notOnLineTakeoutMsg", shop.name + " 暫停外賣");
		data.addProperty("notOnLineTakeoutSelftMsg", shop.name + " 暫停自取");
		com.google.gson.JsonArray cookbooks = gson.toJsonTree(state.takeoutMenus.get(shop.id)).getAsJsonArray();
		List<String> favourites = user == null ? null : state.favouriteDishes.get(user.userID);
		for (JsonElement cuisine : cookbooks) {
			for (JsonElement dish : cuisine.getAsJsonObject().getAsJsonArray("cookbookList")) {
				String id = dish.getAsJsonObject().get("dishesId").getAsString();
				dish.getAsJsonObject().addProperty("isCollect", favourites != null && favourites.contains(id) ? 1 : 0);
			}
		}
		data.add("cookbooks", cookbooks);
		data.add("takeoutStatus", takeoutStatus(shop, user));
		JsonObject cartInfo = new JsonObject();
		cartInfo.addProperty("deliveryWay", cart == null ? -1 : cart.deliveryWay);
		cartInfo.addProperty("isInvoicing", cart == null ? 0 : cart.isInvoicing);
		cartInfo.addProperty("remark", cart == null ? "" : cart.remark);
		data.add("orderCartInfo", cartInfo);
		if (cart != null) {
			data.add("orderCart", cart.dishes);
		}
		return data;
	}

	/** OrderMenuItems.TakeOutData: the member as guest with the addresses, both modes, the pay types. */
	private JsonObject takeoutStatus(ServerState.Shop shop, ServerState.User user) {
		JsonObject status = new JsonObject();
		if (user != null) {
			JsonObject guest = new JsonObject();
			guest.addProperty("guestSex", user.guestSex);
			guest.addProperty("guestName", user.userName);
			guest.addProperty("guestPhone", user.mobile);
			guest.addProperty("guestAddress", user.addresses.isEmpty() ? "" : user.addresses.get(0));
			status.add("guestInfo", guest);
			com.google.gson.JsonArray addresses = new com.google.gson.JsonArray();
			for (int i = 0; i < user.addresses.size(); i++) {
				JsonObject address = new JsonObject();
				address.addProperty("aId", String.valueOf(i + 1));
				address.addProperty("addressCity", "");
				address.addProperty("addressArea", "");
				address.addProperty("addressHouse", user.addresses.get(i));
				address.addProperty("addressRoom", "");
				address.addProperty("defaultStatus", i == 0 ? 1 : 0);
				addresses.add(address);
			}
			status.add("orderAddress", addresses);
		}
		status.add("takeout", takeoutSetting(shop, shop.takeout));
		status.add("takeoutSelf", takeoutSetting(shop, shop.takeoutSelf));
		status.add("paymentType", gson.toJsonTree(state.payTypes));
		return status;
	}

	/** OrderMenuItems.TakeoutInfo, with today's and tomorrow's times. */
	private JsonObject takeoutSetting(ServerState.Shop shop, ServerState.TakeoutSetting setting) {
		JsonObject info = new JsonObject();
		info.addProperty("isOpen", setting.isOpen);
		info.addProperty("status", setting.status);
		info.add("businessHours", gson.toJsonTree(setting.businessHours));
		info.addProperty("takeoutMinimumConsumption", setting.takeoutMinimumConsumption);
		JsonObject carryfee = new JsonObject();
		carryfee.addProperty("defaultCarryfee", setting.carryfee);
		info.add("takeoutCarryfee", carryfee);
		com.google.gson.JsonArray days = new com.google.gson.JsonArray();
		java.time.LocalDate today = java.time.LocalDate.now();
		for (int i = 0; i < 2; i++) {
			JsonObject day = new JsonObject();
			day.addProperty("name", today.plusDays(i).toString());
			day.add("timeList", gson.toJsonTree(setting.times));
			days.add(day);
		}
		info.add("dateTime", days);
		info.addProperty("currentDay", today.toString());
		if (setting.carryfee > 0) {
			info.add("takeoutCarryfeeInfo", gson.toJsonTree(new String[] {"外賣費 " + shop.moneyType + setting.carryfee}));
		}
		return info;
	}

	/**
	 * orderCartUrl / cartOrderUrl / CART_ORDER_URL: actType addCart stores the member's cart at a
	 * shop; orderCarts lists the carts; takeoutList / takeoutSuccessList the pending and finished
	 * orders; no actType loads one cart (cartId) as the menu with its lines.
	 */
	Object orderCart(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		String actType = call.param("actType");
		if ("addCart".equals(actType)) {
			ServerState.Shop shop = state.shop(call.param("shopId"));
			if (shop == null) {
				return fail(404, "找不到餐廳");
			}
			ServerState.Cart cart = state.cart(user, shop.id);
			com.google.gson.JsonArray dishes = call.params.has("dishes") && call.params.get("dishes").isJsonArray()
					? call.params.getAsJsonArray("dishes") : new com.google.gson.JsonArray();
			if (dishes.size() == 0) {
				state.carts.remove(cart);
				return okWith("購物車已清空");
			}
			if (cart == null) {
				cart = new ServerState.Cart();
				cart.cartId = "C" + state.nextTakeoutId++;
				cart.userID = user.userID;
				cart.shopId = shop.id;
				state.carts.add(cart);
			}
			cart.addTime = now();
			cart.dishes = dishes;
			cart.deliveryWay = intParam(call, "deliveryWay", -1);
			cart.isInvoicing = intParam(call, "isInvoicing", 0);
			cart.remark = call.param("remark") == null ? "" : call.param("remark");
			return okWith("已加入購物車");
		} else if ("orderCarts".equals(actType)) {
			com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
			for (int i = state.carts.size() - 1; i >= 0; i--) {
				ServerState.Cart cart = state.carts.get(i);
				if (cart.userID.equals(user.userID)) {
					JsonObject row = new JsonObject();
					row.addProperty("cartId", cart.cartId);
					row.addProperty("shopId", cart.shopId);
					row.addProperty("shopName", state.shop(cart.shopId).name);
					row.addProperty("cartDddtime", cart.addTime);
					row.addProperty("remark", cart.remark);
					rows.add(row);
				}
			}
			return page(rows);
		} else if ("takeoutList".equals(actType) || "takeoutSuccessList".equals(actType)) {
			boolean finished = "takeoutSuccessList".equals(actType);
			com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
			for (int i = state.takeoutOrders.size() - 1; i >= 0; i--) {
				ServerState.TakeoutOrder order = state.takeoutOrders.get(i);
				if (order.userID.equals(user.userID) && order.isDeleted == 0 && finished == (order.status >= 4)) {
					rows.add(orderInfo(order));
				}
			}
			return page(rows);
		}
		ServerState.Cart found = null;
		for (ServerState.Cart cart : state.carts) {
			if (cart.cartId.equals(call.param("cartId")) && cart.userID.equals(user.userID)) {
				found = cart;
			}
		}
		if (found == null) {
			return fail(404, "購物車已不存在");
		}
		JsonObject answer = ok();
		answer.add("data", menuData(state.shop(found.shopId), user, found));
		return answer;
	}

	/** couponUrl: a coupon code for the shop → data.couponInfo; an unknown code is refused. */
	Object coupon(Call call) {
		Double value = state.couponCodes.get(call.param("code"));
		if (value == null) {
			return fail(400, "優惠碼無效");
		}
		ServerState.User user = user(call);
		JsonObject info = new JsonObject();
		info.addProperty("couponNumber", call.param("code"));
		info.addProperty("price", value);
		info.addProperty("isLogin", user == null ? 0 : 1);
		info.addProperty("mobile", user == null || user.mobile == null ? "" : user.mobile);
		info.addProperty("couponStatus", user == null ? 0 : 1);
		info.addProperty("type", 1);
		JsonObject data = new JsonObject();
		data.addProperty("couponInMessageInfo", "優惠碼 " + call.param("code") + " 可減 " + value);
		data.add("couponInfo", info);
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	/** checkOrderUrl: before an order, a logged-in member with a bound phone; type 0 (takeout) also an address the shop delivers to. */
	Object checkOrder(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		if (user.dataVerify != 1 && user.dataVerify != 3) {
			return fail(204, "請先綁定手機號碼");
		}
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null) {
			return fail(404, "找不到餐廳");
		}
		if ("0".equals(call.param("type"))) {
			String address = call.param("orderaddress");
			if (address == null || address.trim().isEmpty()) {
				return fail(202, "請填寫送餐地址");
			}
			if (shop.takeout.isOpen != 1 || shop.takeout.status != 1) {
				return fail(202, shop.name + " 暫停外賣");
			}
		}
		return ok();
	}

	/** saveTakeoutUrl: stores the order with its lines and total, clears the cart, answers the pay data. */
	Object saveTakeout(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		if (user.dataVerify != 1 && user.dataVerify != 3) {
			return fail(203, "請先綁定手機號碼");
		}
		ServerState.Shop shop = state.shop(call.param("shopId"));
		com.google.gson.JsonArray dishes = call.params.has("dishes") && call.params.get("dishes").isJsonArray()
				? call.params.getAsJsonArray("dishes") : new com.google.gson.JsonArray();
		if (shop == null || dishes.size() == 0) {
			return fail(400, "請先點菜");
		}
		ServerState.TakeoutOrder order = new ServerState.TakeoutOrder();
		String couponNumber = call.param("couponNumber");
		if (couponNumber != null) {
			if (!state.couponCodes.containsKey(couponNumber)) {
				return fail(400, "優惠碼無效");
			}
			order.couponAmount = state.couponCodes.get(couponNumber);
		}
		order.orderId = String.valueOf(state.nextTakeoutId++);
		order.orderNumber = "T" + (100000 + Integer.parseInt(order.orderId));
		order.userID = user.userID;
		order.shopId = shop.id;
		order.addTime = now();
		order.mealTime = call.param("takeoutTime");
		order.guestName = call.param("guestName");
		order.guestPhone = call.param("guestPhone");
		order.guestSex = intParam(call, "guestSex", 1);
		order.address = call.param("guestAddress");
		order.remark = call.param("remark");
		order.deliveryWay = intParam(call, "deliveryWay", 0);
		order.isInvoicing = intParam(call, "isInvoicing", 0);
		order.takeoutRoom = intParam(call, "takeoutRoom", 0);
		order.discount = call.param("discount") == null ? 0 : Double.parseDouble(call.param("discount"));
		order.dishes = dishes;
		double subtotal = 0;
		for (JsonElement dish : dishes) {
			JsonObject line = dish.getAsJsonObject();
			subtotal += line.get("quantity").getAsDouble()
					* (line.get("currentPrice").getAsDouble() + (line.has("packfee") ? line.get("packfee").getAsDouble() : 0));
		}
		ServerState.TakeoutSetting setting = order.deliveryWay == 0 ? shop.takeout : shop.takeoutSelf;
		order.carryfee = order.deliveryWay == 0 ? setting.carryfee : 0;
		double discounted = order.discount > 0 && order.discount < 1 ? subtotal * order.discount : subtotal;
		order.total = Math.max(0, discounted - order.couponAmount) + order.carryfee;
		if (call.params.has("paymentType") && call.params.get("paymentType").isJsonArray()) {
			order.payments = call.params.getAsJsonArray("paymentType");
		}
		order.log.add(order.addTime + " 已下單");
		state.takeoutOrders.add(order);
		ServerState.Cart cart = state.cart(user, shop.id);
		if (cart != null && (call.param("cartId") == null || cart.cartId.equals(call.param("cartId")))) {
			state.carts.remove(cart);
		}
		JsonObject data = new JsonObject();
		data.addProperty("orderNumber", order.orderNumber);
		data.addProperty("subject", shop.name + " " + order.orderNumber);
		data.addProperty("price", order.total);
		data.addProperty("url", "http://m.foodguide.example/01/Alipay/pay?orderNumber=" + order.orderNumber);
		data.addProperty("callbackUrl", "http://m.foodguide.example/01/Alipay/ok");
		data.addProperty("appCallbackUrl", "http://m.foodguide.example/01/Alipay/notify");
		JsonObject answer = okWith("訂單已提交，訂單號 " + order.orderNumber);
		answer.add("data", data);
		return answer;
	}

	/** collectUrl type dishes: adds (addIds) or removes (delIds) favourite dishes of the member. */
	Object collect(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		if (!"dishes".equals(call.param("type"))) {
			return fail(400, "不支援的收藏類型");
		}
		List<String> favourites = state.favouriteDishes.computeIfAbsent(user.userID, k -> new ArrayList<String>());
		if (call.params.has("addIds")) {
			for (JsonElement id : call.params.getAsJsonArray("addIds")) {
				if (!favourites.contains(id.getAsString())) {
					favourites.add(id.getAsString());
				}
			}
			return okWith("已收藏");
		}
		if (call.params.has("delIds")) {
			for (JsonElement id : call.params.getAsJsonArray("delIds")) {
				favourites.remove(id.getAsString());
			}
		}
		return okWith("已取消收藏");
	}

	/** ui.models.MyOrderedInfo of a takeout order. */
	JsonObject orderInfo(ServerState.TakeoutOrder order) {
		ServerState.Shop shop = state.shop(order.shopId);
		JsonObject info = new JsonObject();
		info.addProperty("orderId", order.orderId);
		info.addProperty("orderNumber", order.orderNumber);
		info.addProperty("orderType", 2);
		info.addProperty("shopId", order.shopId);
		info.addProperty("orderShopName", shop.name);
		info.add("telephone", gson.toJsonTree(new String[] {shop.telephone}));
		info.addProperty("orderAddtime", order.addTime);
		info.addProperty("orderMealTime", order.mealTime);
		info.addProperty("orderGuestName", order.guestName);
		info.addProperty("orderGuestPhone", order.guestPhone);
		info.addProperty("orderGuestSex", order.guestSex);
		info.addProperty("orderTakeoutAddress", order.address);
		info.addProperty("address", order.address);
		info.addProperty("orderRemark", order.remark == null ? "" : order.remark);
		info.addProperty("moneyType", shop.moneyType);
		info.addProperty("deliveryWay", order.deliveryWay);
		info.addProperty("isInvoicing", order.isInvoicing);
		info.addProperty("takeoutRoom", order.takeoutRoom);
		info.addProperty("takeoutDiscount", order.discount > 0 && order.discount < 1 ? order.discount : 1);
		info.addProperty("takeoutCarryfee", order.carryfee);
		info.addProperty("orderCouponAmount", order.couponAmount);
		String[] statusNames = {"", "已下單", "餐廳已接單", "外賣費已變更", "已取消", "已完成"};
		info.addProperty("orderStatus", order.status);
		info.addProperty("orderStatusString", statusNames[order.status]);
		info.addProperty("operationStatus", order.status == 3 ? 1 : 0);
		info.addProperty("orderMessage", order.cancelReason);
		info.addProperty("paymentStatus", order.paymentStatus);
		info.addProperty("reminderStatus", order.status == 2 ? order.reminderStatus : -1);
		long wait = order.remindedAt + 60000 - System.currentTimeMillis();
		info.addProperty("reminderStatusTime", wait > 0 ? wait / 1000 + 1 : 0);
		com.google.gson.JsonArray steps = new com.google.gson.JsonArray();
		String[] stepNames = {"已下單", "餐廳已接單", "已送達"};
		int reached = order.status == 5 ? 2 : order.status == 2 || order.status == 3 ? 1 : 0;
		for (int i = 0; i < stepNames.length; i++) {
			JsonObject step = new JsonObject();
			step.addProperty("status", i);
			step.addProperty("name", stepNames[i]);
			step.addProperty("checked", i <= reached ? 1 : 0);
			steps.add(step);
		}
		info.add("statusLog", steps);
		com.google.gson.JsonArray log = new com.google.gson.JsonArray();
		for (String entry : order.log) {
			JsonObject item = new JsonObject();
			item.addProperty("dateTime", entry.substring(0, 19));
			item.addProperty("action", entry.substring(20));
			log.add(item);
		}
		info.add("logList", log);
		info.add("paymentType", order.payments);
		com.google.gson.JsonArray dishes = new com.google.gson.JsonArray();
		for (JsonElement element : order.dishes) {
			JsonObject line = element.getAsJsonObject().deepCopy();
			com.google.gson.JsonArray remarks = new com.google.gson.JsonArray();
			if (line.has("remark") && line.get("remark").isJsonPrimitive()) {
				for (String remark : line.get("remark").getAsString().split(",")) {
					JsonObject item = new JsonObject();
					item.addProperty("remarkItem", remark);
					item.addProperty("remarkQuantity", line.get("quantity").getAsString());
					remarks.add(item);
				}
			}
			line.add("remark", remarks);
			if (line.has("price") && line.get("price").isJsonObject()) {
				com.google.gson.JsonArray priceStyle = new com.google.gson.JsonArray();
				priceStyle.add(line.remove("price"));
				line.add("priceStyle", priceStyle);
			}
			dishes.add(line);
		}
		info.add("orderDishes", dishes);
		return info;
	}

	/**
	 * promoteItemUrl type checkPromote: the shop's takeout offers (data.promote) and what the
	 * dishes sent come to against them (data.orderPromoteMessage).
	 */
	Object promote(Call call) {
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null || !"checkPromote".equals(call.param("type"))) {
			return fail(400, "不支援的優惠查詢");
		}
		double subtotal = 0;
		if (call.params.has("dishes") && call.params.get("dishes").isJsonArray()) {
			for (JsonElement dish : call.params.getAsJsonArray("dishes")) {
				JsonObject line = dish.getAsJsonObject();
				subtotal += line.get("quantity").getAsDouble() * line.get("currentPrice").getAsDouble();
			}
		}
		com.google.gson.JsonArray promote = new com.google.gson.JsonArray();
		StringBuilder message = new StringBuilder();
		for (ServerState.Promotion promotion : shop.takeoutPromotions) {
			JsonObject description = new JsonObject();
			description.addProperty("title", promotion.title);
			description.add("content", gson.toJsonTree(new String[] {"外賣滿 " + shop.moneyType + promotion.minimum}));
			JsonObject item = new JsonObject();
			item.addProperty("picture", state.image("promote/" + shop.id, 0xD81B60, 320, 160));
			item.add("description", gson.toJsonTree(new JsonObject[] {description}));
			promote.add(item);
			message.append(subtotal >= promotion.minimum ? "可獲得：" + promotion.title
					: "再點 " + shop.moneyType + (promotion.minimum - subtotal) + " 可獲得：" + promotion.title);
		}
		JsonObject data = new JsonObject();
		data.add("promote", promote);
		data.addProperty("orderPromoteMessage", message.toString());
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	/** orderViewUrl: one of the member's orders (ui.models.MyOrderedInfo) with its status steps. */
	Object orderView(Call call) {
		ServerState.TakeoutOrder order = memberOrder(call);
		if (order == null) {
			return fail(404, "找不到訂單");
		}
		JsonObject answer = ok();
		answer.add("data", orderInfo(order));
		return answer;
	}

	/**
	 * orderViewUpdateUrl for a takeout order: type 1 answers a changed delivery fee
	 * (operationStatus 1 agree, 2 decline), type 2 confirms receipt or, with a message, cancels
	 * with that reason, type 3 reminds the shop (once a minute, after the shop took the order).
	 */
	Object orderViewUpdate(Call call) {
		ServerState.TakeoutOrder order = memberOrder(call);
		if (order == null) {
			return fail(404, "找不到訂單");
		}
		String type = call.param("type");
		String now = now();
		if ("1".equals(type)) {
			if (order.status != 3) {
				return fail(400, "外賣費沒有變更");
			}
			boolean agree = "1".equals(call.param("operationStatus"));
			order.status = agree ? 2 : 4;
			order.log.add(now + (agree ? " 已同意新外賣費" : " 不同意新外賣費，訂單已取消"));
			return okWith(agree ? "已同意新的外賣費" : "訂單已取消");
		} else if ("2".equals(type) && call.param("message") != null) {
			if (order.status >= 4) {
				return fail(400, "訂單已完結");
			}
			order.status = 4;
			order.cancelReason = call.param("message");
			order.log.add(now + " 已取消：" + order.cancelReason);
			return okWith("訂單已取消");
		} else if ("2".equals(type)) {
			if (order.status != 2) {
				return fail(400, "餐廳尚未送出此訂單");
			}
			order.status = 5;
			order.log.add(now + " 已確認收貨");
			return okWith("已確認收貨");
		} else if ("3".equals(type)) {
			if (order.status != 2 || order.remindedAt > System.currentTimeMillis() - 60000) {
				return fail(400, "請稍後再催單");
			}
			order.reminderStatus++;
			order.remindedAt = System.currentTimeMillis();
			order.log.add(now + " 已催單");
			JsonObject answer = okWith("已通知餐廳");
			answer.add("data", orderInfo(order));
			return answer;
		}
		return fail(400, "不支援的操作");
	}

	/** cancelOrderUrl for a takeout order: statusValue 6 deletes a finished order from the member's list. */
	Object cancelOrder(Call call) {
		ServerState.TakeoutOrder order = memberOrder(call);
		if (order == null) {
			return fail(404, "找不到訂單");
		}
		if (!"6".equals(call.param("statusValue")) || order.status < 4) {
			return fail(400, "此訂單不能刪除");
		}
		order.isDeleted = 1;
		return ok();
	}

	/** The calling member's takeout order named by orderId, or null. */
	private ServerState.TakeoutOrder memberOrder(Call call) {
		ServerState.User user = user(call);
		ServerState.TakeoutOrder order = state.takeoutOrder(call.param("orderId"));
		return user == null || order == null || !order.userID.equals(user.userID) || order.isDeleted == 1 ? null : order;
	}

	/** One page holding every row (the app asks for no page). */
	private JsonObject page(com.google.gson.JsonArray rows) {
		JsonObject data = new JsonObject();
		data.addProperty("currentPage", 1);
		data.addProperty("pageSize", Math.max(rows.size(), 1));
		data.addProperty("totalPage", 1);
		data.addProperty("totalRow", rows.size());
		data.add("data", rows);
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	private JsonObject okWith(String alertMsg) {
		JsonObject answer = ok();
		answer.addProperty("alertMsg", alertMsg);
		return answer;
	}

	private static int intParam(Call call, String key, int otherwise) {
		String value = call.param(key);
		return value == null || value.isEmpty() ? otherwise : (int) Double.parseDouble(value);
	}

	private static String now() {
		return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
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
