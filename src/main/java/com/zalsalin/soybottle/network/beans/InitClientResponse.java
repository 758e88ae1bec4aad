/*
 * Response that returns a user id, a mac id, and separate base URLs for images and audio. All four
 * are plain strings with getters and setters, unchecked and unparsed.
 */
package com.zalsalin.soybottle.network.beans;

public class InitClientResponse extends ResponseBase {
	private String user_id;
	private String mac_id;
	/**
	 * The image and audio URLs are held independently, so either may be absent while the other is
	 * set.
	 */
	private String image_server_url;
	private String audio_server_url;

	public String getAudioServerUrl() {
		return audio_server_url;
	}

	public String getImageServerUrl() {
		return image_server_url;
	}

	public String getMacId() {
		return mac_id;
	}

	public String getUserId() {
		return user_id;
	}

	public void setAudioServerUrl(String audioServerUrl) {
		audio_server_url = audioServerUrl;
	}

	public void setImageServerUrl(String imageServerUrl) {
		image_server_url = imageServerUrl;
	}

	public void setMacId(String macId) {
		mac_id = macId;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
}
