/*
 * Stored bottle record: encoded title, string codes for type, action and source, pick and drop
 * counters, time strings, and foreign User, Attach and Position. The constructor fills in
 * defaults. getCopyForEditAction keeps the uuid, while getCopyForRethrowAction issues a new one,
 * uses one remaining drop and links the copy to the first bottle of its chain. save and delete
 * cascade to the three children before the bottle row. getSoyUploadInfo lists each photo and sound
 * file in an UploadGroup keyed by the bottle's uuid.
 */
package com.zalsalin.soybottle.storage.beans;

import android.text.TextUtils;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.utils.DateUtils;
import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.uploader.UploadManager;
import com.zalsalin.soybottle.uploader.model.UploadFileInfo;
import com.zalsalin.soybottle.uploader.model.UploadGroup;
import com.zalsalin.soybottle.utils.LogFactory;
import com.zalsalin.soybottle.utils.Logger;
import com.zalsalin.soybottle.utils.StringCodec;
import com.zalsalin.soybottle.utils.UuidUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "Bottles")
public class Bottle extends BaseBean {
	@DatabaseField(id = true)
	private String uuid; // uuid string
	
	@DatabaseField
	private String type; // 类型，1：普通 2：自动打开 3：列表置顶
	
	@DatabaseField
	private String title; // 标题
	
	@DatabaseField
	private String action; // 动作，1：普通 2：编辑 3：重新扔出
	
	@DatabaseField
	private String source; // 来源，1：用户 2：系统
	
	@DatabaseField
	private String parent_id; // 父瓶子ID(用于重新扔出)
	
	@DatabaseField
	private int remain_drop_count; // 剩余扔的次数(默认为4，重新扔出时减1)
	
	@DatabaseField
	private int remain_pick_count; // 剩余捡到次数
	
	@DatabaseField
	private int sum_pick_count; // 总捡到次数
	
	@DatabaseField
	private String pick_time; // 被别人捡到的时间
	
	@DatabaseField
	private String update_time; // 入库（更新）的时间
	
	@DatabaseField
	private String create_time; // 创建的时间
	
	@DatabaseField
	private String last_bottle_pick_time; // 最后一个瓶子捡到的时间
	
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private User user; // user
	
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Attach attach; // attach
	
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Position position; // position
	
	/**
	 * Not a DatabaseField, so this flag is never stored and is always false on a freshly loaded
	 * bottle.
	 */
	private transient boolean is_need_show_empty; // 是否需要显示空瓶子提示
	
	/**
	 * The codes are strings because they go into the String columns action, source and type.
	 */
	public static final transient String ACTION_NORMAL = "1";
	public static final transient String ACTION_EDIT = "2";
	public static final transient String ACTION_RETHROW = "3";
	
	private static final transient Logger log = LogFactory.getLogger();
	
	/**
	 * Defaults: normal action, user source, normal type, 4 drops left, 10 picks left and a pick
	 * total of 10. The constants are declared further down but are compile-time constants, so
	 * their values are already in place here.
	 */
	private Bottle() {	
		// uuid generate
		setId(UuidUtil.randomUuid());
		
		setAction(ACTION_NORMAL);
		setSource(SOURCE_USER);
		
		setType(TYPE_NORMAL);
		
		setRemainDropCount(DEFAULT_REMAIN_DROP_COUNT);
		setRemainPickCount(DEFAULT_REMAIN_PICK_COUNT);
		setSumPickCount(DEFAULT_SUN_PICK_COUNT);
	}
	
	public static final int DEFAULT_REMAIN_DROP_COUNT = 4;
	public static final int DEFAULT_REMAIN_PICK_COUNT = 10;
	public static final int DEFAULT_SUN_PICK_COUNT = 10;
	public static final transient String SOURCE_USER = "1";
	public static final transient String SOURCE_SYSTEM = "2";
	
	public static final transient String TYPE_NORMAL = "1";
	public static final transient String TYPE_AUTO_OPEN = "2";
	public static final transient String TYPE_LIST_TOP = "3";
	
	public static Bottle getNewInstance() {
		return new Bottle();
	}
	
	/**
	 * Removes the position, the attach with its media, and the user before the bottle's own row.
	 */
	@Override
	public void delete() {
		if (position != null)
			position.delete();
		
		if (attach != null)
			attach.delete();
		
		if (user != null)
			user.delete();
		
		deleteObject(this);
	}
	
