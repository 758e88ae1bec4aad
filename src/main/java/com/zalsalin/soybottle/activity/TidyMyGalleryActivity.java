/*
 * Shows the user's photo gallery, either to manage it or, when the intent's EXTRA_TYPE flag is
 * true, to select photos. A TidyGalleryFragment draws the grid. This activity owns the title bar
 * and a floating add button that appears while the user has fewer than 12 photos. It also owns a
 * bottom popup for taking a camera photo or picking several with the app's picker, which is asked
 * to upload. Picked photos come back under request 16 and only refresh the grid. A camera shot
 * comes back under request 17; it is downscaled, saved over its file and uploaded, and upload
 * progress, completion and failure are posted to the UI thread. The network controller's add-photo
 * message then refreshes the grid and closes the progress dialog.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.fragment.TidyGalleryFragment;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.uploader.PhotoUploadCallback;
import com.zalsalin.soybottle.uploader.UploadBuilder;
import com.zalsalin.soybottle.utils.BrandUtils;
import com.zalsalin.soybottle.utils.ImageUtils;
import com.zalsalin.soybottle.utils.LogFactory;
import com.zalsalin.soybottle.utils.Logger;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.view.UploadProgressDialog;

import java.util.ArrayList;
import java.util.UUID;

public class TidyMyGalleryActivity extends BaseFragmentActivity implements
Callback, OnClickListener, PhotoUploadCallback {
	protected final Logger logger = LogFactory.getLogger();
	private int screenWidth;
	private int screenHeight;
	private TextView titleText;
	/**
	 * Created on first use by showAddButton, so it stays null until the button is first needed.
	 */
	ImageView addButton;
	private ImageView selectAllButton;
	Handler handler;
	LayoutInflater inflater;
	PopupWindow popupWindow;
	private TidyGalleryFragment photoFragment;
	/**
	 * Output URI of the pending camera capture, set when the camera starts and cleared when the
	 * add-photo message arrives.
	 */
	Uri imageUri;
	UploadProgressDialog progressDialog;
	
	/**
	 * True when opened for selection; then neither the add button nor the select-all button is set
	 * up.
	 */
	private boolean selectMode;
	/**
	 * Holds only the latest camera capture to upload; it is cleared before each one is added.
	 */
	ArrayList<Photo> selectedPhotos = new ArrayList<Photo>(); 
	
	RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tidy_gallery_activity);

		// A missing extra defaults to false, which opens the gallery in manage mode.
		selectMode = getIntent().getBooleanExtra("EXTRA_TYPE", false);

		inflater = LayoutInflater.from(this);
		rootLayout = (RelativeLayout) this.findViewById(R.id.tidy_gallery_activity);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		progressDialog = new UploadProgressDialog(this);
		handler = new Handler(this);

		// selectAllButton is looked up only in manage mode, so in select mode it stays null and
		// setSelectAllOn or setSelectAllOff must not be called.
		if(!selectMode){			if(RuntimeDataController.getNeedStoreData().getUser().getPhotos().size() < 12)
				showAddButton();
			selectAllButton = (ImageView) this.findViewById(R.id.right_action_button);
			selectAllButton.setImageResource(R.drawable.common_icon_select_off);
			selectAllButton.setOnClickListener(this);
		}

		titleText = (TextView) this.findViewById(R.id.main_title_text);

		this.findViewById(R.id.back_btn).setOnClickListener(this);

		if(selectMode){
			titleText.setText(R.string.select_photo);
		} else {
			titleText.setText(R.string.my_gallery);
		}		

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		photoFragment = new TidyGalleryFragment();
		photoFragment.setUserMode(selectMode);
		// The tag is the class's toString, which starts with "class ", so any lookup must build
		// the same string rather than use getName.
		transaction.add(R.id.my_gallery, photoFragment, TidyGalleryFragment.class.toString()).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Reuses the button once built. The first call creates it at the bottom centre with a 14-pixel
	 * bottom margin, given in raw pixels rather than dp, and wires a GalleryClickListener to it.
	 */
	public final void showAddButton(){
		if(addButton != null){
			addButton.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.bottomMargin = 14;
			addButton = new ImageView(this);
			addButton.setOnClickListener(new GalleryClickListener(this));
			addButton.setImageResource(R.drawable.btn_add);
			rootLayout.addView(addButton, params);
		}
	}

	/**
	 * Has no effect before the button has been created.
	 */
	private void hideAddButton(){
		if(addButton != null){
			addButton.setVisibility(View.GONE);
		}
	}

	private void dismissPopup(){
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	/**
	 * Builds a new focusable popup on every call and stores it in popupWindow, so dismissPopup
	 * closes the latest one. The bottom padding is the navigation height when BrandUtils.isMeizu()
	 * is true and the popup padding otherwise.
	 */
	static void showPopupMenu(TidyMyGalleryActivity activity) {
		int bottomPadding = BrandUtils.isMeizu()
				? activity.getResources().getDimensionPixelSize(R.dimen.navigation_height)
				: activity.getResources().getDimensionPixelSize(R.dimen.popwindow_padding);
		View menuView = activity.inflater.inflate(R.layout.gallery_control_popup, null);
		menuView.setPadding(menuView.getPaddingLeft(), menuView.getPaddingTop(),
				menuView.getPaddingRight(), bottomPadding);

		activity.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		activity.popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dot_big));

		activity.popupWindow.showAtLocation(activity.rootLayout,
				Gravity.BOTTOM, 0, 0);

		// All three items route to this activity's onClick; the bottom bar only dismisses the
		// popup.
		menuView.findViewById(R.id.gallery_popup_take).setOnClickListener(activity);
		menuView.findViewById(R.id.gallery_popup_pick).setOnClickListener(activity);
		menuView.findViewById(R.id.bottom_bar).setOnClickListener(activity);
	}

	public final void setSelectAllOn(){
		selectAllButton.setImageResource(R.drawable.common_icon_select_all);
	}

	public final void setSelectAllOff(){
		selectAllButton.setImageResource(R.drawable.common_icon_select_off);
	}

	/**
	 * Called by the fragment when a long press selects the first photo.
	 */
	public final void onSelectionStarted(){
		setSelectAllOn();
	}

	/**
	 * Called by the fragment when the selection is empty again.
	 */
	public final void onSelectionCleared(){
		setSelectAllOff();
	}

	/**
	 * Called by the fragment when a delete leaves fewer than 12 photos.
	 */
	public final void onPhotoCountBelowLimit(){
		showAddButton();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_ADD_USER_PHOTO:
			// photo data synchronized
			photoFragment.refreshGrid();
			progressDialog.dismiss();
			imageUri = null;
			if(!selectMode && RuntimeDataController.getNeedStoreData().getUser().getPhotos().size()>=12)
				hideAddButton();

			sendBroadcast(new Intent("NOTIFICATION_USER_HEADIMAGE_CHANGED"));
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_action_button:
			// With a selection, the button deletes it. Without one, it toggles the fragment's
			// pending flag and mirrors the flag in the icon, so turning it on shows the select-all
			// icon.
			if(photoFragment.hasSelection()){
				photoFragment.deleteSelectedPhotos();
			} else {
				photoFragment.setRequestPending(!photoFragment.getRequestPending());
				if(photoFragment.getRequestPending()){
					setSelectAllOn();
				} else {
					setSelectAllOff();
				}
			}
			break;
		case R.id.gallery_popup_take:
			// A null URI means no output file could be made, so the user gets a toast instead of
			// the camera.
			imageUri = MiscUtils.newImageUri();
			if(imageUri!= null){
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// Asks the camera for at most 200*1024 = 204800 bytes; request code 17 routes the
				// result to the capture branch below.
				cameraIntent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT, 200*1024);
				startActivityForResult(cameraIntent, 17);
			} else {
				ZToast.show(R.string.sdcard_is_null);
			}
			dismissPopup();
			break;
		case R.id.gallery_popup_pick:
			// The picker gets the total limit of 12 and the current count, for example 9 existing
			// photos against 12; request code 16 routes the result to the grid refresh.
			int currentNum = RuntimeDataController.getNeedStoreData().getUser().getPhotos().size();
			startActivityForResult(new Intent(this,
					PicturePickActivity.class)
			.putExtra("ACTION_PARAM_SELECTE_TYPE",
					"ACTION_PARAM_SELECTE_TYPE_MULTI").putExtra("ACTION_PARAM_SELECTED_MAX_NUM", 12)
					.putExtra("ACTION_PARAM_IS_NEED_UPLOAD", true)
					.putExtra("ACTION_PARAM_SELECTED_NUM", currentNum),
					16);
			dismissPopup();
			break;
		case R.id.bottom_bar:
			dismissPopup();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result that is not OK, or that has another request code, skips both branches and
		// goes straight to the superclass.
		if (requestCode == 16
				&& resultCode == RESULT_OK) {
			if(!selectMode && RuntimeDataController.getNeedStoreData().getUser().getPhotos().size()>=12)
				hideAddButton();
			photoFragment.refreshGrid();
		} else if(requestCode == 17
				&& resultCode == RESULT_OK && imageUri != null) {
			// The dialog opens before the slow decode and save; the upload callbacks or the
			// save-failure branch close it later.
			progressDialog.show();
			
			if(imageUri==null){
				ZLog.log("imageFilePath is null");
				return ;
			}
			String imageFilePath = null;
			imageFilePath = imageUri.getPath();
			
			// The orientation is read before the file is overwritten and written back afterwards
			// when positive, so the saved copy keeps it.
			int exifOrientation = ImageUtils.getExifOrientation(imageFilePath);
			
			// Decoded with sampling toward the screen size; the decoded size becomes the photo's
			// width and height strings, so a 1080x1920 decode stores "1080" and "1920".
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(imageFilePath, screenWidth, screenHeight);
			
			float bitmapWidth = bitmap.getWidth();
			float bitmapHeight = bitmap.getHeight();
			
			// The downscaled bitmap replaces the original capture at the same path.
			boolean saved = ImageUtils.saveBitmap(bitmap, imageFilePath);
			if(saved){
				if(exifOrientation > 0){
					ImageUtils.setExifOrientation(imageFilePath, exifOrientation);
				}
				selectedPhotos.clear();
				Photo photo = Photo.getNewInstance();
				// A random UUID with its hyphens removed, leaving 32 hex characters.
				String uuid = UUID.randomUUID().toString().replaceAll("-", "");
				photo.setId(uuid);
				
				photo.setLocalPath(imageFilePath);
				photo.setWidth(Integer.toString((int)bitmapWidth));
				photo.setHeight(Integer.toString((int)bitmapHeight));
				selectedPhotos.add(photo);
				
				// Below API 19 only, a media-mounted broadcast for the external storage root is
				// sent after a successful save.
				if(Build.VERSION.SDK_INT < 19){
					Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://" + Environment.getExternalStorageDirectory()));
					sendBroadcast(intent);
				}
				
			}
			// The bitmap is recycled whether or not saving worked; only its width and height were
			// kept.
			ImageUtils.recycleBitmap(bitmap);
			// Uploads the saved capture; results arrive through percent, completed or failed. A
			// capture that could not be saved is not uploaded, and the wait closes.
			if(saved){
				new UploadBuilder().forPhotos(this, selectedPhotos).build();
			}else{
				progressDialog.dismiss();
				ZToast.show(R.string.failed_save_file);
			}

		} 

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Garbage collection is requested on both stop and destroy.
		System.gc();
	}

	@Override
	public void percent(int percent) {
		runOnUiThread(new ProgressUpdateRunnable(this, percent));
	}

	@Override
	public void completed(Object result) {
		@SuppressWarnings("unchecked")
		ArrayList<Photo> values = (ArrayList<Photo>) result;

		runOnUiThread(new AddPhotosRunnable(this, values));
	}

	@Override
	public void failed() {
		runOnUiThread(new UploadFailedRunnable(this));
	}
}
