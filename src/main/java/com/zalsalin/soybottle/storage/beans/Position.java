/*
 * Stores an address and latitude and longitude strings in the ORMLite "Positions" table, under a
 * random uuid set in the constructor. setAddress encodes the address through StringCodec and
 * getAddress decodes it. getCopy builds a separate object with the same uuid and values.
 */
package com.zalsalin.soybottle.storage.beans;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.utils.StringCodec;
import com.zalsalin.soybottle.utils.UuidUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Positions")
public class Position extends BaseBean {
	
	@DatabaseField
	private String address;
	
	@DatabaseField
	private String latitude;
	
	@DatabaseField
	private String longitude;

	/**
	 * This is the primary key, yet marked transient, so Java serialization leaves it out.
	 */
	@DatabaseField(id = true)
	private transient String uuid;

	private Position() {
		setUuid(UuidUtil.randomUuid());
	}

	public static Position getNewInstance() {
		return new Position();
	}

	@Override
	public void delete() {
		super.deleteObject(this);
	}

	public String getAddress() {
		return StringCodec.decode(address);
	}
	
	public Position getCopy() {
		// The copy's random uuid is replaced with this one's, so saving the copy targets the same
		// row. Its address passes through getAddress and setAddress, which decodes the text and
		// encodes it again.
		Position copy = new Position();
		copy.setUuid(uuid);
		copy.setAddress(getAddress());
		copy.setLatitude(latitude);
		copy.setLongitude(longitude);
		return copy;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getUuid() {
		return uuid;
	}
	
	public void printSelf(){
		ZLog.print("Position========================================");
		ZLog.print(this);
	}

	@Override
	public void save() {
		super.saveObject(this);
	}

	public void setAddress(String address) {
		this.address = StringCodec.encode(address);
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
