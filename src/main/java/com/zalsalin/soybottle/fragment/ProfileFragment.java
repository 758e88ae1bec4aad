/*
 * Shows and edits the signed-in user's profile: head image, photo count, nickname, password, sex,
 * hometown and signature. refreshUserInfo takes a copy of the stored user. Each field row opens an
 * edit screen for a result, and results go into that copy, which replaces the stored user only
 * when an edit-user-info reply comes back OK. The camera header opens a pop-up to take, pick or
 * tidy photos; a taken photo is downscaled, saved and uploaded through UploadBuilder, whose
 * callbacks post runnables to the UI thread. Two receivers, registered in onCreateView and
 * released in onDestroyView, refresh the head image on change and clear the screen on kickout.
 */
package com.zalsalin.soybottle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.io.network.ZNetwork;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.activity.HometownActivity;
import com.zalsalin.soybottle.activity.NickNameActivity;
import com.zalsalin.soybottle.activity.PasswordActivity;
import com.zalsalin.soybottle.activity.PicturePickActivity;
import com.zalsalin.soybottle.activity.SexActivity;
import com.zalsalin.soybottle.activity.SignatureActivity;
import com.zalsalin.soybottle.activity.TidyMyGalleryActivity;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.c.ImageLoadListener;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.uploader.PhotoUploadCallback;
import com.zalsalin.soybottle.uploader.UploadBuilder;
import com.zalsalin.soybottle.utils.BrandUtils;
import com.zalsalin.soybottle.utils.ImageUtils;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.view.UploadProgressDialog;

import java.util.ArrayList;
import java.util.UUID;

public class ProfileFragment extends BaseTitleFragment implements Handler.Callback, ImageLoadListener, PhotoUploadCallback {

	private ImageView photoCountIcon;
	ImageView headImage;
	TextView photoCountView;
	TextView nickNameView, passwordView, sexView, hometownView, signatureView;
	private View rootView;
	/**
	 * Local-broadcast receiver that runs ClearProfileRunnable when the kickout action arrives.
	 */
	private RunnableReceiver kickoutReceiver;

	/**
	 * Values read from the user copy in refreshUserInfo; sex is held as a string code such as "1".
	 */
	private String nickName, password, sex, addressCode, signature;
	private LayoutInflater inflater;

	/**
	 * Photo pop-up. It is built anew on each header tap and closed by its own buttons.
	 */
	private PopupWindow avatarPopup;
	/**
	 * Display size in pixels, read in onCreateView and used as the decode bound for camera photos.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Shared with the upload runnables and the retry listener, which set its progress, hide it and
	 * show it again.
	 */
	UploadProgressDialog progressDialog;
	private BroadcastReceiver headImageReceiver;
	/**
	 * Editable copy of the stored user. Edit results change only this copy until the
	 * edit-user-info reply succeeds.
	 */
	private User user;
	/**
	 * File the camera writes to. It is cleared once the photos are added, and
	 * RetryUploadClickListener uploads again only while it is set.
	 */
	Uri photoUri;

	private ImageCache imageLoader;

	/**
	 * Photos of the current upload. The list is cleared for each new camera shot and reused
	 * unchanged by a retry.
	 */
	ArrayList<Photo> photos = new ArrayList<Photo>();

	@Override
	public final int getLayoutResId() {
		return R.layout.fragment_my_profile;
	}

	private void showSignature(String signatureStr) {
		signatureView.setText(signatureStr);
	}

	/**
	 * An empty code shows the "no" text; any other code is turned into a district name by
	 * MiscUtils.
	 */
	private void showHometown(String address) {
		if (TextUtils.isEmpty(address)) {
			hometownView.setText(R.string.profile_fragment_text_no);
		} else {
			hometownView.setText(MiscUtils.getDistrictName(address, getActivity()));
		}
	}

	/**
	 * Maps the stored sex code to a string resource. "1" gives unisex1; an empty value or "0"
	 * gives the "no" text; any other value, such as "2", gives unisex2.
	 */
	private static int getSexResId(String sex) {
		int sexStr = R.string.profile_fragment_text_no;
		if (!TextUtils.isEmpty(sex)) {
			if ("1".equals(sex))
				sexStr = R.string.unisex1;
			else if ("0".equals(sex))
				sexStr = R.string.profile_fragment_text_no;
			else
				sexStr = R.string.unisex2;
		}
		return sexStr;
	}

