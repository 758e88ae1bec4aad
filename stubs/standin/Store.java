// Stand-in for the app's backend, which can't be had: the state and rules of its /bv/api/... calls
// (users, bottles, picks, reports, sessions, messages), of the download host's recommend list and
// version check, and the files and statistics it is sent, all in memory. It knows the wire format
// only (the Gson JSON of the app's beans), never the app's classes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

final class Store {

	/**
	 * The characters a nickname may hold: the set NickNameActivity checks before it sends one.
	 */
	private static final Pattern NAME = Pattern.compile("[\\s*`~\uFF5E!@#$%^&*()_+-\\{\\}\\[\\];':\uFF01\uFFE5\u2026\u2026\uFF08\uFF09\u2014\u2014\u201C\u201D\uFF0C\u3002\u3001\uFF1F,./\u3001\u3010\u3011\u300A\u300B|\uFF20\uFF03\uFF04\uFF05\uFF3E\uFF06\uFF0A\uFF3F\uFF0B\uFF5B\uFF5D\uFF3B\uFF3D\uFF1A\uFF02\uFF1C\uFF1E\uFF1F\uFF0F\uFF0C\uFF0E\uFF5Ca-zA-Z0-9\u4E00-\u9FA5]+");

	// The counts a new bottle starts with, as Bottle's defaults.
	private static final int DROP_COUNT = 4;
	private static final int PICK_COUNT = 10;

	/**
	 * A refused call: its status code and the message the server gives with it.
	 */
	static final class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;

		final String code;

