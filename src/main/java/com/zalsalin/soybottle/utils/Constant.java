package com.zalsalin.soybottle.utils;

public final class Constant {

	/**
	 * Turns debug-only behaviour off. Being static final, it cannot be changed while running.
	 */
	public static final boolean DEBUG = false;
}
