/*
 * Sends form-style GET or POST requests through a RequestFormatter client and returns the response
 * body as a string. Each public send method checks the URL and connectivity, then builds the
 * request with createRequest. That step may set a mobile proxy and, for POST, gzip the form body.
 * The request then runs through execute, and the entity is read only for a 200 status. Failures
 * give an empty string rather than an exception, and the finally block aborts the request and
 * closes the client, so each call uses and releases its own client.
 */
package com.zalsalin.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalsalin.util.Logger;
import com.zalsalin.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class HttpClientUtil {
	
	/**
	 * Returns "" for an empty URL, no active network, a non-200 status or any exception, and the
	 * decoded body otherwise. The method argument is matched case-insensitively against POST, and
	 * anything else is sent as GET.
	 */
	public static String sendRequest(Context context, String url, HashMap<String, String> params, String method) {
		String respString = "";
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (!isNetworkAvailable(context))
			return "";

		RequestFormatter client = RequestFormatter.newInstance("iSEAL");
		HttpRequestBase request = null;
		try {
			request = createRequest(client, context, url, params, method, false);
			HttpResponse resp = execute(client, request);
			if (resp != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				respString = EntityUtils.toString(resp.getEntity());
				Logger.info("host result = " + respString);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		} finally {
			// Aborting releases the connection even after a successful read. The check is needed
			// because execute may already have aborted the request on an I/O failure.
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			client.close();
		}
		return respString;
	}
	
	/**
	 * Same flow as sendRequest, except that a POST body is gzip-compressed. GET requests are not
	 * affected by the flag.
	 */
	public static String sendGzipRequest(Context context, String url, HashMap<String, String> params, String method) {
		String respString = "";
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (!isNetworkAvailable(context))
			return "";

		RequestFormatter client = RequestFormatter.newInstance("iSEAL");
		HttpRequestBase request = null;
		try {
			request = createRequest(client, context, url, params, method, true);
			HttpResponse resp = execute(client, request);
			if (resp != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				respString = EntityUtils.toString(resp.getEntity());
				Logger.info("host result = " + respString);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		} finally {
			if (request != null && !request.isAborted()) {
				request.abort();
			}
			client.close();
		}
		return respString;
	}
	
	/**
	 * Joins entries as key=value pairs separated by &, with null or empty values written as empty.
	 * For example, {a=1, b=null} gives a=1&b= in HashMap iteration order. Keys and values are
	 * appended without URL encoding.
	 */
	private static String buildQuery(HashMap<String, String> params) {
		if(params == null || params.size() == 0)
			return "";
		
		StringBuilder paramsbuilder = new StringBuilder();
		Set<Entry<String, String>> entrysets = params.entrySet();
		for(Iterator<Entry<String, String>> iter = entrysets.iterator(); iter.hasNext();){
			Map.Entry<String, String> entry = iter.next();
			String val = entry.getValue();
			if(TextUtils.isEmpty(val))
				val = "";
			paramsbuilder.append(entry.getKey()).append("=").append(val).append("&");
		}
		
		// Drops the trailing & left by the loop.
		if(paramsbuilder.length()>0)
			paramsbuilder.deleteCharAt(paramsbuilder.length()-1);
		
		return paramsbuilder.toString();
	}
	
	/**
	 * Turns protocol and I/O failures into a null response after logging them and aborting the
	 * request, so callers only need a null check.
	 */
	private static HttpResponse execute(HttpClient client, HttpRequestBase request) {
		HttpResponse resp = null;
		try {
			resp = client.execute(request);
		} catch (ClientProtocolException e) {
			Logger.error(e.getMessage());
			request.abort();
		} catch (IOException e) {
			Logger.error(e.getMessage());
			request.abort();
		}
		return resp;
	}
	
	
	private static HttpRequestBase createRequest(HttpClient client, Context context, String url, HashMap<String, String> params, String method, boolean isGzip)
			throws UnsupportedEncodingException, URISyntaxException {
		HttpRequestBase request = null;
		
        // On a mobile connection whose extra info contains wap (other than 3gwap), the client is
        // routed through a fixed proxy on port 80, with a different host for ctwap. This sets the
        // client's default proxy, so it applies to everything that client sends afterwards.
        if(isNetworkAvailable(context)){ //设置代理
       	 ConnectivityManager conMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
       	 NetworkInfo info=conMgr.getActiveNetworkInfo();
       	 if(info != null && info.getType()==ConnectivityManager.TYPE_MOBILE){
       		 String extraInfo=info.getExtraInfo();
       		 if(extraInfo != null && extraInfo.contains("wap") && !("3gwap".equals(extraInfo))){ //如果是wap才这样处理
       			 HttpHost currentProxy = new HttpHost("10.0.0.172", 80);
       			 if ("ctwap".equalsIgnoreCase(extraInfo)) {
       				 currentProxy = new HttpHost("10.0.0.200", 80);
				}
       			 client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, currentProxy);
       		 }
       	 }
        }
		
		if ("POST".equalsIgnoreCase(method)) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			if(params != null) {
				for (String key : params.keySet()) {
					String val = params.get(key);
					if(TextUtils.isEmpty(val))
						val = "";
					list.add(new BasicNameValuePair(key, val));
				}
				Logger.debug("post params = " + list.toString());
			}
			
	        // Pairs are form-encoded as UTF-8, and with no params the body is empty.
	        AbstractHttpEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
	        if(isGzip) {
	        	Logger.debug("gzip start entity length = " + entity.getContentLength());
	        	// If reading or compressing fails, the exception is printed and the uncompressed
	        	// form entity is sent.
	        	try {
					entity = RequestFormatter.getCompressedEntity(Utils.readStream(entity.getContent()));
				} catch (IOException e) {
					e.printStackTrace();
				}
	        	Logger.debug("gzip end entity length = " + entity.getContentLength());
	        }
	        
			request = new HttpPost();
			request.setURI(new URI(url));
			((HttpPost)request).setEntity(entity);
			request.setHeader("Charset", "UTF-8");
		}
		else { //GET
			// Appends the query after ? or &. With {b=2}, the URL a?x=1 becomes a?x=1&b=2, a?
			// becomes a?b=2, and a becomes a?b=2. Empty params still leave the separator, so a
			// becomes a?.
			String realurl = "";
			if(url.contains("?")) {
				if(url.endsWith("?"))
					realurl = url + buildQuery(params);
				else 
					realurl = url + "&" + buildQuery(params);
			} 
			else { // 没有"?"
				realurl = url + "?" + buildQuery(params);
			}
			
			request = new HttpGet(realurl);
			request.setHeader("Charset", "UTF-8");
		}
		
		return request;
	}
	
	
	// 判断网络是否连接
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        // False when there is no active network; otherwise the result is whatever the active
        // network reports as its availability.
        if (netWorkInfo != null) {
            return netWorkInfo.isAvailable();
        }
        return false;
	}
	
}
