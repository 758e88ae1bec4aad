/*
 * Caches the child views of one message row, plus its position and the message it now shows.
 * MessageImageListener compares that message field to skip updates once the holder shows another
 * message.
 */
package com.zalsalin.soybottle.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsalin.soybottle.storage.beans.Message;

// 消息View的持有者，一个消息View对应一个MessageViewHolder
final class MessageViewHolder {
    final MessageAdapter owner;
	int position;
	TextView timeView;
	ImageView avatar;
	TextView nameText;
	ImageView bubble;
	TextView contentView;
	ImageView imageView;
	ImageView imageMask;
	ImageView emojiView;
	ImageView soundView;
	ImageView soundIcon;
	TextView soundDuration;
	ProgressBar progressBar;
	ImageView resendButton;
	ImageView unreadDot;
	Message message;
	ImageView thumbnail;
	
	MessageViewHolder(MessageAdapter owner) {
	    this.owner = owner;
	}
}
