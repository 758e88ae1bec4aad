// Stand-in for the cn.zipper.framwork framework: inflates a layout without a parent.
package cn.zipper.framwork.core;

import android.view.LayoutInflater;
import android.view.View;

public final class ViewInflater {

	public static View inflate(int layoutRes) {
		return LayoutInflater.from(ZContext.getContext()).inflate(layoutRes, null);
	}
}
