// Stand-in for the cn.zipper.framwork framework: environment set-up after ZContext.init.
package cn.zipper.framwork.core;

public final class ZEnvironment {

	/**
	 * The helpers of this stand-in take everything they need from ZContext, so there is nothing
	 * more to prepare here.
	 */
	public static void setup() {
	}
}
