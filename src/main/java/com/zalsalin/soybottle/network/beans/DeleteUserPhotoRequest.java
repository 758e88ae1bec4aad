/*
 * Request payload that carries a user id and an array of photo ids. It also holds the matching
 * Photo objects in a separate list that is kept only in memory.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Photo;

import java.util.List;

public class DeleteUserPhotoRequest extends RequestBase {
	private String user_id;
	private String[] photo_ids;
	/**
	 * Marked transient, so serializers that honor the modifier skip it and only photo_ids goes
	 * out. The two are set separately, so nothing keeps them in step.
	 */
	private transient List<Photo> requestPhotos;

	public String[] getPhotoIds() {
		return photo_ids;
	}

	public List<Photo> getRequestPhotos() {
		return requestPhotos;
	}

	public String getUserId() {
		return user_id;
	}

	public void setPhotoIds(String[] photoIds) {
		photo_ids = photoIds;
	}

	public void setRequestPhotos(List<Photo> requestPhotos) {
		this.requestPhotos = requestPhotos;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}

}
