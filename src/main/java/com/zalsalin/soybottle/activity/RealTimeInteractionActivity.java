/*
 * Runs a one-to-one chat screen for a single session, where the user sends typed text, sticker
 * text, voice recordings and photos, and views or replays messages. onCreate wires the views,
 * copies the session's message list into a MessageAdapter, asks for fresh info on the other user
 * and scrolls to the end. Each send path builds a Message and hands it to
 * SessionController.sendMessage together with the activity's handler. Results come back through
 * handleMessage on that handler, which refreshes the list and retries a failed send once. The
 * session, plus the sticker panel, voice mode and session-listed flags, is state shared by every
 * input path.
 */
package com.zalsalin.soybottle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.adapter.MessageAdapter;
import com.zalsalin.soybottle.adapter.MessageItemListener;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.c.ImageLoadListener;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.GetUserInfoResponse;
import com.zalsalin.soybottle.service.Service;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.utils.BrandUtils;
import com.zalsalin.soybottle.utils.EmojiTable;
import com.zalsalin.soybottle.utils.ImageUtils;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.utils.UuidUtil;
import com.zalsalin.soybottle.utils.VoicePlayer;
import com.zalsalin.soybottle.utils.VoiceRecordListener;
import com.zalsalin.soybottle.utils.VoiceRecorder;
import com.zalsalin.soybottle.view.LoadingCapable;
import com.zalsalin.soybottle.view.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for sticker paging, input focus, message item taps, avatar loading,
 * voice recording and loading dialogs, and as the Runnable the refresh broadcast runs, so all
 * these callbacks share the fields below.
 */
@SuppressLint("NewApi")
public class RealTimeInteractionActivity extends BaseZactivity implements OnPageChangeListener, OnFocusChangeListener, MessageItemListener, ImageLoadListener, VoiceRecordListener, LoadingCapable, Runnable {

	private RelativeLayout rootLayout;
	private View backButton;
	private ImageView otherAvatar;
	TextView bottleTitle;
	TextView otherName;
	TextView bottleDate;
	private ImageView voiceModeIcon;
	private ImageView textModeIcon;
	EditText inputEdit;
	private TextView holdToTalkButton;
	TextView sendButton;
	ImageView attachButton;
	private ImageView emojiButton;
	private RelativeLayout bottomPanel;
	private ViewPager stickerPager;
	private ImageView leftDot;
	private ImageView rightDot;
	ListView messageList;

	private cn.zipper.framwork.adapter.ViewListPagerAdapter stickerPagerAdapter;
	private PopupWindow moreMenu;

	/**
	 * Holds the copy of the session's messages that onCreate gives to the adapter; the empty list
	 * is replaced by that copy.
	 */
	List<Message> messages = new ArrayList<Message>();

	/**
	 * Read from the intent extra is_from_notification; when true, onBackPressed sends the session
	 * page broadcast before leaving.
	 */
	private boolean fromNotification;
	/**
	 * True while the sticker panel is visible; hidePanel clears it and the emoji button toggles
	 * it.
	 */
	private boolean panelShown;
	/**
	 * True in voice mode, where onTouchEvent forwards touches to the voice recorder.
	 */
	private boolean holdMode;
	/**
	 * Reused on every touch to hold the hold-to-talk button's on-screen bounds, so no Rect is
	 * allocated per event.
	 */
	private Rect visibleRect;
	private VoicePlayer audioPlayer;
	/**
	 * Becomes true the first time a message is sent from this screen; it makes addSessionToList
	 * act only once and makes onPause save runtime data.
	 */
	private boolean sessionListed;

	MessageAdapter messageAdapter;

	/**
	 * The conversation shown; it is never null after onCreate because an empty session replaces a
	 * missing one.
	 */
	Session session;

	/**
	 * Created on the main thread in onCreate with this activity as callback, so network results
	 * reach handleMessage and posted runnables run on the UI thread.
	 */
	Handler handler;

	private VoiceRecorder voicePanel;

