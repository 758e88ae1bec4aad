/*
 * Persists image metadata (height, width, remote url and local file path) in the ORMLite "Photos"
 * table. Each photo is keyed by a random uuid set at construction and linked to an Attach and a
 * User. updateUrlByID records a new url and renames the local file to that url's image name
 * through updateLocalPathByUrl and renameFile. getLength and getUploadFileInfo turn the local file
 * into a starting UploadFileInfo for the uploader, and getCopy clones the metadata under a new id
 * for another owner.
 */
package com.zalsalin.soybottle.storage.beans;

import android.text.TextUtils;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.uploader.UploadManager;
import com.zalsalin.soybottle.uploader.model.UploadFileInfo;
import com.zalsalin.soybottle.utils.Logger;
import com.zalsalin.soybottle.utils.LogFactory;
import com.zalsalin.soybottle.utils.UuidUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.IOException;

@DatabaseTable(tableName = "Photos")
public class Photo extends BaseBean {

	private static final transient Logger log = LogFactory.getLogger();

	@DatabaseField
	private String height;

	@DatabaseField
	private transient String local_path;

	@DatabaseField
	private String url;

	@DatabaseField
	private String width;

	@DatabaseField(id = true)
	private String uuid;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private transient Attach attach;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private transient User user;


	private Photo() {
		setId(UuidUtil.randomUuid());
	}

	public static Photo getNewInstance() {
		return new Photo();
	}

	/**
	 * This is static synchronized, so every rename in the process takes the class lock. newPath
	 * must have a parent directory, because getParentFile is dereferenced. Missing directories and
	 * an empty target file are created first, and the result is true only when File.renameTo
	 * succeeds.
	 */
	public static synchronized boolean renameFile(String oldPath, String newPath)
			throws IOException {
		File newFile = new File(newPath);
		if (!newFile.getParentFile().exists()) {
			newFile.getParentFile().mkdirs();
		}
		if (!newFile.exists()) {
			newFile.createNewFile();
		}
		File oldFile = new File(oldPath);
		boolean flag = false;
		if (oldFile.renameTo(newFile)) {
			oldFile.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * Renames the local file after the new url's image name; a null url or a file already named
	 * after that image name counts as success without renaming.
	 */
	private boolean updateLocalPathByUrl(String url) throws IOException {
		boolean flag = false;
		if (local_path != null && !TextUtils.isEmpty(local_path)) {
			String oldname = local_path.substring(local_path.lastIndexOf("/") + 1,
					local_path.length());
			if (oldname.equals(RuntimeDataController.getImageName(url)) || url == null) {
				flag = true;
				return flag;
			}
			// String.replace swaps every occurrence of the old name in the path; for example,
			// "/sdcard/img/a.jpg" with image name "b.jpg" becomes "/sdcard/img/b.jpg". local_path
			// changes only if the rename succeeds.
			String newLocal_path = local_path.replace(oldname,
					RuntimeDataController.getImageName(url));
			if (renameFile(local_path, newLocal_path)) {
				flag = true;
				local_path = newLocal_path;
			}
		}
		return flag;
	}

	@Override
	public void delete() {
		super.deleteObject(this);
	}
	
	/**
	 * The copy gets its own uuid but the same local path, so both rows point at one file. Its
	 * Attach and User come from the arguments, not from this photo.
	 */
	public Photo getCopy(Attach attach, User user){
		Photo photo = Photo.getNewInstance();
		photo.setId(UuidUtil.randomUuid());
		photo.setHeight(this.height);
		photo.setLocalPath(this.local_path);
		photo.setUrl(this.url);
		photo.setWidth(this.width);
		photo.setForeignAttach(attach);
		photo.setForeignUser(user);
		return photo;
	}

	public String getHeight() {
		return height;
	}

	public String getId() {
		return uuid;
	}

	public long getLength() {
		File file;
		// Returns 0 and logs when the path is empty or the file is missing, so a result of 0 does
		// not tell an empty file from an absent one.
		if (!TextUtils.isEmpty(local_path)) {
			file = new File(local_path);
			if (file.exists()) {
				return file.length();
			} else {
				ZLog.print("id=" + uuid + " local_path is not available");
			}
		} else {
			ZLog.print("id=" + uuid + " local_path is null");
		}
		return 0;
	}

	public String getLocalPath() {
		return local_path;
	}

	public UploadFileInfo getUploadFileInfo() {
		// Each call builds a new record in its initial state: 0 percent, not started, picture type
		// and an empty url, with the length read from disk at this moment.
		UploadFileInfo info = new UploadFileInfo();
		info.id = this.uuid;
		info.length = getLength();
		info.localPath = this.local_path;
		info.percent = 0;
		info.status = UploadManager.UploadStatus.UPLOAD_STATUS_NO_START;
		info.fileType = UploadManager.UploadFileType.TYPE_PICTURE;
		info.url = "";
		return info;
	}

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}
	
	public void printSelf(){
		ZLog.print("Photo========================================");
		ZLog.print(this);
	}

	@Override
	public void save() {
		super.saveObject(this);
	}

	
	public void setForeignAttach(Attach attach){
		this.attach = attach;
	}
	
	public void setForeignUser(User user){
		this.user = user;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}

	public void setId(String id) {
		this.uuid = id;
	}

	public void setLocalPath(String local_path) {
		this.local_path = local_path;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * url is assigned before the rename, so it stays changed even when the rename fails and false
	 * is returned. False also results from an empty id or url, a different id, or an IOException.
	 */
	public boolean updateUrlByID(String id, String url) {
		try {
			if (!TextUtils.isEmpty(id)
					&& !TextUtils.isEmpty(url)) {
				if (id.equals(this.uuid)) {
					this.url = url;
					return updateLocalPathByUrl(url);
				}
			} else {
				ZLog.print("updateUrlByID error\nid="+id+"\nurl="+url+"\nthis.id="+uuid);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}
}
