/*
 * Feeds a SwipeListView with one row per thrown bottle from the list the caller passed in; it
 * loads no images. getView reuses or inflates a row tagged with a ThrownBottleViewHolder. It fills
 * in the title, creation time and remaining pick count, plus an empty marker and a level icon for
 * the remaining drop count. It also sets the image, audio and text markers. On each bind the edit,
 * rethrow and delete buttons get new listeners holding this adapter, the list view and the bottle,
 * so they act on the bottle now shown.
 */
package com.zalsalin.soybottle.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.swipelistview.OnSwipeStateListener;
import com.zalsalin.soybottle.swipelistview.SwipeListView;
import com.zalsalin.soybottle.utils.TimestampUtils;

import java.util.List;

// "个人中心"中"扔出的瓶子"列表适配器
public final class ThrownBottleAdapter extends BaseAdapter {
    /**
     * Package-private so the delete, edit and rethrow listeners can reach the context and handler.
     */
    Context context;
    Handler handler;
    private List<Bottle> bottles;
    private SwipeListView swipeListView;
    private OnSwipeStateListener swipeCallback;
    /**
     * Zero until a getView call reads a usable width from a delete button's background.
     */
    private int cachedButtonWidth = 0;


    public ThrownBottleAdapter(Context context, Handler handler, List<Bottle> bottles, OnSwipeStateListener swipeCallback, SwipeListView swipeListView) {
        this.context = context;
        this.bottles = bottles;
        this.swipeCallback = swipeCallback;
        this.swipeListView = swipeListView;
        this.handler = handler;
    }

    @Override
    public final int getCount() {
        return bottles.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.getBottle(pos);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so the ids shift when the list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View v, ViewGroup parent) {
        Bottle item = getBottle(position);
        ThrownBottleViewHolder holder;
        // A null v means a fresh row, so its children are looked up once; a reused row gets its
        // holder back from the tag.
        if(v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.throwd_bottle_list_item, parent, false);
            holder = new ThrownBottleViewHolder();
            holder.titleText = (TextView) v.findViewById(R.id.session_list_item_title_txt);
            holder.createTimeText = (TextView) v.findViewById(R.id.picked_bottle_item_create_time_txt);
            holder.remainPickText = (TextView) v.findViewById(R.id.thrown_bottle_item_remain_drops_txt);
            holder.dropLevelIcon = (ImageView) v.findViewById(R.id.thrown_bottle_item_drop_level);
            holder.imageIcon = (ImageView) v.findViewById(R.id.picked_bottle_item_image);
            holder.audioIcon = (ImageView) v.findViewById(R.id.picked_bottle_item_audio);
            holder.textIcon = (ImageView) v.findViewById(R.id.picked_bottle_item_text);
            holder.emptyIcon = (ImageView) v.findViewById(R.id.thrown_bottle_item_icon_empty);
            holder.editButton = (Button) v.findViewById(R.id.session_btn_edit);
            holder.rethrowButton = (Button) v.findViewById(R.id.session_btn_rethrow);
            holder.deleteButton = (Button) v.findViewById(R.id.thrown_bottle_btn_delete);
            holder.container = (LinearLayout) v.findViewById(R.id.item_container);
            v.setTag(holder);
        } else {
            holder = (ThrownBottleViewHolder) v.getTag();
        }
        ((SwipeListView) parent).recycle(v, position);
        
        // 缓存删除按钮的宽度
        if (cachedButtonWidth <= 0) {
            // getIntrinsicWidth returns -1 when the drawable has no intrinsic size, so the read is
            // tried again for the next row.
            cachedButtonWidth = holder.deleteButton.getBackground().getIntrinsicWidth();
        }
        
        // 设置数据
        holder.rethrowButton.setVisibility(View.VISIBLE); // 复用的View先恢复再扔按钮
        holder.titleText.setText(item.getTitle());
        holder.createTimeText.setText(TextUtils.isEmpty(item.getCreateTime()) ? null : TimestampUtils.formatTime(item.getCreateTime()));
        // Appending "" turns the count into text; passing a bare int to setText would be read as a
        // string resource id.
        holder.remainPickText.setText(item.getRemainPickCount() + "");
        // The marker is set both ways, because a reused row may still show the previous bottle's
        // marker.
        if(item.isNeedShowEmpty()) {
            holder.emptyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.emptyIcon.setVisibility(View.GONE);
        }
        
        // 处理可扔次数
        switch (item.getRemainDropCount()) {
        // Counts 4 down to 0 map to icons h3_3_5 down to h3_3_1; for example, 2 left shows h3_3_3.
        case 4:
            holder.dropLevelIcon.setImageResource(R.drawable.h3_3_5);
            break;
        case 3:
            holder.dropLevelIcon.setImageResource(R.drawable.h3_3_4);
            break;
        case 2:
            holder.dropLevelIcon.setImageResource(R.drawable.h3_3_3);
            break;
        case 1:
            holder.dropLevelIcon.setImageResource(R.drawable.h3_3_2);
            break;
        case 0:
            holder.dropLevelIcon.setImageResource(R.drawable.h3_3_1);
            holder.rethrowButton.setVisibility(View.GONE); // 剩余再扔次数为0的话，就不让扔了
            break;
        // Any other count, such as 5 or -1, leaves whatever icon the reused row last had, and the
        // rethrow button stays visible.
        default:
            break;
        }
        
        // 处理瓶子数据类型
        if(item.hasImage()) {
            // Each type marker is set both ways for the same reuse reason.
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imageIcon.setVisibility(View.GONE);
        }
        
        if(item.hasAudio()) {
            holder.audioIcon.setVisibility(View.VISIBLE);
        } else {
            holder.audioIcon.setVisibility(View.GONE);
        }
        
        if(item.hasText()) {
            holder.textIcon.setVisibility(View.VISIBLE);
        } else {
            holder.textIcon.setVisibility(View.GONE);
        }
        
        // parent is the SwipeListView, and the listeners cast it back to close swiped-open rows
        // before they act.
        holder.deleteButton.setOnClickListener(new ThrownBottleDeleteListener(this, parent, item)); // 删除瓶子按钮的监听器
        holder.editButton.setOnClickListener(new ThrownBottleEditListener(this, parent, item));
        holder.rethrowButton.setOnClickListener(new ThrownBottleRethrowListener(this, parent, item));
        return v;
    }


    private Bottle getBottle(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, so getCount and the
        // list must agree.
        return bottles.get(position);
    }
}
