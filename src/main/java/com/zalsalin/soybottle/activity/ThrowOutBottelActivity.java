/*
 * Runs the screen where a user composes a bottle from a title, text, up to nine photos and one
 * voice recording, and sends it with a map position through BottleController. setupMode picks one
 * of three modes from the Bottle left in DataCache: none means a new bottle, action "3" shows the
 * bottle read-only for re-throwing at a new position, and any other action edits it. The photos
 * list and the sound field are the shared state: picker and camera results, the recorder and the
 * delete button change them, refreshPhotos maps the list onto nine fixed slots, and
 * updateSendState turns them into canSend and hasChanges. A send posts a delayed timeout message
 * and waits in handleMessage for a network reply or that timeout. The static helpers take the
 * activity as an argument, giving outside code a way into its private methods.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zipper.framwork.core.DataCache;
import cn.zipper.framwork.core.ViewInflater;
import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.display.ZDisplay;
import cn.zipper.framwork.io.file.FileHelper;
import cn.zipper.framwork.io.network.ZNetwork;
import cn.zipper.framwork.utils.ZCollectionUtils;

import com.amap.api.maps.MapView;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.map.MapPresenter;
import com.zalsalin.soybottle.map.PositionListener;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.Attach;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Position;
import com.zalsalin.soybottle.storage.beans.Sound;
import com.zalsalin.soybottle.utils.BrandUtils;
import com.zalsalin.soybottle.utils.AvatarImageLoader;
import com.zalsalin.soybottle.utils.ImageUtils;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.utils.UuidUtil;
import com.zalsalin.soybottle.utils.VoicePlayer;
import com.zalsalin.soybottle.utils.VoiceRecordListener;
import com.zalsalin.soybottle.utils.VoiceRecorder;
import com.zalsalin.soybottle.view.DialogBuilder;
import com.zalsalin.soybottle.view.LoadingCapable;
import com.zalsalin.soybottle.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own Handler callback, click and long-click listener, position listener for
 * MapPresenter and record listener for VoiceRecorder, so all of those callbacks land in the
 * methods below.
 */
