package com.zalsalin.soybottle.utils;

public final class LogFactory {

	/**
	 * Returns a new Logger on every call.
	 */
	public static Logger getLogger() {
		return new Logger();
	}
}
