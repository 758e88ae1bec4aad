package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.User;

/*
 * 	FILE: 	SyncUserInfoResponse.java
 *	NOTE:	同步用户信息应答类
 */
public class SyncUserInfoResponse extends ResponseBase {
	/**
	 * Every field stays null until its setter is called, and the getters return it unchanged.
	 */
	private String mac_id;
	private User user;
	private String image_server_url;
	private String audio_server_url;
	/**
	 * @return the mac_id
	 */
	public String getMacId() {
		return mac_id;
	}
	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}
	/**
	 * @return the image_server_url
	 */
	public String getImageServerUrl() {
		return image_server_url;
	}
	/**
	 * @return the audio_server_url
	 */
	public String getAudioServerUrl() {
		return audio_server_url;
	}
	/**
	 * @param mac_id the mac_id to set
	 */
	public void setMacId(String mac_id) {
		this.mac_id = mac_id;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * @param image_server_url the image_server_url to set
	 */
	public void setImageServerUrl(String image_server_url) {
		this.image_server_url = image_server_url;
	}
	/**
	 * @param audio_server_url the audio_server_url to set
	 */
	public void setAudioServerUrl(String audio_server_url) {
		this.audio_server_url = audio_server_url;
	}

}