		Failure(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final class User {
		final String id;
		String macId;
		String name; // Base64, as sent
		String plainName;
		String password;
		String sex = "0";
		String age = "0";
		String addressCode;
		String headUrl;
		String signature; // Base64, as sent
		String createTime;
		String registerTime;
		String lastLoginTime;
		final List<JsonObject> photos = new ArrayList<JsonObject>();
		boolean locked;
		boolean blacklisted;
		boolean throwable = true;

		User(String id) {
			this.id = id;
		}

		void setProfile(JsonObject user) {
			sex = str(user, "sex", sex);
			age = str(user, "age", age);
			addressCode = str(user, "address_code", addressCode);
			headUrl = str(user, "head_url", headUrl);
			signature = str(user, "signature", signature);
		}

		/**
		 * The password goes only to the user's own login.
		 */
		JsonObject toJson(boolean withPassword) {
			JsonObject json = new JsonObject();
			json.addProperty("uuid", id);
			json.addProperty("name", name);
			if (withPassword) {
				json.addProperty("password", password);
			}
			json.addProperty("address_code", addressCode);
			json.addProperty("age", age);
			json.addProperty("create_time", createTime);
			json.addProperty("head_url", headUrl);
			json.addProperty("last_login_time", lastLoginTime);
			json.addProperty("register_time", registerTime);
			json.addProperty("sex", sex);
			json.addProperty("signature", signature);
			JsonArray array = new JsonArray();
			for (JsonObject photo : photos) {
				array.add(photo.deepCopy());
			}
			json.add("photos", array);
			return json;
		}
	}

	private static final class Bottle {
		final String id;
		final String thrower;
		String type;
		String title; // Base64, as sent
		String action;
		String source;
		String parentId;
		JsonObject attach;
		JsonObject position;
		int remainDrop = DROP_COUNT;
		int remainPick = PICK_COUNT;
		int sumPick = PICK_COUNT;
		long createTime;
		long updateTime;
		long lastPickTime;
		boolean deleted;
		int sessions; // sessions opened on it, at most sumPick
		final Map<String, Long> picks = new HashMap<String, Long>(); // user id -> pick time
		final Set<String> pickedLists = new HashSet<String>(); // users holding it in their picked list
		final Map<String, String> reports = new HashMap<String, String>(); // user id -> content

		Bottle(String id, String thrower) {
			this.id = id;
			this.thrower = thrower;
		}

		void setContent(JsonObject bottle) {
			type = str(bottle, "type", "1");
			title = str(bottle, "title");
			attach = obj(bottle, "attach");
			position = obj(bottle, "position");
		}
	}

	private static final class Session {
		final String id;
		final String bottleId;
		final String opener;
		final String other;
		final List<JsonObject> messages = new ArrayList<JsonObject>();
		final List<Long> stamps = new ArrayList<Long>(); // arrival, one per message
		final Map<String, Long> deletes = new HashMap<String, Long>(); // user id -> delete time

		Session(String id, String bottleId, String opener, String other) {
			this.id = id;
			this.bottleId = bottleId;
			this.opener = opener;
			this.other = other;
		}

		boolean has(String userId) {
			return opener.equals(userId) || other.equals(userId);
		}

		String otherThan(String userId) {
			return opener.equals(userId) ? other : opener;
		}

		long lastStamp() {
			return stamps.isEmpty() ? 0 : stamps.get(stamps.size() - 1);
		}
	}

	/**
	 * A file sent over the upload socket; done once its completion header came.
	 */
	static final class Upload {
		final String attachPath;
		final long length;
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		boolean done;

		Upload(String attachPath, long length) {
			this.attachPath = attachPath;
			this.length = length;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> devices = new HashMap<String, String>(); // device -> mac id
	private final Map<String, Bottle> bottles = new LinkedHashMap<String, Bottle>();
	private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	private final List<JsonObject> covers = new ArrayList<JsonObject>();
	private final List<JsonObject> recommends = new ArrayList<JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // path -> bytes
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private final List<String> logs = new ArrayList<String>();
	private final List<String> feedbacks = new ArrayList<String>();
	private JsonObject sendStrategy = defaultSendStrategy();
	private long statisticsClock;
	private String newestVersion;
	private String newestDescription;
	private String apkPath;
	private boolean forced;
	private long clock;

	synchronized void reset() {
		users.clear();
		devices.clear();
		bottles.clear();
		sessions.clear();
		covers.clear();
		recommends.clear();
		files.clear();
		uploads.clear();
		logs.clear();
		feedbacks.clear();
		sendStrategy = defaultSendStrategy();
		statisticsClock = 0;
		newestVersion = null;
		newestDescription = null;
		apkPath = null;
		forced = false;
	}

	// ---------------------------------------------------------------- helpers

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String str(JsonObject json, String key) {
		return str(json, key, null);
	}

	private static String str(JsonObject json, String key, String fallback) {
		JsonElement element = json == null ? null : json.get(key);
		return element == null || element.isJsonNull() ? fallback : element.getAsString();
	}

	private static JsonObject obj(JsonObject json, String key) {
		JsonElement element = json == null ? null : json.get(key);
		return element != null && element.isJsonObject() ? element.getAsJsonObject().deepCopy() : null;
	}

	private static long num(String value, long fallback) {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The present time in millis, never behind a stamp already given.
	 */
	private long now() {
		clock = Math.max(System.currentTimeMillis(), clock);
		return clock;
	}

	/**
	 * A fresh time in millis, later than every time given before, so "new since" is exact.
	 */
	private long tick() {
		clock = Math.max(System.currentTimeMillis(), clock + 1);
		return clock;
	}

	private static JsonObject ok() {
		JsonObject json = new JsonObject();
		json.addProperty("status", "1");
		json.addProperty("message", "");
		return json;
	}

	/**
	 * The text of a Base64 user text; 200400 when it is no Base64 of UTF-8.
	 */
	private static String decode(String text) {
		try {
			byte[] bytes = Base64.getDecoder().decode(text);
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
		} catch (IllegalArgumentException e) {
			throw new Failure("200400", "base64解码错误");
		} catch (CharacterCodingException e) {
			throw new Failure("200400", "base64解码错误");
		}
	}

	/**
	 * The plain name of a Base64 name; 138112 when it holds a character NickNameActivity refuses.
	 */
	private static String legalName(String name) {
		String plain = decode(name);
		if (!NAME.matcher(plain).matches()) {
			throw new Failure("138112", "用户名中有非法字符");
		}
		return plain;
	}

	private User findByName(String plainName) {
		for (User user : users.values()) {
			if (plainName.equals(user.plainName)) {
				return user;
			}
		}
		return null;
	}

	private static void checkKickout(User user) {
		if (user.locked) {
			throw new Failure("138114", "用户被锁定7天");
		}
		if (user.blacklisted) {
			throw new Failure("138107", "当前用户在黑名单中");
		}
	}

	/**
	 * The user the call is made for: 300003 when unknown, the kick-out codes when locked or
	 * blacklisted.
	 */
	private User caller(JsonObject request) {
		User user = users.get(str(request, "user_id"));
		if (user == null) {
			throw new Failure("300003", "用户不存在");
		}
		checkKickout(user);
		return user;
	}

	private User user(String id) {
		User user = users.get(id);
		if (user == null) {
			throw new IllegalArgumentException("no user " + id);
		}
		return user;
	}

	private JsonObject bottleJson(Bottle bottle, String viewer) {
		JsonObject json = new JsonObject();
		json.addProperty("uuid", bottle.id);
		json.addProperty("type", bottle.type);
		json.addProperty("title", bottle.title);
		json.addProperty("action", bottle.action);
		json.addProperty("source", bottle.source);
		json.addProperty("parent_id", bottle.parentId);
		json.addProperty("remain_drop_count", bottle.remainDrop);
		json.addProperty("remain_pick_count", bottle.remainPick);
		json.addProperty("sum_pick_count", bottle.sumPick);
		Long pickTime = bottle.picks.get(viewer);
		json.addProperty("pick_time", pickTime == null ? null : String.valueOf(pickTime));
		json.addProperty("update_time", String.valueOf(bottle.updateTime));
		json.addProperty("create_time", String.valueOf(bottle.createTime));
		json.addProperty("last_bottle_pick_time", bottle.lastPickTime == 0 ? null : String.valueOf(bottle.lastPickTime));
		json.add("user", users.get(bottle.thrower).toJson(false));
		json.add("attach", bottle.attach == null ? null : bottle.attach.deepCopy());
		json.add("position", bottle.position == null ? null : bottle.position.deepCopy());
		return json;
	}

	/**
	 * Puts one page of the list (from page.bottle_index, page.size long) into the response.
	 */
	private JsonObject page(List<Bottle> list, JsonObject request, String viewer) {
		JsonObject page = obj(request, "page");
		int index = (int) num(str(page, "bottle_index"), 0);
		int size = (int) num(str(page, "size"), 20);
		JsonArray array = new JsonArray();
		for (int i = Math.max(index, 0); i < list.size() && i < index + size; i++) {
			array.add(bottleJson(list.get(i), viewer));
		}
		JsonObject response = ok();
		response.add("bottles", array);
		response.addProperty("has_next_page", index + size < list.size());
		return response;
	}

	private static double coordinate(JsonObject position, String key) {
		try {
			return Double.parseDouble(str(position, key));
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/**
	 * Great-circle distance in metres; unknown positions count as farthest.
	 */
	private static double distance(double latitude, double longitude, JsonObject position) {
		double lat2 = coordinate(position, "latitude");
		double lng2 = coordinate(position, "longitude");
		if (Double.isNaN(latitude) || Double.isNaN(longitude) || Double.isNaN(lat2) || Double.isNaN(lng2)) {
			return Double.MAX_VALUE;
		}
		double dLat = Math.toRadians(lat2 - latitude);
		double dLng = Math.toRadians(lng2 - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Numbers of a version such as "1_2_3" or "1.2.3", compared part by part.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("[._]");
		String[] y = b.split("[._]");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? num(x[i], 0) : 0;
			long q = i < y.length ? num(y[i], 0) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- calls

	/**
	 * Answers one call by its path; null for a path the server has not.
	 */
	synchronized JsonObject handle(String path, JsonObject request) {
		JsonObject response;
		try {
			response = dispatch(path, request);
		} catch (Failure f) {
			response = new JsonObject();
			response.addProperty("status", f.code);
			response.addProperty("message", f.getMessage());
		} catch (RuntimeException e) {
			// A request the server cannot read, such as a list where a text belongs.
			e.printStackTrace();
			response = new JsonObject();
			response.addProperty("status", "200000");
			response.addProperty("message", "服务器端错误");
		}
		if (response != null) {
			response.addProperty("server_time", String.valueOf(now()));
		}
		return response;
	}

	private JsonObject dispatch(String path, JsonObject request) {
		switch (path) {
		case "/bv/api/user/init":
			return init(request);
		case "/bv/api/user/register":
			return register(request);
		case "/bv/api/user/login":
			return login(request);
		case "/download/recommendInterface/getRecommend.do":
			return recommends();
		case "/download/api/versionJson.do":
			return version(request);
		case "/bv/api/user/userinfo":
			caller(request);
			return userInfo(request);
		case "/bv/api/user/edituserinfo":
			return editUserInfo(caller(request), request);
		case "/bv/api/user/changepwd":
			return changePassword(caller(request), request);
		case "/bv/api/user/adduserphoto":
			return addUserPhoto(caller(request), request);
		case "/bv/api/user/deleteuserphoto":
			return deleteUserPhoto(caller(request), request);
		case "/bv/api/user/sessionlist":
			return sessionList(caller(request), request);
		case "/bv/api/user/sendmessage":
			return sendMessage(caller(request), request);
		case "/bv/api/user/deletesession":
			return deleteSession(caller(request), request);
		case "/bv/api/user/getdeletedsession":
			return deletedSessions(caller(request), request);
		case "/bv/api/bottle/bottlelist":
			return nearBottles(caller(request), request);
		case "/bv/api/bottle/pickbottle":
			return pickBottle(caller(request), request);
		case "/bv/api/bottle/bottlereport":
			return report(caller(request), request);
		case "/bv/api/bottle/throwable":
			return throwable(caller(request));
		case "/bv/api/bottle/throwbottle":
			return throwBottle(caller(request), request);
		case "/bv/api/bottle/pickedbottlelist":
			return pickedBottles(caller(request), request);
		case "/bv/api/bottle/throwedbottlelist":
			return throwedBottles(caller(request), request);
		case "/bv/api/bottle/deletepickedbottle":
			return deletePickedBottle(caller(request), request);
		case "/bv/api/bottle/deletethrowedbottle":
			return deleteThrowedBottle(caller(request), request);
		case "/bv/api/sys/getloadingpage":
			caller(request);
			return loadingPage();
		}
		return null;
	}

	/**
	 * Gives a new client a user id, and the device its mac id; a known user id is kept.
	 */
	private JsonObject init(JsonObject request) {
		User user = users.get(str(request, "user_id"));
		if (user == null) {
			user = new User(newId());
			user.createTime = String.valueOf(now());
			users.put(user.id, user);
		}
		JsonObject device = obj(request, "device");
		String key = device == null ? newId() : str(device, "imei") + "|" + str(device, "mac") + "|" + str(device, "device_model_num");
		String macId = devices.get(key);
		if (macId == null) {
			macId = newId();
			devices.put(key, macId);
		}
		user.macId = macId;
		JsonObject response = ok();
		response.addProperty("user_id", user.id);
		response.addProperty("mac_id", macId);
		response.addProperty("image_server_url", StandInServer.IMAGE_URL);
		response.addProperty("audio_server_url", StandInServer.AUDIO_URL);
		return response;
	}

	/**
	 * Names the client's unnamed user; a client whose user has a name already gets a new user.
	 */
	private JsonObject register(JsonObject request) {
		JsonObject sent = obj(request, "user");
		String name = str(sent, "name");
		String password = str(sent, "password");
		if (isEmpty(name) || isEmpty(password)) {
			throw new Failure("138101", "参数为空");
		}
		String plain = legalName(name);
		if (findByName(plain) != null) {
			throw new Failure("200204", "用户名已存在");
		}
		User user = users.get(str(request, "user_id"));
		if (user == null || user.name != null) {
			user = new User(newId());
			user.createTime = String.valueOf(now());
			users.put(user.id, user);
		}
		user.name = name;
		user.plainName = plain;
		user.password = password;
		user.registerTime = String.valueOf(now());
		user.macId = str(request, "mac_id", user.macId);
		user.setProfile(sent);
		return ok();
	}

	private JsonObject login(JsonObject request) {
		JsonObject sent = obj(request, "user");
		String name = str(sent, "name");
		User user = isEmpty(name) ? null : findByName(decode(name));
		if (user == null) {
			throw new Failure("200205", "用户不存在");
		}
		if (!user.password.equalsIgnoreCase(str(sent, "password", ""))) {
			throw new Failure("200203", "手机号或者密码错误");
		}
		checkKickout(user);
		user.lastLoginTime = String.valueOf(now());
		user.macId = str(request, "mac_id", user.macId);
		JsonObject response = ok();
		response.add("user", user.toJson(true));
		return response;
	}

	private JsonObject userInfo(JsonObject request) {
		User queried = users.get(str(request, "query_user_id"));
		if (queried == null) {
			throw new Failure("300003", "用户不存在");
		}
		JsonObject response = ok();
		response.add("user", queried.toJson(false));
		return response;
	}

	/**
	 * The name changes only when user_name is sent; the rest of the profile comes from user.
	 */
	private JsonObject editUserInfo(User user, JsonObject request) {
		String name = str(request, "user_name");
		if (name != null) {
			String plain = legalName(name);
			User holder = findByName(plain);
			if (holder != null && holder != user) {
				throw new Failure("300012", "重名");
			}
			user.name = name;
			user.plainName = plain;
		}
		JsonObject sent = obj(request, "user");
		if (sent != null) {
			user.setProfile(sent);
		}
		return ok();
	}

	private JsonObject changePassword(User user, JsonObject request) {
		if (user.password == null || !user.password.equalsIgnoreCase(str(request, "old_password", ""))) {
			throw new Failure("200203", "手机号或者密码错误");
		}
		String password = str(request, "new_password");
		if (isEmpty(password)) {
			throw new Failure("138101", "参数为空");
		}
		user.password = password;
		return ok();
	}

	private JsonObject addUserPhoto(User user, JsonObject request) {
		JsonElement photos = request.get("photos");
		if (photos != null && photos.isJsonArray()) {
			for (JsonElement element : photos.getAsJsonArray()) {
				JsonObject photo = element.getAsJsonObject().deepCopy();
				if (str(photo, "uuid") == null) {
					photo.addProperty("uuid", newId());
				}
				removePhoto(user, str(photo, "uuid"));
				user.photos.add(photo);
			}
		}
		return ok();
	}

	private static void removePhoto(User user, String id) {
		for (int i = 0; i < user.photos.size(); i++) {
			if (id.equals(str(user.photos.get(i), "uuid"))) {
				user.photos.remove(i);
				return;
			}
		}
	}

	private JsonObject deleteUserPhoto(User user, JsonObject request) {
		JsonElement ids = request.get("photo_ids");
		if (ids != null && ids.isJsonArray()) {
			for (JsonElement id : ids.getAsJsonArray()) {
				removePhoto(user, id.getAsString());
			}
		}
		return ok();
	}

	/**
	 * The user's sessions that got messages for the user since server_time, with those messages,
	 * newest first: the client walks them from last to first as it adds them to a session it holds.
	 */
	private JsonObject sessionList(User user, JsonObject request) {
		long since = num(str(request, "server_time"), 0);
		List<Session> list = new ArrayList<Session>(sessions.values());
		// Oldest first: the client puts each one on top of its list, so the newest ends on top.
		list.sort(Comparator.comparingLong(Session::lastStamp));
		JsonArray array = new JsonArray();
		for (Session session : list) {
			if (!session.has(user.id) || !session.deletes.isEmpty()) {
				continue;
			}
			JsonArray messages = new JsonArray();
			for (int i = session.messages.size() - 1; i >= 0; i--) {
				JsonObject message = session.messages.get(i);
				if (user.id.equals(str(message, "recieve_user_id")) && session.stamps.get(i) > since) {
					messages.add(message.deepCopy());
				}
			}
			if (messages.size() > 0) {
				JsonObject json = new JsonObject();
				json.addProperty("uuid", session.id);
				json.add("bottle", bottleJson(bottles.get(session.bottleId), user.id));
				json.add("other", users.get(session.otherThan(user.id)).toJson(false));
				json.add("messages", messages);
				array.add(json);
			}
		}
		JsonObject response = ok();
		response.add("sessions", array);
		return response;
	}

	/**
	 * A reply to a bottle opens a session between the sender and the thrower (or the receiver it
	 * names); later messages join it, by its id or by bottle and users.
	 */
	private JsonObject sendMessage(User user, JsonObject request) {
		JsonObject message = obj(request, "message");
		if (message == null) {
			throw new Failure("138101", "参数为空");
		}
		Bottle bottle = bottles.get(str(request, "bottle_id"));
		if (bottle == null) {
			throw new Failure("138805", "瓶子不存在");
		}
		if (bottle.deleted) {
			throw new Failure("138111", "该瓶子可用会话次数已用尽");
		}
		Session session = sessions.get(str(message, "session_id"));
		if (session != null && (!session.has(user.id) || !session.bottleId.equals(bottle.id))) {
			throw new Failure("138000", "参数错误");
		}
		if (session == null) {
			String receiver = str(message, "recieve_user_id");
			if (receiver == null || !users.containsKey(receiver) || receiver.equals(user.id)) {
				receiver = bottle.thrower;
			}
			if (receiver.equals(user.id)) {
				throw new Failure("138000", "参数错误");
			}
			for (Session s : sessions.values()) {
				if (s.bottleId.equals(bottle.id) && s.has(user.id) && s.has(receiver) && s.deletes.isEmpty()) {
					session = s;
				}
			}
			if (session == null) {
				if (bottle.sessions >= bottle.sumPick) {
					throw new Failure("138111", "该瓶子可用会话次数已用尽");
				}
				String id = str(message, "session_id");
				session = new Session(id == null || sessions.containsKey(id) ? newId() : id, bottle.id, user.id, receiver);
				sessions.put(session.id, session);
				bottle.sessions++;
			}
		}
		if (!session.deletes.isEmpty()) {
			throw new Failure("138802", "当前对话已删除");
		}
		User other = users.get(session.otherThan(user.id));
		if (other.locked) {
			throw new Failure("138115", "对面用户被锁定7天");
		}
		if (other.blacklisted) {
			throw new Failure("138116", "对面用户被拉黑");
		}
		String id = str(message, "uuid");
		for (JsonObject held : session.messages) {
			if (id != null && id.equals(str(held, "uuid"))) {
				return ok(); // a resend of a message already held
			}
		}
		long stamp = tick();
		if (id == null) {
			message.addProperty("uuid", newId());
		}
		message.addProperty("session_id", session.id);
		message.addProperty("send_user_id", user.id);
		message.addProperty("recieve_user_id", other.id);
		if (str(message, "time") == null) {
			message.addProperty("time", String.valueOf(stamp));
		}
		session.messages.add(message);
		session.stamps.add(stamp);
		return ok();
	}

	/**
	 * Ends the session for both sides; the other side learns of it through getdeletedsession.
	 */
	private JsonObject deleteSession(User user, JsonObject request) {
		Session session = sessions.get(str(request, "session_id"));
		if (session == null || !session.has(user.id)) {
			return ok(); // the server holds no such session of the user
		}
		if (!session.deletes.containsKey(user.id)) {
			session.deletes.put(user.id, tick());
		}
		if (bottles.get(session.bottleId).deleted) {
			throw new Failure("138111", "该瓶子可用会话次数已用尽");
		}
		return ok();
	}

	private JsonObject deletedSessions(User user, JsonObject request) {
		long since = num(str(request, "server_time"), 0);
		JsonArray ids = new JsonArray();
		for (Session session : sessions.values()) {
			if (!session.has(user.id)) {
				continue;
			}
			Long time = session.deletes.get(session.otherThan(user.id));
			if (time != null && time > since) {
				ids.add(session.id);
			}
		}
		JsonObject response = ok();
		response.add("sessionList", ids);
		return response;
	}

	/**
	 * Bottles of others still to pick, nearest first (list-top bottles before all); auto-open
	 * bottles go in auto_open instead, on the first page.
	 */
	private JsonObject nearBottles(User user, JsonObject request) {
		JsonObject position = obj(request, "position");
		final double latitude = coordinate(position, "latitude");
		final double longitude = coordinate(position, "longitude");
		List<Bottle> list = new ArrayList<Bottle>();
		JsonArray autoOpen = new JsonArray();
		boolean firstPage = num(str(obj(request, "page"), "bottle_index"), 0) == 0;
		for (Bottle bottle : bottles.values()) {
			if (bottle.deleted || bottle.remainPick <= 0 || bottle.thrower.equals(user.id) || bottle.picks.containsKey(user.id)) {
				continue;
			}
			if ("2".equals(bottle.type)) {
				if (firstPage) {
					autoOpen.add(bottleJson(bottle, user.id));
				}
			} else {
				list.add(bottle);
			}
		}
		list.sort(Comparator.comparing((Bottle b) -> !"3".equals(b.type))
				.thenComparingDouble(b -> distance(latitude, longitude, b.position))
				.thenComparing(Comparator.comparingLong((Bottle b) -> b.createTime).reversed()));
		JsonObject response = page(list, request, user.id);
		response.addProperty("total_size", String.valueOf(list.size()));
		response.add("auto_open", autoOpen);
		response.addProperty("refresh_time", String.valueOf(now()));
		return response;
	}

	private JsonObject pickBottle(User user, JsonObject request) {
		Bottle bottle = bottles.get(str(request, "bottle_id"));
		if (bottle == null) {
			throw new Failure("138805", "瓶子不存在");
		}
		if (bottle.deleted || bottle.picks.containsKey(user.id)) {
			throw new Failure("138804", "该瓶子已被删除或不存在");
		}
		if (bottle.remainPick <= 0) {
			throw new Failure("138800", "没有更多瓶子了");
		}
		long time = tick();
		bottle.picks.put(user.id, time);
		bottle.pickedLists.add(user.id);
		bottle.remainPick--;
		bottle.lastPickTime = time;
		return ok();
	}

	private JsonObject report(User user, JsonObject request) {
		Bottle bottle = bottles.get(str(request, "bottle_id"));
		if (bottle == null) {
			throw new Failure("138805", "瓶子不存在");
		}
		if (bottle.reports.containsKey(user.id)) {
			throw new Failure("300004", "您已经举报过");
		}
		bottle.reports.put(user.id, str(request, "content", ""));
		return ok();
	}

	private JsonObject throwable(User user) {
		if (!user.throwable) {
			throw new Failure("138801", "不可扔瓶");
		}
		return ok();
	}

	/**
	 * Action "2" edits the user's bottle in place; "3" re-throws: a new bottle at the new position
	 * that takes one drop from its chain (the first bottle and all re-thrown from it); any other
	 * action throws a new bottle.
	 */
	private JsonObject throwBottle(User user, JsonObject request) {
		JsonObject sent = obj(request, "bottle");
		if (sent == null) {
			throw new Failure("138101", "参数为空");
		}
		String id = str(sent, "uuid", newId());
		String action = str(sent, "action", "1");
		Bottle held = bottles.get(id);
		if ("2".equals(action) || (held != null && held.thrower.equals(user.id))) {
			// An edit, or the same throw sent again.
			if (held == null || held.deleted || !held.thrower.equals(user.id)) {
				throw new Failure("138805", "瓶子不存在");
			}
			held.setContent(sent);
			held.updateTime = tick();
			return ok();
		}
		Bottle bottle = new Bottle(held == null ? id : newId(), user.id);
		if ("3".equals(action)) {
			Bottle first = bottles.get(str(sent, "parent_id"));
			if (first == null) {
				throw new Failure("138805", "瓶子不存在");
			}
			if (first.remainDrop <= 0) {
				throw new Failure("138801", "不可扔瓶");
			}
			int remain = first.remainDrop - 1;
			for (Bottle b : bottles.values()) {
				if (b == first || first.id.equals(b.parentId)) {
					b.remainDrop = remain;
				}
			}
			bottle.parentId = first.id;
			bottle.remainDrop = remain;
		}
		bottle.setContent(sent);
		bottle.action = action;
		bottle.source = str(sent, "source", "1");
		bottle.createTime = tick();
		bottle.updateTime = bottle.createTime;
		bottles.put(bottle.id, bottle);
		return ok();
	}

	private JsonObject pickedBottles(final User user, JsonObject request) {
		List<Bottle> list = new ArrayList<Bottle>();
		for (Bottle bottle : bottles.values()) {
			if (bottle.pickedLists.contains(user.id)) {
				list.add(bottle);
			}
		}
		list.sort(Comparator.comparingLong((Bottle b) -> b.picks.get(user.id)).reversed());
		return page(list, request, user.id);
	}

	private JsonObject throwedBottles(User user, JsonObject request) {
		List<Bottle> list = new ArrayList<Bottle>();
		for (Bottle bottle : bottles.values()) {
			if (!bottle.deleted && bottle.thrower.equals(user.id)) {
				list.add(bottle);
			}
		}
		list.sort(Comparator.comparingLong((Bottle b) -> b.createTime).reversed());
		return page(list, request, user.id);
	}

	private JsonObject deletePickedBottle(User user, JsonObject request) {
		Bottle bottle = bottles.get(str(request, "bottle_id"));
		if (bottle == null || !bottle.pickedLists.remove(user.id)) {
			throw new Failure("138805", "瓶子不存在");
		}
		return ok();
	}

	/**
	 * The bottle leaves every list but the pickers'; its sessions have no talks left.
	 */
	private JsonObject deleteThrowedBottle(User user, JsonObject request) {
		Bottle bottle = bottles.get(str(request, "bottle_id"));
		if (bottle == null || bottle.deleted || !bottle.thrower.equals(user.id)) {
			throw new Failure("138805", "瓶子不存在");
		}
		bottle.deleted = true;
		return ok();
	}

	/**
	 * The covers not yet ended.
	 */
	private JsonObject loadingPage() {
		JsonArray array = new JsonArray();
		long now = now();
		for (JsonObject cover : covers) {
			if (num(str(cover, "end_time"), 0) >= now) {
				array.add(cover.deepCopy());
			}
		}
		JsonObject response = ok();
		response.add("covers", array);
		return response;
	}

	private JsonObject recommends() {
		JsonArray array = new JsonArray();
		for (JsonObject recommend : recommends) {
			array.add(recommend.deepCopy());
		}
		JsonObject response = ok();
		response.add("items", array);
		response.addProperty("total", recommends.size());
		return response;
	}

	/**
	 * Type "1" optional or "2" forced when the newest version is above the client's, else "0".
	 */
	private JsonObject version(JsonObject request) {
		JsonObject response = ok();
		response.addProperty("servertime", String.valueOf(now()));
		String version = str(request, "version", "0");
		if (newestVersion != null && compareVersions(newestVersion, version) > 0) {
			response.addProperty("versionnumber", newestVersion);
			response.addProperty("description", newestDescription);
			response.addProperty("path", StandInServer.FILE_URL + apkPath);
			response.addProperty("filesize", String.valueOf(files.get(apkPath).length));
			response.addProperty("type", forced ? "2" : "1");
		} else {
			response.addProperty("type", "0");
		}
		return response;
	}

	// ---------------------------------------------------------------- held by the server, set by its caller

	synchronized String addCover(byte[] image, String backgroundColor, int width, int height, long startTime, long endTime) {
		JsonObject cover = new JsonObject();
		String id = newId();
		String path = "cover/" + id + ".jpg";
		files.put(path, image.clone());
		cover.addProperty("uuid", id);
		cover.addProperty("path", path);
		cover.addProperty("background_color", backgroundColor);
		cover.addProperty("height", String.valueOf(height));
		cover.addProperty("width", String.valueOf(width));
		cover.addProperty("start_time", String.valueOf(startTime));
		cover.addProperty("end_time", String.valueOf(endTime));
		covers.add(cover);
		return path;
	}

	synchronized void addRecommend(String name, String description, String loadpath, byte[] icon) {
		String code = String.valueOf(recommends.size() + 1);
		String path = "icon/" + code + ".png";
		files.put(path, icon.clone());
		JsonObject recommend = new JsonObject();
		recommend.addProperty("recommendcode", code);
		recommend.addProperty("appname", name);
		recommend.addProperty("appdes", description);
		recommend.addProperty("appimage", StandInServer.FILE_URL + path);
		recommend.addProperty("appsort", code);
		recommend.addProperty("loadpath", loadpath);
		recommends.add(recommend);
	}

	synchronized void setNewestVersion(String version, boolean forced, String description, byte[] apk) {
		if (apkPath != null) {
			files.remove(apkPath);
		}
		newestVersion = version.replace('.', '_');
		newestDescription = description;
		this.forced = forced;
		apkPath = "apk/SoySauceFactor_" + newestVersion + ".apk";
		files.put(apkPath, apk.clone());
	}

	synchronized void setThrowable(String userId, boolean throwable) {
		user(userId).throwable = throwable;
	}

	synchronized String userId(String name) {
		User user = findByName(name);
		return user == null ? null : user.id;
	}

	synchronized void setLocked(String userId, boolean locked) {
		user(userId).locked = locked;
	}

	synchronized void setBlacklisted(String userId, boolean blacklisted) {
		user(userId).blacklisted = blacklisted;
	}

	// ---------------------------------------------------------------- files and statistics

	synchronized byte[] file(String path) {
		return files.get(path);
	}

	/**
	 * The upload under attachPath if it is held for this length, else a new one under a new path.
	 */
	synchronized Upload upload(String attachPath, long length, String extension) {
		Upload upload = attachPath == null ? null : uploads.get(attachPath);
		if (upload == null || upload.length != length) {
			String date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
			upload = new Upload(date + "_" + newId() + extension, length);
			uploads.put(upload.attachPath, upload);
		}
		return upload;
	}

	/**
	 * Keeps the whole file under its URL path: the attach path with "_" as "/".
	 */
	synchronized void finish(Upload upload) {
		upload.done = true;
		files.put(upload.attachPath.replace('_', '/'), upload.data.toByteArray());
	}

	/**
	 * The statistics SDK's own defaults, sent as the policy.
	 */
	private static JsonObject defaultSendStrategy() {
		JsonObject strategy = new JsonObject();
		strategy.addProperty("report_policy", 1);
		strategy.addProperty("report_interval_wifi", 10);
		strategy.addProperty("report_interval_4g", 15);
		strategy.addProperty("report_interval_3g", 15);
		strategy.addProperty("report_interval_2g", 15);
		strategy.addProperty("sdk_switch", 0);
		strategy.addProperty("update_config_interval", 120);
		strategy.addProperty("point_send", "1,2,3");
		strategy.addProperty("gps_switch", 0);
		strategy.addProperty("timeout_interval", 30);
		return strategy;
	}

	synchronized JsonObject getSendStrategy() {
		return sendStrategy.deepCopy();
	}

	synchronized void setSendStrategy(String name, int value) {
		sendStrategy.addProperty(name, value);
	}

	synchronized long getStatisticsClock() {
		return statisticsClock;
	}

	synchronized void setStatisticsClock(long offset) {
		statisticsClock = offset;
	}

	synchronized void addLog(String log) {
		logs.add(log);
	}

	synchronized void addFeedback(String feedback) {
		feedbacks.add(feedback);
	}

	synchronized String getReport(String bottleId, String userId) {
		Bottle bottle = bottles.get(bottleId);
		return bottle == null ? null : bottle.reports.get(userId);
	}

	synchronized List<String> getLogs() {
		return new ArrayList<String>(logs);
	}

	synchronized List<String> getFeedbacks() {
		return new ArrayList<String>(feedbacks);
	}
}
