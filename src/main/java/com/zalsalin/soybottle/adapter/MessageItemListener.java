/*
 * Callback for clicks inside a message row: the clicked child, its message, an action code and a
 * resend flag.
 */
package com.zalsalin.soybottle.adapter;

import android.view.View;

import com.zalsalin.soybottle.storage.beans.Message;

// 处理MessageViewHolder中每一项的点击事件
public interface MessageItemListener {
	public void onMessageItemClick(View child, Message message, int action, boolean isReSend);
}