public class ThrowOutBottelActivity extends BaseActivity implements Handler.Callback, android.view.View.OnClickListener,
        View.OnLongClickListener, PositionListener, VoiceRecordListener, LoadingCapable {

	/**
	 * Message code handled in handleMessage. On an OK response it plays the bottle-drop animation,
	 * and in every case it cancels the timeout and closes the progress dialog.
	 */
	private static final int CHECK_ALERT_INFO = -268435312;

	/**
	 * Sent with a delay of NetworkController.REQUEST_TIMEOUT_TIME on each send. It is removed on a
	 * failed send reply, on CHECK_ALERT_INFO and in onPause. If it fires, the user sees a busy
	 * toast.
	 */
	private static final int CHECK_ALERT_TIMEOUT = 305419896;

	/**
	 * Built anew on every add-photo tap. The take, choose and cancel buttons dismiss it.
	 */
	private PopupWindow popupMenu;

	/**
	 * Screen size in pixels, used as the target size when a camera photo is downsampled in
	 * onActivityResult.
	 */
	private int screenWidth;

	private int screenHeight;

	private EditText etTitle;

	private EditText etContent;

	private TextView tvSend;

	private TextView tvDeleteRecord;

	private TextView tvRecord;

	private TextView tvTips;

	/**
	 * Null when composing a new bottle. Otherwise it comes from DataCache. A send on a new bottle
	 * replaces it with a freshly built one.
	 */
	Bottle bottle;

	private ImageButton ibLocation;

	private ImageView ivAddNewPhoto;

	private ImageView ivAddEmptyPhoto;

	private ImageView ivMoreThanOnePhoto;

	private View btnPhoto0;

	private View btnPhoto1;

	private View btnPhoto2;

	private View btnPhoto3;

	private View btnPhoto4;

	private View btnPhoto5;

	private View btnPhoto6;

	private View btnPhoto7;

	private View btnPhoto8;

	private LinearLayout llRecord;

	/**
	 * Set only by updateSendState in action "2" mode. Back and return use it to decide whether to
	 * ask before discarding.
	 */
	private boolean hasChanges;

	private RelativeLayout rlThrowOutBottle;

	private RelativeLayout rlPhotos;

	/**
	 * Index i of this list is shown in photo slot i, so it must never hold more than nine entries.
	 */
	List<Photo> photos = new ArrayList<Photo>();

	/**
	 * Output location handed to the camera for request 17. It is cleared after the result is
	 * processed.
	 */
	private Uri cameraUri;

	/**
	 * Makes the map center on the position only for the first fix after creation, not on every
	 * later update.
	 */
	private boolean pendingLocate;

	private VoicePlayer audioPlayer;

	/**
	 * Receives raw touch events from dispatchTouchEvent while no recording exists.
	 */
	private VoiceRecorder touchHandler;

	/**
	 * Latest fix from onPositionReady. A new bottle cannot be sent while it is null.
	 */
	private Position position;

	private TextView tvHeader;

	/**
	 * The current recording, or null for none. The record row's look, its listeners and the touch
	 * routing all depend on it.
	 */
	private Sound sound;

	private NetworkStateReceiver networkStateReceiver;

	/**
	 * Gate checked by the send tap. setSendEnabled keeps it in step with the button color.
	 */
	private boolean canSend;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_throw_out_bottle);
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		// The send path registers the activity again just before throwing.
		NetworkController.getInstance().setAlertListener(this);
		// The mode depends on whether an earlier screen left a "bottle" entry in DataCache.
		this.bottle = (Bottle) DataCache.get("bottle", false);
		this.rlThrowOutBottle = (RelativeLayout) this.findViewById(R.id.rl_throw_out_bottle);
		this.rlPhotos = (RelativeLayout) this.findViewById(R.id.rl_photos);
		this.photoScroll = (HorizontalScrollView) this.findViewById(R.id.photo_scroll);
		// Watches the photo strip's layout passes.
		this.photoScroll.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutRetryListener(this));
		this.photoList = (LinearLayout) this.findViewById(R.id.photo_list);
		final View topbar = this.findViewById(R.id.topbar);
		// Watches layout passes of the top bar.
		topbar.getViewTreeObserver().addOnGlobalLayoutListener(new VisibleRectLayoutListener(this, topbar));
		this.tvHeader = (TextView) this.findViewById(R.id.tv_title);
		this.tvHeader.setText(this.getResources().getString(R.string.release_a_bottle));
		((ImageButton) this.findViewById(R.id.ib_return)).setOnClickListener(this);
		this.tvSend = (TextView) this.findViewById(R.id.tv_right);
		this.tvSend.setText(this.getResources().getString(R.string.send));
		this.tvSend.setOnClickListener(this);
		this.tvSend.setVisibility(View.VISIBLE);
		this.etTitle = (EditText) this.findViewById(R.id.et_title);
		this.etTitle.addTextChangedListener(new ShortLimitTextWatcher(this));
		this.etContent = (EditText) this.findViewById(R.id.et_content);
		this.etContent.addTextChangedListener(new LongLimitTextWatcher(this));
		this.ibLocation = (ImageButton) this.findViewById(R.id.ib_location);
		this.ibLocation.setOnClickListener(this);
		this.ivAddEmptyPhoto = (ImageView) this.findViewById(R.id.iv_add_photo);
		this.ivAddEmptyPhoto.setOnClickListener(this);
		this.ivMoreThanOnePhoto = (ImageView) this.findViewById(R.id.iv_photos);
		this.ivMoreThanOnePhoto.setOnClickListener(this);
		this.ivAddNewPhoto = (ImageView) this.findViewById(R.id.add_new_photo);
		this.ivAddNewPhoto.setOnClickListener(this);
		this.llRecord = (LinearLayout) this.findViewById(R.id.ll_record);
		this.tvDeleteRecord = (TextView) this.findViewById(R.id.tv_delete_record);
		this.tvRecord = (TextView) this.findViewById(R.id.tv_record);
		this.tvTips = (TextView) this.findViewById(R.id.tv_tips);
		this.btnPhoto0 = this.findViewById(R.id.btn_photo_0);
		this.btnPhoto1 = this.findViewById(R.id.btn_photo_1);
		this.btnPhoto2 = this.findViewById(R.id.btn_photo_2);
		this.btnPhoto3 = this.findViewById(R.id.btn_photo_3);
		this.btnPhoto4 = this.findViewById(R.id.btn_photo_4);
		this.btnPhoto5 = this.findViewById(R.id.btn_photo_5);
		this.btnPhoto6 = this.findViewById(R.id.btn_photo_6);
		this.btnPhoto7 = this.findViewById(R.id.btn_photo_7);
		this.btnPhoto8 = this.findViewById(R.id.btn_photo_8);
		// sound record press handlers
		final RelativeLayout rlNormal = (RelativeLayout) this.findViewById(R.id.rl_normal);
		final RelativeLayout rlCancel = (RelativeLayout) this.findViewById(R.id.rl_cancel);
		final ImageView ivVolume = (ImageView) this.findViewById(R.id.iv_volume);
		final TextView tvRecordTime = (TextView) this.findViewById(R.id.tv_record_time);
		// The recorder drives the normal and cancel overlays, the volume icon and the elapsed-time
		// text while a recording is in progress.
		this.touchHandler = new VoiceRecorder(this, rlNormal, rlCancel, ivVolume, tvRecordTime);
		this.audioPlayer = new VoicePlayer();

		// These rects must exist before setupMode runs, because refreshPhotos calls
		// layoutPhotoList, which fills scrollRect.
		this.visibleRect = new Rect();
		this.scrollRect = new Rect();
		this.cachedRect = new Rect();

		// Set before the presenter is built in setupMode, so the first position it reports can
		// center the map.
		this.pendingLocate = true;
		this.topbarRect = new Rect();
		this.setupMode(savedInstanceState);
		// When offline, this shows the loading dialog at once. The return value is not needed
		// here.
		this.checkNetwork();

		this.networkStateReceiver = new NetworkStateReceiver(this);
		// Unregistered in onDestroy. The two calls must stay paired.
		this.registerReceiver(this.networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	// removes the cached .jpg files from the image directory
	static void deleteTempImages() {
		// Deletes only files ending in ".jpg" directly inside the photos directory; nothing below
		// a subdirectory is touched. If the directory cannot be resolved, the error is printed and
		// nothing is deleted. A null from listFiles, on an I/O error or a non-directory, is
		// skipped.
		String dirPath = null;
		try {
			dirPath = StoragePaths.getPhotosDir();
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		if (dirPath != null) {
			final File dir = new File(dirPath);
			if (dir.exists()) {
				final File[] files = dir.listFiles();
				if (files != null) {
					for (final File file : files) {
						if (file.getName().endsWith(".jpg")) {
							file.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Sets up the map presenter and the form for one of three modes: re-throw (action "3",
	 * read-only fields, new position), edit (any other action, fixed position shown as a marker)
	 * and new (no bottle). The rects, views and handler must already exist when this runs.
	 */
	private void setupMode(final Bundle savedInstanceState) {
		final MapView mapView = (MapView) this.findViewById(R.id.mapview);
		if (this.bottle != null) {
			// Re-throw: the title, text, photos and sound are only shown. Sending only replaces
			// the position.
			if (this.bottle.getAction().equals("3")) {
				ZLog.log("ACTION_RETHROW");
				this.throwPresenter = new MapPresenter(this, mapView, true, this);
				this.throwPresenter.onCreate(savedInstanceState);
				this.etTitle.setEnabled(false);
				this.etContent.setEnabled(false);
				this.etTitle.setText(this.bottle.getTitle());
				this.tvSend.setText(this.getResources().getString(R.string.rethrow));
				this.etTitle.setTextColor(this.getResources().getColor(R.color.soybottle_content));
				this.etContent.setTextColor(this.getResources().getColor(R.color.soybottle_content));
				final Attach bottleAttach = this.bottle.getAttach();
				List<Photo> photos = null;
				if (bottleAttach != null) {
					this.sound = bottleAttach.getSound();
					photos = bottleAttach.getPhotos();
					// Reads the text through getAttach again. This is only reached when the attach
					// is non-null.
					this.etContent.setText(this.bottle.getAttach().getText());
				}

				if (this.sound != null) {
					this.showSoundRecord(this.sound.getTime());
				} else {
					this.llRecord.setVisibility(View.INVISIBLE);
				}

				if (ZCollectionUtils.isEmpty(photos)) {
					this.rlPhotos.setVisibility(View.INVISIBLE);
				} else {
					this.rlPhotos.setVisibility(View.VISIBLE);
					// Assigns the bottle's own list object, not a copy, so later changes to photos
					// also change the attach.
					this.photos = photos;
					// Read-only is set only when the bottle has photos. With none it stays at its
					// default of false.
					this.isReadOnly = true;
				}
				this.tvTips.setVisibility(View.INVISIBLE);
				this.tvRecord.setVisibility(View.INVISIBLE);
				this.refreshPhotos();
				this.ivAddEmptyPhoto.setEnabled(false);
				this.ivAddEmptyPhoto.setVisibility(View.INVISIBLE);
				this.ivMoreThanOnePhoto.setEnabled(false);
				this.ivMoreThanOnePhoto.setVisibility(View.INVISIBLE);
				this.ivAddNewPhoto.setEnabled(false);
				this.ivAddNewPhoto.setVisibility(View.INVISIBLE);
				this.setSendEnabled(true);
				// Deferred with the handler so it runs after the current setup has finished.
				this.handler.post(new GalleryPositionRunnable(this));
			} else {
				ZLog.log("ACTION_EDIT");
				// Edit: the position is fixed, so the marker shows it and the location button is
				// hidden. The send path does not set the position for this mode.
				this.throwPresenter = new MapPresenter(this, mapView, false, this);
				this.throwPresenter.onCreate(savedInstanceState);
				this.throwPresenter.showPositionMarker(this.bottle.getPosition());
				this.throwPresenter.moveToPosition(this.bottle.getPosition());
				this.ibLocation.setVisibility(View.INVISIBLE);
				this.tvHeader.setText(this.getResources().getString(R.string.edit_bottle));
				this.tvSend.setText(this.getResources().getString(R.string.update));
				this.etTitle.setText(this.bottle.getTitle());
				// Puts the cursor after the pre-filled title.
				Selection.setSelection(this.etTitle.getEditableText(), this.etTitle.getText().length());
				final Attach bottleAttach = this.bottle.getAttach();
				if (bottleAttach != null) {
					this.sound = bottleAttach.getSound();
					final List<Photo> bottlePhotos = bottleAttach.getPhotos();
					for (int i = 0; i < bottlePhotos.size(); i++) {
						final Photo photo = bottlePhotos.get(i);
						// Adds a getCopy result for each stored photo instead of the stored
						// object. updateSendState later compares this list with the bottle's own
						// photos to detect edits.
						final Photo editPhoto = photo.getCopy(null, null);
						this.photos.add(editPhoto);
					}
					this.etContent.setText(this.bottle.getAttach().getText());
				}
				if (this.sound != null) {
					ZLog.log(this.sound);
					this.showSoundRecord(this.sound.getTime());
				} else {
					this.resetSoundRow();
				}
				this.rlPhotos.setVisibility(View.VISIBLE);
				this.isReadOnly = false;
			}
			this.setSendEnabled(true);
			this.refreshPhotos();
			// Posted so that it runs after this setup, including the refreshPhotos call above.
			this.handler.post(new GalleryRefreshRunnable(this));
		} else {
			ZLog.log("ACTION_NORMAL");
			this.throwPresenter = new MapPresenter(this, mapView, true, this);
			this.throwPresenter.onCreate(savedInstanceState);
			this.isReadOnly = false;
			this.resetSoundRow();
			// A new bottle starts with send disabled until updateSendState sees a title plus some
			// body.
			this.setSendEnabled(false);
			this.refreshPhotos();
		}
	}

	/**
	 * Uses the local file when it still exists on disk. Otherwise it loads the server URL built by
	 * RuntimeDataController.getImageUrl from the photo's url.
	 */
	static void loadPhoto(final ImageView imageView, final Photo photo) {
		final String localPath = photo.getLocalPath();
		final String imageUrl = RuntimeDataController.getImageUrl(photo.getUrl());
		if (FileHelper.exists(localPath)) {
			AvatarImageLoader.loadImage("file://" + localPath, imageView);
		} else {
			AvatarImageLoader.loadImage(imageUrl, imageView);
		}
	}

	/**
	 * Delegates to the hide branch of updatePhotoSlot, which removes photos[index] and hides that
	 * slot. Any later photos move down one index in the list.
	 */
	static void removePhotoAt(final ThrowOutBottelActivity activity, final int index) {
		activity.updatePhotoSlot(index, false);
	}

	/**
	 * Switches the record row to its recorded state, showing the play icon and the duration. A tap
	 * plays and a long press reveals the delete button.
	 */
	private void showSoundRecord(final String time) {
		((ImageView) this.llRecord.findViewById(R.id.audio_button)).setBackgroundResource(R.drawable.btn_record_default_bg);
		this.llRecord.findViewById(R.id.btn_record_play).setVisibility(View.VISIBLE);
		final TextView tvTextView = (TextView) this.llRecord.findViewById(R.id.btn_release_record);
		tvTextView.setVisibility(View.VISIBLE);
		// Adds a closing quote mark as the seconds sign, so a time of "12" shows as 12”.
		tvTextView.setText(time + "\u201d");
		this.llRecord.setOnLongClickListener(this);
		this.llRecord.setOnClickListener(this);
		this.tvRecord.setText(R.string.record_complete);
	}

	/**
	 * Changes only the text color and the canSend flag. The button stays clickable, and onClick
	 * returns early while canSend is false.
	 */
	private void setSendEnabled(final boolean enabled) {
		if (enabled) {
			this.tvSend.setTextColor(Color.WHITE);
		} else {
			this.tvSend.setTextColor(0xff775a47);
		}
		this.canSend = enabled;

	}

	/**
	 * Empty input is valid. Otherwise the whole string must match the character-class pattern
	 * below; if not, a toast with errorResId is shown and false is returned. The pattern is
	 * compiled on every call.
	 */
	private static boolean checkInputValid(final int errorResId, final String inputText) {
		boolean valid = true;
		final String regEx = "[\r\n\\s*`~～!@#$%^&*()_+-\\{\\}\\[\\];':！￥……（）——“”，。、？,./、【】《》|＠＃＄％＾＆＊＿＋｛｝［］：＂＜＞？／，．｜a-zA-Z0-9一-龥]+";
		final Pattern pattern = Pattern.compile(regEx);
		final Matcher matcher = pattern.matcher(inputText);
		// 匹配
		if (!TextUtils.isEmpty(inputText) && !matcher.matches()) {
			valid = false;
			ZToast.show(errorResId);
		}
		return valid;
	}

	/**
	 * Builds a Photo with a new random id, the local path and the width and height read as strings
	 * from EXIF. Any exception, such as an unreadable file, prints the trace and returns null, and
	 * callers then skip the photo.
	 */
	private static Photo createPhotoFromPath(final String imagePath) {
		Photo photo = null;
		try {
			photo = Photo.getNewInstance();
			final ExifInterface exif = new ExifInterface(imagePath);
			final String imageWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
			final String imageHeight = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
			photo.setId(UuidUtil.randomUuid());
			photo.setWidth(imageWidth);
			photo.setHeight(imageHeight);
			photo.setLocalPath(imagePath);
		} catch (final Exception e) {
			e.printStackTrace();
			photo = null;
		}
		return photo;
	}

	/**
	 * Hands the live photo list to the gallery through DataCache, not through the intent. Type 3
	 * and the position are passed as extras.
	 */
	static void showPopupMenu(final ThrowOutBottelActivity activity, final int position) {
		// The gallery gets the photo list through DataCache. The intent carries only the tapped
		// position and type 3.
		DataCache.put("photos", activity.photos);
		for (final Photo photo : activity.photos) {
			ZLog.log(photo);
		}
		final Intent intent = new Intent(activity, GalleryControllerActivity.class);
		intent.putExtra("EXTRA_POSTION", position);
		intent.putExtra("EXTRA_TYPE", 3);
		activity.startActivity(intent);
	}

	/**
	 * Created during construction on the main thread, so posted runnables and the messages passed
	 * to BottleController are handled by handleMessage on that thread.
	 */
	Handler handler = new Handler(this);

	HorizontalScrollView photoScroll;

	LinearLayout photoList;

	View.OnClickListener clickListener = new ThrowOutClickListener(this);

	/**
	 * True only in re-throw mode with at least one photo.
	 */
	boolean isReadOnly;

	/**
	 * Reusable rects, so that layout and touch code does not allocate on each pass.
	 */
	Rect topbarRect;

	private Rect visibleRect;

	Rect scrollRect;

	Rect cachedRect;

	/**
	 * Created in setupMode. The lifecycle methods below forward to it, so it must exist before
	 * onResume, onPause, onSaveInstanceState and onDestroy run.
	 */
	MapPresenter throwPresenter;

	/**
	 * Maps an index to slot views btnPhoto0 to btnPhoto8. The index must be in 0..8, because any
	 * other value leaves viewSlot null. Showing a slot makes it visible and posts the image
	 * binding. Hiding a slot removes the photo at that index, if there is one, and sets the slot
	 * to GONE.
	 */
	private void updatePhotoSlot(final int index, final boolean displayPhoto) {
		View viewSlot = null;
		ImageView photoSlot = null;
		ImageButton deleteButton = null;
		switch (index) {
		case 0:
			viewSlot = this.btnPhoto0;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo0);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete0);
			break;
		case 1:
			viewSlot = this.btnPhoto1;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo1);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete1);
			break;
		case 2:
			viewSlot = this.btnPhoto2;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo2);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete2);
			break;
		case 3:
			viewSlot = this.btnPhoto3;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo3);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete3);
			break;
		case 4:
			viewSlot = this.btnPhoto4;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo4);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete4);
			break;
		case 5:
			viewSlot = this.btnPhoto5;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo5);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete5);
			break;
		case 6:
			viewSlot = this.btnPhoto6;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo6);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete6);
			break;
		case 7:
			viewSlot = this.btnPhoto7;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo7);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete7);
			break;
		case 8:
			viewSlot = this.btnPhoto8;
			photoSlot = (ImageView) viewSlot.findViewById(R.id.iv_photo8);
			deleteButton = (ImageButton) viewSlot.findViewById(R.id.btn_delete8);
			break;
		}
		if (displayPhoto) {
			viewSlot.setVisibility(View.VISIBLE);
			// Binding is posted instead of done inline, so it runs after the current pass has
			// finished.
			this.handler.post(new PhotoBindRunnable(this, index, viewSlot, photoSlot, deleteButton));
		} else {
			// Only removes a photo when the index is inside the list. With 3 photos, refreshPhotos
			// hides slots 3 to 8 without touching the list.
			if (this.photos.size() > 0 && index < this.photos.size()) {
				final Photo photo = this.photos.get(index);
				if (photo != null) {
					// Removes by object, which means the first element equal to it.
					this.photos.remove(photo);
				}
			}

			viewSlot.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		boolean dispatchToSpuer = false;
		if ((this.bottle == null || this.bottle.getAction().equals("2"))) {
			if (this.tvDeleteRecord.getVisibility() == View.VISIBLE) {
				final Rect deleteBtnRect = new Rect();
				this.tvDeleteRecord.getGlobalVisibleRect(deleteBtnRect);
				this.llRecord.getGlobalVisibleRect(this.visibleRect);
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				// A touch outside both the delete button and the record row hides the delete
				// button, restores the row's click and swallows that touch. A touch inside the
				// delete button falls through to super and reaches its click listener.
				if (!deleteBtnRect.contains(x, y) && !this.visibleRect.contains(x, y)) {
					this.tvDeleteRecord.setVisibility(View.INVISIBLE);
					this.llRecord.setOnClickListener(this);
					dispatchToSpuer = true;
				}
			} else {
				// With no recording yet, the recorder gets every touch together with the row's
				// screen bounds, and it decides whether to consume it.
				if (this.sound == null) {
					this.llRecord.getGlobalVisibleRect(this.visibleRect);
					dispatchToSpuer = this.touchHandler.onTouch(this.visibleRect, ev);
				}
			}
		}

		if (!dispatchToSpuer) {
			dispatchToSpuer = super.dispatchTouchEvent(ev);
		}

		return dispatchToSpuer;
	}

	/**
	 * Returns the row to its empty state. Its click and long-click listeners are cleared, so it
	 * reacts only through the recorder in dispatchTouchEvent.
	 */
	private void resetSoundRow() {
		((ImageView) this.llRecord.findViewById(R.id.audio_button)).setBackgroundResource(R.drawable.btn_record_default);
		this.llRecord.findViewById(R.id.btn_record_play).setVisibility(View.INVISIBLE);
		this.llRecord.findViewById(R.id.btn_release_record).setVisibility(View.INVISIBLE);
		this.llRecord.setOnClickListener(null);
		this.llRecord.setOnLongClickListener(null);
		this.tvRecord.setText(R.string.long_click_record);
	}

	/**
	 * Each call starts a new ThrowOutBottelWorkerThread with the "tidy" argument.
	 */
	static void startTidyThread(final ThrowOutBottelActivity activity) {
		new ThrowOutBottelWorkerThread(activity, "tidy").start();
	}

	@Override
	public final void onRecordStart() {
		// Stops any playback, so playing and recording never overlap.
		this.audioPlayer.stop();
	}

	@Override
	public final void onRecordFinished(final String path, final String time) {
		ZLog.trace();
		// A Sound is created only when none exists yet. If one already exists, that object is kept
		// and only the shown time changes.
		if (this.sound == null) {
			this.sound = Sound.getNewInstance();
			this.sound.setId(UuidUtil.randomUuid());
			this.sound.setLocalPath(path);
			this.sound.setTime(time);
			ZLog.log(this.sound);
		}
		this.showSoundRecord(time);
		this.updateSendState();
	}

	/**
	 * Two steps. In action "2" mode it recomputes hasChanges by comparing the form with the stored
	 * bottle. In every mode it then enables send only when there is a title plus at least one of
	 * text, recording or photos.
	 */
	final void updateSendState() {
		if (this.bottle != null && !this.bottle.getAction().equals("3")) {
			if (this.bottle.getAction().equals("2")) {
				final boolean hasTitleChanged = !this.bottle.getTitle().equals(this.etTitle.getText().toString());

				final boolean hasContentChanged = !this.bottle.getAttach().getText().equals(this.etContent.getText().toString());

				boolean hasPhotoNumChanged = false;
				boolean hasPhotoListChanged = false;
				// Different counts already mean a change, so the path-by-path match below runs
				// only when the counts are equal.
				if (this.bottle.getAttach().getPhotos().size() != this.photos.size()) {
					hasPhotoNumChanged = true;
				}

				if (!hasPhotoNumChanged) {
					for (final Photo photo : this.bottle.getAttach().getPhotos()) {
						for (final Photo myPhoto : this.photos) {
							// Photos are matched by local path. If either side has no local path,
							// both sides are compared by url instead. A null on both attempts
							// counts as no match.
							String myUrl = myPhoto.getLocalPath();
							String storedUrl = photo.getLocalPath();
							if (myUrl == null || storedUrl == null) {
								myUrl = myPhoto.getUrl();
								storedUrl = photo.getUrl();
							}
							if (myUrl == null || storedUrl == null || !myUrl.equals(storedUrl)) {
								hasPhotoListChanged = true;
							} else {
								hasPhotoListChanged = false;
							}

							// Stops at the first match: the stored photo is still in the list.
							if (!hasPhotoListChanged)
								break;
						}

						// The inner loop ends with the flag still true when no current photo
						// matched this stored one. For example, stored [A, B] and current [A, C]:
						// A matches, but B fails against both A and C, so the list counts as
						// changed.
						if (hasPhotoListChanged)
							break;
					}
				}

				boolean isRecordAdded = false;
				boolean isRecordRemoved = false;
				// Either flag is set when a recording exists on only one side, the form or the
				// stored bottle.
				if (this.sound == null && this.bottle.getAttach().getSound() != null)
					isRecordAdded = true;
				if (this.sound != null && this.bottle.getAttach().getSound() == null)
					isRecordRemoved = true;
				boolean isRecordChanged = false;
				if (this.sound != null && this.bottle.getAttach().getSound() != null) {

					String myUrl = this.sound.getLocalPath();
					String storedUrl = this.bottle.getAttach().getSound().getLocalPath();
					// The same path-then-url comparison as for photos, applied to the single
					// recording.
					if (myUrl == null || storedUrl == null) {
						myUrl = this.sound.getUrl();
						storedUrl = this.bottle.getAttach().getSound().getUrl();
					}
					isRecordChanged = myUrl == null || storedUrl == null || !myUrl.equals(storedUrl);
				}

				this.hasChanges = hasTitleChanged || hasContentChanged || hasPhotoNumChanged || hasPhotoListChanged || isRecordAdded || isRecordRemoved || isRecordChanged;
			}
		}

		final boolean hasTitle = !TextUtils.isEmpty(this.etTitle.getText().toString());
		final boolean hasContent = !TextUtils.isEmpty(this.etContent.getText().toString());
		final boolean hasRecord = this.sound != null;
		final boolean hasPhotos = this.photos.size() > 0;

		// For example, title "hi" with one photo enables send, while text with no title disables
		// it.
		if (hasTitle && (hasContent || hasRecord || hasPhotos))
			this.setSendEnabled(true);
		else
			this.setSendEnabled(false);
	}

	/**
	 * Static access to the zoom transition for code outside the class.
	 */
	static void overrideExitTransition(final ThrowOutBottelActivity activity) {
		activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	/**
	 * Runs on every onResume, so the slots follow changes to the list made while the activity was
	 * away. The runnable is posted after the layout so it sees the new sizes.
	 */
	final void refreshPhotos() {
		for (int i = 0; i < 9; i++) {
			if (i < this.photos.size()) {
				this.updatePhotoSlot(i, true);
			} else {
				this.updatePhotoSlot(i, false);
			}
		}
		this.layoutPhotoList();
		this.handler.post(new RefreshThrowOutRunnable(this));
	}

	/**
	 * With no photos, only the empty add button shows. Otherwise the strip width is the count
	 * times (the scroll view's height plus 5dp): with a height of 200px and 5dp = 10px, three
	 * photos give 630px. When that width reaches the visible scroll width, the more-photos icon
	 * replaces the add button. At nine photos both are hidden.
	 */
	final void layoutPhotoList() {
		if (ZCollectionUtils.isEmpty(this.photos)) {
			this.ivAddEmptyPhoto.setVisibility(View.VISIBLE);
			this.ivAddNewPhoto.setVisibility(View.GONE);
			this.ivMoreThanOnePhoto.setVisibility(View.GONE);
		} else {
			this.photoList.setVisibility(View.VISIBLE);
			final ViewGroup.LayoutParams lp = this.photoList.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.photoScroll.getGlobalVisibleRect(this.scrollRect);
			final int photosWidth = this.photos.size() * (this.scrollRect.height() + ZDisplay.dpToPx(5));
			final LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_photolist);
			final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			layoutParams.width = photosWidth;
			layout.setLayoutParams(layoutParams);
			final ViewGroup.LayoutParams params = this.photoList.getLayoutParams();
			params.width = photosWidth;
			this.photoList.setLayoutParams(params);
			if (this.photos.size() == 9) {
				this.ivAddNewPhoto.setVisibility(View.GONE);
				this.ivMoreThanOnePhoto.setVisibility(View.GONE);
			} else {
				if (photosWidth >= this.scrollRect.width()) {
					this.ivAddNewPhoto.setVisibility(View.GONE);
					this.ivMoreThanOnePhoto.setVisibility(View.VISIBLE);
				} else {
					this.ivAddNewPhoto.setVisibility(View.VISIBLE);
					this.ivMoreThanOnePhoto.setVisibility(View.INVISIBLE);
				}
			}
			this.ivAddEmptyPhoto.setVisibility(View.GONE);
			this.rlPhotos.requestLayout();
			this.photoScroll.requestLayout();
			this.photoList.requestLayout();
		}
	}

	/**
	 * Lets outside code run Activity's default back handling without this class's override, so the
	 * confirmation dialog is not shown again.
	 */
	static void superBackPressed(final ThrowOutBottelActivity activity) {
		activity.callSuperOnBackPressed();
	}

	private void callSuperOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		final boolean hasTitle = !TextUtils.isEmpty(this.etTitle.getText().toString());
		final boolean hasContent = !TextUtils.isEmpty(this.etContent.getText().toString());
		final boolean hasPhotos = !ZCollectionUtils.isEmpty(this.photos);
		final boolean hasRecord = this.sound != null;
		final boolean contentChanged = (this.bottle == null || this.bottle.getAction().equals("1"))
				&& (hasTitle || hasContent || hasPhotos || hasRecord);
		if (this.hasChanges || contentChanged) {
			new DialogBuilder(this)
			.setMessage(R.string.notice_quit_changes)
			.setPositiveButton(android.R.string.ok, new ThrowOutBottelDismissListener(this))
			.setNegativeButton(android.R.string.cancel, null).create().show();
		} else {
			this.finish();
			this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			// Runs after finish and the transition, so the default handling happens as well.
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_return:
			// Same check as onBackPressed, but the confirm button uses ThrowOutBottelExitListener,
			// and a direct exit does not call the default back handling.
			final boolean hasTitle = !TextUtils.isEmpty(this.etTitle.getText().toString());
			final boolean hasContent = !TextUtils.isEmpty(this.etContent.getText().toString());
			final boolean hasPhotos = !ZCollectionUtils.isEmpty(this.photos);
			final boolean hasRecord = this.sound != null;
			final boolean contentChanged = (this.bottle == null || this.bottle.getAction().equals("1"))
					&& (hasTitle || hasContent || hasPhotos || hasRecord);
			if (this.hasChanges || contentChanged) {
				new DialogBuilder(this)
				.setMessage(R.string.notice_quit_changes)
				.setPositiveButton(android.R.string.ok, new ThrowOutBottelExitListener(this))
				.setNegativeButton(android.R.string.cancel, null).create().show();
			} else {
				this.finish();
				this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
			break;
		case R.id.ib_location:
			// Checks the network again and then centers the map after a delay.
			this.checkNetwork();
			this.throwPresenter.centerOnLocationDelayed();
			break;
		case R.id.tv_delete_record:
			if (this.sound != null) {
				this.audioPlayer.stop();
				// The local file is deleted unless this is an edit (action "2") of a bottle whose
				// parentId is set. In that case only the reference is dropped.
				if (this.bottle == null || !this.bottle.getAction().equals("2") || this.bottle.getParentId() == null) {
					FileHelper.delete(this.sound.getLocalPath());
				}
				this.sound = null;
				this.tvDeleteRecord.setVisibility(View.INVISIBLE);
				this.resetSoundRow();
				this.updateSendState();
			}
			break;
		case R.id.iv_photos:
		case R.id.iv_add_photo:
		case R.id.add_new_photo:
			// Adding is blocked at nine photos, which matches the nine slots.
			if (this.photos.size() < 9) {
				// Meizu devices use their own bottom padding resource for the popup.
				final int padding = BrandUtils.isMeizu()
						? getResources().getDimensionPixelSize(R.dimen.photo_spin_layout_padding_meizu)
						: getResources().getDimensionPixelSize(R.dimen.photo_spin_layout_padding);
				final View spinLayout = ViewInflater.inflate(R.layout.layout_photo_spin);
				spinLayout.setPadding(spinLayout.getPaddingLeft(), spinLayout.getPaddingTop(),
						spinLayout.getPaddingRight(), padding);
				this.popupMenu = new PopupWindow(spinLayout, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				this.popupMenu.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dialog_bg_repeat));
				this.popupMenu.showAtLocation(this.rlThrowOutBottle, Gravity.BOTTOM, 0, 0);
				spinLayout.findViewById(R.id.btn_take_photo).setOnClickListener(this);
				spinLayout.findViewById(R.id.btn_choose_photo).setOnClickListener(this);
				spinLayout.findViewById(R.id.btn_cancel_spin).setOnClickListener(this);
			} else {
				ZToast.show(R.string.notice_max_photo_num);
			}
			break;
		case R.id.btn_take_photo:
			// A null uri means there is nowhere to write, so the popup closes and a no-SD-card
			// toast is shown.
			this.cameraUri = MiscUtils.newImageUri();
			if (this.cameraUri != null) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraUri);
				// Request code 17 is matched in onActivityResult as the camera result.
				this.startActivityForResult(intent, 17);
				if (this.popupMenu != null && this.popupMenu.isShowing()) {
					this.popupMenu.dismiss();
				}
			} else {
				if (this.popupMenu != null && this.popupMenu.isShowing()) {
					this.popupMenu.dismiss();
				}
				ZToast.show(R.string.notice_no_sd_card);
			}

			break;
		case R.id.btn_choose_photo:
			final int selectedNum = this.photos.size();
			intent = new Intent(this, PicturePickActivity.class);
			intent.putExtra("ACTION_PARAM_SELECTE_TYPE", "ACTION_PARAM_SELECTE_TYPE_MULTI");
			// Passes the current count along with the multi-select type to the picker. Request
			// code 16 is matched in onActivityResult.
			intent.putExtra("ACTION_PARAM_SELECTED_NUM", selectedNum);
			this.startActivityForResult(intent, 16);
			if (this.popupMenu != null && this.popupMenu.isShowing()) {
				this.popupMenu.dismiss();
			}
			break;
		case R.id.btn_cancel_spin:
			if (this.popupMenu != null && this.popupMenu.isShowing()) {
				this.popupMenu.dismiss();
			}
			break;
		case R.id.tv_right:
			// The checks run in order: network, then canSend, then a position for a new bottle,
			// then the input check. Each failure stops before anything is built or sent.
			if (!this.checkNetwork() || !this.canSend) {
				return;
			}
			if (this.bottle == null && this.position == null) {
				ZToast.show(R.string.notice_no_location_info);
				return;
			}
			final String etTitleText = this.etTitle.getText().toString();
			final String etContentText = this.etContent.getText().toString();

			// Both fields are checked before either result is used, so each invalid field shows
			// its own toast.
			final boolean titleValid = checkInputValid(R.string.notice_wrong_title, etTitleText);
			final boolean contentValid = checkInputValid(R.string.notice_wrong_content, etContentText);
			if (!titleValid || !contentValid) {
				return;
			}

			if (this.bottle == null || this.bottle.getAction().equals("2")) {
				if (this.bottle == null) {
					// A new bottle gets a random id, action, type and source all "1", and the
					// stored user.
					this.bottle = Bottle.getNewInstance();
					this.bottle.setId(UuidUtil.randomUuid());
					this.bottle.setAction("1");
					this.bottle.setType("1");
					this.bottle.setSource("1");
					this.bottle.setUser(RuntimeDataController.getNeedStoreData().getUser());
				}
				this.bottle.setTitle(etTitleText);

				// Only a new bottle (action "1") takes the current position. An edit keeps its
				// stored one.
				if (this.bottle.getAction().equals("1")) {
					this.bottle.setPosition(this.position);
				}

				// A fresh Attach with a new id replaces the old one on every send, carrying the
				// text, the recording and all current photos.
				final Attach attach = Attach.getNewInstance();
				attach.setId(UuidUtil.randomUuid());
				attach.setText(etContentText);

				if (this.sound != null) {
					attach.setSound(this.sound);
					ZLog.log(this.sound);
				}

				if (!ZCollectionUtils.isEmpty(this.photos)) {
					for (final Photo photo : this.photos) {
						attach.addToPhotos(photo);
					}
				}

				this.bottle.setAttach(attach);

				if (this.bottle.getAction().equals("2")) {
					// An edit records the send time as a millisecond string.
					this.bottle.setUpdateTime(String.valueOf(System.currentTimeMillis()));
				}
			} else if (this.bottle.getAction().equals("3")) {
				// Re-throw only moves the bottle. The original attach is sent unchanged.
				this.bottle.setPosition(this.position);
			}

			ZLog.log(this.bottle);
			for (final Photo photo : this.bottle.getAttach().getPhotos()) {
				ZLog.log(photo);
			}
			ZDialog.show(R.layout.progress_dialog, false, false, this);
			// Removing first leaves at most one timeout pending, even after repeated sends.
			this.handler.removeMessages(ThrowOutBottelActivity.CHECK_ALERT_TIMEOUT);
			this.handler.sendEmptyMessageDelayed(ThrowOutBottelActivity.CHECK_ALERT_TIMEOUT, NetworkController.REQUEST_TIMEOUT_TIME);
			NetworkController.getInstance().setAlertListener(this);
			// The reply comes back through this handler to handleMessage.
			BottleController.getInstance().throwBottle(this, this.handler, this.bottle);

			break;
		case R.id.ll_record:
			final ImageView playView = (ImageView) this.llRecord.findViewById(R.id.btn_record_play);
			// Plays the local file when there is one. Otherwise it uses the path from
			// getLocalURLPath.
			String soundPath = this.sound.getLocalPath();
			if (soundPath == null) {
				soundPath = this.sound.getLocalURLPath();
			}
			// A null cached storage root blocks playback with a no-SD-card toast. Otherwise a tap
			// toggles between play and stop.
			if (StoragePaths.cachedRoot != null) {
				if (this.audioPlayer.isPlaying()) {
					this.audioPlayer.stop();
				} else {
					this.audioPlayer.play(soundPath, "audio_id", playView, false);
				}
			} else {
				ZToast.show(R.string.notice_no_sd_card);
			}
			break;
		}
	}

	/**
	 * Returns false and shows the loading dialog when the network is unavailable or not connected.
	 */
	private boolean checkNetwork() {
		boolean networkOK = true;
		if (!ZNetwork.isAvailable() || !ZNetwork.isConnected()) {
			LoadingDialog.show(this, this, 1);
			networkOK = false;
		}
		return networkOK;
	}

	@Override
	public void onDestroy() {
		this.throwPresenter.onDestroy();
		this.unregisterReceiver(this.networkStateReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(final View v) {
		// Never offered in re-throw mode.
		if (!(this.bottle != null && this.bottle.getAction().equals("3"))) {
			this.tvDeleteRecord.setVisibility(View.VISIBLE);
			this.tvDeleteRecord.bringToFront();
			this.tvDeleteRecord.setOnClickListener(this);
			// Returning false leaves the long press unconsumed, so the row's click listener is
			// removed to keep the release from starting playback.
			this.llRecord.setOnClickListener(null);
		}

		return false;
	}

	@Override
	public void onPause() {
		this.throwPresenter.onPause();
		// Cancels any recording in progress and stops playback when leaving the screen.
		this.touchHandler.cancel();
		this.audioPlayer.stop();
		// Stops a pending timeout toast while paused. The progress dialog is not dismissed here.
		this.handler.removeMessages(ThrowOutBottelActivity.CHECK_ALERT_TIMEOUT);
		super.onPause();
	}

	@Override
	public void onResume() {
		this.throwPresenter.onResume();
		this.refreshPhotos();
		// Clears all notifications each time the screen is shown.
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		this.throwPresenter.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onPositionReady(final Position position) {
		this.position = position;
		// Only new and re-throw bottles follow the user's position. In edit mode the fix is stored
		// but the map stays on the bottle's marker.
		if ((this.bottle == null || this.bottle.getAction().equals("3"))) {
			if (this.pendingLocate) {
				this.pendingLocate = false;
				this.throwPresenter.centerOnLocation();

			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Photo photo = null;
		if (resultCode == RESULT_OK) {
			if (requestCode == 16) {
				// The picker returns compressed image paths.
				final String[] selectedPhotos = data.getStringArrayExtra("EXTRA_TYPE_COMPRESSED_IMAGE_URLS");
				if (selectedPhotos != null) {
					for (final String imagePath : selectedPhotos) {
						// Removes any photo with the same local path before adding it again, so a
						// re-selected image moves to the end. For example, photos [a, b] with
						// result [a] become [b, a].
						for (int i = this.photos.size() - 1; i >= 0; i--) {
							if (imagePath.equals(this.photos.get(i).getLocalPath())) {
								this.photos.remove(i);
							}
						}
						photo = ThrowOutBottelActivity.createPhotoFromPath(imagePath);
						if (photo != null) {
							this.photos.add(photo);
						}
					}
				}
				this.refreshPhotos();
			} else if (requestCode == 17) {
				if (this.cameraUri != null) {
					final String imagePath = this.cameraUri.getPath();
					// The orientation is read before the file is re-encoded and written back
					// afterwards, because saveBitmap rewrites the file at the same path.
					final int degree = ImageUtils.getExifOrientation(imagePath);
					// Downsamples the capture to about the screen size before saving it over the
					// original.
					final Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, this.screenWidth, this.screenHeight);
					ImageUtils.saveBitmap(bitmap, imagePath);
					ImageUtils.setExifOrientation(imagePath, degree);
					photo = ThrowOutBottelActivity.createPhotoFromPath(imagePath);
					if (photo != null) {
						this.photos.add(photo);
					}
					this.refreshPhotos();
					this.cameraUri = null;
				}
			}
		}
		// Runs for cancelled results too, along with the posted scroll adjustment.
		this.updateSendState();
		this.handler.post(new ScrollAdjustRunnable(this));
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void showLoading() {
		LoadingDialog.show(this, this, 1);
	}

	@Override
	public final void hideLoading() {
		LoadingDialog.dismiss();
	}

	@Override
	public boolean handleMessage(final Message msg) {
		ResponseBase rb = null;
		// The return of false leaves the handled message for default processing.
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_THROWABLE:
			rb = NetworkController.getInstance().getResponse(msg);
			// Only failure is handled here: the timeout is cancelled and the dialog closed. On
			// success the dialog stays up until CHECK_ALERT_INFO or the timeout arrives.
			if (!NetworkController.getInstance().isResponseOK(rb)) {
				this.handler.removeMessages(ThrowOutBottelActivity.CHECK_ALERT_TIMEOUT);
				ZDialog.dismiss();
			}
			break;
		case CHECK_ALERT_TIMEOUT:
			ZToast.show(R.string.string_alert_bottle_busy);
			ZDialog.dismiss();
			break;
		case CHECK_ALERT_INFO:
			rb = NetworkController.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(rb)) {
				final View promptBottle = this.findViewById(R.id.prompt_bottle);
				promptBottle.setOnClickListener(this);
				final View bottomBar = this.findViewById(R.id.bottom);

				final ImageView bottle_static = (ImageView) promptBottle.findViewById(R.id.bottle_static);
				final ImageView bottle_dynamic = (ImageView) promptBottle.findViewById(R.id.bottle_dynamic);
				final Rect bottleStaticRect = new Rect();
				final Rect bottomBarRect = new Rect();

				bottle_static.getGlobalVisibleRect(bottleStaticRect);
				bottomBar.getGlobalVisibleRect(bottomBarRect);

				promptBottle.setVisibility(View.VISIBLE);

				ZLog.log(bottleStaticRect);
				ZLog.log(bottomBarRect);

				// Drops the static bottle from one bottle-height above its place down to 74px
				// above the bottom bar minus that height. With a height of 100 and a bar bottom of
				// 1800, it goes from -100 to 1626 over 260ms.
				final TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -bottleStaticRect.height(),
						Animation.ABSOLUTE, bottomBarRect.bottom - bottleStaticRect.height() - 74);
				ta.setDuration(260);
				// The listener receives both bottle images for when the drop ends.
				ta.setAnimationListener(new ImageSwapAnimationListener(this, bottle_static, bottle_dynamic));
				bottle_static.startAnimation(ta);
			}
			// Runs for OK and failed replies alike, so the dialog never waits for the timeout once
			// this message arrives.
			this.handler.removeMessages(ThrowOutBottelActivity.CHECK_ALERT_TIMEOUT);
			ZDialog.dismiss();

			break;
		}
		return false;
	}
}
