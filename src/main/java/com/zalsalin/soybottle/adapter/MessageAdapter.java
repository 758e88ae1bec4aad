/*
 * Binds chat messages to list rows. Each row is inflated from a send or a receive layout, chosen
 * by isSender, and its views are cached in a MessageViewHolder. getView then shows only the
 * widgets for the message type and sending state. For a sent image with a local path, the file is
 * decoded here, downsampled, rotated and cached by path; other images are loaded through
 * ImageLoader with a MessageImageListener. Clicks on the content, sound, image and resend views
 * all go through onClick to the MessageItemListener.
 */
package com.zalsalin.soybottle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.zipper.framwork.adapter.ZBaseAdapter;
import cn.zipper.framwork.display.ZDisplay;
import cn.zipper.framwork.io.cache.ZCacheManager;
import cn.zipper.framwork.io.cache.ZMemoryCacher;
import cn.zipper.framwork.utils.ZSizeMap;
import cn.zipper.framwork.utils.ZUniformScaler;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.utils.EmojiTable;
import com.zalsalin.soybottle.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public final class MessageAdapter extends ZBaseAdapter<Message> implements
		View.OnClickListener {
	private Activity activity;
	private MessageItemListener clickListener;
	/**
	 * A memory cache named bitmap_cacher, taken from ZCacheManager in soft mode; decodeBitmap keys
	 * it by local file path.
	 */
	private ZMemoryCacher<Bitmap> bitmapCache;
	/**
	 * A fixed box of maxSize on each side that images are scaled against.
	 */
	private ZSizeMap sourceSize;
	/**
	 * Scratch map that each applyImageSize call overwrites.
	 */
	private ZSizeMap targetSize;
	/**
	 * The same box, used both as the downsampling target for local files and as the requested size
	 * for remote loads.
	 */
	private ImageSize imageSize;
	private String userId;
	DisplayImageOptions displayOptions;
	private LayoutInflater inflater;

	public MessageAdapter(Activity activity, MessageItemListener clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;

		UnitWeigher weigher = new UnitWeigher(this);
		bitmapCache = ZCacheManager.getMemoryCacher(
				"bitmap_cacher", ZMemoryCacher.CACHE_MODE.SOFT, weigher);

		// A quarter of the screen width bounds every image; a screen 1080 px wide gives 270, so a
		// 270 by 270 box.
		int maxSize = ZDisplay.getScreenWidth() / 4;
		sourceSize = new ZSizeMap();
		sourceSize.put("W", maxSize);
		sourceSize.put("H", maxSize);
		targetSize = new ZSizeMap();

		imageSize = new ImageSize(maxSize, maxSize);

		// Read once here, so this adapter does not see a later change of user.
		this.userId = RuntimeDataController.getNeedStoreData().getUser().getId();

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnFail(R.drawable.sb_image_failure)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the cached bitmap for the path if there is one. Otherwise it decodes twice: once for
	 * bounds only, then for pixels at the sample size computed for the box. The result is rotated
	 * if needed and cached. On an exception it logs and returns what was decoded so far, which is
	 * null if the decode itself failed; nothing is cached then.
	 */
	private final Bitmap decodeBitmap(String localPath) {
		Bitmap bitmap = bitmapCache.get(localPath);
		if (bitmap == null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTempStorage = new byte[100 * 1024];
				// This first pass fills only outWidth and outHeight without loading pixels;
				// calculateInSampleSize reads them.
				options.inJustDecodeBounds = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
				options.inPurgeable = true;
				options.inInputShareable = true;
				BitmapFactory.decodeFile(localPath, options);
				// The target is a pixel count, for example 270 * 270 = 72900.
				options.inSampleSize = MiscUtils.calculateInSampleSize(options,
						imageSize.getWidth() * imageSize.getHeight());
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(localPath, options);
				// Only a positive angle leads to a rotated, filtered copy.
				int rotation = ImageUtils.getRotationDegrees(localPath);
				if (rotation > 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				bitmapCache.put(localPath, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Sets the image view to the bitmap size after ZUniformScaler scales it against the box in IN
	 * mode; the scaled values are read back from targetSize.
	 */
	final void applyImageSize(MessageViewHolder holder, int width, int height) {
		targetSize.put("W", width);
		targetSize.put("H", height);
		ZUniformScaler.scale(targetSize, sourceSize,
				ZUniformScaler.ScaleType.IN);
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		params.width = (int) targetSize.get("W");
		params.height = (int) targetSize.get("H");
		// Each side is raised to at least 20 dp, and a raised side also switches the view to
		// FIT_XY.
		int minSize = ZDisplay.dpToPx(20);
		if (params.width < minSize) {
			params.width = minSize;
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if (params.height < minSize) {
			params.height = minSize;
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		holder.imageView.setLayoutParams(params);
		// The mask is kept exactly as large as the image so it covers it.
		if (holder.imageMask != null) {
			ViewGroup.LayoutParams maskParams = holder.imageMask.getLayoutParams();
			maskParams.width = params.width;
			maskParams.height = params.height;
			holder.imageMask.setLayoutParams(maskParams);
		}
	}

	public final void clearCache() {
		bitmapCache.clear();
	}

	/**
	 * Keeps the given list reference as the items and redraws.
	 */
	public final void setMessages(List<Message> messages) {
		this.items = messages;
		notifyDataSetChanged();
	}

	/**
	 * 0 for sent or null messages and 1 for received ones; with getViewTypeCount returning 2, a
	 * recycled row always comes from the matching layout.
	 */
	@Override
	public final int getItemViewType(int position) {
		Message message = (Message) items.get(position);
		return message == null ? 0 : message.isSender() ? 0 : 1;
	}

	/**
	 * Reuses the holder from convertView or builds a new one, then binds type, time and send
	 * state. Every type branch sets the visibility of each widget, because a recycled row may
	 * still show another message type; an unknown type leaves the previous visibility in place.
	 */
	@Override
	@SuppressLint("InflateParams")
	public final View getView(int position, View convertView, ViewGroup parent) {
		Message message = (Message) items.get(position);
		MessageViewHolder holder;
		View view;
		if (convertView == null) {
			if (message.isSender()) {
				view = inflater.inflate(R.layout.sb_item_message_send, null);
			} else {
				view = inflater.inflate(R.layout.sb_item_message_receive, null);
			}
			// viewFinder is pointed at the new row before the lookups below.
			this.viewFinder.setRootView(view);
			holder = new MessageViewHolder(this);
			holder.timeView = this.viewFinder.findTextView(R.id.sb_time);
			holder.contentView = this.viewFinder.findTextView(R.id.sb_content);
			// Every clickable view carries the holder, so onClick can recover the message and
			// position.
			holder.contentView.setTag(holder);
			holder.contentView.setOnClickListener(this);
			holder.imageView = this.viewFinder.findImageView(R.id.sb_image);
			holder.imageView.setTag(holder);
			holder.imageMask = this.viewFinder.findImageView(R.id.sb_image_mask);
			holder.emojiView = this.viewFinder.findImageView(R.id.sb_emoji);
			holder.soundIcon = this.viewFinder.findImageView(R.id.sb_sound_icon);
			holder.soundDuration = this.viewFinder.findTextView(R.id.sb_sound_duration);
			holder.soundView = this.viewFinder.findImageView(R.id.sb_sound);
			holder.soundView.setTag(holder);
			holder.soundView.setOnClickListener(this);
			holder.unreadDot = this.viewFinder.findImageView(R.id.sb_unread);
			holder.progressBar = (ProgressBar) this.viewFinder
					.findView(R.id.sb_progress);
			holder.resendButton = (ImageView) this.viewFinder
					.findView(R.id.sb_resend);
			holder.resendButton.setOnClickListener(this);
			holder.resendButton.setTag(holder);
			// 标记为重发按钮
			holder.resendButton.setTag(0xff00ff01, true);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MessageViewHolder) view.getTag();
		}
		// Rebound on every call, because the holder may come from another position.
		holder.message = message;
		holder.position = position;
		holder.timeView.setVisibility(View.GONE);
		// Type 1 shows text, 2 an image, 3 a sound with duration, and 4 an emoji.
		switch (message.getType()) {
		case 1: {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.emojiView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
			holder.soundView.setVisibility(View.GONE);
			holder.soundIcon.setVisibility(View.GONE);
			holder.soundDuration.setVisibility(View.GONE);
			holder.contentView.setText(message.getContent());
			holder.contentView.setMovementMethod(LinkMovementMethod
					.getInstance());
			// The null checks let a layout leave out the mask or the unread dot.
			if (holder.imageMask != null) {
				holder.imageMask.setVisibility(View.GONE);
			}
			if (holder.unreadDot != null) {
				holder.unreadDot.setVisibility(View.GONE);
			}
			break;
		}
		case 2: {
			holder.contentView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.emojiView.setVisibility(View.GONE);
			holder.soundView.setVisibility(View.GONE);
			holder.soundIcon.setVisibility(View.GONE);
			holder.soundDuration.setVisibility(View.GONE);
			holder.contentView.setText(message.getContent());
			holder.contentView.setMovementMethod(LinkMovementMethod
					.getInstance());
			if (holder.imageMask != null) {
				holder.imageMask.setVisibility(View.VISIBLE);
			}
			if (holder.unreadDot != null) {
				holder.unreadDot.setVisibility(View.GONE);
			}
			// The image view gets its click listener only when the local decode succeeds;
			// otherwise the failure drawable is sized and shown.
			if (message.isSender() && message.getLocalPath() != null) {
				Bitmap bitmap = decodeBitmap(message.getLocalPath());
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(
							activity.getResources(), R.drawable.sb_image_failure);
				} else {
					holder.imageView.setOnClickListener(this);
				}
				applyImageSize(holder, bitmap.getWidth(), bitmap.getHeight());
				holder.imageView.setBackgroundDrawable(new BitmapDrawable(
						bitmap));
			} else {
				// The content is turned into a URL and loaded asynchronously at the box size; the
				// listener gets this message and holder.
				String url = RuntimeDataController.getImageUrl(message
						.getContent());
				MessageImageListener listener = new MessageImageListener(
						this, message, holder);
				ImageLoader.getInstance().loadImage(url, imageSize,
						displayOptions, listener, userId);
			}
			break;
		}
		case 3: {
			holder.contentView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
			holder.emojiView.setVisibility(View.GONE);
			holder.soundView.setVisibility(View.VISIBLE);
			holder.soundIcon.setVisibility(View.VISIBLE);
			holder.soundDuration.setVisibility(View.VISIBLE);
			holder.contentView.setText(message.getContent());
			holder.contentView.setMovementMethod(LinkMovementMethod
					.getInstance());
			if (holder.imageMask != null) {
				holder.imageMask.setVisibility(View.GONE);
			}
			// Seconds followed by one suffix character, for example 5 becomes 5 plus that
			// character.
			holder.soundDuration
					.setText(new StringBuilder(String.valueOf(message
							.getSoundSecond())).append("\u201d").toString());
			// INVISIBLE keeps the dot's space when the sound has already been played.
			if (holder.unreadDot != null) {
				if (message.isUnread()) {
					holder.unreadDot.setVisibility(View.VISIBLE);
				} else {
					holder.unreadDot.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}
		case 4: {
			holder.contentView.setVisibility(View.GONE);
			holder.emojiView.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			holder.soundView.setVisibility(View.GONE);
			holder.soundIcon.setVisibility(View.GONE);
			holder.soundDuration.setVisibility(View.GONE);
			holder.contentView.setText(message.getContent());
			holder.contentView.setMovementMethod(LinkMovementMethod
					.getInstance());
			if (holder.imageMask != null) {
				holder.imageMask.setVisibility(View.GONE);
			}
			if (holder.unreadDot != null) {
				holder.unreadDot.setVisibility(View.GONE);
			}
			EmojiTable.getInstance();
			// Maps the content text to a drawable resource id.
			int emojiResId = EmojiTable.getIdByText(message.getContent());
			holder.emojiView.setImageResource(emojiResId);
			if (holder.imageMask != null) {
				holder.imageMask.setVisibility(View.GONE);
			}
			break;
		}
		}
		// getTime must hold epoch milliseconds as a string; today's times show kk:mm only, and
		// other days show the date as well.
		if (message.isIsNeedShowTime()) {
			long timestamp = Long.parseLong(message.getTime());
			String time;
			if (DateUtils.isToday(timestamp)) {
				time = DateFormat.format("kk:mm", timestamp)
						.toString();
			} else {
				time = DateFormat.format("yyyy.MM.dd kk:mm", timestamp)
						.toString();
			}
			holder.timeView.setText(time);
			holder.timeView.setVisibility(View.VISIBLE);
		}
		// Received rows never show progress or resend.
		if (message.isSender()) {
			switch (message.getState()) {
			case 0: {
				// The session's last message time is compared with now in either direction; for
				// example, 45000 ms ago is over 30000, so the message itself is switched to -1.
				if (message.getSession() != null
						&& Math.abs(message.getSession().getLastMessageTime()
								- System.currentTimeMillis()) > 30000) { // 30秒
					// The state turns failed and the resend button shows at once.
					message.setState(-1);
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.resendButton.setVisibility(View.VISIBLE);
					holder.resendButton
							.setBackgroundResource(R.drawable.sb_item_message_resend);
				} else {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.resendButton.setVisibility(View.INVISIBLE);
				}
				break;
			}
			case -1: {
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.resendButton.setVisibility(View.VISIBLE);
				holder.resendButton
						.setBackgroundResource(R.drawable.sb_item_message_resend);
				break;
			}
			case 1: {
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.resendButton.setVisibility(View.INVISIBLE);
				break;
			}
			}
		} else {
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.resendButton.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * Forwards clicks only from views tagged with a holder, passing the view, message, position
	 * and the resend flag.
	 */
	@Override
	public final void onClick(View view) {
		if (view.getTag() instanceof MessageViewHolder) {
			MessageViewHolder holder = (MessageViewHolder) view.getTag();
			// Only the resend button has this tag, so alreadyRead is true only for resend clicks.
			Object readTag = view.getTag(0xff00ff01);
			boolean alreadyRead = false;
			if (readTag != null) {
				alreadyRead = ((Boolean) readTag).booleanValue();
			}
			// For a sound message clicked anywhere but resend, the unread mark is cleared and the
			// listener receives the sound icon instead of the clicked view.
			if (!alreadyRead && holder.message.getType() == 3) {
				holder.message.setUnread(false);
				if (holder.unreadDot != null) {
					holder.unreadDot.setVisibility(View.INVISIBLE);
				}
				view = holder.soundIcon;
			}

			clickListener.onMessageItemClick(view, holder.message, holder.position, alreadyRead);
		}
	}
}
