/*
 * Builds the text headers sent to the upload server before and after the file data. Both builders
 * write semicolon-separated key=value pairs ending in CRLF and prefix them with the header's
 * character count as five zero-padded digits. The attach path starts as given to the constructor
 * and can be replaced through setAttachPath, so a later completion header carries the new value.
 */
package com.zalsalin.soybottle.uploader.model;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.utils.LogFactory;
import com.zalsalin.soybottle.utils.Logger;

public final class UploadHeader{
	
	
	protected static final Logger log = LogFactory.getLogger();
	
	private long contentLength;
	private String userId;
	private String appKey = "14";
	private String attachPath;
	private int nuid = 0;
	private int over = 0; //0-正常上传，1-结束上传
	private int type = 1;
	private String extension;
	
	public UploadHeader(long contentLength, String userId, String attachPath,
			String extension) {
		super();
		this.contentLength = contentLength;
		this.userId = userId;
		this.attachPath = attachPath;
		this.extension = extension;
	}

	public final String buildStartHeader(){
		
		String headerInfo = "appkey=" + appKey 
				+ ";Content-Length=" + contentLength 
				+ ";userid=" + userId
				+ ";nuid=" + nuid
				+ ";over=" + over
				+ ";attachpath=" + attachPath
				+ ";type=" + type
				+ ";extension=" + extension
				+ ";os=android" + android.os.Build.VERSION.RELEASE
				+ "\r\n"
		;
		
		// Example: a 123-character header gets the prefix 00123. The count is of chars, not
		// encoded bytes, and a header of 100000 characters or more would get a prefix longer than
		// five digits.
		String lengthPrefix = String.format("%05d", headerInfo.length());
		
		ZLog.print("getStartHeader->" + lengthPrefix + headerInfo);
		
		return lengthPrefix + headerInfo;
	}

	public final void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}
	
	/**
	 * Same fields as the start header except over, which is written as 1 here no matter what the
	 * over field holds.
	 */
	public final String buildCompleteHeader(){
		String headerInfo = "appkey=" + appKey 
				+ ";Content-Length=" + contentLength 
				+ ";userid=" + userId
				+ ";nuid=" + nuid
				+ ";over=1" 
				+ ";attachpath=" + attachPath
				+ ";type=" + type
				+ ";extension=" + extension
				+ ";os=android" + android.os.Build.VERSION.RELEASE
				+ "\r\n"
		;
		
		String lengthPrefix = String.format("%05d", headerInfo.length());
		ZLog.print("getCompleteHeader->" + lengthPrefix + headerInfo);
		return lengthPrefix + headerInfo;
	}


}
