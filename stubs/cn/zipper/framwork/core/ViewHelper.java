// Stand-in for the cn.zipper.framwork framework: typed view finders over a root view or an activity.
package cn.zipper.framwork.core;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHelper {
	private final Activity activity;
	private View root;

	/**
	 * Finds in the activity's window until a root view is set; the activity may be null when a
	 * root is always set first.
	 */
	public ViewHelper(Activity activity) {
		this.activity = activity;
	}

	public void setRootView(View root) {
		this.root = root;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) (root != null ? root.findViewById(id) : activity.findViewById(id));
	}

	public ImageView findImageView(int id) {
		return findView(id);
	}

	public TextView findTextView(int id) {
		return findView(id);
	}

	public EditText findEditText(int id) {
		return findView(id);
	}

	public RelativeLayout findRelativeLayout(int id) {
		return findView(id);
	}

	/**
	 * The list under the id android.R.id.list.
	 */
	public ListView findListView() {
		return findView(android.R.id.list);
	}
}
