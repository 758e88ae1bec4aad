/*
 * Prints each outgoing request to logcat when its RequestFormatter owner has a log configuration
 * whose tag and priority are loggable.
 */
package com.zalsalin.net;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestInterceptor implements HttpRequestInterceptor {

	final RequestFormatter owner;

	RequestInterceptor(RequestFormatter owner) {this.owner = owner;}

	/**
	 * The config is read from the owner on every request, so changes to it take effect at once.
	 * Requests that are not HttpUriRequest are skipped because formatRequest needs one.
	 */
	public final void process(HttpRequest request, HttpContext context) {
		HttpLog logConfig = owner.logConfig;
		if (logConfig != null
				&& Log.isLoggable(logConfig.tag, logConfig.priority)
				&& (request instanceof HttpUriRequest)) {
			Log.println(logConfig.priority, logConfig.tag,
					RequestFormatter.formatRequest((HttpUriRequest) request));
		}
	}

}
