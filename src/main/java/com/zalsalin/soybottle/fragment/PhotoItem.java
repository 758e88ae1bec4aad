/*
 * Holds one MediaStore image row as read by readCursor. The grid toggles its selected flag, and
 * the adapter prefers its optional compressedPath for the thumbnail.
 */
package com.zalsalin.soybottle.fragment;

public final class PhotoItem {
	private final ImagePickFragment owner;
	String path;
	String dateModified;
	String mimeType;
	long size;
	String orientation;
	String dateTaken;
	String latitude;
	String longitude;
	boolean selected;
	String compressedPath;

	public PhotoItem(ImagePickFragment owner) {
		this.owner = owner;
		this.selected = false;
		this.compressedPath = null;
	}
}
