/*
 * Holds the logcat tag and priority that RequestInterceptor uses when printing requests.
 */
package com.zalsalin.net;

final class HttpLog {
	String tag;
	int priority;
}
