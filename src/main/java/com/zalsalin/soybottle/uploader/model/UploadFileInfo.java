/*
 * Mutable record for one file to upload: local path, the remote url that FileUploadTask fills in
 * after a completed upload, status (starting as not started), progress, length, retry count and
 * server endpoint. toString prints every field on its own line between banner lines for logging.
 */
package com.zalsalin.soybottle.uploader.model;

import com.zalsalin.soybottle.uploader.UploadManager.UploadFileType;
import com.zalsalin.soybottle.uploader.UploadManager.UploadStatus;

public final class UploadFileInfo {
	public String id;
	public UploadFileType fileType;
	public String localPath; //文件路径
	public String url; //文件网路路径
	public UploadStatus status = UploadStatus.UPLOAD_STATUS_NO_START;
	public long percent;
	public long length;
	public int retryCount;
	public String ip = "upload.example";
	public int port = 7887;
	
	
	@Override
	public final String toString() {
		return "==========UploadFileInfo=========\n" + "id=" + id + "\ntype="
				+ fileType + "\nlocalPath=" + localPath + "\nurl=" + url
				+ "\nstatus=" + status + "\npercent=" + percent + "\nlength="
				+ length + "\nretryCount=" + retryCount + "\nip=" + ip
				+ "\nport=" + port + "\n====================================";
	}
	
	
}
