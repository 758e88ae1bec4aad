/*
 * Stores one voice clip as an ORMLite row holding its local file path, its time string and its
 * server url. The local path drives the byte length reported by getLength, and getUploadFileInfo
 * turns the clip into a fresh audio upload record. updateUrlByID sets the server url on the clip
 * whose id matches, and getLocalURLPath maps that url to a file name in the sounds directory.
 */
package com.zalsalin.soybottle.storage.beans;

import android.text.TextUtils;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.uploader.UploadManager.UploadFileType;
import com.zalsalin.soybottle.uploader.UploadManager.UploadStatus;
import com.zalsalin.soybottle.uploader.model.UploadFileInfo;
import com.zalsalin.soybottle.utils.LogFactory;
import com.zalsalin.soybottle.utils.Logger;
import com.zalsalin.soybottle.utils.UuidUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 声音文件
 */
@DatabaseTable(tableName = "Sounds")
public class Sound extends BaseBean {
	private static final transient Logger log = LogFactory.getLogger();
	@DatabaseField(id = true)
	private String uuid;
	/** 声音存在本地路径 */
	@DatabaseField
	private transient String local_path;
	/** 声音时间 */
	@DatabaseField
	private String time;
	/** 声音存在服务器路径 */
	@DatabaseField
	private String url;
	
	
	public static Sound getNewInstance() {
		return new Sound();
	}

	private Sound() {
		super();
		setId(UuidUtil.randomUuid());
	}

	@Override
	public void delete() {
		deleteObject(this);
	}

	public Sound getCopy() {
		Sound copy = getNewInstance();
		// The copy gets its own uuid, so saving it creates a second row that shares path, time and
		// url with this one.
		copy.setId(UuidUtil.randomUuid());
		copy.setLocalPath(local_path);
		copy.setTime(time);
		copy.setUrl(url);
		return copy;
	}

	public String getId() {
		return uuid;
	}

	/**
	 * 得到文件的长度
	 * 
	 * @return
	 */
	public long getLength() {
		// Returns 0 both when no path is set and when the file is missing, so callers cannot tell
		// an empty file from an absent one.
		if (!TextUtils.isEmpty(local_path)) {
			File file = new File(local_path);
			if (file.exists()) {
				return file.length();
			} else {
				ZLog.d("id=" + uuid + " local_path is not available");
				return 0;
			}
		} else {
			ZLog.d("id=" + uuid + " local_path is null");
			return 0;
		}
	}

	public String getLocalPath() {
		return local_path;
	}
	
	public String getLocalURLPath(){
		String url = null;
		if(this.url!= null){
            try {
                // Slashes in the url become underscores to form one file name, e.g. url "a/b.amr"
                // maps to "a_b.amr" inside the sounds directory; null is returned when there is no
                // url or the directory lookup throws.
                url = new StringBuilder().append(StoragePaths.getSoundsDir()).append(this.getUrl().replace("/", "_")).toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
		}
		return url;
	}

	public String getTime() {
		return time;
	}

	public UploadFileInfo getUploadFileInfo() {
		UploadFileInfo info = new UploadFileInfo();
		info.id = uuid;
		// Length is read from the file on disk at call time; status starts as not started with 0
		// percent and an empty url.
		info.length = getLength();
		info.localPath = local_path;
		info.percent = 0;
		info.status = UploadStatus.UPLOAD_STATUS_NO_START;
		info.fileType = UploadFileType.TYPE_AUDIO;
		info.url = "";
		return info;
	}

	public String getUrl() {
		return url;
	}

	public void printSelf() {
		ZLog.d("Sound========================================");
		ZLog.d(this);
	}

	@Override
	public void save() {
		super.saveObject(this);
	}

	public void setId(String uuid) {
		this.uuid = uuid;
	}

	public void setLocalPath(String local_path) {
		this.local_path = local_path;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 根据id号修改声音的服务器路径
	 * 
	 * @param id
	 * @param url
	 */
	public boolean updateUrlByID(String id, String url) {
		// Returns true only when both arguments are non-empty and id matches this clip; the url is
		// changed in memory only, so save must follow to persist it.
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
			if (id.equals(uuid)) {
				this.url = url;
				return true;
			}
		} else {
			ZLog.d("updateUrlByID error" + "\nid=" + id + "\nurl=" + url + "\nthis.id=" + uuid);
		}
		return false;
	}
}
