/*
 * Uploads one file over the input and output streams held by UploadThread, resuming from an offset
 * the server reports. upload sends a start header, reads one reply line and branches on its
 * dataover code. A code of 2 means the file is already uploaded. A code of 1 sends data from the
 * given position, and a second 2 then leads to the completion header, where a reply of 3 means
 * success. Any other reply, a null output, a stop request or an IOException returns false. On
 * success, the attachpath from the first reply becomes uploadInfo.url, with underscores turned
 * into slashes.
 */
package com.zalsalin.soybottle.uploader.task;

import android.text.TextUtils;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.uploader.UploadListener;
import com.zalsalin.soybottle.uploader.UploadManager.UploadFileType;
import com.zalsalin.soybottle.uploader.UploadThread;
import com.zalsalin.soybottle.uploader.model.UploadFileInfo;
import com.zalsalin.soybottle.uploader.model.UploadHeader;

import java.io.IOException;

public final class FileUploadTask extends UploadThread{

	private UploadHeader header;
	
	public FileUploadTask(UploadFileInfo uploadInfo,UploadListener uploadListener) {
		super(uploadInfo, uploadListener);
		// The header is built once: its length comes from uploadInfo and its user id from the
		// stored user. The attach path starts empty, and the extension is .jpg for pictures and
		// .mp4 for every other type.
		long contentLength = this.uploadInfo.length;
		String userId = RuntimeDataController.getNeedStoreData().getUser().getId();
		String attachPath = "";
		String extension = this.uploadInfo.fileType == UploadFileType.TYPE_PICTURE ? ".jpg" : ".mp4";
		header = new UploadHeader(contentLength, userId, attachPath, extension);
	}

	@Override
	public final boolean upload() {
		try {
			// do/while(false) lets each failure branch break out to the shared return false.
			do{ 
				
				if(output == null){
					break;
				}
				
				//发送头部信息出去
				String headStr = header.buildStartHeader();
				output.write(headStr.getBytes());
				// Appending ';' ends the last pair like the others. A null readLine (end of
				// stream) becomes "null;", which is only logged, and parsing goes on.
				String line = input.readLine()+';';
				
				if(line.equals("null;")){
					ZLog.print("sendHeader->line is null");
				}
				
				//获取IP以及端口
				@SuppressWarnings("unused")
				String serverIp = extractValue(line, "ip");
				@SuppressWarnings("unused")
				int port = extractInt(line, "port");
				
				int status = extractInt(line, "dataover");
				String attachpath = extractValue(line, "attachpath");
				// Stored before the status check, so the completion header sent later carries the
				// path this reply gave.
				header.setAttachPath(attachpath);
				// Codes handled here: 0 means the header was rejected, 4 means a transfer error,
				// and 2 means already uploaded. A code of 1 resumes the upload, and any other
				// value skips every branch and returns false.
				if (status == 0) {
					ZLog.print("头信息参数错误");
					break;
				} else if (status == 4) {
					ZLog.print("文件传输错误，重试！");
					break;
				} else if(status == 2){
					ZLog.print("file uploaded");
					return true;
				}
				
				long position = 0;
				// The resume position is parsed with Long.valueOf. A non-numeric value throws
				// NumberFormatException, which the IOException catch does not handle.
				if (1 == status) {// 文件部分上传
					// =================解析文件续传位置==================
					position = Long.valueOf(extractValue(line, "position"));

					// =================文件写入==================
					boolean written = writeFrom(position);
					// Only a successful write leads to reading the second reply, whose dataover
					// must be 2 before the completion header is sent.
					if (written) {
						String finishLine = input.readLine() + ";";
						status = extractInt(finishLine, "dataover");
						ZLog.print("<< Socket Write-Finish : " + finishLine);
						if (2 == status) {
							// A stop request seen after the data was accepted skips the completion
							// header and returns false.
							if (stopped) {// 强制停止上传
								break;
							}
							// =================文件上传完毕==================
							// 发送头信息
							output.write(header.buildCompleteHeader().getBytes());
							// 接受回复
							String completeLine = input.readLine() + ";";
							status = extractInt(completeLine, "dataover");
							ZLog.print("line3=" + completeLine);
							if (3 == status) {
								attachpath = extractValue(line, "attachpath");
								if(!TextUtils.isEmpty(attachpath))
								{
									uploadInfo.url = attachpath.replaceAll("_", "/");
								}
								ZLog.print("upload complete");
								return true;
							} else {
								ZLog.print("upload excetpion");
							}
						}
					} else {
						ZLog.print("write data excetpion");
					}
				}
			} while (false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	
}
