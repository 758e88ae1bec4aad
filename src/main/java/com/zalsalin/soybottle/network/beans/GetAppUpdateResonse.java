/*
 * Response that holds update details: version number, description, download path, file size, type
 * and a server time. Every value stays a string, so callers must parse the size or the time
 * themselves.
 */
package com.zalsalin.soybottle.network.beans;

public class GetAppUpdateResonse extends ResponseBase {

	/**
	 * A separate field from the server_time inherited from ResponseBase; each has its own getter
	 * and setter, and nothing copies one into the other.
	 */
	private String servertime;
	private String versionnumber;
	private String description;
	private String path;
	private String filesize;
	private String type;
	
	public String getDescription() {
		return description;
	}
	public String getFilesize() {
		return filesize;
	}
	public String getPath() {
		return path;
	}
	public String getServertime() {
		return servertime;
	}
	public String getType() {
		return type;
	}
	public String getVersionnumber() {
		return versionnumber;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setServertime(String servertime) {
		this.servertime = servertime;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVersionnumber(String versionnumber) {
		this.versionnumber = versionnumber;
	}

}