	/**
	 * Target file of the pending camera capture, kept until request 17 returns so the written
	 * image can be found.
	 */
	private Uri cameraUri;
	private RunnableReceiver refreshReceiver;
	/**
	 * Set true only when a failed message is resent from its state icon; every other send, photo
	 * result and unhandled click sets it back to false.
	 */
	boolean pendingResend = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_realtime_interact);
		// The session is handed over through DataCache rather than the intent. Opened with none
		// there, as after the process died, an empty session stands in: it has no other user, so
		// the screen shows a toast and closes below.
		session = (Session) cn.zipper.framwork.core.DataCache.get("session", false);
		if (session == null) {
			session = Session.getNewInstance();
		}
		fromNotification = getIntent().getBooleanExtra("is_from_notification", false);
		rootLayout = viewHelper.findRelativeLayout(R.id.root_layout);
		backButton = viewHelper.findView(R.id.back_btn);
		backButton.setOnClickListener(this);
		otherAvatar = viewHelper.findImageView(R.id.avatar_layout);
		otherAvatar.setOnClickListener(this);
		otherAvatar.bringToFront();
		bottleTitle = viewHelper.findTextView(R.id.bottle_title);
		otherName = viewHelper.findTextView(R.id.other_name);
		bottleDate = viewHelper.findTextView(R.id.bottle_date);
		// The title and its size adjustment need a bottle; without one the title keeps its layout
		// text, and the date below is also skipped.
		if(bottleTitle != null && session != null && session.getBottle() != null){
			bottleTitle.setText(session.getBottle().getTitle());
			
			LinearLayout login_layout = (LinearLayout)findViewById(R.id.sub_title);
			// TextSizeAdjuster is attached to the sub title row after the title text is set, and
			// runs on each global layout pass of that row.
			OnGlobalLayoutListener layoutListener = new TextSizeAdjuster(this,login_layout);
			ViewTreeObserver controller = login_layout.getViewTreeObserver();	
			controller.addOnGlobalLayoutListener(layoutListener);
			
		}
		if(session.getOther() != null){
			otherName.setText(session.getOther().getName());
		}
		if(session.getBottle() != null){
			bottleDate.setText(session.getBottle().getCreateDate());
		}
		voiceModeIcon = viewHelper.findImageView(R.id.voice_mode_icon);
		voiceModeIcon.setOnClickListener(this);
		textModeIcon = viewHelper.findImageView(R.id.text_mode_icon);
		textModeIcon.setOnClickListener(this);
		inputEdit = viewHelper.findEditText(R.id.input_edit);
		inputEdit.addTextChangedListener(new SearchTextWatcher(this));
		inputEdit.setOnFocusChangeListener(this);
		inputEdit.setOnClickListener(this);
		inputEdit.requestFocus();
		holdToTalkButton = viewHelper.findTextView(R.id.hold_to_talk_button);
		sendButton = viewHelper.findTextView(R.id.send_button);
		sendButton.setOnClickListener(this);
		attachButton = viewHelper.findImageView(R.id.attach_button);
		attachButton.setOnClickListener(this);
		emojiButton = viewHelper.findImageView(R.id.emoji_button);
		emojiButton.setOnClickListener(this);
		bottomPanel = viewHelper.findRelativeLayout(R.id.bottom_panel);
		leftDot = viewHelper.findImageView(R.id.button_left_dot);
		rightDot = viewHelper.findImageView(R.id.button_right_dot);
		messageList = viewHelper.findListView();
		messageList.addOnLayoutChangeListener(new ListLayoutListener(this));
		stickerPager = (ViewPager) viewHelper.findView(R.id.sticker_pager);
		RelativeLayout panelLayout = viewHelper.findRelativeLayout(R.id.panel_layout);
		RelativeLayout buttonLayout = viewHelper.findRelativeLayout(R.id.button_layout);
		ImageView imageView = viewHelper.findImageView(R.id.mic_image);
		TextView textView = viewHelper.findTextView(R.id.text_info);
		// The recorder gets this activity, which implements VoiceRecordListener, together with the
		// overlay views it updates while a recording runs.
		voicePanel = new VoiceRecorder(this, panelLayout, buttonLayout, imageView, textView);
		audioPlayer = new VoicePlayer();
		handler = new Handler(this);
		visibleRect = new Rect();

		messageAdapter = new MessageAdapter(this, this);
		// The cast means getMessages must return an ArrayList, or a ClassCastException is thrown;
		// the clone is a separate list holding the same Message objects.
		messages = (List<Message>) ((ArrayList<Message>) session.getMessages()).clone();
		messageAdapter.setMessages(messages);
		messageList.setAdapter(messageAdapter);

		View page1 = cn.zipper.framwork.core.ViewInflater.inflate(R.layout.layout_mood_pager);
		View page2 = cn.zipper.framwork.core.ViewInflater.inflate(R.layout.layout_mood_pager_2);

		// setRootView points viewHelper's lookups at the inflated page, which is why every main
		// view is found before this; afterwards viewHelper stays rooted at page2.
		viewHelper.setRootView(page1);
		// The first page holds stickers image1 to image8 and the second image9 to image14; every
		// one goes to onClick, which maps it to emoji text.
		viewHelper.findImageView(R.id.image1).setOnClickListener(this);
		viewHelper.findImageView(R.id.image2).setOnClickListener(this);
		viewHelper.findImageView(R.id.image3).setOnClickListener(this);
		viewHelper.findImageView(R.id.image4).setOnClickListener(this);
		viewHelper.findImageView(R.id.image5).setOnClickListener(this);
		viewHelper.findImageView(R.id.image6).setOnClickListener(this);
		viewHelper.findImageView(R.id.image7).setOnClickListener(this);
		viewHelper.findImageView(R.id.image8).setOnClickListener(this);

		viewHelper.setRootView(page2);
		viewHelper.findImageView(R.id.image9).setOnClickListener(this);
		viewHelper.findImageView(R.id.image10).setOnClickListener(this);
		viewHelper.findImageView(R.id.image11).setOnClickListener(this);
		viewHelper.findImageView(R.id.image12).setOnClickListener(this);
		viewHelper.findImageView(R.id.image13).setOnClickListener(this);
		viewHelper.findImageView(R.id.image14).setOnClickListener(this);

		stickerPagerAdapter = new cn.zipper.framwork.adapter.ViewListPagerAdapter();
		stickerPagerAdapter.getViews().add(page1);
		stickerPagerAdapter.getViews().add(page2);

		stickerPager.setAdapter(stickerPagerAdapter);
		stickerPager.setOnPageChangeListener(this);

		// broadcast
		refreshReceiver = new RunnableReceiver();
		// The refresh broadcast runs this activity's run method, which posts a list refresh and
		// scroll.
		refreshReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_NEED_REFRESH_SESSION", this);
		getReceiverManager().register(refreshReceiver);

		loadOtherAvatar();

		// Without another user no message can be addressed, so the screen shows a toast and
		// finishes; the two calls after this block still run first.
		if (session.getOther() != null) {
			UserController.getInstance().getUserInfo(handler, session.getOther());
		} else {
			cn.zipper.framwork.core.ZToast.show(R.string.toast_other_user_arg);
			finish();
		}

		// Registers this activity, a LoadingCapable, as the network controller's alert listener;
		// each send path registers it again right before sending.
		NetworkController.getInstance().setAlertListener(this);

		// Calls run directly for the first list refresh and scroll.
		run();
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate before the adapter drops its cache.
		getReceiverManager().unregister(refreshReceiver);
		messageAdapter.clearCache();
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int stateFlag) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Swaps the two page dots so the filled one marks the selected sticker page; only pages 0
		// and 1 exist.
		switch (index) {
		case 0:
			leftDot.setImageResource(R.drawable.awready_a);
			rightDot.setImageResource(R.drawable.awready_b);
			break;
		case 1:
			leftDot.setImageResource(R.drawable.awready_b);
			rightDot.setImageResource(R.drawable.awready_a);
			break;
		}
	}

	@Override
	protected void onPause() {
		// Stops any recording and playback when the screen leaves the foreground, and marks this
		// session's messages read.
		voicePanel.cancel();
		audioPlayer.stop();
		SessionController.getInstance().setAllMessagesToReaded(session);
		// Runtime data is saved only if a send from this screen added the session to the list.
		if (sessionListed) {
			RuntimeDataController.save();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// cancel notifications
		NotificationController.getInstance().cancelAll();
		// Every return to the screen closes the sticker panel.
		hidePanel();
		if (panelShown) {
			hideKeyboard();
		}

		// Service.needRefresh is a static flag; when it is set the list is refreshed and the flag
		// is cleared, since negating true gives false.
		if (Service.needRefresh) {
			scrollToBottom(false);
			Service.needRefresh = !Service.needRefresh;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent receives only touches that no view consumed; in voice mode each
		// such touch goes to the recorder with the button's screen bounds, and the button's look
		// follows the press.
		if (holdMode) {
			holdToTalkButton.getGlobalVisibleRect(visibleRect);
			voicePanel.onTouch(visibleRect, event);

			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The pressed look appears only when the touch starts inside the button bounds;
				// lifting or cancelling always restores the idle look and theme colour.
				if (visibleRect.contains(x, y)) {
					holdToTalkButton.setBackgroundResource(R.drawable.s_l_input_bg_st);
					holdToTalkButton.setText(R.string.send_voice_mode_down);
					holdToTalkButton.setTextColor(Color.WHITE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				holdToTalkButton.setBackgroundResource(R.drawable.s_l_input_bg);
				holdToTalkButton.setText(R.string.send_voice_mode_up);
				holdToTalkButton.setTextColor(MainApplication.getInstance().getThemeColor());
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Hides the soft keyboard through the input field's window token.
	 */
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	/**
	 * Closes only the sticker panel; the keyboard is left as it is.
	 */
	private void hidePanel() {
		panelShown = false;
		if (bottomPanel != null) {
			bottomPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The other user goes through DataCache under the key user for the card screen to read.
		case R.id.avatar_layout:
			cn.zipper.framwork.core.DataCache.put("user", session.getOther());
			startActivity(new Intent(this, OtherCardActivity.class));
			break;
		// Voice mode swaps the text field for the hold-to-talk button and closes keyboard and
		// panel; text mode below does the reverse and opens the keyboard.
		case R.id.voice_mode_icon:
			voiceModeIcon.setVisibility(View.INVISIBLE);
			holdToTalkButton.setVisibility(View.VISIBLE);
			textModeIcon.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			hideKeyboard();
			hidePanel();
			holdMode = true;
			break;
		case R.id.text_mode_icon:
			voiceModeIcon.setVisibility(View.VISIBLE);
			holdToTalkButton.setVisibility(View.INVISIBLE);
			textModeIcon.setVisibility(View.INVISIBLE);
			inputEdit.setVisibility(View.VISIBLE);
			inputEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(inputEdit, 0);
			hidePanel();
			scrollToBottom(false);
			holdMode = false;
			break;
		case R.id.back_btn:
			// The back button leaves at once, even with the sticker panel open, through the same
			// path as the back key, so it also sends the go to session page broadcast.
			hidePanel();
			onBackPressed();
			break;
		case R.id.emoji_button:
			// The emoji button toggles the sticker panel, and the keyboard is hidden in both
			// cases.
			if (panelShown) {
				hidePanel();
			} else {
				panelShown = true;
				if (bottomPanel != null) {
					bottomPanel.setVisibility(View.VISIBLE);
				}
			}
			hideKeyboard();
			break;
		case R.id.attach_button:
			// The bottom padding comes from a separate dimension on Meizu devices, and it is
			// applied to the menu's root before showing.
			int bottom = 0;
			if (BrandUtils.isMeizu()) {
				bottom = getResources().getDimensionPixelSize(R.dimen.popup_bottom_height_meizu);
			} else {
				bottom = getResources().getDimensionPixelSize(R.dimen.popup_bottom_height);
			}
			View root = cn.zipper.framwork.core.ViewInflater.inflate(R.layout.layout_more_menu);
			root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottom);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the popup is focusable,
			// anchored to the bottom of the root layout, and its three buttons route back into
			// onClick.
			moreMenu = new PopupWindow(root, -1, -2, true);
			moreMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.s_l_popup));

			moreMenu.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			root.findViewById(R.id.take_photo_button).setOnClickListener(this);
			root.findViewById(R.id.select_photo_button).setOnClickListener(this);
			root.findViewById(R.id.cancel_button).setOnClickListener(this);
			hideKeyboard();
			hidePanel();
			break;
		case R.id.input_edit:
			hidePanel();
			break;
		case R.id.take_photo_button:
			// A null uri from newImageUri means no storage is ready, so the camera is not started;
			// the menu closes in both cases.
			cameraUri = MiscUtils.newImageUri();
			if (cameraUri == null) {
				cn.zipper.framwork.core.ZToast.show(R.string.toast_sdcard_no_init);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				// Request code 17 marks a camera result in onActivityResult.
				startActivityForResult(intent, 17);
			}
			dismissMoreMenu();
			break;
		case R.id.select_photo_button:
			Intent intent = new Intent(this, PicturePickActivity.class);
			// Opens the picker for up to 9 images; request code 16 marks its result.
			intent.putExtra("ACTION_PARAM_SELECTED_MAX_NUM", 9);
			intent.putExtra("ACTION_PARAM_SELECTE_TYPE", "ACTION_PARAM_SELECTE_TYPE_MULTI");
			startActivityForResult(intent, 16);
			dismissMoreMenu();
			break;
		case R.id.cancel_button:
			dismissMoreMenu();
			break;
		case R.id.send_button:
			pendingResend = false;
			// 发送文本消息.
			String text = inputEdit.getText().toString();
			// The text is sent as typed, even when empty; type 1 marks typed text, unlike type 4
			// used for sticker text.
			Message message = Message.getNewInstance();
			message.setId(UuidUtil.randomUuid());
			message.setSendUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
			message.setReceiveUserId(session.getOther().getId());
			message.setForeignSession(session);
			message.setType(1);
			message.setContent(text);
			long currentTimeMillis = System.currentTimeMillis();
			// A time label is shown when more than 306000 ms have passed since the session's last
			// message: 306001 ms later it shows, 300000 ms later it does not. The long difference
			// is converted to float for the compare.
			if (currentTimeMillis - session.getLastMessageTime() > 306000.0F) {
				message.setIsNeedShowTime(true);
			}
			message.setTime(String.valueOf(currentTimeMillis));
			message.setIsSender(true);

			NetworkController.getInstance().setAlertListener(this);
			SessionController.getInstance().sendMessage(handler, session, message);
			// Passing true clears the input field before the list refresh is posted.
			scrollToBottom(true);
			addSessionToList();
			break;
		case R.id.image1:
			// Each sticker sends the emoji text EmojiTable holds for its drawable; the ids don't
			// follow the image order, so image2 maps to emoji_id_6 and image9 to emoji_id_1.
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_0));
			break;
		case R.id.image2:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_6));
			break;
		case R.id.image3:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_7));
			break;
		case R.id.image4:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_8));
			break;
		case R.id.image5:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_9));
			break;
		case R.id.image6:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_10));
			break;
		case R.id.image7:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_11));
			break;
		case R.id.image8:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_12));
			break;
		case R.id.image9:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_1));
			break;
		case R.id.image10:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_2));
			break;
		case R.id.image11:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_3));
			break;
		case R.id.image12:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_4));
			break;
		case R.id.image13:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_5));
			break;
		case R.id.image14:
			sendTextMessage(EmojiTable.getInstance().getTextById(R.drawable.emoji_id_13));
			break;
		default:
			// Ids without a case of their own clear pendingResend.
			pendingResend = false;
			break;
		}
	}

	private void dismissMoreMenu() {
		if (moreMenu != null && moreMenu.isShowing()) {
			moreMenu.dismiss();
		}
	}

	/**
	 * Builds and sends sticker text as a type 4 message, the same way as typed text except that
	 * the input field is not cleared.
	 */
	private void sendTextMessage(String text) {
		pendingResend = false;
		Message message = Message.getNewInstance();
		message.setId(UuidUtil.randomUuid());
		message.setSendUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		message.setReceiveUserId(session.getOther().getId());
		message.setForeignSession(session);
		message.setType(4);
		message.setContent(text);
		message.setIsSender(true);
		if (System.currentTimeMillis() - session.getLastMessageTime() > 306000.0F) {
			message.setIsNeedShowTime(true);
		}
		message.setTime(String.valueOf(System.currentTimeMillis()));
		NetworkController.getInstance().setAlertListener(this);
		SessionController.getInstance().sendMessage(handler, session, message);
		scrollToBottom(false);
		addSessionToList();
	}

	/**
	 * needClear empties the input field; the refresh itself is posted to the handler, so it runs
	 * after the current callback returns rather than inside it.
	 */
	private void scrollToBottom(boolean needClear) {
		if (needClear) {
			inputEdit.setText("");
		}
		handler.post(new RefreshMessagesRunnable(this));
	}

	// Cuts the just entered characters off when the input holds characters outside the allowed set
	static void filterInputText(RealTimeInteractionActivity activity, String text, int addedCount) {
		// matches requires the whole text to fit this character class, so one character outside it
		// rejects the entire current text.
		Matcher matcher = Pattern.compile("[\r\n\\s*`~\uff5e!@#$%^&*()_+-\\{\\}\\[\\];':\uff01\uffe5\u2026\u2026\uff08\uff09\u2014\u2014\u201c\u201d\uff0c\u3002\u3001\uff1f,./\u3001\u3010\u3011\u300a\u300b|\uff20\uff03\uff04\uff05\uff3e\uff06\uff0a\uff3f\uff0b\uff5b\uff5d\uff3b\uff3d\uff1a\uff02\uff1c\uff1e\uff1f\uff0f\uff0c\uff0e\uff5ca-zA-Z0-9\u4e00-\u9fa5]+")
				.matcher(text);
		if (!TextUtils.isEmpty(text) && !matcher.matches()) {
			cn.zipper.framwork.core.ZToast.show(R.string.toast_input_illegal_char);
			// A block of more than 10 new characters wipes the field; otherwise the last
			// addedCount characters are cut, so a 6 character text with addedCount 2 keeps its
			// first 4. This relies on the new characters sitting at the end.
			if (addedCount > 10) {
				activity.inputEdit.setText("");
			} else {
				activity.inputEdit.setText(text.substring(0, text.length() - addedCount));
				// The cursor is moved to the end only when the kept text is longer than one
				// character.
				if (activity.inputEdit.getText().toString().length() > 1) {
					activity.inputEdit.setSelection(activity.inputEdit.getText().toString().length());
				}
			}
			// Both branches reset the field's filter to a 1000 character limit.
			activity.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		} else {
			activity.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		}
	}

	/**
	 * Shows the send button in place of the attach button.
	 */
	static void hideAttachButton(RealTimeInteractionActivity activity) {
		activity.attachButton.setVisibility(View.GONE);
		activity.sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing the text field closes the sticker panel.
		if (hasFocus) {
			hidePanel();
		}
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		// The other user is replaced only by a successful response carrying a user with an id, and
		// the avatar is then reloaded for that user.
		case NetworkController.NETWORK_DONE_ON_GET_USER_INFO:
			GetUserInfoResponse response = (GetUserInfoResponse) NetworkController.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(response)) {
				if (response.getUser() != null && response.getUser().getId() != null) {
					session.setOther(response.getUser());
					loadOtherAvatar();
				}
			}
			break;
		case NetworkController.NETWORK_DONE_ON_SEND_MESSAGE:
			// Every send result refreshes the list. A message in state -1, which the log line
			// labels a network error, is resent once after 2000 ms; the auto resend flag stops a
			// second failure from scheduling another.
			scrollToBottom(false);
			if (msg.obj instanceof Message) {
				Message sentMessage = (Message) msg.obj;
				if (sentMessage.getState() == -1 && !sentMessage.hasAutoReSend()) {
					cn.zipper.framwork.core.ZLog.log("==============STATE_NETWORK_ERROR========auto resend==================");
					handler.postDelayed(new SendMessageRunnable(this, (Message) msg.obj), 2000);
					sentMessage.setAutoReSendStatus(true);
				}
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	private void loadOtherAvatar() {
		if (session.getOther() != null) {
			// The cache gets this activity as listener, and onImageReady calls this method again,
			// so the avatar is set again once the image is available.
			Bitmap bitmap = ImageCache.getInstance(this).getBitmap(session.getOther().getHeadUrl(), session.getOther().getId(), this);
			otherAvatar.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void onImageReady() {
		loadOtherAvatar();
	}

	@Override
	public void run() {
		scrollToBottom(false);
	}

	/**
	 * Adds the session to the session list at most once per activity instance.
	 */
	private void addSessionToList() {
		if (!sessionListed) {
			sessionListed = true;
			SessionController.getInstance().addToSessionList(session);
		}
	}

	// on item click callback
	@Override
	public final void onMessageItemClick(View v, Message message, int position, boolean isClickStateIcon) {
		cn.zipper.framwork.core.ZLog.log(v.getClass().getSimpleName() + ", isClickStateIcon = " + isClickStateIcon);
		// A tap on the state icon of a failed message resends it when this user sent it, or
		// downloads the audio again when it was received.
		if (isClickStateIcon && message.getState() == -1) {
			if (message.isSender()) {
				SessionController.getInstance().sendMessage(handler, session, message);
				pendingResend = true;
			} else {
				SessionController.getInstance().downloadAudioMessage(message);// 接收语音重新下载
			}
		} else {
			switch (message.getType()) {
			// 点击图片，进入图片查看窗口
			case 2:
				// Builds the gallery from image messages within 100 positions either side of the
				// tapped one, in the session looked up by id. For position 150 it scans 50 to 249,
				// clipped to the list size, and index is the tapped image's place among those
				// found.
				if (message != null && message.getSession() != null) {
					List<Photo> ps = new ArrayList<Photo>();
					int index = 0;
					Session messageSession = SessionController.getInstance().getSessionById(message.getSession().getId());
					int mesSize = messageSession.getMessages().size();
					for (int i = position - 100; i < position + 100; i++) {
						if (i >= 0 && i < mesSize) {
							Message m = messageSession.getMessages().get(i);
							if (m.getType() == 2) {
								Photo p = Photo.getNewInstance();
								p.setUrl(m.getContent());
								p.setLocalPath(m.getLocalPath());
								ps.add(p);
								if (m.getId().equals(message.getId())) {
									index = ps.size() - 1;
								}
							}
						}
					}
					cn.zipper.framwork.core.ZLog.log("message size :: " + mesSize);
					cn.zipper.framwork.core.DataCache.put("photos", ps);
					Intent intent = new Intent(this, GalleryControllerActivity.class);
					intent.putExtra("EXTRA_POSTION", index);
					intent.putExtra("EXTRA_TYPE", 3);
					startActivity(intent);
				}
				break;
			case 3:
				// Voice needs the cache root. A tap stops whatever is playing, otherwise it plays
				// the message's local file and animates its sound icon; a message without a local
				// path does nothing.
				if (StoragePaths.cachedRoot != null) {
					String path = message.getLocalPath();
					String id = message.getId();
					ImageView voiceImage = (ImageView) v.findViewById(R.id.sb_sound_icon);
					if (path != null) {
						if (audioPlayer.isPlaying()) {
							audioPlayer.stop();
						} else {
							audioPlayer.play(path, id, voiceImage, message.isSender());
						}
					}
				} else {
					cn.zipper.framwork.core.ZToast.show(R.string.toast_sdcard_no_init);
				}
				break;
			}
		}

	}

	// voice record event callback
	@Override
	public final void onRecordFinished(String filePath, String soundSecond) {
		// The file length comes from available on a fresh stream; a missing or empty file shows
		// the too short toast and sends nothing. If reading throws, the trace is printed and the
		// message is still sent.
		try {
			File file = new File(filePath);
			long fileLen = 0;
			if (file.exists()){
				FileInputStream fin = new FileInputStream(file);
				fileLen = fin.available();
				fin.close();
			}			
			if(fileLen == 0){
				cn.zipper.framwork.core.ZToast.show(R.string.record_too_short);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pendingResend = false;
		Message message = Message.getNewInstance();
		message.setId(UuidUtil.randomUuid());
		message.setSendUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		message.setReceiveUserId(session.getOther().getId());
		message.setForeignSession(session);
		// Type 3 marks voice; the local file path and the duration text travel with the message.
		message.setType(3);
		message.setLocalPath(filePath);
		message.setIsSender(true);
		message.setSoundSecond(soundSecond);
		if (System.currentTimeMillis() - session.getLastMessageTime() > 306000.0F) {
			message.setIsNeedShowTime(true);
		}
		message.setTime(String.valueOf(System.currentTimeMillis()));

		NetworkController.getInstance().setAlertListener(this);
		SessionController.getInstance().sendMessage(handler, session, message);
		scrollToBottom(false);
		addSessionToList();
	}

	@Override
	public final void showLoading() {
		// Both dialog changes are posted to the handler created on the main thread, so the dialog
		// work runs there whichever thread calls these; hideLoading also dismisses at once.
		handler.post(new DialogShowTask(this));
	}

	@Override
	public final void hideLoading() {
		LoadingDialog.dismiss();
		handler.post(new DialogHideTask(this));
	}

	@Override
	public final void onRecordStart() {
		// Any playback stops when recording starts.
		audioPlayer.stop();
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open sticker panel; the next one leaves the screen.
		if (panelShown) {
			hidePanel();
		} else {
			if (fromNotification) {
				// come back to session page
				BroadcastSender.sendLocalAction("com.zalsalin.soybottle.ACTION_GOTO_SESSION_PAGE");
			}
			super.onBackPressed();
			// onLeave(false) runs after the normal back handling.
			super.onLeave(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. For request 16, each returned compressed image
		// path is sent as its own message.
		if (resultCode == Activity.RESULT_OK) {
			pendingResend = false;
			if (requestCode == 16) {
				String[] paths = data.getStringArrayExtra("EXTRA_TYPE_COMPRESSED_IMAGE_URLS");
				if (paths != null && paths.length > 0) {
					for (String path : paths) {
						sendImageMessage(path);
					}
				}
			} else if (requestCode == 17) {
				if (cameraUri != null) {
					String path = cameraUri.getPath();
					int orientation = ImageUtils.getExifOrientation(path);
					// The camera file is decoded scaled to the screen size and written back over
					// itself; an orientation above 0, read beforehand, is written into the new
					// file.
					Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, cn.zipper.framwork.display.ZDisplay.getScreenWidth(), cn.zipper.framwork.display.ZDisplay.getScreenHeight());
					ImageUtils.saveBitmap(bitmap, path);
					if (orientation > 0) {
						ImageUtils.setExifOrientation(path, orientation);
					}
					sendImageMessage(path);

					// Cleared so a later result cannot send the same photo again.
					cameraUri = null;
				}
			}
		}
	}

	/**
	 * Type 2 marks images; like the other senders it adds the session to the list after sending.
	 */
	private void sendImageMessage(String path) {
		Message message = Message.getNewInstance();
		message.setId(UuidUtil.randomUuid());
		message.setSendUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		message.setReceiveUserId(session.getOther().getId());
		message.setForeignSession(session);
		message.setType(2);
		message.setLocalPath(path);
		message.setIsSender(true);
		if (System.currentTimeMillis() - session.getLastMessageTime() > 306000.0F) {
			message.setIsNeedShowTime(true);
		}
		message.setTime(String.valueOf(System.currentTimeMillis()));
		NetworkController.getInstance().setAlertListener(this);
		SessionController.getInstance().sendMessage(handler, session, message);
		scrollToBottom(false);
		// The attach button comes back after an image is sent.
		showSendButton();
		addSessionToList();
	}

	/**
	 * Shows the attach button and hides the send button, the reverse of hideAttachButton.
	 */
	final void showSendButton() {
		attachButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
	}
}
