// Stand-in for the cn.zipper.framwork framework: one toast at a time, usable from any thread.
package cn.zipper.framwork.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ZToast {
	private static Toast toast;

	public static void show(int resId) {
		show(ZContext.getContext().getString(resId), Toast.LENGTH_SHORT);
	}

	public static void show(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showLong(int resId) {
		show(ZContext.getContext().getString(resId), Toast.LENGTH_LONG);
	}

	/**
	 * The toast last shown, or null before the first one.
	 */
	public static Toast getToast() {
		return toast;
	}

	private static void show(final String text, final int duration) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// A new text replaces the one on screen, so only one toast shows at a time.
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(ZContext.getContext(), text, duration);
				toast.show();
			}
		};
		// Shown at once on the main thread; other threads hand it to the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
