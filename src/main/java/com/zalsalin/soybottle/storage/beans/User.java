/*
 * Represents a user row in ORMLite, with name and signature kept encoded through StringCodec and
 * the password kept either as given or as a lowercased digest. Photos and sessions hang off the
 * user as foreign collections, and adding either sets the child's back-reference to this user
 * first. getSessions sorts sessions newest first only on its first non-empty call. save writes the
 * photos, then each session through saveExcludeUser, then the user row.
 */
package com.zalsalin.soybottle.storage.beans;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.utils.Digester;
import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.utils.StringCodec;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@DatabaseTable(tableName = "Users")
public class User extends BaseBean {
	/** id 用户的唯一id */
	@DatabaseField(id = true)
	private String uuid;
	/** password 用户密码 */
	@DatabaseField
	private String password;
	/** 用户名 */
	@DatabaseField
	private String name;
	/** 地址代码 */
	@DatabaseField
	private String address_code;
	/** 年龄 */
	@DatabaseField
	private String age;
	/** 创建时间 */
	@DatabaseField
	private String create_time;
	/** 头像地址 */
	@DatabaseField
	private String head_url;
	/** 最后登录时间 */
	@DatabaseField
	private String last_login_time;
	/** 注册时间 */
	@DatabaseField
	private String register_time;
	/** 性别 */
	@DatabaseField
	private String sex;
	/** 签名 */
	@DatabaseField
	private String signature;

	@ForeignCollectionField
	private Collection<Photo> photos;

	/**
	 * Keyed by the "user" column of Session, which setForeignUser fills.
	 */
	@ForeignCollectionField(foreignFieldName = "user")
	private transient Collection<Session> sessions;
	/**
	 * 是否需要排序
	 */
	private boolean isNeedOrder = true;
	public static final transient String SEX_PRIVATE = "0";
	public static final transient String SEX_BOY = "1";
	public static final transient String SEX_GIRL = "2";
	
	public static User getNewInstance() {
		return new User();
	}

	private User() {
		super();
		// New users start with sex SEX_PRIVATE and age "0" until setters override them.
		setSex(SEX_PRIVATE);
		setAge("0");
	}

	public void addToPhotos(Photo photo) {
		photo.setForeignUser(this);
		photos = addTypeObjectToList(photos, photo);
	}

	public void addToPhotos(List<Photo> photos) {
		for (Photo photo : photos) {
			addToPhotos(photo);
		}
	}

	public void addToSessions(int index, Session session) {
		session.setForeignUser(this);
		// Locks the list as save does, so a save on another thread never iterates it mid-add.
		List<Session> list = getSessions();
		synchronized (list) {
			list.add(index, session);
		}
	}

	public void addToSessions(Session session) {
		session.setForeignUser(this);
		List<Session> list = getSessions();
		synchronized (list) {
			list.add(session);
		}
	}

	public void cutPhotosCount() {
		// Keeps only the first 12 photos in list order, e.g. 15 photos leave items 0 to 11; only
		// the in-memory field is replaced and nothing is deleted here.
		if (photos != null && photos.size() > 12) {
			List<Photo> photoList = (List<Photo>) transToList(photos);
			List<Photo> keptPhotos = new ArrayList<Photo>();
			for (int i = 0; i < 12; i++) {
				keptPhotos.add(photoList.get(i));
			}
			photos = keptPhotos;
		}
	}

	@Override
	public void delete() {
		if (photos != null) {
			BaseBean.deleteCollection(photos);
		}
		if (sessions != null) {
			BaseBean.deleteCollection(sessions);
		}
		BaseBean.deleteObject(this);
	}

	public String getAddressCode() {
		return address_code;
	}

	public String getAge() {
		return age;
	}

	public User getCopy() {
		User copy = getNewInstance();
		// The copy keeps the same uuid, so it maps to the same row as this user.
		copy.setId(uuid);
		copy.setAddressCode(address_code);
		copy.setAge(age);
		copy.setCreateTime(create_time);
		copy.setHeadUrl(head_url);
		copy.setLastLoginTime(last_login_time);
		copy.setName(getName());
		// Passing false stores the already digested password unchanged instead of digesting it
		// again.
		copy.setPassword(password, false);
		copy.setRegisterTime(register_time);
		copy.setSex(sex);
		// Name and signature are decoded by the getters here and encoded again by the setters.
		copy.setSignature(getSignature());
		if (!ZCollectionUtils.isEmpty(photos)) {
			for (Photo photo : photos) {
				// Photos are copied and re-owned by the copy, but the sessions below are the same
				// objects, and addToSessions re-points each one's user to the copy.
				copy.addToPhotos(photo.getCopy(null, copy));
			}
		}
		if (!ZCollectionUtils.isEmpty(sessions)) {
			for (Session session : sessions) {
				copy.addToSessions(session);
			}
		}
		return copy;
	}

