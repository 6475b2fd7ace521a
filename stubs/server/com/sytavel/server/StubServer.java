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
		// issue 18
		route("lang", this::languages);
		route("langData", this::languageData);
		route("feedback", this::feedback);
		route("sytavel.apk", this::appPackage);
		route("InfoCenter", this::infoCenter);
		route("orderView", this::orderView);
		route("edituserinfo", this::editUserInfo);
		route("Sms", this::sendInvites);
		route("saveLog", this::saveLog);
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
		// issue 18: the app fetches the update package with an Apache client, which takes no JVM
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

	// ---- issue 18: jobs 24-28, crash log ----

	/** langUrl: the languages offered (setting.LangLoadListener reads data[] langCode, title, langId, langVersion). */
	Object languages(Call call) {
		JsonObject answer = ok();
		com.google.gson.JsonArray data = new com.google.gson.JsonArray();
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
				JsonObject answer = ok();
				answer.add("data", data);
				return answer;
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
		JsonObject answer = ok();
		answer.addProperty("alertMsg", "感謝您的意見");
		return answer;
	}

	/** The app package at the update's appUrl: ServerState.appPackage as bytes (the app's widget.DownloadTask saves them). */
	Object appPackage(Call call) {
		if (!java.net.URI.create(state.update.appUrl).getPath().equals(call.path)) {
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
		JsonObject page = new JsonObject();
		page.addProperty("currentPage", 1);
		page.addProperty("pageSize", news.size());
		page.addProperty("totalPage", 1);
		page.addProperty("totalRow", news.size());
		page.add("data", gson.toJsonTree(news));
		JsonObject answer = ok();
		answer.add("data", page);
		return answer;
	}

	/** orderViewUrl: the caller's order "orderId" (ui.models.MyOrderedInfo under data); another's or none is refused. */
	Object orderView(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		for (ServerState.Order order : state.orders) {
			if (order.orderId.equals(call.param("orderId")) && order.userId.equals(user.userID)) {
				JsonObject answer = ok();
				answer.add("data", gson.toJsonTree(order));
				return answer;
			}
		}
		return fail(404, "訂單不存在");
	}

	/** editUserInfoUrl, type 1: the logged-in member's profile (ui.models.AccountInfo); logged out is refused with 401. */
	Object editUserInfo(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
		if (!"1".equals(call.param("type"))) {
			return fail(400, "unknown type " + call.param("type"));
		}
		JsonObject answer = ok();
		answer.add("data", gson.toJsonTree(user));
		return answer;
	}

	/**
	 * smsUrl: the logged-in member invites friends; mobileNumbers [{mobile, areaCode}] by SMS or
	 * emailNumbers [address] by e-mail. Each is recorded as sent; no recipient or a logged-out
	 * caller is refused.
	 */
	Object sendInvites(Call call) {
		ServerState.User user = user(call);
		if (user == null) {
			return fail(401, "請先登入");
		}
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
		JsonObject answer = ok();
		answer.addProperty("alertMsg", "已發送" + invites.size() + "個邀請");
		return answer;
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
			if (answer instanceof byte[]) { // issue 18: a file, not JSON
				send(exchange, 200, "application/vnd.android.package-archive", (byte[]) answer);
				return;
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
