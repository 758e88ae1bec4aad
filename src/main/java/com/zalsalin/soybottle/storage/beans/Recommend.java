/*
 * Holds one recommendation entry as eleven string fields with plain getters and setters. It has no
 * ORMLite annotations and does not extend BaseBean, so unlike Message, Photo or Position it is
 * never saved through saveObject. It has no factory and is built with its implicit public
 * constructor. Values that look numeric or flag-like, such as downloadcount, islocal and ismain,
 * are kept as strings, so the caller must parse them before any arithmetic or test.
 */
package com.zalsalin.soybottle.storage.beans;

public class Recommend {
	
	private String appbigimage;
	private String appdes;
	private String appimage;
	private String appkind;
	private String appname;
	private String appsort;
	private String downloadcount;
	private String islocal;
	private String ismain;
	private String loadpath;
	private String recommendcode;
	
	
	public String getAppbigimage() {
		return appbigimage;
	}
	public String getAppdes() {
		return appdes;
	}
	public String getAppimage() {
		return appimage;
	}
	public String getAppkind() {
		return appkind;
	}
	public String getAppname() {
		return appname;
	}
	public String getAppsort() {
		return appsort;
	}
	public String getDownloadcount() {
		return downloadcount;
	}
	public String getIslocal() {
		return islocal;
	}
	public String getIsmain() {
		return ismain;
	}
	public String getLoadpath() {
		return loadpath;
	}
	public String getRecommendcode() {
		return recommendcode;
	}
	public void setAppbigimage(String appbigimage) {
		this.appbigimage = appbigimage;
	}
	public void setAppdes(String appdes) {
		this.appdes = appdes;
	}
	public void setAppimage(String appimage) {
		this.appimage = appimage;
	}
	public void setAppkind(String appkind) {
		this.appkind = appkind;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public void setAppsort(String appsort) {
		this.appsort = appsort;
	}
	public void setDownloadcount(String downloadcount) {
		this.downloadcount = downloadcount;
	}
	public void setIslocal(String islocal) {
		this.islocal = islocal;
	}
	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}
	public void setLoadpath(String loadpath) {
		this.loadpath = loadpath;
	}
	public void setRecommendcode(String recommendcode) {
		this.recommendcode = recommendcode;
	}
}
