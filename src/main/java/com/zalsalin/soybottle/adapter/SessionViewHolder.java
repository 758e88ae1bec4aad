/*
 * Caches the child views of one conversation row; they are looked up once at inflate, and
 * SessionListAdapter reads them back from the tag.
 */
package com.zalsalin.soybottle.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// 会话列表中每一项
final class SessionViewHolder {
    ImageView avatar;
    TextView nameText;
    TextView timeText;
    TextView titleText;
    TextView lastMessageText;
    ImageView sentStatusIcon;
    ImageView unreadBadge;
    Button deleteButton;
    LinearLayout container;
}
