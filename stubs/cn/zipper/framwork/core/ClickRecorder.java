// Stand-in for the cn.zipper.framwork framework: records page opens and clicks in the log.
package cn.zipper.framwork.core;

public final class ClickRecorder {

	public static void onPageOpened() {
		ZLog.log("page opened");
	}

	public static void record(int viewId) {
		ZLog.log("click 0x" + Integer.toHexString(viewId));
	}
}
