// Stand-in for the cn.zipper.framwork framework: BaseAdapter over a list of items.
package cn.zipper.framwork.adapter;

import android.widget.BaseAdapter;

import cn.zipper.framwork.core.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ZBaseAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();
	/**
	 * Finds views under the root set with setRootView, typically a row being built.
	 */
	protected ViewHelper viewFinder = new ViewHelper(null);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