	/**
	 * Reloads every view from the stored user. Working on a copy keeps later edits out of the
	 * stored data. The head image and the count, however, are read from the stored user directly.
	 */
	final void refreshUserInfo() {
		user = RuntimeDataController.getNeedStoreData().getUser().getCopy();
		nickName = user.getName();
		password = user.getPassword();
		sex = user.getSex();
		addressCode = user.getAddressCode();
		signature = user.getSignature();
		updateHeadImage();
		updatePhotoCount();


		nickNameView.setText(nickName);
		passwordView.setText(password);
		sexView.setText(getSexResId(sex));
		showHometown(addressCode);
		showSignature(signature);
	}

	/**
	 * Chooses the count icon and the head padding from the stored photo count. Fewer than 2
	 * photos, or no successful login, gives the no-photo icon and equal padding on all sides.
	 * Exactly 2 gives the one-photo icon, and 3 or more gives the many-photo icon.
	 */
	final void updatePhotoCount() {
		int res;
		int count = RuntimeDataController.getNeedStoreData().getUser().getPhotos().size();
		int margin = getResources().getDimensionPixelSize(R.dimen.headimage_padding);
		int marginLeft;
		if (count < 2 || !UserController.getInstance().isLoginOK()) {
			res = R.drawable.has_no_photo_icon;
			marginLeft = margin;
			headImage.setPadding(marginLeft, margin, margin, margin);
		} else if (count < 3) {
			res = R.drawable.has_one_photo_icon;
			marginLeft = margin << 1;
			// A shift binds more loosely than addition, so this computes (2m + m) >> 1. For a
			// margin of 10 it gives 20, then 15: a left padding of one and a half margins.
			marginLeft = marginLeft + margin >> 1;
			headImage.setPadding(marginLeft, margin, margin, margin);
		} else {
			res = R.drawable.has_much_photo_icon;
			marginLeft = margin << 1;
			marginLeft = marginLeft + margin >> 1;
			headImage.setPadding(marginLeft, margin, margin, margin);

		}
		photoCountIcon.setImageResource(res);
		photoCountView.setText(count > 0 ? String.valueOf(count) : "0");
	}

	/**
	 * Both ZNetwork checks must pass. Every edit row and the photo pop-up call showLoading and
	 * stop when this is false.
	 */
	private static boolean isNetworkAvailable() {
		return ZNetwork.isConnected()	&& ZNetwork.isAvailable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		headImage = (ImageView) rootView.findViewById(R.id.ig_fragment_my_profile_imb_person);
		// The screen size is stored here for decodeSampledBitmap in onActivityResult.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		setTitle(R.string.title_activity_my_profile);
		hideRightButton();

		imageLoader = ImageCache.getInstance(getActivity());
		progressDialog = new UploadProgressDialog(getActivity());

		RelativeLayout takePhoto = (RelativeLayout) rootView.findViewById(R.id.ig_fragment_my_camera_header);
		RelativeLayout nickName = (RelativeLayout) rootView.findViewById(R.id.ig_fragment_my_profile_nickname);
		RelativeLayout password = (RelativeLayout) rootView.findViewById(R.id.ig_fragment_my_profile_password);
		RelativeLayout sex = (RelativeLayout) rootView.findViewById(R.id.ig_fragment_my_profile_sex);
		RelativeLayout hometown = (RelativeLayout) rootView.findViewById(R.id.ig_fragment_my_profile_hometown);
		RelativeLayout signature = (RelativeLayout) rootView.findViewById(R.id.ig_fragment_my_profile_signature);
		nickNameView = (TextView) rootView.findViewById(R.id.ig_fragment_my_profile_nickname_text);
		passwordView = (TextView) rootView.findViewById(R.id.ig_fragment_my_profile_password_text);
		sexView = (TextView) rootView.findViewById(R.id.ig_fragment_my_profile_sex_text);
		hometownView = (TextView) rootView.findViewById(R.id.ig_fragment_my_profile_hometown_text);
		signatureView = (TextView) rootView.findViewById(R.id.ig_fragment_my_profile_signature_text);
		photoCountIcon = (ImageView) rootView.findViewById(R.id.ig_fragment_my_profile_has_no_photo_icon);
		photoCountView = (TextView) rootView.findViewById(R.id.ig_fragment_my_profile_photo_number);

		// The fragment listens to all six rows itself; onClick tells them apart by view id.
		takePhoto.setOnClickListener(this);
		nickName.setOnClickListener(this);
		password.setOnClickListener(this);
		sex.setOnClickListener(this);
		hometown.setOnClickListener(this);
		signature.setOnClickListener(this);

		// Reads into the views found above, so it has to come after the findViewById calls.
		refreshUserInfo();

		// Global receiver; it must be unregistered in onDestroyView or the registration leaks.
		IntentFilter headChangedFilter = new IntentFilter("NOTIFICATION_USER_HEADIMAGE_CHANGED");
		headImageReceiver = new HeadImageChangedReceiver(this);
		getActivity().registerReceiver(headImageReceiver, headChangedFilter);

		Runnable clearProfile = new ClearProfileRunnable(this);
		// registerRunnable ties the kickout action to ClearProfileRunnable before the receiver is
		// registered with its own filter.
		kickoutReceiver = new RunnableReceiver();
		kickoutReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_KICKOUT", clearProfile);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(kickoutReceiver, kickoutReceiver.getIntentFilter());

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Both receivers registered in onCreateView are released here, before super.onDestroyView.
		if(null != headImageReceiver){
			getActivity().unregisterReceiver(headImageReceiver);
		}

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(kickoutReceiver);
		super.onDestroyView();
	}

