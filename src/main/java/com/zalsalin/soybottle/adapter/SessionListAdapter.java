/*
 * Feeds a SwipeListView with one row per conversation from the list the caller passed in. getView
 * reuses or inflates a row tagged with a SessionViewHolder. It shows the other party's avatar and
 * name and the linked bottle's title. It also shows the last message's time and a digest of it, a
 * marker for sent messages not yet delivered, and an unread marker. Avatars come from ImageCache
 * with this adapter as the listener, so onImageReady redraws the list. Each delete button gets a
 * SessionDeleteListener, which reads the package-private context and handler.
 */
package com.zalsalin.soybottle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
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
import com.zalsalin.soybottle.controller.SessionController;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.swipelistview.OnSwipeStateListener;
import com.zalsalin.soybottle.swipelistview.SwipeListView;

import java.util.List;

// 会话列表适配器
public class SessionListAdapter extends BaseAdapter implements ImageLoadListener {
    private static final String TAG = SessionListAdapter.class.getName();
    /**
     * Package-private so SessionDeleteListener can show its dialog and pass the handler to
     * SessionController.deleteSession.
     */
    Context context;
    Handler handler;
    private List<Session> sessions;
    private SwipeListView swipeListView;
    private OnSwipeStateListener swipeCallback;
    private ImageCache avatarLoader;
    

    public SessionListAdapter(Context context, Handler handler, List<Session> sessions, OnSwipeStateListener swipeCallback, SwipeListView swipeListView) {
        this.context = context;
        this.sessions = sessions;
        this.swipeCallback = swipeCallback;
        this.swipeListView = swipeListView;
        this.handler = handler;
        avatarLoader = ImageCache.getInstance(context);
    }


    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.getSession(pos);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so the ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        Session item = getSession(position);
        SessionViewHolder holder;
        // A null v means a fresh row, so its children are looked up once; a reused row gets its
        // holder back from the tag.
        if(v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.session_list_item, parent, false);
            holder = new SessionViewHolder();
            holder.avatar = (ImageView) v.findViewById(R.id.session_list_item_avatar);
            holder.nameText = (TextView) v.findViewById(R.id.session_list_item_name_txt);
            holder.timeText = (TextView) v.findViewById(R.id.session_list_item_time_txt);
            holder.titleText = (TextView) v.findViewById(R.id.session_list_item_title_txt);
            holder.lastMessageText = (TextView) v.findViewById(R.id.session_list_item_last_msg_txt);
            holder.sentStatusIcon = (ImageView) v.findViewById(R.id.session_list_item_failed_hint_img);
            holder.unreadBadge = (ImageView) v.findViewById(R.id.session_list_item_unread_img);
            holder.deleteButton = (Button) v.findViewById(R.id.session_btn_delete);
            holder.container = (LinearLayout) v.findViewById(R.id.item_container);
            v.setTag(holder);
        } else {
            holder = (SessionViewHolder) v.getTag();
        }
        ((SwipeListView) parent).recycle(v, position);
        
        // 设置数据
        if(item.getOther() != null) {
        	// This adapter is passed as the listener, so onImageReady redraws the list when the
        	// avatar arrives. With no other party, the default avatar and no name are shown.
        	Bitmap bitmap = avatarLoader.getBitmap(item.getOther().getHeadUrl(), item.getOther().getId(), this);
            holder.avatar.setImageBitmap(bitmap);
            holder.nameText.setText(item.getOther().getName());
        } else {
            holder.avatar.setImageResource(R.drawable.default_head_icon);
            holder.nameText.setText("");
        }
        // With no bottle, no title is shown.
        if (item.getBottle() != null) { // 设置此会话关联的瓶子标题
            holder.titleText.setText(item.getBottle().getTitle());
        } else {
            holder.titleText.setText("");
        }
        
        // 设置最后一个消息的时间
        long lastTime = item.getLastMessageTime();
        String timeStr;
        // Zero is treated as having no last message, so the field is left blank rather than
        // showing a formatted epoch.
        if(lastTime == 0) {
        	timeStr = "";
        } else {
        	// A time from today shows as hour and minute, e.g. 14:05 ("kk" is the hour of the day,
        	// 1 to 24).
        	if(DateUtils.isToday(lastTime)) {
        		timeStr = DateFormat.format("kk:mm", lastTime).toString();
        	} else {
        		// Any earlier time, even from another year, shows only month and day, e.g. 03/27.
        		timeStr = DateFormat.format("MM/dd", lastTime).toString();
        	}
        }
        holder.timeText.setText(timeStr);

        // 设置最后的消息的摘要内容
        int bodiesSize = item.getMessages().size();
        // An empty message list gives a blank digest and hides the marker; otherwise the last
        // element of getMessages() is the one summarised.
        if (bodiesSize > 0) {
            Message lastMessage = item.getMessages().get(bodiesSize - 1);
            String msgContent = SessionController.getInstance().getMessageContentByType(lastMessage); // 获得‘手机可读的消息摘要’
            holder.lastMessageText.setText(msgContent);

            // Only messages this user sent count. State 0 or -1 shows the marker, while 1 or any
            // other value hides it; a received message with state -1 shows nothing.
            if (lastMessage.isSender() && (lastMessage.getState() == 0 || lastMessage.getState() == -1)) {
                holder.sentStatusIcon.setVisibility(View.VISIBLE); // 如果发送不成功，亮一下
            } else {
                holder.sentStatusIcon.setVisibility(View.GONE);
            }
        } else {
            holder.lastMessageText.setText("");
            holder.sentStatusIcon.setVisibility(View.GONE);
        }
        // Only a count above zero shows the badge; zero or a negative count hides it.
        if(item.getUnread() > 0) { // 设置未读标志图标
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }
        // A new listener on each bind keeps the button tied to the session now in this row.
        holder.deleteButton.setOnClickListener(new SessionDeleteListener(this, item));// 滑动后删除会话按钮的监听器
        return v;
    }


	private Session getSession(int position) {
		return sessions.get(position);
	}


	@Override
	public final void onImageReady() { 
	    // Redraws all visible rows, so each one asks the cache for its avatar again.
	    this.notifyDataSetChanged();
	}
}
