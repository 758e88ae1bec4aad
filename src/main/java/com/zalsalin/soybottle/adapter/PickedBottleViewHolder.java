/*
 * Caches the child views of one picked-bottle row; they are found once at inflate, and
 * PickedBottleAdapter reads them back from the row's tag.
 */
package com.zalsalin.soybottle.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// "个人中心"中"捡到的瓶子"列表中每一项
final class PickedBottleViewHolder {
    TextView createTimeText;
    ImageView avatar;
    TextView titleText;
    Button deleteButton;
    LinearLayout container;
    View imageIcon;
    View audioIcon;
    View textIcon;
}
