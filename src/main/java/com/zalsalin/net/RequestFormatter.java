package com.zalsalin.net;

import com.zalsalin.statistics.upload.SendDefaults;
import com.zalsalin.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * HttpClient of the statistics requests: a DefaultHttpClient with the given User-Agent, the
 * default send timeout, and https through TlsSocketFactory. Each instance owns its connections,
 * so close() must be called when done.
 */
public final class RequestFormatter implements HttpClient {

	/**
	 * 请求日志的tag和级别，为空时不打印
	 */
	HttpLog logConfig;

	private final DefaultHttpClient delegate;

	private RequestFormatter(ClientConnectionManager manager, HttpParams params) {
		this.delegate = new DefaultHttpClient(manager, params);
		// The interceptor is given this wrapper, not the delegate.
		this.delegate.addRequestInterceptor(new RequestInterceptor(this));
	}

	/**
	 * @param userAgent
	 *            请求头User-Agent的值
	 */
	public static RequestFormatter newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(params, userAgent);
		// SendDefaults.defaultTimeout counts seconds and the params take milliseconds, so a value
		// of 30 becomes 30000.
		int timeout = SendDefaults.defaultTimeout * 1000;
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		// The same limit applies to connecting and to each wait for data.
		HttpConnectionParams.setSoTimeout(params, timeout);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// If the keystore or TlsSocketFactory fails, only the message is logged and the client is
		// still returned without an https scheme, so https requests fail when executed.
		try {
			// TlsSocketFactory does not read this keystore; it checks certificates through the
			// system trust store.
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore must be loaded before use; null for both arguments gives an empty one.
			keystore.load(null, null);
			registry.register(new Scheme("https", new TlsSocketFactory(keystore), 443));
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		// ThreadSafeClientConnManager lets one instance run requests from several threads at once.
		return new RequestFormatter(new ThreadSafeClientConnManager(params, registry), params);
	}

	/**
	 * 关闭连接，之后不能再用这个client
	 */
	public void close() {
		// Closes every pooled connection; any execute after this fails.
		delegate.getConnectionManager().shutdown();
	}

	/**
	 * gzip压缩请求数据，返回的entity带Content-Encoding: gzip
	 */
	public static AbstractHttpEntity getCompressedEntity(byte[] data) throws IOException {
		// The gzip stream must be closed before toByteArray(), because closing writes the gzip
		// trailer; finally closes it even when write throws.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		try {
			gzip.write(data);
		} finally {
			gzip.close();
		}
		AbstractHttpEntity entity = new ByteArrayEntity(bytes.toByteArray());
		// Only the encoding is set; the entity has no content type.
		entity.setContentEncoding("gzip");
		return entity;
	}

	/**
	 * Writes the request as a curl command line, for the log: method, headers, the absolute url,
	 * and a repeatable body unless it is content-encoded (gzip bodies are binary).
	 */
	public static String formatRequest(HttpUriRequest request) {
		StringBuilder builder = new StringBuilder("curl -X ").append(request.getMethod());
		for (Header header : request.getAllHeaders()) {
			builder.append(" --header \"").append(header.getName()).append(": ")
					.append(header.getValue()).append("\"");
		}
		// Inside the client the request is wrapped and its uri made relative; the original keeps
		// the full url.
		URI uri = request.getURI();
		if (request instanceof RequestWrapper) {
			HttpRequest original = ((RequestWrapper) request).getOriginal();
			if (original instanceof HttpUriRequest) {
				uri = ((HttpUriRequest) original).getURI();
			}
		}
		builder.append(" \"").append(uri).append("\"");
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
			// A non-repeatable entity would be used up by writeTo and could no longer be sent, so
			// only repeatable ones are printed.
			if (entity != null && entity.isRepeatable() && entity.getContentEncoding() == null) {
				try {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					entity.writeTo(body);
					// The bytes are decoded with the platform default charset.
					builder.append(" --data-ascii \"").append(body.toString()).append("\"");
				} catch (IOException e) {
					Logger.error(e.getMessage());
				}
			}
		}
		return builder.toString();
	}

	@Override
	public HttpParams getParams() {
		return delegate.getParams();
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		return delegate.getConnectionManager();
	}

	/**
	 * Every HttpClient method passes straight to the delegate, so the interceptor and params apply
	 * to all of them.
	 */
	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
		return delegate.execute(request);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
		return delegate.execute(request, context);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
		return delegate.execute(target, request);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
		return delegate.execute(target, request, context);
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
		return delegate.execute(request, handler);
	}

	@Override
	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
		return delegate.execute(request, handler, context);
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
		return delegate.execute(target, request, handler);
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
		return delegate.execute(target, request, handler, context);
	}
}