	@Override
	public final void onImageReady() {
		// Image loader callback. Running updateHeadImage again picks up the bitmap that was
		// loaded.
		updateHeadImage();
	}

	/**
	 * Shows the stored user's head image from ImageCache and passes the fragment as the load
	 * listener. An empty head URL leaves the current image in place.
	 */
	public final void updateHeadImage() {
		ZLog.log("updateHead");
		String headUrl = RuntimeDataController.getNeedStoreData().getUser().getHeadUrl();
		if (!TextUtils.isEmpty(headUrl)) {
			imageLoader.setCurrentUrl(headUrl);

			Bitmap headBmp = imageLoader.getBitmap(headUrl, defaultTag, this);
			headImage.setImageBitmap(headBmp);	
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 16 comes back from the photo picker; on success, the gallery tidy screen opens.
		if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
			startActivity(new Intent(getActivity(), TidyMyGalleryActivity.class));
		} else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
			if (photoUri != null) {
				progressDialog.show();
				System.gc();

				String filePath = photoUri.getPath();

				// The orientation is read before the file is decoded and saved over the same path.
				// It is written back afterwards when it is above 0.
				int exif = ImageUtils.getExifOrientation(filePath);
				// Decoding uses the screen size as its bound, and the bitmap's own size is what
				// gets recorded on the photo.
				Bitmap bitmap = ImageUtils.decodeSampledBitmap(filePath,
						screenWidth, screenHeight);
				float bitmapWidth = bitmap.getWidth();
				float bitmapHeight = bitmap.getHeight();

				// The list is cleared first, so the upload carries only this shot. If saving
				// fails, the list stays empty and the builder still runs with it.
				photos.clear();
				boolean isOK = ImageUtils.saveBitmap(bitmap, filePath);
				if (isOK) {
					if (exif > 0) {
						ImageUtils.setExifOrientation(filePath, exif);
					}

					Photo photo = Photo.getNewInstance();
					// A random UUID with its four dashes removed gives a 32-character hex id.
					photo.setId(UUID.randomUUID().toString().replaceAll("-", ""));
					photo.setLocalPath(filePath);
					photo.setWidth(new StringBuilder().append((int)bitmapWidth).toString());
					photo.setHeight(new StringBuilder().append((int)bitmapHeight).toString());
					photos.add(photo);

					// From API 19 on, apps may no longer send ACTION_MEDIA_MOUNTED, so this media
					// rescan broadcast is sent only on older versions.
					if (Build.VERSION.SDK_INT < 19)
						getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				}

				// The width and height were read before this point, so the bitmap can be recycled
				// once saved.
				ImageUtils.recycleBitmap(bitmap);
				// The upload reports back through completed, failed and percent below.
				new UploadBuilder().forPhotos(this, photos).build();

			}
		} else if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
			// Requests 19 to 23 come from the edit screens. Each writes the returned value into
			// the user copy and into its view; 19 to 22 ignore an empty value.
			String nickName = data.getStringExtra("EXTRA_PARAM_NICKNAME");
			if (!TextUtils.isEmpty(nickName)) {
				user.setName(nickName);
				nickNameView.setText(nickName);
			}
		} else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
			String pwd = data.getStringExtra("EXTRA_RESULT_PWD");
			if (!TextUtils.isEmpty(pwd)) {
				user.setPassword(pwd, false);
				passwordView.setText(pwd);
			}
		} else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
			String sex = data.getStringExtra("EXTRA_RESULT_SEX");
			if (!TextUtils.isEmpty(sex)) {
				user.setSex(sex);
				sexView.setText(getSexResId(sex));
			}
		} else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
			String addr = data.getStringExtra("EXTRA_RESULT_HOMETOWN");
			if (!TextUtils.isEmpty(addr)) {
				user.setAddressCode(addr);
				showHometown(addr);
			}
		} else if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
			// Unlike the other branches, an empty or missing signature is applied, so the
			// signature can be cleared.
			String signature = data.getStringExtra("EXTRA_RESULT_SIGNATURE");
			user.setSignature(signature);
			showSignature(signature);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing when the pop-up was never built or is already closed.
	 */
	private void dismissAvatarPopup() {
		if (avatarPopup != null && avatarPopup.isShowing()) {
			avatarPopup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			toggleSlidingMenu();
			break;
		case R.id.ig_fragment_my_camera_header:
			if (!isNetworkAvailable()) {
				showLoading();
				return;
			}

			// Meizu devices get their own bottom padding dimension for the pop-up.
			int padding = BrandUtils.isMeizu()
					? getActivity().getResources().getDimensionPixelSize(R.dimen.me_popup_window_bottom_padding_meizu)
							: getActivity().getResources().getDimensionPixelSize(R.dimen.me_popup_window_bottom_padding);

					inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.popup_window_avatar, null);
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
			// The pop-up is focusable and shown at the bottom of the profile root view.
			avatarPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			avatarPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			avatarPopup.showAtLocation((View) rootView.findViewById(R.id.profile_fragment_root_view), Gravity.BOTTOM, 0, 0);
			view.findViewById(R.id.popup_window_avatar_take_photo).setOnClickListener(this);
			view.findViewById(R.id.popup_window_avatar_select_photo).setOnClickListener(this);
			view.findViewById(R.id.popup_window_avatar_tidy_photo).setOnClickListener(this);
			view.findViewById(R.id.popup_window_avatar_cancel).setOnClickListener(this);
			// At 12 photos or more, the take and select buttons are hidden, leaving tidy and
			// cancel, and tidy gets a different background. The 12 matches the picker maximum
			// below.
			int size = RuntimeDataController.getNeedStoreData().getUser().getPhotos().size();
			if (size >= 12) {
				view.findViewById(R.id.popup_window_avatar_take_photo).setVisibility(View.GONE);
				view.findViewById(R.id.popup_window_avatar_select_photo).setVisibility(View.GONE);
				view.findViewById(R.id.popup_window_avatar_tidy_photo).setBackgroundResource(R.drawable.single_button_top_left_selector);
			}
			break;
		case R.id.popup_window_avatar_tidy_photo:
			startActivity(new Intent(getActivity(), TidyMyGalleryActivity.class));
			dismissAvatarPopup();
			break;
		case R.id.popup_window_avatar_take_photo:
			// A null URI means no image file could be prepared; a toast reports missing storage
			// space and the pop-up closes.
			photoUri = MiscUtils.newImageUri();
			if (photoUri == null) {
				dismissAvatarPopup();
				ZToast.showLong(R.string.has_no_storage_space);
				return;
			}
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			// 300 * 1024 = 307200 bytes is passed as the capture size limit.
			captureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 300 * 1024);
			startActivityForResult(captureIntent, 17);
			dismissAvatarPopup();
			break;
		case R.id.popup_window_avatar_select_photo:
			int count = RuntimeDataController.getNeedStoreData().getUser().getPhotos().size();
			// The picker receives both the maximum of 12 and the current photo count.
			Intent intent = new Intent(getActivity(), PicturePickActivity.class)
			.putExtra("ACTION_PARAM_SELECTE_TYPE", "ACTION_PARAM_SELECTE_TYPE_MULTI")
			.putExtra("ACTION_PARAM_SELECTED_MAX_NUM", 12)
			.putExtra("ACTION_PARAM_IS_NEED_UPLOAD", true)
			.putExtra("ACTION_PARAM_SELECTED_NUM", count);
			startActivityForResult(intent, 16);
			dismissAvatarPopup();
			break;
		case R.id.popup_window_avatar_cancel:
			dismissAvatarPopup();
			break;
		case R.id.ig_fragment_my_profile_nickname:
			if (!isNetworkAvailable()) {
				showLoading();
				return;
			}
			Intent nickNameIntent = new Intent(getActivity(), NickNameActivity.class);
			nickNameIntent.putExtra("EXTRA_PARAM_NICKNAME", user.getName());
			startActivityForResult(nickNameIntent, 19);
			break;
		case R.id.ig_fragment_my_profile_password:
			if (!isNetworkAvailable()) {
				showLoading();
				return;
			}
			Intent passwordIntent = new Intent(getActivity(), PasswordActivity.class);
			startActivityForResult(passwordIntent, 20);
			break;
		case R.id.ig_fragment_my_profile_sex:
			if (!isNetworkAvailable()) {
				showLoading();
				return;
			}
			Intent sexIntent = new Intent(getActivity(), SexActivity.class);
			// parseInt throws if the stored sex is not numeric; an empty one is passed as 0, unset.
			sexIntent.putExtra("EXTRA_RESULT_SEX", Integer.parseInt(TextUtils.isEmpty(user.getSex()) ? "0" : user.getSex()));
			startActivityForResult(sexIntent, 21);
			break;
		case R.id.ig_fragment_my_profile_hometown:
			if (!isNetworkAvailable()) {
				showLoading();
				return;
			}
			Intent hometownIntent = new Intent(getActivity(), HometownActivity.class);
			hometownIntent.putExtra("EXTRA_RESULT_HOMETOWN", user.getAddressCode());
			hometownIntent.putExtra("ACTION_TYPE", "ACTION_TYPE_PROVINCE");
			startActivityForResult(hometownIntent, 22);
			break;
		case R.id.ig_fragment_my_profile_signature:	
			if (!isNetworkAvailable()) {
				showLoading();
				return;
			}
			Intent signatureIntent = new Intent(getActivity(), SignatureActivity.class);
			signatureIntent.putExtra("EXTRA_RESULT_SIGNATURE", user.getSignature());
			startActivityForResult(signatureIntent, 23);
			break;
		}
	}

	/**
	 * Handles network replies. On a good edit-user-info reply, the user copy becomes the stored
	 * user and is updated. The views are then reloaded, which also takes a fresh copy for later
	 * edits. Any other reply only shows the failure toast.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_EDIT_USER_INFO: // user info update response
			ZDialog.dismiss();
			ResponseBase response_base = NetworkController.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(response_base)) {
				if (null != user) {
					RuntimeDataController.getNeedStoreData().setUser(user);
					RuntimeDataController.getNeedStoreData().getUser().updateUserInfo();
					refreshUserInfo();
				}
				ZToast.show(R.string.update_user_info_succ);
			} else {
				ZToast.show(R.string.update_user_info_failed);
			}
			break;
		// Once photos are added, the gallery tidy screen opens and photoUri is cleared, so a later
		// retry uploads nothing. The progress dialog closes, and the broadcast makes
		// HeadImageChangedReceiver refresh the head and count.
		case NetworkController.NETWORK_DONE_ON_ADD_USER_PHOTO: // photos added
			startActivity(new Intent(getActivity(), TidyMyGalleryActivity.class));
			photoUri = null;
			progressDialog.dismiss();
			getActivity().sendBroadcast(new Intent("NOTIFICATION_USER_HEADIMAGE_CHANGED"));

			break;
		}
		// Every message is also passed on to the base class.
		return super.handleMessage(msg);
	}

	@Override
	public void completed(Object photos) {
		// Each upload callback posts its work to the UI thread; completed casts its argument to a
		// list of Photo for AddPhotosRunnable.
		ArrayList<Photo> mPhotos = (ArrayList<Photo>) photos;
		appUtils.debug("completed ");
		getActivity().runOnUiThread(new AddPhotosRunnable(this, mPhotos));
	}

	@Override
	public void failed() {
		getActivity().runOnUiThread(new ShowRetryDialogRunnable(this));
	}

	@Override
	public void percent(int p) {
		getActivity().runOnUiThread(new ProgressUpdateRunnable(this, p));
	}
}