	public String getAction() {
		return action;
	}
	
	public Attach getAttach() {
		return attach;
	}
	
	/**
	 * create_time is set to the current time in milliseconds as a string, while pick_time is
	 * carried over. A rethrow resets both pick counters to 10 and lowers the drop count, for
	 * example from 4 to 3, leaving the parent id to the caller. An edit keeps the counters and
	 * parent id. user, attach and position are copied unconditionally, so all three must be set.
	 * The attach copy always gets new ids, even for an edit.
	 */
	public Bottle getCopy(boolean isRethrow) {
		Bottle bottle = Bottle.getNewInstance();
		
		if(isRethrow) {
			// 重新扔出时，需生成新的UUID
			bottle.setId(UuidUtil.randomUuid());
		} else {
			// 编辑时，UUID不变
			bottle.setId(uuid);
		}
		
		bottle.setCreateTime(String.valueOf(System.currentTimeMillis()));
		bottle.setPickTime(pick_time);
		
		if(isRethrow) {
			bottle.setRemainPickCount(DEFAULT_REMAIN_PICK_COUNT);
			bottle.setSumPickCount(DEFAULT_SUN_PICK_COUNT);
			// 如果是重新扔出，所剩扔的次数就减一
			bottle.setRemainDropCount(remain_drop_count - 1);
		} else {
			bottle.setRemainPickCount(remain_pick_count);
			bottle.setSumPickCount(sum_pick_count);
			// 如果是构造编辑状态，所剩扔的次数和父UUID不变
			bottle.setRemainDropCount(remain_drop_count);
			bottle.setParentId(parent_id);
		}
		
		bottle.setTitle(getTitle());		
		bottle.setType(type);
		bottle.setUser(user.getCopy());
		bottle.setAttach(attach.getCopy());
		bottle.setPosition(position.getCopy());
		
		return bottle;
	}
	
	public Bottle getCopyForEditAction() {
		Bottle newBottle = getCopy(false);
		
		newBottle.setAction(ACTION_EDIT);
		
		return newBottle;
	}
	
	/**
	 * The parent id always names the first bottle of the chain. For example, A rethrown gives B
	 * with parent A, and B rethrown gives C whose parent is still A.
	 */
	public Bottle getCopyForRethrowAction() {
		Bottle newBottle = getCopy(true);
		
		newBottle.setAction(ACTION_RETHROW);
		
		if (getParentId() != null) {
			newBottle.setParentId(getParentId());
		} else {
			newBottle.setParentId(uuid);
		}
		
		return newBottle;
	}
	
	/**
	 * create_time must be something DateUtils.parse accepts, such as the millisecond string
	 * getCopy writes.
	 */
	public String getCreateDate() {
		return DateUtils.format(DateUtils.parse(create_time), "-", "   ", ":");
	}
	
	public String getCreateTime() {
		return this.create_time;
	}
	
	public String getId() {
		return uuid;
	}
	
	/**
	 * A missing pick time is reported as "0" instead of null.
	 */
	public String getLastBottlePickTime() {
		return last_bottle_pick_time == null ? "0" : last_bottle_pick_time;
	}
	
	/**
	 * Relies on attach being set; getSoyUploadInfo checks this before calling.
	 */
	public long getLength() {
		return attach.getLength();
	}
	
	public String getParentId() {
		return parent_id;
	}
	
	public String getPickTime() {
		return pick_time;
	}
	
	public Position getPosition() {
		return position;
	}
	
	public int getRemainDropCount() {
		return remain_drop_count;
	}
	
	public int getRemainPickCount() {
		return remain_pick_count;
	}
	
	public String getSource() {
		return source;
	}
	
