/*
 * Holds app-wide persisted settings and the current User in a single row of the "NeedStoreData"
 * table. Every instance carries the same constant uuid, so all of them address one row. save
 * writes the User before this row, and delete removes the User before this row; both are
 * synchronized on the instance. releaseUserMemoryData saves, then swaps the User for a fresh one,
 * keeping name and password only after a kick-out.
 */
package com.zalsalin.soybottle.storage.beans;

import com.zalsalin.soybottle.controller.UserController;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NeedStoreData")
public class NeedStoreData extends BaseBean {

	@DatabaseField
	private boolean is_first_run;

	@DatabaseField
	private boolean is_need_show_empty_icon;
	
	/**
	 * The referenced User row is created when missing and loaded together with this row.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private User user;

	@DatabaseField
	private String last_session_list_refresh_time;

	@DatabaseField
	private String last_throwed_list_refresh_time;
	
	@DatabaseField
	private String last_deleted_session_list_refresh_time;
	
	@DatabaseField
	private String mac_id;

	/**
	 * This is the constant primary key; it is final and has no setter.
	 */
	@DatabaseField(id = true)
	private final String uuid = "const_need_store_data_id";

	private NeedStoreData() {
		// Two of the refresh times start at "0", while last_session_list_refresh_time starts null.
		this.last_throwed_list_refresh_time = "0";
		this.last_deleted_session_list_refresh_time = "0";
	}

	public static NeedStoreData getNewInstance() {
		return new NeedStoreData();
	}

	public boolean IsFirstRun() {
		return is_first_run;
	}


	public boolean IsNeedShowEmptyIcon() {
		return is_need_show_empty_icon;
	}

	@Override
	public synchronized void delete() {
		// The User is removed first; if there is no User, only this row is deleted.
		if(user != null){
			user.delete();
		}
		super.deleteObject(this);
	}

	public String getLastDeletedSessionListRefreshTime() {
		return last_deleted_session_list_refresh_time;
	}

	public String getLastSessionListRefreshTime() {
		return last_session_list_refresh_time;
	}

	public String getLastThrowedListRefreshTime() {
		return last_throwed_list_refresh_time;
	}

	public String getMacId() {
		return mac_id;
	}

	public User getUser() {
		// Creates an unsaved User on demand, so this never returns null. The new User is stored
		// only on the next save.
		if(user == null){
			user = User.getNewInstance();
		}
		return user;
	}

	public void releaseUserMemoryData(){
		if(user != null) {
			save();
			user.releaseMemoryData();
			String userName = user.getName();
			String userPassword = user.getPassword();
			user = User.getNewInstance();
			// Name and password carry over into the fresh User only when UserController reports a
			// kick-out; otherwise it starts empty. The fresh User is not saved here.
			if(UserController.getInstance().isKickout()){
				user.setName(userName);
				user.setPassword(userPassword, true);
			}
		}
	}

	@Override
	public synchronized void save() {
		if(user != null) {
			// A failure while saving the User is printed and ignored, so this row is still saved.
			try {
				user.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.saveObject(this);
	}

	public void setIsFirstRun(boolean is_first_run) {
		this.is_first_run = is_first_run;
	}

	public void setIsNeedShowEmptyIcon(boolean is_need_show_empty_icon) {
		this.is_need_show_empty_icon = is_need_show_empty_icon;
	}

	public void setLastDeletedSessionListRefreshTime(String last_deleted_session_list_refresh_time) {
		this.last_deleted_session_list_refresh_time = last_deleted_session_list_refresh_time;
	}

	public void setLastSessionListRefreshTime(String last_session_list_refresh_time) {
		this.last_session_list_refresh_time = last_session_list_refresh_time;
	}

	public void setLastThrowedListRefreshTime(String last_throwed_list_refresh_time) {
		this.last_throwed_list_refresh_time = last_throwed_list_refresh_time;
	}

	public void setMacId(String mac_id) {
		this.mac_id = mac_id;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
