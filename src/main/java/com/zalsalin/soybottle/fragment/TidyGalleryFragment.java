/*
 * Three-column photo grid for tidying a gallery. In user mode it shows a cached User's photos and
 * allows no selection. Otherwise it shows the current user's photos and supports selection: a long
 * press starts it, taps then toggle photos, and deleteSelectedPhotos asks UserController to delete
 * them, with the reply arriving in handleMessage. A successful reply updates the grid, the stored
 * user and the host TidyMyGalleryActivity. With nothing selected and no request pending, a tap
 * opens GalleryControllerActivity at that position.
 */
package com.zalsalin.soybottle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.zipper.framwork.core.DataCache;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.activity.GalleryControllerActivity;
import com.zalsalin.soybottle.activity.TidyMyGalleryActivity;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.User;

import java.util.ArrayList;
import java.util.List;

public class TidyGalleryFragment extends BaseFragment implements OnItemClickListener,
		OnItemLongClickListener {

	private View rootView;
	private GridView gridView;
	/**
	 * Must be set before onCreateView, which loads the grid from the matching source.
	 */
	private boolean userMode;
	private User user;
	private TidyGalleryAdapter adapter;
	/**
	 * The shorter screen side in pixels; the adapter sizes each cell at a third of it.
	 */
	int columnWidth;
	/**
	 * The adapter reads both lists directly.
	 */
	ArrayList<Photo> selectedPhotos = new ArrayList<Photo>();
	ArrayList<Photo> photos = new ArrayList<Photo>();
	TidyMyGalleryActivity activity;
	/**
	 * Set from outside through setRequestPending and cleared here only after a successful delete.
	 * While true, a tap toggles the selection instead of opening the viewer, and the activity is
	 * not told when the selection starts or clears.
	 */
	private boolean requestPending;

	private List<Photo> getSourcePhotos() {
		// In user mode with no cached user this returns null, and the callers' addAll then throws
		// NullPointerException.
		return userMode ? (user != null ? user.getPhotos() : null) : RuntimeDataController.getNeedStoreData()
				.getUser().getPhotos();
	}

	public final void setUserMode(boolean isUserMode) {
		this.userMode = isUserMode;
	}

	public final boolean getRequestPending() {
		return requestPending;
	}

	public final void setRequestPending(boolean requestPending) {
		this.requestPending = requestPending;
	}

	public final boolean hasSelection() {
		return selectedPhotos.size() > 0;
	}

	/**
	 * Reloads from the source list and redraws every cell.
	 */
	public final void refreshGrid() {
		photos.clear();
		photos.addAll(getSourcePhotos());
		adapter.notifyDataSetChanged();
	}

	public final void deleteSelectedPhotos() {
		// Only outside user mode, and nothing is sent for an empty selection. The fragment's
		// handler receives the reply in handleMessage.
		if (!userMode && selectedPhotos.size() > 0) {
			UserController.getInstance().deletePhoto(handler,
					selectedPhotos.toArray(new Photo[selectedPhotos.size()]));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_DELETE_USER_PHOTO:
			ResponseBase rb = NetworkController.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(rb)) {
				// On success the deleted photos leave the grid, the selection is emptied, and the
				// activity is told before the grid redraws.
				photos.removeAll(selectedPhotos);
				selectedPhotos.clear();
				activity.onSelectionCleared();
				adapter.notifyDataSetChanged();
				requestPending = false;
				RuntimeDataController.getNeedStoreData().getUser()
						.setPhotos((ArrayList<Photo>) photos.clone());
				RuntimeDataController.getNeedStoreData().getUser().updatePhotos();
				// Sent app-wide through the activity, not through LocalBroadcastManager.
				getActivity().sendBroadcast(
						new Intent("NOTIFICATION_USER_HEADIMAGE_CHANGED"));
				// For example, 12 photos with 1 deleted leaves 11, which calls
				// onPhotoCountBelowLimit.
				if (RuntimeDataController.getNeedStoreData().getUser().getPhotos().size() < 12) {
					activity.onPhotoCountBelowLimit();
				}
			} else {
				// The selection and requestPending are left as they are.
				ZToast.show("删除失败");
			}
			break;
		}
		// Every message, handled or not, ends at the base version, which returns false.
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		// 24 is the request code used when onItemClick opens the viewer outside user mode;
		// RESULT_OK from it finishes the host activity.
		if(requestCode==24 && resultCode==Activity.RESULT_OK){
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_picture_pick, container,
				false);
		this.rootView = view;
		activity = (TidyMyGalleryActivity) getActivity();

		gridView = (GridView) rootView.findViewById(R.id.grid);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Takes the shorter side, so 1080 x 1920 gives 1080 in either orientation.
		columnWidth = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels
				: metrics.heightPixels;

		// The cached user is read in both modes but used only in user mode.
		if (DataCache.get("user", false) != null) {
			user = (User) DataCache.get("user",
					false);
		}
		photos.clear();
		photos.addAll(getSourcePhotos());
		adapter = new TidyGalleryAdapter(this, getActivity());
		gridView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectedPhotos.size() == 0 && !requestPending) {
			if(userMode){
				// The user goes into DataCache under "user" with EXTRA_TYPE 1, the key that
				// PhotoPagerFragment's source 1 reads.
				DataCache.put("user", user);
				startActivity(new Intent(getActivity(), GalleryControllerActivity.class)
						.putExtra("EXTRA_POSTION", position).putExtra("EXTRA_TYPE", 1));
			}else{
				startActivityForResult(new Intent(getActivity(), GalleryControllerActivity.class)
						.putExtra("EXTRA_POSTION", position), 24);
			}
		} else {
			// Updates the tapped cell's mark directly, without redrawing the whole grid.
			Photo photo = (Photo) parent.getItemAtPosition(position);
			if (selectedPhotos.contains(photo)) {
				selectedPhotos.remove(photo);
				view.findViewById(R.id.check_mark).setBackgroundResource(0);
			} else {
				selectedPhotos.add(photo);
				view.findViewById(R.id.check_mark).setBackgroundResource(R.drawable.gouxuan_2);
			}
			// Deselecting the last photo tells the activity the selection is cleared.
			if (requestPending == false && selectedPhotos.size() == 0) {
				activity.onSelectionCleared();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed, and no selection starts.
		if (userMode) {
			return false;
		} else {
			Photo photo = (Photo) adapter.getItem(position);
			// A long press only adds, and a photo only once; tapping the same photo again removes it.
			if (!selectedPhotos.contains(photo)) {
				selectedPhotos.add(photo);
			}
			// Only the step from none to one selected photo starts the selection.
			if (requestPending == false && 1 == selectedPhotos.size()) {
				activity.onSelectionStarted();
			}
			// Returning true consumes the long press.
			view.findViewById(R.id.check_mark).setBackgroundResource(R.drawable.gouxuan_2);
			return true;
		}
	}
}