	public String getCreateTime() {
		return create_time;
	}

	public String getHeadUrl() {
		return head_url;
	}

	public String getId() {
		return uuid;
	}

	public String getLastLoginTime() {
		return last_login_time;
	}

	public String getName() {
		// Stored names are encoded, so a null field is returned as null rather than passed to the
		// decoder.
		return name == null ? null : StringCodec.decode(name);
	}

	public String getPassword() {
		return password;
	}

	public List<Photo> getPhotos() {

		photos = transToList(photos);

		return (List<Photo>) photos;
	}

	public String getRegisterTime() {
		return register_time;
	}

	/**
	 * Synchronized on the user so the lazy creation, conversion and one-time sort are not run
	 * twice at once.
	 */
	synchronized public List<Session> getSessions() {
		if (sessions == null) {
			sessions = new ArrayList<Session>();
		}
		sessions = transToList(sessions);
		// The sort happens only once per instance; sessions added later keep the position they
		// were inserted at, so addToSessions(index, ...) is how callers keep the order.
		if (sessions.size() > 0&&isNeedOrder) {
			ComparatorSession comparator = new ComparatorSession(this);
			Collections.sort((List<Session>)sessions,comparator);
			isNeedOrder = false;
		}
		return (List<Session>) sessions;
	}
	
	public void loadSessionsFromDatabase() {
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature == null ? null : StringCodec.decode(signature);
	}

	public void printSelf() {
		ZLog.d("User========================================");
		ZLog.d(this);
		if (photos != null) {
			for (Photo photo : photos) {
				photo.printSelf();
			}
		}
	}
	/** 
	 * 释放内存数据集合，
	 * 
	 */
	public void releaseMemoryData() {
		// Clears only the in-memory collections and leaves database rows alone: a collection
		// still as loaded from the database is no List, and clearing it deletes its rows.
		if (photos instanceof List) {
			photos.clear();
		}

		if (sessions instanceof List) {
			sessions.clear();
		}
	}

	public void removePhotos(Photo photo) {
		photos.remove(photo);
	}

	public void removePhotos(List<Photo> photos) {
		for (Photo photo : photos) {
			removePhotos(photo);
		}
	}
	@Override
	public void save() {
		if (photos != null) {
			super.saveCollection(photos);
		}
		if (sessions != null) {
			//在操作数据库的时候同步
			synchronized (sessions) {
				for (Session session : sessions) {
					// The back-reference is set again before each save so every session row stores
					// this user, even one added through setSessions or a copy.
					session.setForeignUser(this);
					session.saveExcludeUser();
				}
			}
		}
		super.saveObject(this);
	}

	public void setAddressCode(String address_code) {
		this.address_code = address_code;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setCreateTime(String create_time) {
		this.create_time = create_time;
	}

	public void setHeadUrl(String head_url) {
		this.head_url = head_url;
	}

	public void setId(String uuid) {
		this.uuid = uuid;
	}

	public void setLastLoginTime(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public void setName(String name) {
		this.name = StringCodec.encode(name);
	}

	public void setPassword(String password, boolean needSign) {
		// With needSign true the plain password is digested and lowercased before storing; false
		// stores the argument as is.
		this.password = needSign ? Digester.digestText(password).toLowerCase() : password;
	}


	public void setPhotos(List<Photo> photos) {
		for (Photo photo : photos) {
			photo.setForeignUser(this);
		}
		this.photos = photos;
	}

	public void setRegisterTime(String register_time) {
		this.register_time = register_time;
	}

	public void setSessions(List<Session> sessions) {
		// A null list is ignored, leaving the current sessions in place.
		if (sessions != null) {

			for (Session session : sessions) {
				session.setForeignUser(this);
			}
			this.sessions = sessions;
		}
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = StringCodec.encode(signature);
	}

	public void updatePhotos() {
		// Unlike save, this writes only the photos and the user row, leaving sessions untouched.
		if (photos != null) {
			super.saveCollection(photos);
		}
		super.saveObject(this);
	}

	public void updateUserInfo() {
		// Writes only the user's own row, without photos or sessions.
		super.saveObject(this);
	}



}
