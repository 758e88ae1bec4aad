// Stand-in for the cn.zipper.framwork framework: the response side of an HttpConnector GET.
package cn.zipper.framwork.io.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpResponse {
	private final HttpURLConnection connection;

	HttpResponse(HttpURLConnection connection) {
		this.connection = connection;
	}

	public void connect() throws IOException {
		connection.connect();
	}

	public int getStatusCode() throws IOException {
		return connection.getResponseCode();
	}

	/**
	 * Null when the header is absent.
	 */
	public String getHeader(String name) {
		return connection.getHeaderField(name);
	}

	public InputStream getBody() throws IOException {
		return connection.getInputStream();
	}
}
