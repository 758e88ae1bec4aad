// Stand-in for the app's backend, which can't be had: the API server (server.example:9090), the
// download host (download.example:8091: recommend list and icons, version check and APK, sounds),
// the image host (img.example:8082), the statistics hosts (stats.example and sdkria.example:8080)
// and the upload socket (upload.example:7887), all on this machine's loopback, where stubs/hosts
// points those names. It speaks the wire format only and
// runs alone (java standin.StandInServer) or in-process (start()). State lives in Store.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

public final class StandInServer {

	static final String IMAGE_URL = "http://img.example:8082/app/image/";
	static final String AUDIO_URL = "http://download.example:8091/app/sound/";
	static final String FILE_URL = "http://download.example:8091/download/file/";

	private static final int API_PORT = 9090;
	private static final int DOWNLOAD_PORT = 8091;
	private static final int IMAGE_PORT = 8082;
	private static final int STATISTICS_PORT = 8080;
	private static final int UPLOAD_PORT = 7887; // UploadFileInfo's port

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private static final Store store = new Store();
	private static boolean started;

	private StandInServer() {
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server listening on " + address().getHostAddress()
				+ ": http 9090 8091 8082 8080, upload 7887");
		Thread.currentThread().join();
	}

	/**
	 * Opens every port once; later calls do nothing.
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		// Opened from a daemon thread, so the servers' threads are daemons too and never hold the
		// JVM open.
		final Exception[] failure = new Exception[1];
		Thread opener = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					open();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		opener.setDaemon(true);
		opener.start();
		try {
			opener.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			throw new IllegalStateException("stand-in server could not open its ports", failure[0]);
		}
		started = true;
	}

	/**
	 * Forgets every user, bottle, session, file, cover, recommendation, version and statistic.
	 */
	public static void reset() {
		store.reset();
	}

	/**
	 * A cover for getloadingpage, shown from startTime to endTime (millis); its image is served by
	 * the image host under the returned path.
	 */
	public static String addCover(byte[] image, String backgroundColor, int width, int height, long startTime, long endTime) {
		return store.addCover(image, backgroundColor, width, height, startTime, endTime);
	}

	/**
	 * An app for the recommend list; its icon is served by the download host.
	 */
	public static void addRecommend(String name, String description, String loadpath, byte[] icon) {
		store.addRecommend(name, description, loadpath, icon);
	}

	/**
	 * The newest version ("1.2.0" or "1_2_0") and its APK; clients below it are told to update,
	 * forced or optional.
	 */
	public static void setNewestVersion(String version, boolean forced, String description, byte[] apk) {
		store.setNewestVersion(version, forced, description, apk);
	}

	/**
	 * false: throwable answers 138801 to the user.
	 */
	public static void setThrowable(String userId, boolean throwable) {
		store.setThrowable(userId, throwable);
	}

	/**
	 * true: the user's own calls answer 138114; messages to the user answer 138115.
	 */
	public static void setLocked(String userId, boolean locked) {
		store.setLocked(userId, locked);
	}

	/**
	 * true: the user's own calls answer 138107; messages to the user answer 138116.
	 */
	public static void setBlacklisted(String userId, boolean blacklisted) {
		store.setBlacklisted(userId, blacklisted);
	}

	/**
	 * The id of the user registered under this name; null when there is none.
	 */
	public static String userId(String name) {
		return store.userId(name);
	}

	/**
	 * The reason the user gave in a report of the bottle, as sent; null when the user made none.
	 */
	public static String getReport(String bottleId, String userId) {
		return store.getReport(bottleId, userId);
	}

	/**
	 * One value of the send strategy that getSendStrategy.do answers (report_policy,
	 * report_interval_wifi, sdk_switch, ...); until set, the SDK's own defaults.
	 */
	public static void setSendStrategy(String name, int value) {
		store.setSendStrategy(name, value);
	}

	/**
	 * How far the statistics hosts' clock (getUtcTime.do) runs ahead of this machine's, in millis.
	 */
	public static void setStatisticsClock(long offset) {
		store.setStatisticsClock(offset);
	}

	/**
	 * The jsonparam of every upload.do, unzipped, in order.
	 */
	public static List<String> getUploadedLogs() {
		return store.getLogs();
	}

	/**
	 * The jsonparam of every unloadFeedbackLog.do, in order.
	 */
	public static List<String> getFeedbacks() {
		return store.getFeedbacks();
	}

	// ---------------------------------------------------------------- ports

	/**
	 * Listens where the code's host names point (the hosts file hands them all one address).
	 */
	static InetAddress address() {
		try {
			return InetAddress.getByName("server.example");
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	private static void open() throws IOException {
		ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable);
				thread.setDaemon(true);
				return thread;
			}
		});
		InetAddress loopback = address();

		HttpServer api = HttpServer.create(new InetSocketAddress(loopback, API_PORT), 0);
		api.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answerCall(exchange);
			}
		});

		HttpServer download = HttpServer.create(new InetSocketAddress(loopback, DOWNLOAD_PORT), 0);
		download.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (path.startsWith("/app/sound/")) {
					sendFile(exchange, path.substring("/app/sound/".length()));
				} else if (path.startsWith("/download/file/")) {
					sendFile(exchange, path.substring("/download/file/".length()));
				} else {
					answerCall(exchange);
				}
			}
		});

		HttpServer image = HttpServer.create(new InetSocketAddress(loopback, IMAGE_PORT), 0);
		image.createContext("/app/image/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				sendFile(exchange, exchange.getRequestURI().getPath().substring("/app/image/".length()));
			}
		});

		HttpServer statistics = HttpServer.create(new InetSocketAddress(loopback, STATISTICS_PORT), 0);
		statistics.createContext("/sdkria/logserver/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answerStatistics(exchange);
			}
		});

		final ServerSocket uploads = new ServerSocket(UPLOAD_PORT, 50, loopback);

		for (HttpServer server : new HttpServer[] { api, download, image, statistics }) {
			server.setExecutor(executor);
			server.start();
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = uploads.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								receiveUpload(socket);
							}
						}).start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// ---------------------------------------------------------------- http

	private static byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream input = exchange.getRequestBody();
		try {
			return input.readAllBytes();
		} finally {
			input.close();
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}

	private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
		send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * An app call: the body is "params=" (or "requestapp=") and the URL-encoded JSON of the request
	 * bean; the answer is the JSON of the response bean.
	 */
	private static void answerCall(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readBody(exchange), StandardCharsets.UTF_8);
		JsonObject request;
		try {
			JsonElement json = JsonParser.parseString(URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8"));
			request = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
		} catch (JsonParseException | IllegalArgumentException e) {
			JsonObject error = new JsonObject();
			error.addProperty("status", "138000");
			error.addProperty("message", "参数错误");
			sendJson(exchange, error);
			return;
		}
		JsonObject response = store.handle(path, request);
		if (response == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			sendJson(exchange, response);
		}
	}

	/**
	 * A file held under path, whole or, for "range: bytes=N-", from N on.
	 */
	private static void sendFile(HttpExchange exchange, String path) throws IOException {
		readBody(exchange);
		byte[] data = store.file(path);
		if (data == null) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String type = path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".png") ? "image/png"
				: path.endsWith(".mp4") ? "audio/mp4" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring("bytes=".length()).split("-", -1);
			long start = Long.parseLong(bounds[0].trim());
			long end = bounds.length > 1 && bounds[1].trim().length() > 0 ? Math.min(Long.parseLong(bounds[1].trim()), data.length - 1) : data.length - 1;
			if (start >= data.length || start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(exchange, 416, type, new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			byte[] part = new byte[(int) (end - start + 1)];
			System.arraycopy(data, (int) start, part, 0, part.length);
			send(exchange, 206, type, part);
			return;
		}
		send(exchange, 200, type, data);
	}

	/**
	 * The statistics SDK's calls: a form (gzipped for upload.do and unloadFeedbackLog.do) whose
	 * jsonparam holds the JSON; the answer's respCode "0000" means done.
	 */
	private static void answerStatistics(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readBody(exchange);
		if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
			GZIPInputStream input = new GZIPInputStream(new ByteArrayInputStream(body));
			body = input.readAllBytes();
			input.close();
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String param = form.get("jsonparam");
		JsonObject response = new JsonObject();
		response.addProperty("respCode", param == null ? "0001" : "0000");
		if (path.endsWith("/getSendStrategy.do")) {
			for (Map.Entry<String, JsonElement> entry : store.getSendStrategy().entrySet()) {
				response.add(entry.getKey(), entry.getValue());
			}
		} else if (path.endsWith("/getUtcTime.do")) {
			response.addProperty("curTime", System.currentTimeMillis() + store.getStatisticsClock());
		} else if (path.endsWith("/upload.do")) {
			if (param != null) {
				store.addLog(param);
			}
		} else if (path.endsWith("/unloadFeedbackLog.do")) {
			if (param != null) {
				store.addFeedback(param);
			}
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		sendJson(exchange, response);
	}

	// ---------------------------------------------------------------- upload socket

	/**
	 * A header: five digits giving the length of "key=value;...;key=value\r\n" that follows.
	 * Null at the end of the stream.
	 */
	private static Map<String, String> readHeader(DataInputStream input) throws IOException {
		byte[] size = new byte[5];
		try {
			input.readFully(size);
		} catch (EOFException e) {
			return null;
		}
		byte[] text = new byte[Integer.parseInt(new String(size, StandardCharsets.US_ASCII))];
		input.readFully(text);
		Map<String, String> header = new HashMap<String, String>();
		for (String field : new String(text, StandardCharsets.UTF_8).trim().split(";")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				header.put(field.substring(0, eq), field.substring(eq + 1));
			}
		}
		return header;
	}

	private static void reply(OutputStream output, String line) throws IOException {
		output.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
		output.flush();
	}

	/**
	 * FileUploadTask's protocol. Start header → "dataover=1;position=P;attachpath=A" (0 for a bad
	 * header, 2 when the file is held whole already); the client sends the bytes from P →
	 * "dataover=2"; completion header (over=1) → "dataover=3;attachpath=A", and the file is served
	 * under A with "_" as "/". A broken transfer resumes from the bytes held for A.
	 */
	private static void receiveUpload(Socket socket) {
		try {
			socket.setSoTimeout(30 * 1000);
			DataInputStream input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream output = socket.getOutputStream();
			Map<String, String> header;
			try {
				header = readHeader(input);
			} catch (NumberFormatException e) {
				reply(output, "dataover=0");
				return;
			}
			if (header == null) {
				return;
			}
			long length;
			try {
				length = Long.parseLong(header.get("Content-Length"));
			} catch (NumberFormatException e) {
				reply(output, "dataover=0");
				return;
			}
			String extension = header.get("extension");
			if (length < 0 || extension == null || extension.length() == 0) {
				reply(output, "dataover=0");
				return;
			}
			Store.Upload upload = store.upload(header.get("attachpath"), length, extension);
			String where = "ip=" + address().getHostAddress() + ";port=" + UPLOAD_PORT + ";";
			if (upload.done) {
				reply(output, where + "dataover=2;attachpath=" + upload.attachPath);
				return;
			}
			long position = upload.data.size();
			reply(output, where + "dataover=1;position=" + position + ";attachpath=" + upload.attachPath);
			byte[] buffer = new byte[8 * 1024];
			while (position < length) {
				int count = input.read(buffer, 0, (int) Math.min(buffer.length, length - position));
				if (count < 0) {
					return; // broken off: the bytes so far are kept for a resume
				}
				upload.data.write(buffer, 0, count);
				position += count;
			}
			reply(output, "dataover=2");
			Map<String, String> complete = readHeader(input);
			if (complete == null) {
				return;
			}
			if ("1".equals(complete.get("over"))) {
				store.finish(upload);
				reply(output, "dataover=3;attachpath=" + upload.attachPath);
			} else {
				reply(output, "dataover=4");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
