/*
 * Tracks the image load for one message and keeps its row in step. It records the load state on
 * the message: 0 while loading, 1 when loaded, -1 on failure. It sizes the row's image view
 * through the adapter's applyImageSize. Each callback touches views only while the holder still
 * shows this same message, because a reused holder may by then show another row. On completion the
 * bitmap becomes the view's background and the adapter its click listener.
 */
package com.zalsalin.soybottle.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zalsalin.soybottle.storage.beans.Message;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.display.ZDisplay;

// 图片加载监听，根据加载结果更新图片显示
final class MessageImageListener implements ImageLoadingListener {
    final MessageAdapter adapter;
	private final Message message;
	/**
	 * Shared with the row view; its message field is compared in each callback to detect that the
	 * row was reused.
	 */
	private final MessageViewHolder holder;

	MessageImageListener(MessageAdapter adapter, Message message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted() {
		// 消息已经进入异步加载图片阶段
		this.message.setState(0);

		// 给图片预先分配好高宽
		if (this.holder.message == message) {
			try {
				adapter.applyImageSize(holder, 
										Float.valueOf(this.message.getWidth()).intValue(), 
										Float.valueOf(this.message.getHeight()).intValue());
			} catch (Exception e) {
				// 取消息宽高发生异常时，给图片预先分配一个默认高宽
				adapter.applyImageSize(holder, ZDisplay.getScreenWidth(), ZDisplay.getScreenHeight());
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri) {
		// The message state stays at 0 from onLoadingStarted; only a redraw of the whole list is
		// asked for.
		adapter.notifyDataSetChanged();
		ZLog.trace();
	}

	@Override
	public void onLoadingComplete(String imageUri, Bitmap bitmap) {
		this.message.setState(1); // 消息已经成功加载图片
		// 修改上一步骤分配的图片高宽
		if (this.holder.message == message) {
	        // Replaces the size set earlier with the bitmap's own pixel size. The image becomes
	        // clickable only once it is shown.
	        adapter.applyImageSize(holder, bitmap.getWidth(), bitmap.getHeight());
			// The bitmap is set as the background, not as image content.
			holder.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			holder.imageView.setOnClickListener(adapter);
		}
	}

	@Override
	public void onLoadingFailed() {
		this.message.setState(-1); // 图片加载失败
	}

}
