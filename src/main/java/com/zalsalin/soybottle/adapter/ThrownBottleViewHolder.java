/*
 * Caches the child views of one thrown-bottle row; ThrownBottleAdapter looks them up once per
 * inflate and then reads them back from the row's tag.
 */
package com.zalsalin.soybottle.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// "个人中心"中"扔出去的瓶子"列表中每一项
final class ThrownBottleViewHolder {
    TextView createTimeText;
    TextView titleText;
	Button editButton;
    Button rethrowButton;
    Button deleteButton;
    LinearLayout container;
    TextView remainPickText;
    ImageView dropLevelIcon;
    ImageView imageIcon;
    ImageView audioIcon;
    ImageView textIcon;
    ImageView emptyIcon;
}
