/*
 * Stored attachment of a bottle: optional encoded text, photos held in a foreign collection, and
 * an optional sound. save and delete cascade, writing or removing the photos and the sound before
 * the attach row itself. getCopy builds a deep copy with new ids, and getLength sums the media
 * sizes for upload totals. Photos point back to their attach through setForeignAttach, which
 * addToPhotos, setPhotos and getCopy all keep up.
 */
package com.zalsalin.soybottle.storage.beans;

import android.text.TextUtils;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.utils.StringCodec;
import com.zalsalin.soybottle.utils.UuidUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "Attachs")
public class Attach extends BaseBean {
	@DatabaseField(id = true)
	private String uuid; // uuid string
	
	@DatabaseField
	private String text; // text
	
	@ForeignCollectionField
	private Collection<Photo> photos; // photos
	
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Sound sound; // sound
	
	/**
	 * Starts every instance with a random uuid. getNewInstance is the only way for other classes
	 * to create one.
	 */
	private Attach() {
		// uuid generate
		setId(UuidUtil.randomUuid());
	}
	
	private void deletePhotos() {
		if (photos != null)
			deleteCollection(photos);
	}
	
	private void deleteSound() {
		if (sound != null)
			sound.delete();
	}
	
	public static Attach getNewInstance() {
		return new Attach();
	}
	
	/**
	 * Sets the back-reference first so the photo's row points at this attach, then appends it,
	 * creating the list when photos is still null.
	 */
	public void addToPhotos(Photo photo) {
		photo.setForeignAttach(this);
		photos = addTypeObjectToList(photos, photo);
	}
	
	@Override
	public void delete() {
		deletePhotos();
		deleteSound();
		deleteObject(this);
	}
	
	/**
	 * Joins labels for the content present, putting a separator only before a later label. For
	 * example, text plus a sound but no photos gives "文字、语音". Nothing present gives an empty
	 * string.
	 */
	public String getContentDescription() {
		String description = "";
		String split = "";
		
		if (!TextUtils.isEmpty(text)) {
			description += "文字";
			split = "、";
		}
		
		if (!ZCollectionUtils.isEmpty(photos)) {
			description += split + "图片";
			split = "、";
		}
		
		if (sound != null) {
			description += split + "语音";
		}
		
		return description;
	}
	
	/**
	 * Text is passed through getText and setText, so it is decoded and then encoded again. Each
	 * photo copy is tied to the new attach through getCopy(attach, null) and addToPhotos, so the
	 * copy shares no photo objects with this one.
	 */
	public Attach getCopy() {
		Attach attach = Attach.getNewInstance();
		attach.setId(UuidUtil.randomUuid());
		
		attach.setText(getText());
		
		if (!ZCollectionUtils.isEmpty(photos)) {
			for (Photo photo : photos) {
				Photo photoCopy = photo.getCopy(attach, null);
				attach.addToPhotos(photoCopy);
			}
		}
		
		if (sound != null) {
			attach.setSound(sound.getCopy());
		}
		
		return attach;
	}

	public String getId() {
		return uuid;
	}
	
	/**
	 * Adds each photo's length and the sound's length. For example, photos of 100 and 200 plus a
	 * sound of 50 give 350. With no media it returns 0.
	 */
	public long getLength() {
		long length = 0;
		
		if (photos != null) {
			for (Photo photo : photos) {
				length += photo.getLength();
			}
		}
		
		if (sound != null) {
			length += sound.getLength();
		}
		
		return length;
	}
	
	/**
	 * Replaces a non-list collection, such as one ORMLite loaded, with an ArrayList copy and keeps
	 * it in the field. Changes made to the returned list therefore change this attach's photos,
	 * and a null field becomes an empty list.
	 */
	public List<Photo> getPhotos() {
		photos = transToList(photos);
		return (List<Photo>)photos;
	}
	
	public Sound getSound() {
		return sound;
	}
	
	/**
	 * text is stored in encoded form; this getter decodes it and setText encodes it.
	 */
	public String getText() {
		return StringCodec.decode(text);
	}
	
	public void printSelf() {
		ZLog.print("Attach========================================");
		
		ZLog.print(this);
		
		if (photos != null) {
			for (Photo p : photos) {
				p.printSelf();
			}
		}
		
		if (sound != null) {
			sound.printSelf();
		}
	}
	
	/**
	 * Photos and the sound are written before the attach row.
	 */
	@Override
	public void save() {
		if (photos != null) {
			super.saveCollection(photos);
		}
		
		if (sound != null) {
			sound.save();
		}
		
		super.saveObject(this);
	}
	
	public void setId(String uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * Photos already held are deleted from the database before being replaced. The argument is
	 * iterated, so it must not be null.
	 */
	public void setPhotos(List<Photo> photos) {
		deletePhotos();
		
		for (Photo photo : photos) {
			photo.setForeignAttach(this);
		}
		
		this.photos = photos;
	}
	
	public void setSound(Sound sound) {
		this.sound = sound;
	}
	
	public void setText(String text) {
		this.text = StringCodec.encode(text);
	}
	
	/**
	 * Photos are tried first and the sound last; the first one that accepts the id stops the
	 * search with true. Both branches end with the same sound check.
	 */
	public boolean updateAttachUrlByID(String id, String url){
		if(photos != null)
		{
			for(Photo photo:photos)
			{
				if(photo.updateUrlByID(id, url))
				{
					return true;
				}
			}
			
			if((sound != null) && sound.updateUrlByID(id, url))
				return true;
		}
		else
		{
			if((sound != null) && sound.updateUrlByID(id, url))
				return true;
		}
		
		return false;
	}
}
