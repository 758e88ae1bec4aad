/*
 * Persists one chat message as a row of the ORMLite "Messages" table, keyed by a caller-assigned
 * uuid. It is tied to its Session both by a foreign reference and by a copied session_id string.
 * setContent encodes text through StringCodec and getContent decodes it, so the column always
 * holds the encoded form. save and delete hand the object to BaseBean. Fields marked transient are
 * skipped by Java serialization but still carry @DatabaseField; hasAutoReSend has no annotation
 * and exists only in memory.
 */
package com.zalsalin.soybottle.storage.beans;

import com.zalsalin.soybottle.utils.StringCodec;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Messages")
public class Message extends BaseBean {
	
	/**
	 * Values for type. setType accepts any int, so nothing here enforces that one of these is
	 * used.
	 */
	public static final transient int TYPE_TEXT     = 1;
	public static final transient int TYPE_PHOTO    = 2;
	public static final transient int TYPE_SOUND    = 3;
	public static final transient int TYPE_FACE     = 4;
	
	/**
	 * Values for state, from -1 to 1; as with type, setState does not check them.
	 */
	public static final transient int STATE_NETWORK_ERROR  = -1;
	public static final transient int STATE_NETWORKING     = 0;
	public static final transient int STATE_NETWORK_OK     = 1;
	
	/**
	 * Primary key. The constructor leaves it null, so setId must supply it before the message is
	 * saved.
	 */
	@DatabaseField(id = true)
	private String uuid;

	/**
	 * With these ORMLite options, a Session not yet stored is created along with this row, and the
	 * Session is loaded whenever this row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private transient Session foreignSession;

	@DatabaseField
	private String session_id;
	
	@DatabaseField
	private int type;
	
	@DatabaseField
	private String send_user_id;
	
	@DatabaseField
	private String recieve_user_id;
	
	@DatabaseField
	private String time;
	
	@DatabaseField
	private String content;
	
	@DatabaseField
	private String height;
	
	@DatabaseField
	private String width;
	
	@DatabaseField
	private String sound_second;
	
	@DatabaseField
	private transient boolean is_need_show_time;
	
	@DatabaseField
	private transient String local_path;
	
	@DatabaseField
	private transient int state;
	
	@DatabaseField
	private transient boolean is_unread;
	
	@DatabaseField
	private transient boolean is_sender;

	/**
	 * This is not a column, so a message read back from the database starts with false.
	 */
	private boolean hasAutoReSend = false;
	
	private Message() {};
	
	public static Message getNewInstance() {
		return new Message();
	}

	@Override
	public void delete() {
		super.deleteObject(this);
	}

	public String getContent() {
		return StringCodec.decode(content);
	}

	public String getHeight() {
		// A missing height is returned as "", so callers can use it without a null check; getWidth
		// does the same.
		return height == null ? "" : height;
	}

	public String getId() {
		return uuid;
	}

	public String getLocalPath() {
		return local_path;
	}

	public String getReceiveUserId() {
		return recieve_user_id;
	}

	public String getSendUserId() {
		return send_user_id;
	}

	public Session getSession() {
		return foreignSession;
	}

	public String getSoundSecond() {
		return sound_second;
	}

	public int getState() {
		return state;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public String getWidth() {
		return width == null ? "" : width;
	}
	
	public boolean hasAutoReSend(){
		return hasAutoReSend;
	}
	
	public boolean isIsNeedShowTime() {
		return is_need_show_time;
	}

	public boolean isSender() {
		return is_sender;
	}


	public boolean isUnread() {
		return is_unread;
	}

	@Override
	public void save() {
		super.saveObject(this);
	}
	
	public void setAutoReSendStatus(boolean hasAutoReSend){
		this.hasAutoReSend = hasAutoReSend;
	}

	public void setContent(String content) {
		// The field keeps StringCodec's encoded form; only getContent gives back the readable
		// text.
		this.content = StringCodec.encode(content);
	}
	
	/**
	 * session must be non-null. Its id is copied now, so session_id does not follow later changes
	 * to the Session's id.
	 */
	public void setForeignSession(Session session){
		this.foreignSession = session;
		this.session_id = session.getId();
	}
	
	public void setHeight(String height) {
		this.height = height;
	}

	public void setId(String uuid) {
		this.uuid = uuid;
	}
	
	public void setIsNeedShowTime(boolean is_need_show_time) {
		this.is_need_show_time = is_need_show_time;
	}

	public void setIsSender(boolean is_sender) {
		this.is_sender = is_sender;
	}

	public void setLocalPath(String local_path) {
		this.local_path = local_path;
	}

	public void setReceiveUserId(String recieve_user_id) {
		this.recieve_user_id = recieve_user_id;
	}

	public void setSendUserId(String send_user_id) {
		this.send_user_id = send_user_id;
	}

	public void setSoundSecond(String sound_second) {
		this.sound_second = sound_second;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnread(boolean is_unread) {
		this.is_unread = is_unread;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
