/*
 * Holds a shared timeout value and sets up the ZEnvironment framework.
 */
package com.zalsalin.soybottle;

import cn.zipper.framwork.core.ZEnvironment;

public final class AppInit {
	public static int timeout = 30000;

	public final static void initFramework() {
		ZEnvironment.setup();
	}
}
