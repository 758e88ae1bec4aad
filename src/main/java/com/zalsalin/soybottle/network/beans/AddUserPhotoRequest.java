/*
 * Request payload that carries a user id and a list of Photo objects to add. The setters store the
 * references as given, with no validation or copying.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Photo;

import java.util.List;

public class AddUserPhotoRequest extends RequestBase {
	private String user_id;
	private List<Photo> photos;

	public List<Photo> getPhotos() {
		return photos;
	}

	public String getUserId() {
		return user_id;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
}