	/**
	 * The total length comes from the attach, or 0 without one, and the uploaded length starts at
	 * 0 with status not started. Files are listed photos first, skipping null entries, then the
	 * sound. Without an attach the group has an empty file list and an error is logged.
	 */
	public UploadGroup getSoyUploadInfo()
	{
		UploadGroup group = new UploadGroup();
		group.id = this.uuid;
		group.totalLength = attach != null ? getLength() : 0;
		group.uploadedLength = 0;
		group.status = UploadManager.UploadStatus.UPLOAD_STATUS_NO_START;
		group.files = new ArrayList<UploadFileInfo>();
		//组taskList
		if(attach != null){
			@SuppressWarnings("unchecked")
			Collection<Photo> photoes = attach.getPhotos();
			Sound sound = attach.getSound();
			
			if(photoes != null){
				for(Photo photo:photoes){
					if(photo == null)
						continue;
					
					UploadFileInfo info = photo.getUploadFileInfo();
					group.files.add(info);
				}
			}
			
			if(sound != null){
				UploadFileInfo info = sound.getUploadFileInfo();
				group.files.add(info);
			}
		}
		else{
			log.error("bottle.attach is null");
		}
				
		return group;
	}
	
	public int getSumPickCount() {
		return sum_pick_count;
	}
	
	public String getTitle() {
		return StringCodec.decode(title);
	}
	
	public String getType() {
		return type;
	}
	
	public String getUpdateDate() {
		return DateUtils.format(DateUtils.parse(update_time), "-", "  ", ":");
	}
	
	public String getUpdateTime() {
		return update_time;
	}
	
	public User getUser() {
		return user;
	}
	
	public boolean hasAudio() {
		if (attach != null && attach.getSound() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Goes through getPhotos, so checking for images also converts the attach's photo collection
	 * to a list.
	 */
	public boolean hasImage() {
		if (attach != null && !ZCollectionUtils.isEmpty(attach.getPhotos())) {
			return true;
		}
		return false;
	}
	
	public boolean hasText() {
		if (attach != null && !TextUtils.isEmpty(attach.getText())) {
			return true;
		}
		return false;
	}
	
	public boolean isNeedShowEmpty() {
		return is_need_show_empty;
	}
	
	/**
	 * Prints the attach, user and position without null checks, so all three must be set.
	 */
	public void printSelf() {
		ZLog.print("Bottle========================================");
		
		ZLog.print(this);
		attach.printSelf();
		user.printSelf();
		position.printSelf();
	}
	
	/**
	 * Children are written first so the rows named by this bottle's foreign columns are stored
	 * along with it.
	 */
	@Override
	public void save() {
		if (position != null)
			position.save();
		
		if (attach != null)
			attach.save();
		
		if (user != null)
			user.save();
		
		super.saveObject(this);
	}
	
	/**
	 * Same order as save, but the user row is not written.
	 */
	public void saveExcludeUser() {
		if (position != null)
			position.save();
		
		if (attach != null)
			attach.save();
		
		super.saveObject(this);
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public void setAttach(Attach attach) {
		this.attach = attach;
	}
	
	/**
	 * Logs the caller on every call.
	 */
	public void setCreateTime(String create_time) {
		ZLog.printCaller();
		this.create_time = create_time;
	}
	
	public void setId(String uuid) {
		this.uuid = uuid;
	}
	
	public void setLastBottlePickTime(String lastBottlePickTime) {
		this.last_bottle_pick_time = lastBottlePickTime;
	}
	
	public void setNeedShowEmpty(boolean is_need_show_empty) {
		this.is_need_show_empty = is_need_show_empty;
	}
	
	public void setParentId(String parent_id) {
		this.parent_id = parent_id;
	}
	
	public void setPickTime(String pick_time) {
		this.pick_time = pick_time;
	}
	
	public void setPosition(Position position) {
		this.position = position;
	}
	
	public void setRemainDropCount(int remain_drop_count) {
		this.remain_drop_count = remain_drop_count;
	}
	
	public void setRemainPickCount(int remain_pick_count) {
		this.remain_pick_count = remain_pick_count;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setSumPickCount(int sum_pick_count) {
		this.sum_pick_count = sum_pick_count;
	}
	
	public void setTitle(String title) {
		this.title = StringCodec.encode(title);
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Logs the full call stack on every call.
	 */
	public void setUpdateTime(String update_time) {
		ZLog.printStack();
		this.update_time = update_time;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	/**
	 * The result of the attach update is not used. An unset attach or an empty id only produces an
	 * error log.
	 */
	public void updateAttachUrlByID(String id, String url){
		if(attach != null && !TextUtils.isEmpty(id))
			attach.updateAttachUrlByID(id, url);
		else{
			log.error("attach or id is null");
		}
	}
}
