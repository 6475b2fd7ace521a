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
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
		// issue 14
		route("shopview", this::shopView);
		route("commentlist", this::commentList);
		route("upload", this::upload);
		route("addcomment", this::addComment);
		route("collect", this::collect);
		route("orderForm", this::orderForm);
		route("orderSwitchTime", this::orderSwitchTime);
		route("Checkorder", this::checkOrder);
		route("saveorder", this::saveOrder);
		route("myfavorite", this::myFavorite);
		route("orderView", this::orderView);
		route("orderViewUpdate", this::orderViewUpdate);
		route("cancelorder", this::cancelOrder);
		route("Verifycode", this::captcha);
		route("getsmsverifycode", this::smsVerifyCode);
		route("verifysmscode", this::verifySmsCode);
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
		// issue 14: a login from a shop's detail also answers the member's last review of it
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

	// ---- issue 14: restaurant detail, write a review, book a table, my bookings ----

	private final java.util.Random random = new java.util.Random();
	private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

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
		data.addProperty("cuisine", shop.cuisine);
		data.addProperty("categoryName", shop.categoryName);
		data.addProperty("expense", shop.expense);
		data.addProperty("openTime", shop.openTime);
		data.addProperty("latitude", shop.latitude);
		data.addProperty("longitude", shop.longitude);
		data.addProperty("shopPhoto", shop.photo);
		data.addProperty("isBooking", shop.isBooking);
		data.addProperty("isTakeout", shop.isTakeout);
		data.add("cookbookPicture", gson.toJsonTree(shop.cookbookPictures));
		data.addProperty("commentNum", String.valueOf(shop.comments.size()));
		Map<String, String> stars = stars(shop);
		data.add("star", gson.toJsonTree(stars));
		JsonArray info = new JsonArray();
		String[][] rows = {{"菜系", shop.cuisine}, {"類型", shop.categoryName}, {"人均消費", shop.expense},
				{"營業時間", shop.openTime}, {"評分", stars.get("starCount")}};
		for (String[] row : rows) {
			JsonObject item = new JsonObject();
			item.addProperty("title", row[0]);
			item.addProperty("value", row[1]);
			info.add(item);
		}
		data.add("shopInfoData", info);
		List<ServerState.Photo> pics = new ArrayList<ServerState.Photo>(shop.photos);
		for (ServerState.Comment comment : shop.comments) {
			pics.addAll(comment.photos);
		}
		data.add("shopCommentPics", gson.toJsonTree(pics));
		data.add("promote", gson.toJsonTree(shop.promotions));
		data.addProperty("isFavorite", user != null && favorites(user, "shop").contains(shop.id) ? 1 : 0);
		ServerState.Comment last = lastCommentOf(shop, user);
		if (last != null) {
			data.add("userLastcomment", lastComment(last));
		}
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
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

	/** The member's favourite ids of one type ("shop", "dishes"). */
	static Set<String> favorites(ServerState.User user, String type) {
		return user.favorites.computeIfAbsent(type, t -> new LinkedHashSet<String>());
	}

	/** The ids of a parameter sent as a JSON array or as comma-separated text. */
	static List<String> ids(Call call, String key) {
		List<String> ids = new ArrayList<String>();
		JsonElement value = call.params.get(key);
		if (value != null && value.isJsonArray()) {
			for (JsonElement id : value.getAsJsonArray()) {
				ids.add(id.getAsString());
			}
		} else if (value != null && !value.isJsonNull()) {
			for (String id : value.getAsString().split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	/** uploadUrl: base64 pictures ("pics" [{data}]); type shopPic adds them to shop "shopid", type comment keeps them for a review and answers their keys. */
	Object upload(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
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
			int rgb = java.util.Arrays.hashCode(picture) & 0xFFFFFF;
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
		JsonObject answer = ok();
		answer.add("data", keys);
		return answer;
	}

	/** addCommentUrl: a review of "shopid" (type 0), or an edit of the member's review "cID" (type 1), with the uploaded "pics" keys. */
	Object addComment(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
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
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	/** collectUrl: adds "addIds" to and takes "delIds" from the member's favourites of "type" (shop, dishes). */
	Object collect(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		String type = call.param("type");
		if (type == null || type.isEmpty()) {
			return fail(400, "請選擇收藏類型");
		}
		List<String> add = ids(call, "addIds");
		if ("shop".equals(type)) {
			for (String id : add) {
				if (state.shop(id) == null) {
					return fail(404, "找不到這間餐廳");
				}
			}
		}
		Set<String> favorites = favorites(user, type);
		favorites.addAll(add);
		favorites.removeAll(ids(call, "delIds"));
		return ok();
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
		} else if (shop.isBooking == 0) {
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
		JsonArray info = new JsonArray();
		String[][] rows = {{"地址", shop.address}, {"電話", String.join(", ", shop.telephone)}};
		for (String[] row : rows) {
			JsonObject item = new JsonObject();
			item.addProperty("title", row[0]);
			item.addProperty("value", row[1]);
			info.add(item);
		}
		data.add("shopInfoData", info);
		JsonObject guest = new JsonObject();
		guest.addProperty("guestName", user == null ? "" : user.nickname);
		guest.addProperty("guestSex", 0);
		data.add("guestInfo", guest);
		JsonObject shopInfo = new JsonObject();
		shopInfo.addProperty("shopName", shop.name);
		data.add("shopInfo", shopInfo);
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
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
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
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

	/** checkOrderUrl type 1: whether "shopId" takes a booking at "mealTimes"; 204 asks again when the member holds one then. */
	Object checkOrder(Call call) {
		if (!"1".equals(call.param("type"))) {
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
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "登入已過期，請重新登入");
		} else if (user.dataVerify != 1 && user.dataVerify != 3) {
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
		JsonObject answer = ok();
		answer.addProperty("alertMsg", "訂座成功，請等待餐廳確認");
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

	/** myFavoriteUrl: the member's lists by "listtype"; 5 = table bookings, newest first, paged. */
	Object myFavorite(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		switch (String.valueOf(call.param("listtype"))) {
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

	/** orderViewUrl: one booking of the member (MyOrderedInfo). */
	Object orderView(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		ServerState.Booking booking = booking(user, call.param("orderId"));
		if (booking == null) {
			return fail(404, "找不到這個訂單");
		}
		JsonObject answer = ok();
		answer.add("data", gson.toJsonTree(booking));
		return answer;
	}

	/** orderViewUpdateUrl type 2: reminds the shop of an active booking. */
	Object orderViewUpdate(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		ServerState.Booking booking = booking(user, call.param("orderId"));
		if (booking == null) {
			return fail(404, "找不到這個訂單");
		} else if (!"2".equals(call.param("type"))) {
			return fail(400, "不支援的操作");
		} else if (!booking.active()) {
			return fail(400, "這個訂單不能催促");
		}
		booking.reminderStatus = 1;
		log(booking, "提醒餐廳安排入座");
		JsonObject answer = ok();
		answer.addProperty("alertMsg", "已提醒餐廳");
		return answer;
	}

	/** cancelOrderUrl: statusValue 2 cancels booking "orderId" with a reason ("message"), 6 deletes it, 16 deletes every booking. */
	Object cancelOrder(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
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
			return fail(404, "找不到這個訂單");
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

	/** verifyCodeUrl: a new picture code for the device ("device_token"), kept by the server; the picture is a plain placeholder. */
	Object captcha(Call call) throws IOException {
		state.captchas.put(String.valueOf(call.param("device_token")), String.format("%04d", random.nextInt(10000)));
		return PlaceholderPng.encode(96, 32, 0xEEEEEE);
	}

	/** getSmsVerifyCodeUrl type binding: sends a code to "mobile" ("areaCode" 852: 8 digits, 86: 11) once the device's picture code "imgCode" is right. */
	Object smsVerifyCode(Call call) {
		String captcha = state.captchas.get(call.header("device_token"));
		String mobile = String.valueOf(call.param("mobile"));
		ServerState.User holder = state.user(mobile);
		if (!"binding".equals(call.param("type"))) {
			return fail(400, "不支援的驗證類型");
		} else if (captcha == null || !captcha.equals(call.param("imgCode"))) {
			return fail(400, "圖片驗證碼錯誤");
		} else if (!mobile.matches("\\d{" + ("86".equals(call.param("areaCode")) ? 11 : 8) + "}")) {
			return fail(400, "請輸入正確的手機號碼");
		} else if (holder != null && holder != user(call)) {
			return fail(400, "這個手機號碼已被綁定");
		}
		state.smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
		JsonObject answer = ok();
		answer.addProperty("alertMsg", "驗證碼已發送到 " + mobile);
		return answer;
	}

	/** verifySmsCodeUrl: binds "mobile" to the member when "code" is the one sent to it. */
	Object verifySmsCode(Call call) {
		ServerState.User user = user(call);
		String mobile = String.valueOf(call.param("mobile"));
		if (user == null) {
			return fail(401, "請先登入");
		} else if (!String.valueOf(call.param("code")).equals(state.smsCodes.get(mobile))) {
			return fail(400, "短信驗證碼錯誤");
		}
		state.smsCodes.remove(mobile);
		user.mobile = mobile;
		user.dataVerify = 3;
		JsonObject answer = ok();
		answer.addProperty("alertMsg", "手機號碼綁定成功");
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
			if (answer instanceof byte[]) { // issue 14: a picture (the captcha)
				send(exchange, 200, "image/png", (byte[]) answer);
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
