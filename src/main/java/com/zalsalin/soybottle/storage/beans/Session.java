/*
 * Persists one chat session as an ORMLite row linking a bottle, the other user, the owning user
 * and its messages. Messages are added in memory with duplicates by time skipped, and each is
 * tagged with this session as its parent. Saving writes the bottle, the other user and every
 * message before the session's own row, and deleting removes the same linked objects before the
 * row. The last message time stored here is the value ComparatorSession sorts on.
 */
package com.zalsalin.soybottle.storage.beans;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.utils.UuidUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "Sessions")
public class Session extends BaseBean {
	@DatabaseField(id = true)
	private String uuid;
	/** 会话最后一条消息的最后时间 */
	@DatabaseField
	private transient long last_message_time;
	/** 会话扔漂流瓶对象 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	private Bottle bottle;
	/** 会话的另一个人 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	private User other;
	/** 会话的未读消息数 */
	@DatabaseField
	private transient int unread;

	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	private transient User user;

	@ForeignCollectionField
	private Collection<Message> messages;

	private transient long lastMessageTime;

	public static Session getNewInstance() {
		return new Session();
	}
	/**
	 * Each new session gets a random uuid as its primary key, so instances made through
	 * getNewInstance never share a row.
	 */
	private Session() {
		super();
		setId(UuidUtil.randomUuid());
	}

	/**
	 * 添加该会话新接收到的消息，时间相同的消息不重复添加
	 * 
	 * @param newMessage
	 */
	public void addToMessages(Message newMessage) {

		if (null == messages) {
			messages = new ArrayList<Message>();
		}
		// Messages are matched by time alone: a new message whose time equals any stored message's
		// time is dropped, even if its content differs.
		boolean add = true;
		for (Message message : messages) {
			if (message.getTime().equals(newMessage.getTime())) {
				add = false;
				break;
			}
		}
		if (add) {
			newMessage.setForeignSession(this);
			synchronized (messages) {
				this.messages.add(newMessage);
			}
		}
	}

	public void addToMessages(Session session) {
		List<Message> newMessages = session.getMessages();
		if (null != newMessages) {
			// Walks the other session's list from last to first, so its messages are appended in
			// reverse of that list's order.
			for (int i = newMessages.size() - 1; i >= 0; i--) {
				addToMessages(newMessages.get(i));
			}
		}
	}

	@Override
	public void delete() {
		// Besides the bottle and messages, this deletes the other user, and User.delete in turn
		// removes that user's photos and sessions.
		if (bottle != null)
			bottle.delete();
		if (other != null)
			other.delete();
		if (messages != null) {
			synchronized (messages) {
				deleteCollection(messages);
			}
		}
		deleteObject(this);
	}

	public Bottle getBottle() {
		return bottle;
	}

	public String getId() {
		return uuid;
	}

	/**
	 * 获得会话的最后一条消息的最后时间
	 * 
	 * @return
	 */
	public long getLastMessageTime() {
		return last_message_time;
	}

	public List<Message> getMessages() {
		if (null == messages) {
			messages = new ArrayList<Message>();
		}
		messages = transToList(messages);
		for (Message bean : messages) {
			bean.setForeignSession(this);
		}
		return (List<Message>) messages;
	}

	public User getOther() {
		return other;
	}

	public int getUnread() {
		return unread;
	}

	@Override
	public synchronized void save() {

		if (bottle != null)
			bottle.save();
		// The other user is written only when its id differs from the owning user's id, so a
		// session pointing at its own owner does not save that user here.
		if (other != null
				&& (other.getId() != null && !other.getId().equals(user.getId())))
			other.save();
		if (messages != null) {
			synchronized (messages) {
				for (Message m : messages) {
					m.save();
				}
			}
		}
		super.saveObject(this);
	}

	/**
	 * Same as save except the bottle is written through its saveExcludeUser; User.save uses this
	 * variant for each of its sessions.
	 */
	public synchronized void saveExcludeUser(){
		if (bottle != null)
			bottle.saveExcludeUser();
		if (other != null
				&& (other.getId() != null && !other.getId().equals(user.getId())))
			other.save();
		if (messages != null) {
			synchronized (messages) {
				for (Message m : messages) {
					m.save();
				}
			}
		}
		super.saveObject(this);
	}
	
	public synchronized void saveSelf() {
		super.saveObject(this);
	}

	public void setBottle(Bottle bottle) {
		this.bottle = bottle;
	}

	public void setForeignUser(User user) {
		this.user = user;
	}

	public void setId(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * 设置会话的最后一条消息的最后时间
	 * 
	 * @param lastMessageTime
	 */
	public void setLastMessageTime(long lastMessageTime) {
		last_message_time = lastMessageTime;
		ZLog.d(lastMessageTime);
	}

	public void setMessages(List<Message> messages) {
		// Each message is pointed back at this session before the list replaces the current one.
		for (Message bean : messages) {
			bean.setForeignSession(this);
		}
		this.messages = messages;
	}

	public void setOther(User other) {
		this.other = other;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}
}
