package com.zalsalin.soybottle.uploader;

import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Sound;

import java.util.ArrayList;

/**
 * new UploadBuilder().forXxx(...).build() uploads the files in the background and reports to the
 * given callback.
 */
public final class UploadBuilder {

	/**
	 * Only the fields of the chosen forXxx call are set, and UploadManager checks each for null.
	 * With a bottle set, its files come from the bottle's own upload info.
	 */
	ArrayList<Photo> photos;
	ArrayList<Sound> sounds;
	Bottle bottle;
	PhotoUploadCallback photoCallback;
	SoundUploadCallback soundCallback;
	BottleUploadCallback bottleCallback;

	public UploadBuilder forPhotos(PhotoUploadCallback callback, ArrayList<Photo> photos) {
		this.photoCallback = callback;
		this.photos = photos;
		return this;
	}

	/**
	 * Uploads the file at path as a new photo.
	 */
	public UploadBuilder forPhotoPaths(PhotoUploadCallback callback, String path) {
		Photo photo = Photo.getNewInstance();
		photo.setLocalPath(path);
		ArrayList<Photo> photos = new ArrayList<Photo>();
		photos.add(photo);
		return forPhotos(callback, photos);
	}

	/**
	 * Uploads the file at path as a new sound.
	 */
	public UploadBuilder forSounds(SoundUploadCallback callback, String path) {
		Sound sound = Sound.getNewInstance();
		sound.setLocalPath(path);
		this.sounds = new ArrayList<Sound>();
		this.sounds.add(sound);
		this.soundCallback = callback;
		return this;
	}

	/**
	 * Uploads the photos and the sound of the bottle's attach.
	 */
	public UploadBuilder forBottle(Bottle bottle, BottleUploadCallback callback) {
		this.bottle = bottle;
		this.bottleCallback = callback;
		return this;
	}

	/**
	 * Each call makes a new UploadManager, so calling twice uploads twice. If no file has bytes to
	 * send, completed runs at once on the calling thread.
	 */
	public void build() {
		new UploadManager(this).start();
	}
}
