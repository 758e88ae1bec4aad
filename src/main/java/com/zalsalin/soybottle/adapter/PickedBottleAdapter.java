/*
 * Feeds a SwipeListView with one row per picked-up bottle, reading straight from the list the
 * caller passed in. getView inflates or reuses a row and keeps its child views in a
 * PickedBottleViewHolder stored as the view's tag. It then fills in the avatar, the title, the
 * creation time and the image, audio and text markers. Avatars come from ImageCache.getInstance,
 * with this adapter passed as the load listener, so onImageReady redraws the list. Each delete
 * button gets a new PickedBottleDeleteListener, which reads this adapter's context and handler.
 */
package com.zalsalin.soybottle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.c.ImageLoadListener;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.swipelistview.SwipeListView;
import com.zalsalin.soybottle.utils.TimestampUtils;

import java.util.List;

import cn.zipper.framwork.core.ZLog;

// "个人中心"中"捡到的瓶子"列表适配器
public class PickedBottleAdapter extends BaseAdapter implements ImageLoadListener {
    private static final String TAG = PickedBottleAdapter.class.getName();
    /**
     * Package-private so PickedBottleDeleteListener can show its dialog with the context and hand
     * the handler to BottleController.
     */
    Context context;
    Handler handler;
    private List<Bottle> bottles;
    /**
     * Zero until a getView call reads a usable width from a delete button's background.
     */
    private int cachedButtonWidth = 0;
    private ImageCache avatarLoader;
    

    public PickedBottleAdapter(Context context, Handler handler, List<Bottle> bottles) {
        this.context = context;
        this.bottles = bottles;
        this.handler = handler;
        avatarLoader = ImageCache.getInstance(context);
    }


    @Override
    public int getCount() {
        return bottles.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.getBottle(pos);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so the ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        Bottle item = getBottle(position);
        PickedBottleViewHolder holder;
        // A null v means there is no row to reuse, so one is inflated and its children are looked
        // up once; a reused row gets its holder back from the tag.
        if(v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.picked_bottle_list_item, parent, false);
            holder = new PickedBottleViewHolder();
            holder.avatar = (ImageView) v.findViewById(R.id.session_list_item_avatar);
            holder.titleText = (TextView) v.findViewById(R.id.picked_bottle_item_title_txt);
            holder.createTimeText = (TextView) v.findViewById(R.id.picked_bottle_item_create_time_txt);
            holder.deleteButton = (Button) v.findViewById(R.id.session_btn_delete);
            holder.container = (LinearLayout) v.findViewById(R.id.item_container);
            holder.imageIcon = v.findViewById(R.id.picked_bottle_item_image);
            holder.audioIcon = v.findViewById(R.id.picked_bottle_item_audio);
            holder.textIcon = v.findViewById(R.id.picked_bottle_item_text);
            v.setTag(holder);
        } else {
            holder = (PickedBottleViewHolder) v.getTag();
        }
        ((SwipeListView) parent).recycle(v, position);
        
        // 缓存删除按钮的宽度
        if (cachedButtonWidth <= 0) {
            // getIntrinsicWidth returns -1 when the drawable has no intrinsic size, which keeps
            // the field at or below 0, so the read is tried again for the next row.
            cachedButtonWidth = holder.deleteButton.getBackground().getIntrinsicWidth();
        }
        
        ZLog.log("position="+position);
        ZLog.log("item.getId()"+item.getId());
        ZLog.log("item.getUser()="+item.getUser());
        // Each bottle must have a user, since getUser() is dereferenced here and again below.
        ZLog.log("item.getUser().getHeadUrl()="+item.getUser().getHeadUrl());
        // With the adapter passed as listener, a later onImageReady call redraws the list, and
        // this call runs again for the row.
        Bitmap bitmap = avatarLoader.getBitmap(item.getUser().getHeadUrl(), item.getUser().getId(), this);
        holder.avatar.setImageBitmap(bitmap);
        holder.titleText.setText(item.getTitle());
        // TextUtils.isEmpty also catches null, so a missing creation time leaves the text blank
        // and never reaches TimestampUtils.formatTime.
        holder.createTimeText.setText(TextUtils.isEmpty(item.getCreateTime()) ? null : TimestampUtils.formatTime(item.getCreateTime()));
        // A new listener on each bind ties the button to the bottle now in this row, since a
        // reused row shows a different bottle.
        holder.deleteButton.setOnClickListener(new PickedBottleDeleteListener(this, item));// 滑动后删除瓶子按钮的监听器
        
        // Each marker is set both ways, because a reused row may still show the previous bottle's
        // markers.
        if(item.hasImage()) {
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
        
        return v;
    }


	private Bottle getBottle(int position) {
		return bottles.get(position);
	}

	
	@Override
	public final void onImageReady() {
	    // Redraws every visible row, so each row asks the cache for its avatar again.
	    this.notifyDataSetChanged();
	}
}
