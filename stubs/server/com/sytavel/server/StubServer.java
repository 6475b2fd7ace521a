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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	public static final int DEFAULT_PORT = 18089;

	/** NONE answers normally; HTTP_500 answers status 500. */
	public enum ErrorMode { NONE, HTTP_500 }

	/** One endpoint: the answer (a JsonElement or an object Gson writes) to one call. */
	public interface Endpoint {
		Object answer(Call call) throws Exception;
	}

	/** A request as it arrived: where it went and the parameters it carried. */
	public static final class Call {
		public final String path;
		/** The last segment of the path, e.g. "main". */
		public final String name;
		/** The query and body parameters; a JSON body is taken as it is. */
		public final JsonObject params;
		public final Map<String, List<String>> headers;

		Call(String path, JsonObject params, Map<String, List<String>> headers) {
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
	private volatile ErrorMode errorMode = ErrorMode.NONE;
	private final List<Call> calls = new CopyOnWriteArrayList<Call>();
	private final Gson gson = new Gson();
	private HttpServer http;
	private ExecutorService executor;

	public StubServer() {
		route("main", this::mainInfo);
		route("citylist", this::cityList);
		route("gettypes", this::shopTypes);
		route("login", this::login);
		route("register", this::register);
		route("getsmsverifycode", this::smsVerifyCode);
		route("verifysmscode", this::verifySmsCode);
		route("Verifycode", this::captcha);
		route("resetpassword", this::resetPassword);
		route("edituserinfo", this::editUserInfo);
		route("editpass", this::editPass);
		route("loginout", this::logout);
		route("Integral", this::integral);
		route("Prize", this::prize);
		route("myfavorite", this::myFavorite);
		route("collect", this::collect);
		route("pushInfo", this::pushInfo);
		route("lang", this::languages);
		route("langData", this::languageData);
		route("feedback", this::feedback);
		route("sytavel.apk", this::appPackage);
		route("InfoCenter", this::infoCenter);
		route("orderView", this::orderView);
		route("Sms", this::sendInvites);
		route("shopsearch", this::shopSearch);
		for (String listName : state.shopLists.keySet()) {
			route(listName, call -> shopList(call, listName));
		}
		route("CheckPromote", this::checkPromote);
		route("shopview", this::shopView);
		route("geocode/json", this::googleGeocode);
		route("geocoder", this::baiduGeocoder);
		route("commentlist", this::commentList);
		route("upload", this::upload);
		route("addcomment", this::addComment);
		route("orderForm", this::orderForm);
		route("orderSwitchTime", this::orderSwitchTime);
		route("Checkorder", this::checkOrder);
		route("saveorder", this::saveOrder);
		route("orderViewUpdate", this::orderViewUpdate);
		route("cancelorder", this::cancelOrder);
		route("saveLog", this::saveLog);
		route("Queuelist", this::queueList);
		route("queue/Savedishes", this::saveDishesQueue);
		route("MessageList", this::tableList);
		route("BindTable", this::bindTable);
		route("UnbindTable", this::unbindTable);
		route("SendMessage", this::sendTableMessage);
		route("cs/Savedishes", this::saveDishesTable);
		route("Promote", this::promotions);
		route("promote", this::shopPromotions);
		route("Ecoupon", this::ecoupons);
		route("cookbookOption", this::takeoutMenu);
		route("ordercart", this::orderCart);
		route("Coupon", this::coupon);
		route("savetakeout", this::saveTakeout);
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
		// The app fetches the update package with an Apache client, which takes no JVM
		// proxy setting, so the server hands out its own address for it.
		state.update.appUrl = "http://localhost:" + port + "/download/sytavel.apk";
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
		errorMode = mode;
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
		return okData(data);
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
		// A login from a shop's detail also answers the member's last review of it
		ServerState.Comment last = lastCommentOf(state.shop(call.param("shopid")), user);
		if ("userLastcomment".equals(call.param("dataType")) && last != null) {
			answer.getAsJsonObject("data").add("userLastcomment", lastComment(last));
		}
		return answer;
	}

	/** The member whose token the call carries (header OAUTH_TOKEN), or null when logged out. */
	public ServerState.User user(Call call) {
		String token = call.header("OAUTH_TOKEN");
		return token == null ? null : state.tokens.get(token);
	}

	/** The logged-in member of the call; without one the call is answered 401 with the message the app shows. */
	ServerState.User member(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			throw new LoggedOut(call.header("OAUTH_TOKEN") == null ? "請先登入" : "登入已過期，請重新登入");
		}
		return user;
	}

	/** A call that needs a member and carries no valid token. */
	static final class LoggedOut extends RuntimeException {
		LoggedOut(String alertMsg) {
			super(alertMsg);
		}
	}

	// ---- restaurant detail, write a review, book a table, my bookings ----

	private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** The time stamped on what is stored, as the app shows it. */
	static String now() {
		return LocalDateTime.now().format(MINUTES);
	}

	/** shopViewUrl: ui.models.RestaurantDetailInfo of "shopId"; the favourite state and the last review are the caller's. */
	Object shopView(Call call) {
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null) {
			return fail(404, "找不到這間餐廳");
		}
		ServerState.User user = user(call);
		JsonObject data = new JsonObject();
		data.addProperty("shopID", shop.id);
		data.addProperty("shopName", shop.name);
		data.addProperty("address", shop.address);
		data.add("telephone", gson.toJsonTree(shop.telephone));
		String cuisine = ServerState.optionName(state.cuisines, shop.cuisineId);
		String category = ServerState.optionName(state.shopTypes, shop.shopTypeId);
		String expense = ServerState.optionName(state.expenses, shop.expenseId);
		data.addProperty("cuisine", cuisine);
		data.addProperty("categoryName", category);
		data.addProperty("expense", expense);
		data.addProperty("openTime", shop.openTime);
		data.addProperty("latitude", shop.latitude);
		data.addProperty("longitude", shop.longitude);
		data.addProperty("shopPhoto", shop.photo);
		data.addProperty("isBooking", shop.booking);
		data.addProperty("isTakeout", shop.selfTakeout == 1 || shop.roomTakeout == 1 ? 1 : 0);
		data.add("cookbookPicture", gson.toJsonTree(shop.cookbookPictures));
		data.addProperty("commentNum", String.valueOf(shop.comments.size()));
		Map<String, String> stars = stars(shop);
		data.add("star", gson.toJsonTree(stars));
		data.add("shopInfoData", titleValues(new String[][] {{"菜系", cuisine}, {"類型", category}, {"人均消費", expense},
				{"營業時間", shop.openTime}, {"評分", stars.get("starCount")}}));
		List<ServerState.Photo> pics = new ArrayList<ServerState.Photo>(shop.photos);
		for (ServerState.Comment comment : shop.comments) {
			pics.addAll(comment.photos);
		}
		data.add("shopCommentPics", gson.toJsonTree(pics));
		data.add("promote", gson.toJsonTree(shop.promotions));
		data.addProperty("isFavorite", user != null && user.favouriteShops.contains(shop.id) ? 1 : 0);
		ServerState.Comment last = lastCommentOf(shop, user);
		if (last != null) {
			data.add("userLastcomment", lastComment(last));
		}
		return okData(data);
	}

	/** A shop's info rows (shopInfoData): a title and a value each. */
	static JsonArray titleValues(String[][] rows) {
		JsonArray info = new JsonArray();
		for (String[] row : rows) {
			JsonObject item = new JsonObject();
			item.addProperty("title", row[0]);
			item.addProperty("value", row[1]);
			info.add(item);
		}
		return info;
	}

	/** The shop's stars: each the mean of its reviews (the shop's own before any), starCount the mean of the four. */
	static Map<String, String> stars(ServerState.Shop shop) {
		Map<String, String> stars = new LinkedHashMap<String, String>();
		int sum = 0;
		for (Map.Entry<String, Integer> base : shop.baseStars.entrySet()) {
			int total = 0;
			for (ServerState.Comment comment : shop.comments) {
				total += comment.stars.getOrDefault(base.getKey(), 0);
			}
			int value = shop.comments.isEmpty() ? base.getValue() : Math.round((float) total / shop.comments.size());
			stars.put(base.getKey(), String.valueOf(value));
			sum += value;
		}
		stars.put("starCount", String.valueOf(Math.round((float) sum / Math.max(1, shop.baseStars.size()))));
		return stars;
	}

	/** The member's latest review of the shop, or null. */
	static ServerState.Comment lastCommentOf(ServerState.Shop shop, ServerState.User user) {
		ServerState.Comment last = null;
		for (ServerState.Comment comment : shop == null ? new ArrayList<ServerState.Comment>() : shop.comments) {
			if (user != null && comment.userId.equals(user.userID)) {
				last = comment;
			}
		}
		return last;
	}

	/** ui.models.UserLastcomment of a review; review 1: sending it again edits it. */
	JsonObject lastComment(ServerState.Comment comment) {
		JsonObject last = new JsonObject();
		last.addProperty("cID", comment.id);
		last.addProperty("content", comment.content);
		last.addProperty("addTime", comment.time);
		last.addProperty("editTime", comment.editTime);
		last.addProperty("editCount", String.valueOf(comment.editCount));
		JsonObject star = new JsonObject();
		for (Map.Entry<String, Integer> entry : comment.stars.entrySet()) {
			star.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
		}
		last.add("star", star);
		last.add("photos", gson.toJsonTree(comment.photos));
		last.addProperty("review", 1);
		return last;
	}

	/** commentListUrl: the reviews of shop "id", newest first, by "page" (ui.models.CommentInfos). */
	Object commentList(Call call) {
		ServerState.Shop shop = state.shop(call.param("id"));
		if (shop == null) {
			return fail(404, "找不到這間餐廳");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (ServerState.Comment comment : shop.comments) {
			JsonObject item = new JsonObject();
			item.addProperty("CommentID", comment.id);
			item.addProperty("CommentTime", comment.time);
			item.addProperty("Content", comment.content);
			item.addProperty("UserID", comment.userId);
			item.addProperty("UserName", comment.userName);
			item.add("photos", gson.toJsonTree(comment.photos));
			items.add(0, item);
		}
		return page(items, call, 10);
	}

	/** One page ("page", "pageSize" or the given size) of the list, with the counts the app's list models read. */
	JsonObject page(List<?> items, Call call, int pageSize) {
		int size = Math.max(1, intParam(call, "pageSize", pageSize));
		int totalPage = Math.max(1, (items.size() + size - 1) / size);
		int page = Math.min(Math.max(1, intParam(call, "page", 1)), totalPage);
		JsonObject answer = ok();
		answer.add("data", gson.toJsonTree(items.subList((page - 1) * size, Math.min(items.size(), page * size))));
		answer.addProperty("totalRow", items.size());
		answer.addProperty("totalPage", totalPage);
		answer.addProperty("pageSize", size);
		answer.addProperty("currentPage", page);
		return answer;
	}

	static int intParam(Call call, String key, int otherwise) {
		try {
			return Integer.parseInt(call.param(key).trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** uploadUrl: base64 pictures ("pics" [{data}]); type shopPic adds them to shop "shopid", type comment keeps them for a review and answers their keys. */
	Object upload(Call call) {
		ServerState.User user = member(call);
		String type = call.param("type");
		ServerState.Shop shop = state.shop(call.param("shopid"));
		if ("shopPic".equals(type) && shop == null) {
			return fail(404, "找不到這間餐廳");
		} else if (!"shopPic".equals(type) && !"comment".equals(type)) {
			return fail(400, "不支援的上傳類型");
		}
		JsonElement pics = call.params.get("pics");
		List<byte[]> pictures = new ArrayList<byte[]>();
		if (pics != null && pics.isJsonArray()) {
			for (JsonElement pic : pics.getAsJsonArray()) {
				JsonElement data = pic.isJsonObject() ? pic.getAsJsonObject().get("data") : null;
				try {
					byte[] bytes = Base64.getMimeDecoder().decode(data.getAsString());
					if (bytes.length > 0) {
						pictures.add(bytes);
					}
				} catch (RuntimeException e) {
					// not a picture: refused below
				}
			}
		}
		if (pictures.isEmpty() || pics.getAsJsonArray().size() != pictures.size()) {
			return fail(400, "圖片無效，請重新選擇");
		}
		JsonArray keys = new JsonArray();
		for (byte[] picture : pictures) {
			ServerState.Photo photo = new ServerState.Photo();
			photo.photoID = state.nextId();
			int rgb = Arrays.hashCode(picture) & 0xFFFFFF;
			photo.small = state.image("upload/" + photo.photoID + "-small", rgb, 160, 160);
			photo.big = state.image("upload/" + photo.photoID, rgb, 640, 640);
			if ("shopPic".equals(type)) {
				shop.photos.add(photo);
			} else {
				String key = "pic" + photo.photoID;
				state.uploads.put(key, photo);
				JsonObject item = new JsonObject();
				item.addProperty("key", key);
				keys.add(item);
			}
		}
		return okData(keys);
	}

	/** addCommentUrl: a review of "shopid" (type 0), or an edit of the member's review "cID" (type 1), with the uploaded "pics" keys. */
	Object addComment(Call call) {
		ServerState.User user = member(call);
		ServerState.Shop shop = state.shop(call.param("shopid"));
		if (shop == null) {
			return fail(404, "找不到這間餐廳");
		}
		String content = call.param("content");
		if (content == null || content.trim().isEmpty()) {
			return fail(400, "請填寫點評內容");
		}
		ServerState.Comment comment = null;
		if ("1".equals(call.param("type")) && call.param("cID") != null) {
			for (ServerState.Comment c : shop.comments) {
				if (c.id.equals(call.param("cID")) && c.userId.equals(user.userID)) {
					comment = c;
				}
			}
			if (comment == null) {
				return fail(404, "找不到這條點評");
			}
		}
		List<String> keys = new ArrayList<String>();
		JsonElement pics = call.params.get("pics");
		if (pics != null && pics.isJsonArray()) {
			for (JsonElement pic : pics.getAsJsonArray()) {
				String key = pic.getAsJsonObject().get("key").getAsString();
				if (!state.uploads.containsKey(key)) {
					return fail(400, "圖片已失效，請重新上傳");
				}
				keys.add(key);
			}
		}
		if (comment == null) {
			comment = new ServerState.Comment();
			comment.id = state.nextId();
			comment.userId = user.userID;
			comment.userName = user.nickname;
			comment.time = now();
			shop.comments.add(comment);
		} else {
			comment.editCount++;
			comment.editTime = now();
			List<String> deleted = ids(call, "photoIds");
			comment.photos.removeIf(photo -> deleted.contains(photo.photoID));
		}
		comment.content = content;
		JsonElement star = call.params.get("star");
		if (star != null && star.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : star.getAsJsonObject().entrySet()) {
				comment.stars.put(entry.getKey(), entry.getValue().getAsInt());
			}
		}
		for (String key : keys) {
			comment.photos.add(state.uploads.remove(key));
		}
		JsonObject data = new JsonObject();
		data.add("userLastcomment", lastComment(comment));
		return okData(data);
	}

	/** collectUrl: adds "addIds" to and takes "delIds" from the member's favourites of "type" (shop, dishes). */
	Object collect(Call call) {
		ServerState.User user = member(call);
		String type = call.param("type");
		if (type == null || type.isEmpty()) {
			return fail(400, "請選擇收藏類型");
		}
		if ("dishes".equals(type)) {
			return collectDishes(call);
		}
		List<String> add = ids(call, "addIds");
		if ("shop".equals(type)) {
			for (String id : add) {
				if (state.shop(id) == null) {
					return fail(404, "找不到這間餐廳");
				}
			}
			// a favourite shop is newest first, and may send push messages until opted out
			for (String id : add) {
				if (!user.favouriteShops.contains(id)) {
					user.favouriteShops.add(0, id);
					user.pushShops.add(id);
				}
			}
			for (String id : ids(call, "delIds")) {
				user.favouriteShops.remove(id);
				user.pushShops.remove(id);
			}
			return "3".equals(call.param("listtype")) ? favourites(user, call) : ok();
		}
		return fail(400, "不支援的收藏類型");
	}

	/** The days a shop takes bookings for: from today on, bookingDays of them. */
	static List<LocalDate> bookingDates(ServerState.Shop shop) {
		List<LocalDate> dates = new ArrayList<LocalDate>();
		for (int i = 0; i < shop.bookingDays; i++) {
			dates.add(LocalDate.now().plusDays(i));
		}
		return dates;
	}

	/** A date the app sends ("2026-12-16", parts unpadded too), or null. */
	static LocalDate date(String text) {
		try {
			String[] parts = text.trim().split("-");
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** orderFormUrl: the booking form of "shopId": dates (year › month › day), instructions, shop info, the guest. */
	Object orderForm(Call call) {
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null) {
			return fail(404, "找不到這間餐廳");
		} else if (shop.booking == 0) {
			return fail(400, "這間餐廳暫不接受訂座");
		}
		Map<String, Map<String, List<String>>> tree = new LinkedHashMap<String, Map<String, List<String>>>();
		for (LocalDate date : bookingDates(shop)) {
			tree.computeIfAbsent(String.valueOf(date.getYear()), y -> new LinkedHashMap<String, List<String>>())
					.computeIfAbsent(String.format("%02d", date.getMonthValue()), m -> new ArrayList<String>())
					.add(String.format("%02d", date.getDayOfMonth()));
		}
		JsonArray years = new JsonArray();
		for (Map.Entry<String, Map<String, List<String>>> year : tree.entrySet()) {
			JsonArray months = new JsonArray();
			for (Map.Entry<String, List<String>> month : year.getValue().entrySet()) {
				JsonArray days = new JsonArray();
				for (String day : month.getValue()) {
					days.add(datetime(day, null));
				}
				months.add(datetime(month.getKey(), days));
			}
			years.add(datetime(year.getKey(), months));
		}
		ServerState.User user = user(call);
		JsonObject data = new JsonObject();
		data.add("dateTime", years);
		data.add("bookingInstruction", gson.toJsonTree(shop.bookingInstruction));
		data.add("shopInfoData", titleValues(new String[][] {{"地址", shop.address}, {"電話", String.join(", ", shop.telephone)}}));
		JsonObject guest = new JsonObject();
		guest.addProperty("guestName", user == null ? "" : user.nickname);
		guest.addProperty("guestSex", 0);
		data.add("guestInfo", guest);
		JsonObject shopInfo = new JsonObject();
		shopInfo.addProperty("shopName", shop.name);
		data.add("shopInfo", shopInfo);
		return okData(data);
	}

	/** An orderFormInfo.Datetime: a name and the entries below it ("next"). */
	static JsonObject datetime(String name, JsonArray next) {
		JsonObject item = new JsonObject();
		item.addProperty("name", name);
		item.addProperty("isChecked", 0);
		if (next != null) {
			item.add("next", next);
		}
		return item;
	}

	/** orderSwitchTimeUrl: the booking times of "shopId" on "bookingDate" still ahead (data.timeList). */
	Object orderSwitchTime(Call call) {
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null) {
			return fail(404, "找不到這間餐廳");
		}
		LocalDate date = date(String.valueOf(call.param("bookingDate")));
		if (date == null || !bookingDates(shop).contains(date)) {
			return fail(400, "這一天不接受訂座");
		}
		List<String> times = new ArrayList<String>();
		for (String time : shop.bookingTimes) {
			if (date.atTime(java.time.LocalTime.parse(time)).isAfter(LocalDateTime.now())) {
				times.add(time);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("name", date.toString());
		data.add("timeList", gson.toJsonTree(times));
		return okData(data);
	}

	/** Why a booking of the shop at "mealTimes" ("2026-12-16 12:00") is refused, or null when it can be taken. */
	String bookingRefusal(ServerState.Shop shop, String mealTimes) {
		if (shop == null) {
			return "找不到這間餐廳";
		}
		LocalDateTime time;
		try {
			String[] parts = mealTimes.trim().split(" ");
			LocalDate day = date(parts[0]);
			time = day.atTime(java.time.LocalTime.parse(parts[1].length() == 4 ? "0" + parts[1] : parts[1]));
		} catch (RuntimeException e) {
			return "請選擇訂座時間";
		}
		if (time.isBefore(LocalDateTime.now())) {
			return "訂座時間已過，請重新選擇";
		} else if (!bookingDates(shop).contains(time.toLocalDate()) || !shop.bookingTimes.contains(time.toLocalTime().toString())) {
			return "這個時段不接受訂座";
		}
		int taken = 0;
		for (ServerState.Booking booking : state.bookings) {
			if (booking.shopId.equals(shop.id) && booking.active() && booking.orderMealTime.equals(time.format(MINUTES))) {
				taken++;
			}
		}
		return taken >= shop.bookingsPerTime ? "這個時段已滿，請選擇其他時間" : null;
	}

	/** checkOrderUrl type 0: see checkTakeoutOrder; type 1: whether "shopId" takes a booking at "mealTimes"; 204 asks again when the member holds one then. */
	Object checkOrder(Call call) {
		if ("0".equals(call.param("type"))) {
			return checkTakeoutOrder(call);
		} else if (!"1".equals(call.param("type"))) {
			return fail(400, "不支援的檢查類型");
		}
		ServerState.Shop shop = state.shop(call.param("shopId"));
		String refusal = bookingRefusal(shop, String.valueOf(call.param("mealTimes")));
		if (refusal != null) {
			return fail(400, refusal);
		}
		ServerState.User user = user(call);
		for (ServerState.Booking booking : state.bookings) {
			if (user != null && booking.userId.equals(user.userID) && booking.shopId.equals(shop.id) && booking.active()
					&& booking.orderMealTime.equals(normalMealTime(call.param("mealTimes")))) {
				return fail(204, "你已預訂了這個時段，要再訂一次嗎？");
			}
		}
		return ok();
	}

	static String normalMealTime(String mealTimes) {
		String[] parts = mealTimes.trim().split(" ");
		return date(parts[0]) + " " + (parts[1].length() == 4 ? "0" + parts[1] : parts[1]);
	}

	/** saveOrderUrl: books "shopId" at "mealTimes" for "peopleNum" (login and a bound phone needed). */
	Object saveOrder(Call call) {
		ServerState.User user = member(call);
		if (user.dataVerify != 1 && user.dataVerify != 3) {
			return fail(203, "請先綁定手機號碼");
		}
		ServerState.Shop shop = state.shop(call.param("shopId"));
		String refusal = bookingRefusal(shop, String.valueOf(call.param("mealTimes")));
		if (refusal != null) {
			return fail(400, refusal);
		}
		int people = intParam(call, "peopleNum", 0);
		if (people < 1 || people > 500) {
			return fail(400, "請輸入人數");
		}
		ServerState.Booking booking = new ServerState.Booking();
		booking.orderId = state.nextId();
		booking.userId = user.userID;
		booking.shopId = shop.id;
		booking.orderShopName = shop.name;
		booking.orderShopPhoto = shop.photo;
		booking.address = shop.address;
		booking.telephone = shop.telephone;
		booking.orderMealTime = normalMealTime(call.param("mealTimes"));
		booking.orderAddtime = now();
		booking.orderPeopleNum = String.valueOf(people);
		booking.orderGuestName = call.param("guestName");
		booking.orderGuestSex = intParam(call, "guestSex", 0);
		booking.orderGuestPhone = user.mobile;
		booking.status(0);
		log(booking, "提交訂座");
		state.bookings.add(booking);
		JsonObject answer = okWith("訂座成功，請等待餐廳確認");
		JsonObject data = new JsonObject();
		data.addProperty("orderId", booking.orderId);
		answer.add("data", data);
		return answer;
	}

	static void log(ServerState.Booking booking, String action) {
		Map<String, String> entry = new LinkedHashMap<String, String>();
		entry.put("dateTime", now());
		entry.put("action", action);
		booking.logList.add(entry);
	}

	/** myFavoriteUrl: the member's lists by "listtype"; 3 = favourite shops with distances from the position sent; 5 = table bookings, newest first; paged. */
	Object myFavorite(Call call) {
		ServerState.User user = member(call);
		switch (String.valueOf(call.param("listtype"))) {
		case "3":
			return favourites(user, call);
		case "5":
			List<ServerState.Booking> bookings = new ArrayList<ServerState.Booking>();
			for (ServerState.Booking booking : state.bookings) {
				if (booking.userId.equals(user.userID) && !booking.deleted) {
					bookings.add(0, booking);
				}
			}
			return page(bookings, call, 10);
		default:
			return fail(400, "不支援的列表類型");
		}
	}

	/** The member's booking "orderId" that is not deleted, or null. */
	ServerState.Booking booking(ServerState.User user, String orderId) {
		for (ServerState.Booking booking : state.bookings) {
			if (booking.orderId.equals(orderId) && booking.userId.equals(user.userID) && !booking.deleted) {
				return booking;
			}
		}
		return null;
	}

	/** orderViewUrl: one booking or takeout order of the member (MyOrderedInfo). */
	Object orderView(Call call) {
		ServerState.User user = member(call);
		ServerState.Booking booking = booking(user, call.param("orderId"));
		if (booking != null) {
			return okData(gson.toJsonTree(booking));
		}
		if (memberOrder(call) != null) {
			return takeoutOrderView(call);
		}
		return fail(404, "找不到這個訂單");
	}

	/** orderViewUpdateUrl type 2: reminds the shop of an active booking; a takeout order: see takeoutOrderViewUpdate. */
	Object orderViewUpdate(Call call) {
		ServerState.User user = member(call);
		ServerState.Booking booking = booking(user, call.param("orderId"));
		if (booking == null) {
			return takeoutOrderViewUpdate(call);
		} else if (!"2".equals(call.param("type"))) {
			return fail(400, "不支援的操作");
		} else if (!booking.active()) {
			return fail(400, "這個訂單不能催促");
		}
		booking.reminderStatus = 1;
		log(booking, "提醒餐廳安排入座");
		return okWith("已提醒餐廳");
	}

	/** cancelOrderUrl: statusValue 2 cancels booking "orderId" with a reason ("message"), 6 deletes it, 16 deletes every booking; a takeout order: see cancelTakeoutOrder. */
	Object cancelOrder(Call call) {
		ServerState.User user = member(call);
		String statusValue = String.valueOf(call.param("statusValue"));
		if ("16".equals(statusValue)) {
			for (ServerState.Booking booking : state.bookings) {
				if (booking.userId.equals(user.userID)) {
					booking.deleted = true;
				}
			}
			return ok();
		}
		ServerState.Booking booking = booking(user, call.param("orderId"));
		if (booking == null) {
			return cancelTakeoutOrder(call);
		}
		if ("2".equals(statusValue)) {
			String reason = call.param("message");
			if (!booking.active()) {
				return fail(400, "這個訂單不能取消");
			} else if (reason == null || reason.trim().isEmpty()) {
				return fail(400, "請填寫取消原因");
			}
			booking.status(2);
			booking.orderMessage = reason;
			log(booking, "取消訂座：" + reason);
		} else if ("6".equals(statusValue)) {
			if (booking.active()) {
				return fail(400, "請先取消訂單");
			}
			booking.deleted = true;
		} else {
			return fail(400, "不支援的操作");
		}
		return ok();
	}

	// ---- home, city and area, browse restaurants, search, nearby map ----

	/** shopSearchUrl: the shops that match the call's filters, sorted and paged (ui.models.RestaurantInfos, LocationInfo). */
	Object shopSearch(Call call) {
		return shopPage(call, state.shops);
	}

	/** ApiUrls.apiUrl(interName) of a menu item that names a shop list: that list's shops, filtered and paged like shopsearch. */
	Object shopList(Call call, String listName) {
		List<ServerState.Shop> shops = new ArrayList<ServerState.Shop>();
		for (String id : state.shopLists.get(listName)) {
			if (state.shop(id) != null) {
				shops.add(state.shop(id));
			}
		}
		return shopPage(call, shops);
	}

	/**
	 * Filters: keyword (in the name or address), cityid, areaid (a region or city id), cuisineid,
	 * shoptypeid (a shop type or theme), foodid, price (expense id), dataType takeout/booking (the
	 * service offered); empty or "0" means any. Order: commonTpye, else ob (glatlng = nearest
	 * first, recommend, comment, integral); distances from latitude/longitude when sent. page,
	 * pageSize (10).
	 */
	private JsonObject shopPage(Call call, List<ServerState.Shop> candidates) {
		String keyword = call.param("keyword");
		String dataType = call.param("dataType");
		double latitude = number(call.param("latitude"));
		double longitude = number(call.param("longitude"));
		boolean located = latitude != 0 || longitude != 0;
		List<ServerState.Shop> found = new ArrayList<ServerState.Shop>();
		for (ServerState.Shop shop : candidates) {
			if (any(call, "cityid", shop.cityId) && any(call, "areaid", shop.regionId, shop.cityId)
					&& any(call, "cuisineid", shop.cuisineId) && any(call, "shoptypeid", shop.shopTypeId, shop.themeId)
					&& any(call, "foodid", shop.foodIds.toArray(new String[0])) && any(call, "price", shop.expenseId)
					&& (keyword == null || keyword.isEmpty() || shop.name.contains(keyword)
							|| (shop.address != null && shop.address.contains(keyword)))
					&& (!"takeout".equals(dataType) || shop.selfTakeout == 1 || shop.roomTakeout == 1)
					&& (!"booking".equals(dataType) || shop.booking == 1)) {
				found.add(shop);
			}
		}
		String order = call.param("commonTpye") != null && !call.param("commonTpye").isEmpty() ? call.param("commonTpye") : call.param("ob");
		if ("glatlng".equals(order) && located) {
			found.sort(Comparator.comparingDouble(
					shop -> ServerState.distance(latitude, longitude, shop.latitude, shop.longitude)));
		} else if ("recommend".equals(order)) {
			found.sort(Comparator.comparingInt(shop -> -shop.isRecommend));
		} else if ("comment".equals(order)) {
			found.sort(Comparator.comparingInt(shop -> -shop.commentCount));
		} else if ("integral".equals(order)) {
			found.sort(Comparator.comparingInt(shop -> -shop.integral));
		}
		int pageSize = call.param("pageSize") == null ? 10 : Integer.parseInt(call.param("pageSize"));
		int page = call.param("page") == null ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
			ServerState.Shop shop = found.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("shopID", shop.id);
			row.addProperty("shopName", shop.name);
			row.addProperty("shopPhoto", shop.photo);
			row.addProperty("address", shop.address);
			row.addProperty("latitude", shop.latitude);
			row.addProperty("longitude", shop.longitude);
			row.addProperty("expense", ServerState.optionName(state.expenses, shop.expenseId));
			String cuisine = ServerState.optionName(state.cuisines, shop.cuisineId);
			row.addProperty("types", ServerState.optionName(state.shopTypes, shop.shopTypeId) + (cuisine.isEmpty() ? "" : " " + cuisine));
			if (located) {
				row.addProperty("distance", distanceText(latitude, longitude, shop));
			}
			row.addProperty("couponMessage", shop.couponMessage);
			row.addProperty("isOnline", shop.isOnline);
			row.addProperty("isRecommend", shop.isRecommend);
			row.addProperty("booking", shop.booking);
			row.addProperty("bookingOpen", shop.bookingOpen);
			row.addProperty("selfTakeout", shop.selfTakeout);
			row.addProperty("selfTakeoutOpen", shop.selfTakeoutOpen);
			row.addProperty("roomTakeout", shop.roomTakeout);
			row.addProperty("roomTakeoutOpen", shop.roomTakeoutOpen);
			rows.add(row);
		}
		JsonObject answer = ok();
		answer.addProperty("totalRow", found.size());
		answer.addProperty("totalPage", (found.size() + pageSize - 1) / pageSize);
		answer.addProperty("pageSize", pageSize);
		answer.addProperty("currentPage", page);
		answer.addProperty("notOnlineMsg", state.notOnlineMsg);
		answer.add("data", rows);
		return answer;
	}

	/** True when the parameter is absent, empty or "0", or equals one of the values. */
	private static boolean any(Call call, String key, String... values) {
		String wanted = call.param(key);
		if (wanted == null || wanted.isEmpty() || "0".equals(wanted)) {
			return true;
		}
		for (String value : values) {
			if (wanted.equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static double number(String text) {
		try {
			return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * checkPromoteUrl (shopId): a shop with promotions answers isCheckPromote 1 and its details
	 * (ui.models.RestaurantDetailInfo), else isCheckPromote 0 and its takeout menu and settings
	 * as cookbookOption gives them (ui.models.OrderMenuItems); an unknown shop is refused.
	 */
	Object checkPromote(Call call) {
		ServerState.Shop shop = state.shop(String.valueOf(call.param("shopId")));
		if (shop == null) {
			return fail(400, "找不到此餐廳");
		}
		if (shop.promotions.isEmpty()) {
			JsonObject menu = (JsonObject) takeoutMenu(call);
			menu.addProperty("isCheckPromote", 0);
			return menu;
		}
		JsonObject data = shopDetail(shop, call);
		data.addProperty("shopId", shop.id);
		data.addProperty("isPromote", 1);
		data.addProperty("notOnlineMsg", state.notOnlineMsg);
		data.add("cookbooks", new JsonArray());
		JsonObject answer = ok();
		answer.addProperty("isCheckPromote", 1);
		answer.add("data", data);
		return answer;
	}

	/** RestaurantDetailInfo.DetailInfo of a shop, with its distance from the call's point when it sends one. */
	private JsonObject shopDetail(ServerState.Shop shop, Call call) {
		JsonObject data = new JsonObject();
		data.addProperty("shopID", shop.id);
		data.addProperty("shopName", shop.name);
		data.addProperty("address", shop.address);
		data.addProperty("latitude", shop.latitude);
		data.addProperty("longitude", shop.longitude);
		data.addProperty("shopPhoto", shop.photo);
		data.addProperty("couponMessage", shop.couponMessage);
		data.addProperty("isTakeout", shop.selfTakeout == 1 || shop.roomTakeout == 1 ? 1 : 0);
		data.addProperty("isBooking", shop.booking);
		data.addProperty("isRecommend", shop.isRecommend);
		data.addProperty("commentNum", String.valueOf(shop.commentCount));
		data.addProperty("expense", ServerState.optionName(state.expenses, shop.expenseId));
		data.addProperty("types", ServerState.optionName(state.shopTypes, shop.shopTypeId));
		data.addProperty("cuisine", ServerState.optionName(state.cuisines, shop.cuisineId));
		data.add("telephone", gson.toJsonTree(shop.telephone));
		data.add("star", gson.toJsonTree(stars(shop)));
		double latitude = number(call.param("latitude"));
		double longitude = number(call.param("longitude"));
		if (latitude != 0 || longitude != 0) {
			data.addProperty("distance", distanceText(latitude, longitude, shop));
		}
		return data;
	}

	/** "850m" or "1.2km" from the point to the shop. */
	private static String distanceText(double latitude, double longitude, ServerState.Shop shop) {
		double metres = ServerState.distance(latitude, longitude, shop.latitude, shop.longitude);
		return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
	}

	/** Google's reverse geocoding (maps.googleapis.com/maps/api/geocode/json, latlng): the region that holds the point. */
	Object googleGeocode(Call call) {
		String[] point = String.valueOf(call.param("latlng")).split(",");
		// A latlng that does not split into exactly two parts gives no place and so answers
		// ZERO_RESULTS here, where Google's service answers INVALID_REQUEST for a malformed
		// latlng. A part that is not a number becomes 0 through number(), so "abc,def" is looked
		// up as the point 0,0.
		ServerState.Area[] place = point.length == 2 ? state.locate(number(point[0]), number(point[1])) : null;
		JsonObject answer = new JsonObject();
		JsonArray results = new JsonArray();
		if (place != null) {
			JsonArray components = new JsonArray();
			components.add(component(place[2].name, "sublocality"));
			components.add(component(place[1].name, "locality"));
			components.add(component(place[0].name, "administrative_area_level_1"));
			// A result here carries only formatted_address and address_components, with three
			// components from the region, city and province that hold the point. A result from
			// Google's service also has geometry, place_id and types.
			JsonObject result = new JsonObject();
			result.addProperty("formatted_address", place[0].name + place[1].name + place[2].name);
			result.add("address_components", components);
			results.add(result);
		}
		answer.add("results", results);
		answer.addProperty("status", place == null ? "ZERO_RESULTS" : "OK");
		return answer;
	}

	private static JsonObject component(String name, String type) {
		JsonObject component = new JsonObject();
		component.addProperty("long_name", name);
		component.addProperty("short_name", name);
		JsonArray types = new JsonArray();
		types.add(type);
		types.add("political");
		component.add("types", types);
		return component;
	}

	/** Baidu's reverse geocoding (api.map.baidu.com/geocoder, location "lat,lng"), which the stand-in GeoCoder asks. */
	Object baiduGeocoder(Call call) {
		String[] point = String.valueOf(call.param("location")).split(",");
		ServerState.Area[] place = point.length == 2 ? state.locate(number(point[0]), number(point[1])) : null;
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "OK");
		JsonObject result = new JsonObject();
		if (place != null) {
			result.addProperty("formatted_address", place[0].name + place[1].name + place[2].name);
			JsonObject component = new JsonObject();
			component.addProperty("province", place[0].name);
			component.addProperty("city", place[1].name);
			result.add("addressComponent", component);
		}
		answer.add("result", result);
		return answer;
	}

	// ---- member centre, lucky wheel, favourites and push opt-in ----

	/** integralUrl (ui.models.MemberIntegralInfo): shopListIntegral = points per shop; userIntegralLogs = the log; shopIndegralLog = one shop's log. */
	Object integral(Call call) {
		ServerState.User user = member(call);
		List<Object> rows = new ArrayList<Object>();
		String type = String.valueOf(call.param("type"));
		if (type.equals("shopListIntegral")) {
			for (Map.Entry<String, Integer> points : user.shopPoints.entrySet()) {
				JsonObject row = new JsonObject();
				row.addProperty("shopID", points.getKey());
				row.addProperty("shopName", state.shop(points.getKey()).name);
				row.addProperty("integral", String.valueOf(points.getValue()));
				rows.add(row);
			}
		} else if (type.equals("userIntegralLogs") || type.equals("shopIndegralLog")) {
			for (ServerState.PointLog log : user.pointLogs) {
				if (type.equals("userIntegralLogs") || log.shopID.equals(call.param("shopId"))) {
					rows.add(log);
				}
			}
		} else {
			return fail(400, "不支援的操作");
		}
		return okData(pageOf(rows, (int) number(call.param("currentPage")), 20));
	}

	/** prizeUrl: shopList = the shops with a wheel (ui.models.ShopInfo); refresh = a shop's wheel; award = claim the prize the wheel stopped on (ui.models.PrizeInfos). */
	Object prize(Call call) {
		ServerState.User user = user(call);
		String type = String.valueOf(call.param("type"));
		if (type.equals("shopList")) {
			List<Object> rows = new ArrayList<Object>();
			for (ServerState.Wheel wheel : state.wheels.values()) {
				JsonObject row = new JsonObject();
				row.addProperty("shopID", wheel.shop.id);
				row.addProperty("shopName", wheel.shop.name);
				row.addProperty("prizeNum", String.valueOf(drawsLeft(user, wheel)));
				rows.add(row);
			}
			return okData(pageOf(rows, (int) number(call.param("currentPage")), 20));
		}
		ServerState.Wheel wheel = state.wheels.get(call.param("shopId"));
		JsonObject answer;
		if (user == null) {
			answer = fail(401, "請先登入");
		} else if (wheel == null) {
			answer = fail(404, "此餐廳沒有抽獎活動");
		} else if (type.equals("refresh")) {
			user.prizeKeys.put(wheel.shop.id, java.util.UUID.randomUUID().toString());
			return okData(wheel(user, wheel));
		} else if (type.equals("award")) {
			ServerState.Prize prize = null;
			for (ServerState.Prize candidate : wheel.prizes) {
				if (candidate.sortId.equals(call.param("sortId"))) {
					prize = candidate;
				}
			}
			int points = user.shopPoints.getOrDefault(wheel.shop.id, 0);
			if (prize == null || !String.valueOf(call.param("prizeKey")).equals(user.prizeKeys.get(wheel.shop.id))) {
				answer = fail(400, "抽獎資料已失效，請重新進入");
			} else if (drawsLeft(user, wheel) <= 0) {
				answer = fail(400, "您已经用完抽奖次数了");
			} else if (points < wheel.cost) {
				answer = fail(400, "積分不足：每次抽獎需要 " + wheel.cost + " 積分，您在" + wheel.shop.name + "有 " + points + " 積分");
			} else {
				user.drawsUsed.merge(wheel.shop.id, 1, Integer::sum);
				user.shopPoints.put(wheel.shop.id, points - wheel.cost);
				user.integral -= wheel.cost;
				user.pointLogs.add(0, new ServerState.PointLog(wheel.shop, "-" + wheel.cost, "幸運轉盤",
						stamp()));
				user.prizesWon.add(prize.awardName);
				JsonObject next = wheel(user, wheel);
				JsonObject data = next.deepCopy();
				data.add("award", gson.toJsonTree(prize));
				data.add("luckdrawObj", next);
				return okData(data);
			}
		} else {
			answer = fail(400, "不支援的操作");
		}
		answer.add("data", new JsonObject());
		return answer;
	}

	/** A wheel as the app draws it, with the key its claims carry (handed out with the refresh). */
	private JsonObject wheel(ServerState.User user, ServerState.Wheel wheel) {
		String key = user.prizeKeys.get(wheel.shop.id);
		JsonObject data = new JsonObject();
		data.add("probability", gson.toJsonTree(wheel.prizes));
		data.addProperty("prizeNum", drawsLeft(user, wheel));
		data.addProperty("prizeKey", key);
		data.addProperty("prizePic", wheel.picture);
		return data;
	}

	private static int drawsLeft(ServerState.User user, ServerState.Wheel wheel) {
		return user == null ? wheel.draws : wheel.draws - user.drawsUsed.getOrDefault(wheel.shop.id, 0);
	}

	private JsonObject favourites(ServerState.User user, Call call) {
		double latitude = number(call.param("latitude"));
		double longitude = number(call.param("longitude"));
		List<Object> rows = new ArrayList<Object>();
		for (String id : user.favouriteShops) {
			ServerState.Shop shop = state.shop(id);
			JsonObject row = new JsonObject();
			row.addProperty("shopID", shop.id);
			row.addProperty("shopName", shop.name);
			row.addProperty("address", shop.address);
			row.addProperty("expense", ServerState.optionName(state.expenses, shop.expenseId));
			row.addProperty("types", ServerState.optionName(state.shopTypes, shop.shopTypeId));
			row.addProperty("latitude", String.valueOf(shop.latitude));
			row.addProperty("longitude", String.valueOf(shop.longitude));
			row.addProperty("isOnline", 1);
			row.addProperty("isPushInfo", user.pushShops.contains(id) ? 1 : 0);
			if (latitude != 0 || longitude != 0) {
				row.addProperty("distance", distanceText(latitude, longitude, shop));
			}
			rows.add(row);
		}
		int pageSize = (int) number(call.param("pageSize"));
		JsonObject data = new JsonObject();
		data.add("shopList", pageOf(rows, (int) number(call.param("page")), pageSize > 0 ? pageSize : 10));
		return okData(data);
	}

	/** pushInfoUrl: the favourite shops in shopIdsAdd may push, those in shopIdsDel may not. */
	Object pushInfo(Call call) {
		ServerState.User user = member(call);
		for (String id : ids(call, "shopIdsAdd")) {
			if (user.favouriteShops.contains(id)) {
				user.pushShops.add(id);
			}
		}
		user.pushShops.removeAll(ids(call, "shopIdsDel"));
		return ok();
	}

	/** The ids of a parameter sent as a JSON array (or as its text, or comma-separated). */
	private static List<String> ids(Call call, String key) {
		List<String> ids = new ArrayList<String>();
		JsonElement value = call.params.get(key);
		if (value != null && value.isJsonPrimitive() && value.getAsString().trim().startsWith("[")) {
			value = JsonParser.parseString(value.getAsString());
		}
		if (value != null && value.isJsonArray()) {
			for (JsonElement id : value.getAsJsonArray()) {
				ids.add(id.getAsString());
			}
		} else if (value != null && value.isJsonPrimitive()) {
			for (String id : value.getAsString().split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	// ---- profile, register, password, phone binding ----

	/** The answer of AccountInfo: the member as ui.models.AccountInfo.Data, with the profile pickers' choices. */
	JsonObject account(ServerState.User user) {
		JsonObject data = gson.toJsonTree(user).getAsJsonObject();
		data.add("defaultInfos", gson.toJsonTree(state.defaultInfos));
		JsonArray valid = new JsonArray();
		JsonArray invalid = new JsonArray();
		for (ServerState.ECoupon coupon : user.ecoupons) {
			(coupon.isExpiry == 0 && coupon.ecounpStatus == 0 ? valid : invalid).add(gson.toJsonTree(coupon));
		}
		JsonObject coupons = new JsonObject();
		coupons.add("isActiveList", valid);
		coupons.add("notActiveList", invalid);
		data.add("ecounps", coupons);
		return okData(data);
	}

	/** A new SMS code (6 digits) or password (8 characters), random. */
	static String randomCode(int length, String chars) {
		StringBuilder code = new StringBuilder();
		java.util.Random random = new java.util.Random();
		for (int i = 0; i < length; i++) {
			code.append(chars.charAt(random.nextInt(chars.length())));
		}
		return code.toString();
	}

	/**
	 * getSmsVerifyCodeUrl: sends a code to areaCode+mobile (kept in state.sms, the phone's inbox).
	 * type register: the mobile must be new; type binding: the caller's captcha (imgCode) must match.
	 */
	Object smsVerifyCode(Call call) {
		String mobile = call.param("mobile");
		if (mobile == null || mobile.isEmpty()) {
			return fail(400, "請輸入手機號碼");
		}
		if ("register".equals(call.param("type")) && state.user(mobile) != null) {
			return fail(400, "此手機號碼已註冊");
		}
		if ("binding".equals(call.param("type"))) {
			String captcha = state.captchas.get(call.header("device_token"));
			if (captcha == null || !captcha.equalsIgnoreCase(call.param("imgCode"))) {
				return fail(400, "圖片驗證碼錯誤");
			}
		}
		String code = randomCode(6, "0123456789");
		state.smsCodes.put(mobile, code);
		state.sms.put(mobile, "驗證碼 " + code);
		return okWith("驗證碼已發送至 +" + call.param("areaCode") + " " + mobile);
	}

	/** Whether code is the last one sent to mobile; a right code is used up. */
	boolean takeSmsCode(String mobile, String code) {
		if (mobile == null || code == null || !code.equals(state.smsCodes.get(mobile))) {
			return false;
		}
		state.smsCodes.remove(mobile);
		return true;
	}

	/** registerUrl: a new member with the mobile its SMS code was sent to, logged in (AccountInfo with a token). */
	Object register(Call call) {
		String mobile = call.param("mobile");
		if (state.user(mobile) != null) {
			return fail(400, "此手機號碼已註冊");
		}
		if (!takeSmsCode(mobile, call.param("code"))) {
			return fail(400, "短信驗證碼錯誤");
		}
		ServerState.User user = new ServerState.User(String.valueOf(1001 + state.users.size()), mobile,
				call.param("password"), call.param("userName"));
		user.mobile = mobile;
		user.areaCode = call.param("areaCode");
		user.dataVerify = 1;
		user.job = call.param("job");
		user.number = "M" + user.userID;
		state.users.add(user);
		user.OAUTH_TOKEN = java.util.UUID.randomUUID().toString();
		state.tokens.put(user.OAUTH_TOKEN, user);
		return account(user);
	}

	/** verifyCodeUrl (?device_token=): a new captcha for that device, drawn as a PNG; the server keeps its code. */
	Object captcha(Call call) throws IOException {
		String code = randomCode(4, "0123456789");
		state.captchas.put(call.param("device_token"), code);
		return CaptchaPng.draw(code);
	}

	/** resetPasswordUrl: with the device's captcha, a new password is sent to the member's phone (state.sms). */
	Object resetPassword(Call call) {
		String captcha = state.captchas.get(call.header("device_token"));
		if (captcha == null || !captcha.equalsIgnoreCase(call.param("verifyCode"))) {
			return fail(400, "驗證碼錯誤");
		}
		ServerState.User user = null;
		for (ServerState.User each : state.users) {
			String mobile = call.param("mobile");
			String email = call.param("email");
			if ((mobile != null && !mobile.isEmpty() && mobile.equals(each.mobile) && each.dataVerify > 0)
					|| (email != null && !email.isEmpty() && email.equals(each.email))) {
				user = each;
			}
		}
		if (user == null) {
			return fail(400, "找不到綁定此手機或電郵的會員");
		}
		state.captchas.remove(call.header("device_token"));
		user.password = randomCode(8, "abcdefghjkmnpqrstuvwxyz23456789");
		state.sms.put(user.mobile == null ? user.email : user.mobile, "新密碼 " + user.password);
		return okWith("新密碼已發送，請查收");
	}

	/**
	 * editUserInfoUrl: type 1 reads the member (AccountInfo); otherwise (type 0 from the profile
	 * editor, none from PerfectInformation) saves the fields sent: nickname, sex, job, education,
	 * age, orderAddress (replacing the list), userIconData (base64 picture, kept as an image).
	 */
	Object editUserInfo(Call call) {
		ServerState.User user = member(call);
		if (!"1".equals(call.param("type"))) {
			if (call.param("nickname") != null) {
				user.nickname = call.param("nickname");
			}
			if (call.param("sex") != null) {
				user.sex = Integer.parseInt(call.param("sex"));
			}
			user.job = call.param("job") != null ? call.param("job") : user.job;
			user.education = call.param("education") != null ? call.param("education") : user.education;
			user.age = call.param("age") != null ? call.param("age") : user.age;
			if (call.params.has("orderAddress")) {
				user.orderAddress.clear();
				for (JsonElement each : call.params.getAsJsonArray("orderAddress")) {
					ServerState.Address address = gson.fromJson(each, ServerState.Address.class);
					address.aId = String.valueOf(++state.lastAddressId);
					user.orderAddress.add(address);
				}
				user.address = user.orderAddress.isEmpty() ? null : user.orderAddress.get(0).toString();
			}
			if (call.params.has("userIconData")) {
				String data = call.params.getAsJsonArray("userIconData").get(0).getAsJsonObject().get("data").getAsString();
				user.userIconData = Base64.getMimeDecoder().decode(data);
				user.userIcon = state.image("icon/" + user.userID + "-" + (++state.lastAddressId), 0x9E9E9E, 250, 250);
			}
			JsonObject answer = account(user);
			answer.addProperty("alertMsg", "資料已保存");
			return answer;
		}
		return account(user);
	}

	/** editPassUrl: the logged-in member's old password must match; the new one replaces it. */
	Object editPass(Call call) {
		ServerState.User user = member(call);
		if (!user.password.equals(call.param("oldpassword"))) {
			return fail(400, "原密碼錯誤");
		}
		user.password = call.param("password");
		return okWith("密碼修改成功");
	}

	/** loginOutUrl: the caller's token is no longer valid. */
	Object logout(Call call) {
		String token = call.header("OAUTH_TOKEN");
		if (token != null) {
			state.tokens.remove(token);
		}
		return ok();
	}

	/**
	 * verifySmsCodeUrl: the SMS code sent to mobile binds that phone to the logged-in member;
	 * with dataType savetakeout the takeout coupon sent (couponNumber) is claimed too (couponInfo),
	 * when state.couponCodes knows it.
	 */
	Object verifySmsCode(Call call) {
		ServerState.User user = member(call);
		String mobile = call.param("mobile");
		if (!takeSmsCode(mobile, call.param("code"))) {
			return fail(400, "短信驗證碼錯誤");
		}
		ServerState.User other = state.user(mobile);
		if (other != null && other != user) {
			return fail(400, "此手機號碼已被其他會員綁定");
		}
		user.mobile = mobile;
		user.areaCode = call.param("areaCode");
		user.dataVerify = 1;
		JsonObject answer = okWith("手機綁定成功");
		if ("savetakeout".equals(call.param("dataType"))) {
			ServerState.ClaimedCoupon coupon = new ServerState.ClaimedCoupon();
			coupon.shopid = call.param("shopid");
			coupon.couponNumber = call.param("couponNumber");
			coupon.mobile = mobile;
			Double price = coupon.couponNumber == null ? null : state.couponCodes.get(coupon.couponNumber);
			coupon.price = price == null ? 0 : price;
			coupon.couponStatus = price == null ? 0 : 1;
			if (price != null) {
				user.claimedCoupons.add(coupon);
			}
			JsonObject data = new JsonObject();
			data.addProperty("couponInMessageInfo", price == null ? "優惠券無效" : "優惠券 " + coupon.couponNumber + " 已發送至 " + mobile);
			data.add("couponInfo", gson.toJsonTree(coupon));
			answer.add("data", data);
		}
		return answer;
	}

	// ---- recommend, message centre, push, settings, app update, crash log ----

	/** langUrl: the languages offered (setting.LangLoadListener reads data[] langCode, title, langId, langVersion). */
	Object languages(Call call) {
		JsonObject answer = ok();
		JsonArray data = new JsonArray();
		for (ServerState.Language language : state.languages) {
			JsonObject item = new JsonObject();
			item.addProperty("langCode", language.code);
			item.addProperty("title", language.title);
			item.addProperty("langId", language.langId);
			item.addProperty("langVersion", language.langVersion);
			data.add(item);
		}
		answer.add("data", data);
		return answer;
	}

	/** langDataUrl: the texts of the language "langId" (setting.LangDataCallback stores data: langVersion, langData). */
	Object languageData(Call call) {
		for (ServerState.Language language : state.languages) {
			if (language.langId.equals(call.param("langId"))) {
				JsonObject data = new JsonObject();
				data.addProperty("langVersion", language.langVersion);
				data.add("langData", gson.toJsonTree(language.langData));
				return okData(data);
			}
		}
		return fail(404, "no language " + call.param("langId"));
	}

	/** feedbackUrl: stores the message with its contact; an empty message is refused. */
	Object feedback(Call call) {
		String message = call.param("message");
		if (message == null || message.trim().isEmpty()) {
			return fail(400, "請輸入內容");
		}
		state.feedbacks.add(new ServerState.Feedback(message, call.param("contact"), call.param("username")));
		return okWith("感謝您的意見");
	}

	/** The app package at the update's appUrl: ServerState.appPackage as bytes (the app's widget.DownloadTask saves them). */
	Object appPackage(Call call) {
		if (!URI.create(state.update.appUrl).getPath().equals(call.path)) {
			return fail(404, "Not Found");
		}
		return state.appPackage;
	}

	/**
	 * infoCenterUrl, type getList: the messages for the caller (its member's and those for all,
	 * spyUserId "0") that this device (header device_token) has not fetched yet, newest first, in
	 * one page (ui.models.MessageCenterInfos); the app keeps them in its own database.
	 */
	Object infoCenter(Call call) {
		if (!"getList".equals(call.param("type"))) {
			return fail(400, "unknown type " + call.param("type"));
		}
		ServerState.User user = user(call);
		String device = String.valueOf(call.header("device_token"));
		List<ServerState.Message> news = new ArrayList<ServerState.Message>();
		for (ServerState.Message message : state.messages) {
			boolean forCaller = "0".equals(message.spyUserId) || (user != null && user.userID.equals(message.spyUserId));
			if (forCaller && message.fetchedBy.add(device)) {
				news.add(0, message);
			}
		}
		state.messageInfoCount = Math.max(0, state.messageInfoCount - news.size());
		return onePage(news);
	}

	/**
	 * smsUrl: the logged-in member invites friends; mobileNumbers [{mobile, areaCode}] by SMS or
	 * emailNumbers [address] by e-mail. Each is recorded as sent; no recipient or a logged-out
	 * caller is refused.
	 */
	Object sendInvites(Call call) {
		ServerState.User user = member(call);
		List<ServerState.Invite> invites = new ArrayList<ServerState.Invite>();
		if (call.params.has("mobileNumbers") && call.params.get("mobileNumbers").isJsonArray()) {
			for (JsonElement number : call.params.getAsJsonArray("mobileNumbers")) {
				JsonObject mobile = number.getAsJsonObject();
				invites.add(new ServerState.Invite(user.userID, "sms", mobile.get("areaCode").getAsString() + " " + mobile.get("mobile").getAsString()));
			}
		}
		if (call.params.has("emailNumbers") && call.params.get("emailNumbers").isJsonArray()) {
			for (JsonElement address : call.params.getAsJsonArray("emailNumbers")) {
				invites.add(new ServerState.Invite(user.userID, "email", address.getAsString()));
			}
		}
		if (invites.isEmpty()) {
			return fail(400, "請輸入收件人");
		}
		state.invites.addAll(invites);
		return okWith("已發送" + invites.size() + "個邀請");
	}

	/** CrashHandler.SAVE_LOG_URL (host m.app.example): keeps the error report "errorInfo"; an empty one is refused. */
	Object saveLog(Call call) {
		String errorInfo = call.param("errorInfo");
		if (errorInfo == null || errorInfo.trim().isEmpty()) {
			return fail(400, "no errorInfo");
		}
		state.errorLogs.add(errorInfo);
		return ok();
	}

	// ---- queue tickets, table service, promotions, e-coupon shop ----

	/** queueListUrl: the member's queue tickets (ui.models.QueueItemInfo); 401 logged out, 501 no bound phone. */
	Object queueList(Call call) {
		ServerState.User user = member(call);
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
		return okData(tickets);
	}

	/** saveDishesQueueUrl: the dishes and remark pre-ordered for a waiting ticket of the member replace its order. */
	Object saveDishesQueue(Call call) {
		ServerState.User user = member(call);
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
				return okWith("菜式已提交");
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
		JsonObject answer = okWith("已通知服務員，請稍候");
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
				return okWith("已落單");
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
					return Math.hypot(shop.latitude - here[0], shop.longitude - here[1]);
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
		return okData(pageOf(items, page == null ? 1 : Integer.parseInt(page), 10));
	}

	/** promoteItemUrl: the promotions of one shop (shopId), a shop without any refused; type checkPromote: see takeoutPromotions. */
	Object shopPromotions(Call call) {
		if ("checkPromote".equals(call.param("type"))) {
			return takeoutPromotions(call);
		}
		ServerState.Shop shop = state.shop(call.param("shopId"));
		JsonObject item = shop == null ? null : promotionItem(shop);
		JsonObject answer = item == null ? fail(400, "此餐廳暫無優惠") : ok();
		answer.add("data", pageOf(item == null ? new ArrayList<JsonObject>() : Arrays.asList(item), 1, 10));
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
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (ServerState.EcouponOffer offer : offers) {
			JsonObject item = gson.toJsonTree(offer).getAsJsonObject();
			item.addProperty("shopName", state.shop(offer.shopId).name);
			item.addProperty("lastCountInfo", "尚餘" + offer.stock + "張");
			item.addProperty("myIntegral", user == null ? 0 : user.integral);
			items.add(item);
		}
		JsonObject data = new JsonObject();
		data.add("ecouponList", pageOf(items, page, pageSize));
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
		return okData(data);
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
		ServerState.User user = member(call);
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
		for (int i = 0; i < bought.size(); i++) {
			ServerState.EcouponOffer offer = bought.get(i);
			offer.stock -= numbers.get(i);
			offer.sold += numbers.get(i);
			for (int n = 0; n < numbers.get(i); n++) {
				// the member's e-coupons, as MyECoupon lists them
				ServerState.ECoupon coupon = new ServerState.ECoupon(offer.ecounpId, offer.ecounpName, state.shop(offer.shopId), offer.onTime, offer.offTime, 0);
				coupon.description = offer.description;
				coupon.pic = offer.pic;
				user.ecoupons.add(coupon);
			}
		}
		return okWith("兌換成功，已扣除" + cost + "積分");
	}

	/**
	 * The Takeout menu (cookbookOption, ui.models.OrderMenuItems) of shop shopId by cuisine; with
	 * queueID also the dishes and remark already ordered on that ticket of the member, with tableID
	 * the rounds already ordered at that table.
	 */
	Object queueOrTableMenu(Call call) {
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
		for (ServerState.TableDish dish : state.dishes16.get(shop.id)) {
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
		return okData(data);
	}

	// ---- takeout order, pay, shopping carts, my takeout orders ----

	/** ORDER_MENU (cookbookOptionUrl): the shop's menu, takeout settings and the member's cart there (ui.models.OrderMenuItems); a queue ticket's or a table's: see queueOrTableMenu. */
	Object takeoutMenu(Call call) {
		if (call.param("queueID") != null || call.param("tableID") != null) {
			return queueOrTableMenu(call);
		}
		ServerState.Shop shop = state.shop(call.param("shopId"));
		if (shop == null || !state.takeoutMenus.containsKey(shop.id)) {
			return fail(404, "此餐廳暫不提供外賣");
		}
		ServerState.User user = user(call);
		ServerState.Cart cart = user == null ? null : state.cart(user, shop.id);
		return okData(menuData(shop, user, cart));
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
		JsonArray cookbooks = gson.toJsonTree(state.takeoutMenus.get(shop.id)).getAsJsonArray();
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
			guest.addProperty("guestAddress", user.address == null ? "" : user.address);
			status.add("guestInfo", guest);
			status.add("orderAddress", gson.toJsonTree(user.orderAddress));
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
		JsonArray days = new JsonArray();
		LocalDate today = LocalDate.now();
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
		ServerState.User user = member(call);
		String actType = call.param("actType");
		if ("addCart".equals(actType)) {
			ServerState.Shop shop = state.shop(call.param("shopId"));
			if (shop == null) {
				return fail(404, "找不到餐廳");
			}
			ServerState.Cart cart = state.cart(user, shop.id);
			JsonArray dishes = call.params.has("dishes") && call.params.get("dishes").isJsonArray()
					? call.params.getAsJsonArray("dishes") : new JsonArray();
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
			cart.addTime = stamp();
			cart.dishes = dishes;
			cart.deliveryWay = intParam(call, "deliveryWay", -1);
			cart.isInvoicing = intParam(call, "isInvoicing", 0);
			cart.remark = call.param("remark") == null ? "" : call.param("remark");
			return okWith("已加入購物車");
		} else if ("orderCarts".equals(actType)) {
			JsonArray rows = new JsonArray();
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
			return onePage(rows.asList());
		} else if ("takeoutList".equals(actType) || "takeoutSuccessList".equals(actType)) {
			boolean finished = "takeoutSuccessList".equals(actType);
			JsonArray rows = new JsonArray();
			for (int i = state.takeoutOrders.size() - 1; i >= 0; i--) {
				ServerState.TakeoutOrder order = state.takeoutOrders.get(i);
				if (order.userID.equals(user.userID) && order.isDeleted == 0 && finished == (order.status >= 4)) {
					rows.add(orderInfo(order));
				}
			}
			return onePage(rows.asList());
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
		return okData(menuData(state.shop(found.shopId), user, found));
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
		return okData(data);
	}

	/** checkOrderUrl: before an order, a logged-in member with a bound phone; type 0 (takeout) also an address the shop delivers to. */
	Object checkTakeoutOrder(Call call) {
		ServerState.User user = member(call);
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
		ServerState.User user = member(call);
		if (user.dataVerify != 1 && user.dataVerify != 3) {
			return fail(203, "請先綁定手機號碼");
		}
		ServerState.Shop shop = state.shop(call.param("shopId"));
		JsonArray dishes = call.params.has("dishes") && call.params.get("dishes").isJsonArray()
				? call.params.getAsJsonArray("dishes") : new JsonArray();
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
		order.addTime = stamp();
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
	Object collectDishes(Call call) {
		ServerState.User user = member(call);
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
		info.add("telephone", gson.toJsonTree(shop.telephone));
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
		JsonArray steps = new JsonArray();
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
		JsonArray log = new JsonArray();
		for (String entry : order.log) {
			JsonObject item = new JsonObject();
			item.addProperty("dateTime", entry.substring(0, 19));
			item.addProperty("action", entry.substring(20));
			log.add(item);
		}
		info.add("logList", log);
		info.add("paymentType", order.payments);
		JsonArray dishes = new JsonArray();
		for (JsonElement element : order.dishes) {
			JsonObject line = element.getAsJsonObject().deepCopy();
			JsonArray remarks = new JsonArray();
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
				JsonArray priceStyle = new JsonArray();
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
	Object takeoutPromotions(Call call) {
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
		JsonArray promote = new JsonArray();
		StringBuilder message = new StringBuilder();
		for (ServerState.TakeoutPromotion promotion : shop.takeoutPromotions) {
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
		return okData(data);
	}

	/** orderViewUrl: one of the member's orders (ui.models.MyOrderedInfo) with its status steps. */
	Object takeoutOrderView(Call call) {
		ServerState.TakeoutOrder order = memberOrder(call);
		if (order == null) {
			return fail(404, "找不到訂單");
		}
		return okData(orderInfo(order));
	}

	/**
	 * orderViewUpdateUrl for a takeout order: type 1 answers a changed delivery fee
	 * (operationStatus 1 agree, 2 decline), type 2 confirms receipt or, with a message, cancels
	 * with that reason, type 3 reminds the shop (once a minute, after the shop took the order).
	 */
	Object takeoutOrderViewUpdate(Call call) {
		ServerState.TakeoutOrder order = memberOrder(call);
		if (order == null) {
			return fail(404, "找不到訂單");
		}
		String type = call.param("type");
		String now = stamp();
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
	Object cancelTakeoutOrder(Call call) {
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

	/** An answer holding every row on one page (the app asks for no page). */
	private JsonObject onePage(List<?> rows) {
		return okData(pageOf(rows, 1, Math.max(rows.size(), 1)));
	}

	private static String stamp() {
		return LocalDateTime.now().format(SECONDS);
	}

	/** The head of every answer (ui.models.BaseModel): responseStatus 200. */
	JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("responseStatus", 200);
		answer.addProperty("alertMsg", "");
		answer.addProperty("messageInfoCount", state.messageInfoCount);
		return answer;
	}

	/** An answer of status 200 carrying data. */
	JsonObject okData(JsonElement data) {
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	/** An answer of status 200 with the message the app shows. */
	JsonObject okWith(String alertMsg) {
		JsonObject answer = ok();
		answer.addProperty("alertMsg", alertMsg);
		return answer;
	}

	/**
	 * One page of rows as the app's page models read it: currentPage, pageSize, totalPage,
	 * totalRow, data; page 0 or none is the first, a page past the last is empty.
	 */
	JsonObject pageOf(List<?> rows, int page, int pageSize) {
		int current = Math.max(1, page);
		JsonObject data = new JsonObject();
		data.addProperty("currentPage", current);
		data.addProperty("pageSize", pageSize);
		data.addProperty("totalPage", Math.max(1, (rows.size() + pageSize - 1) / pageSize));
		data.addProperty("totalRow", rows.size());
		data.add("data", gson.toJsonTree(rows.subList(Math.min(rows.size(), (current - 1) * pageSize), Math.min(rows.size(), current * pageSize))));
		return data;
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
			Call call = new Call(path, params, new HashMap<String, List<String>>(exchange.getRequestHeaders()));
			calls.add(call);

			String folder = path.substring(0, path.lastIndexOf('/') + 1);
			folder = folder.length() > 1 ? folder.substring(folder.lastIndexOf('/', folder.length() - 2) + 1) : "";
			String routeName = routes.containsKey(folder + call.name) ? folder + call.name : call.name;
			Endpoint endpoint = routes.get(routeName);

			if (errorMode == ErrorMode.HTTP_500) {
				sendJson(exchange, 500, fail(500, "Internal Server Error"));
				return;
			}
			if (endpoint == null) {
				System.err.println("StubServer: no endpoint for " + host + path);
				sendJson(exchange, 404, fail(404, "Not Found"));
				return;
			}
			Object answer;
			try {
				synchronized (state) {
					answer = endpoint.answer(call);
				}
			} catch (LoggedOut e) {
				answer = fail(401, e.getMessage());
			}
			if (answer instanceof byte[]) {
				// a picture (the captcha) or a file (the update package), not JSON
				byte[] bytes = (byte[]) answer;
				boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
				send(exchange, 200, png ? "image/png" : "application/vnd.android.package-archive", bytes);
			} else {
				sendJson(exchange, 200, answer);
			}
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
