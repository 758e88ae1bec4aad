// Stand-in for the cn.zipper.framwork framework: an HttpURLConnection client for GET and form POST.
package cn.zipper.framwork.io.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class HttpConnector {
	private static final int TIMEOUT = 30000;

	private final Map<String, String> headers = new HashMap<String, String>();
	private HttpURLConnection connection;

	/**
	 * Request headers sent by the next open or post, "range" for example.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers.clear();
		this.headers.putAll(headers);
	}

	private HttpURLConnection createConnection(String url) throws IOException {
		close();
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		return connection;
	}

	/**
	 * Prepares a GET; the request goes out on HttpResponse.connect.
	 */
	public HttpResponse open(String url) throws IOException {
		return new HttpResponse(createConnection(url));
	}

	/**
	 * Posts the body as it is, as a form. Null when the request fails or the status is not 200.
	 */
	public HttpResult post(String url, byte[] body) {
		try {
			HttpURLConnection connection = createConnection(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream output = connection.getOutputStream();
			try {
				output.write(body);
			} finally {
				output.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new HttpResult(connection.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
