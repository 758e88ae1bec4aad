/*
 * Stored cover record keyed by a random uuid, holding a path, background color, height, width and
 * start and end times, all kept as strings without any parsing here. save and delete touch only
 * this row through BaseBean's createOrUpdate and delete.
 */
package com.zalsalin.soybottle.storage.beans;

import com.zalsalin.soybottle.utils.UuidUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Covers")
public class Cover extends BaseBean {
	@DatabaseField(id = true)
	private String uuid; // uuid string
	
	@DatabaseField
	private String path; // path
	
	@DatabaseField
	private String background_color; // background color
	
	@DatabaseField
	private String height; // height
	
	@DatabaseField
	private String width; // width
	
	@DatabaseField
	private String start_time;
	
	@DatabaseField
	private String end_time;
	
	/**
	 * Gives each new cover a random uuid. getNewInstance is the only way for other classes to
	 * create one.
	 */
	private Cover() {
		// uuid generate
		setId(UuidUtil.randomUuid());
	}
	
	public static Cover getNewInstance() {
		return new Cover();
	}
	
	@Override
	public void delete() {
		deleteObject(this);
	}
	
	public String getBackgroundColor() {
		return background_color;
	}
	
	public String getEndTime() {
		return end_time;
	}
	
	public String getHeight() {
		return height;
	}
	
	public String getId() {
		return uuid;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getStartTime() {
		return start_time;
	}
	
	public String getWidth() {
		return width;
	}
	
	/**
	 * Because the write is createOrUpdate, saving a cover whose uuid already exists overwrites
	 * that row.
	 */
	@Override
	public void save() {
		super.saveObject(this);
	}

	public void setBackgroundColor(String background_color) {
		this.background_color = background_color;
	}
	
	public void setEndTime(String end_time) {
		this.end_time = end_time;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
	
	public void setId(String uuid) {
		this.uuid = uuid;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setStartTime(String start_time) {
		this.start_time = start_time;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
}
