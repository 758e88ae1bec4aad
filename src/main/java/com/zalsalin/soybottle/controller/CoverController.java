/*
 * Fetches cover entries from the network, saves them, downloads their images one by one, and picks
 * the cover that is valid now while deleting expired ones. handleMessage receives the network
 * response and stores the new list. It then resets index, saves each cover and calls loadImage.
 * Each download callback, whether success or error, calls loadImage again, so downloads run in
 * sequence until index passes the end of the list. The shown-cover flag is only stored and read.
 */
package com.zalsalin.soybottle.controller;

import android.os.Message;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.io.file.FileHelper;
import cn.zipper.framwork.utils.ZCollectionUtils;
import cn.zipper.framwork.utils.ZStringCoder;

import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.c.DownloadListener;
import com.zalsalin.soybottle.c.DownloadTask;
import com.zalsalin.soybottle.network.beans.GetLoadingPageResponse;
import com.zalsalin.soybottle.storage.beans.Cover;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CoverController extends BaseController implements DownloadListener {

	private static CoverController controller = new CoverController();
	private DownloadTask downloader;
	private List<Cover> list;
	private int index;
	private boolean isCoverShowed;
	
	
	public static CoverController getInstance() {
		return controller;
	}
	
	
	/**
	 * Downloads list[index] and advances index, and the listener callbacks come back here. With 3
	 * covers, calls download indexes 0, 1 and 2, and the fourth call downloads nothing and resets
	 * index to 0, ending the chain. A null or empty list also just resets.
	 */
	private void loadImage() {
		if (!ZCollectionUtils.isEmpty(list) && index < list.size()) {
			Cover cover = list.get(index);
			NetworkController.getInstance().downloadCover(cover, this);
			index++;
		} else {
			index = 0; // reset
		}
	}

	@Override
	public void OnDownloadError(DownloadTask task) {
		loadImage();
	}

	@Override
	public void OnDownloadOK(DownloadTask task) {
		loadImage();
	}

	@Override
	public void OnDownloadProgress(DownloadTask task) {
		ZLog.log("download cover " + task.getUrl() + " >> "
				+ task.getProgress().getPercent());
	}
	
	public void setCoverShowed(boolean showed) {
		isCoverShowed = showed;
	}
	
	public boolean isCoverShowed() {
		return isCoverShowed;
	}
	
	public void requestNewCover() {
		NetworkController.getInstance().getCover(handler);
	}
	
	/**
	 * 获取当前时间段内的封面，同时删除已过期的封面
	 */
	public Cover getCurrentCover() {
		// Start and end times are parsed from strings and compared with System.currentTimeMillis,
		// so they must be epoch milliseconds; a non-numeric value throws NumberFormatException.
		Cover ret = null;
		List<Cover> covers = Cover.find(Cover.class);
		if (covers != null) {
			for (Cover cover : covers) {
				long start = Long.valueOf(cover.getStartTime());
				long end = Long.valueOf(cover.getEndTime());
				long now = System.currentTimeMillis();
				if (now > end) {// 结束
					// 删文件
					try {
						File file = new File(StoragePaths.getCoversDir(), ZStringCoder.encode(cover.getPath()));
						FileHelper.delete(file.getAbsolutePath());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// 删表
					cover.delete();
					continue;
				}
				// A later matching cover overwrites an earlier one, so the last match in find
				// order is returned.
				if (now >= start) {
					ret = cover;
				}
			}
		}
		return ret;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_GET_COVER: // 获取封面的响应
			// Only a successful response replaces list; a failed one leaves the old list and index
			// untouched.
			GetLoadingPageResponse response = (GetLoadingPageResponse) NetworkController.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(response)) {
				list = response.getCovers();
				index = 0; // reset
				if (!ZCollectionUtils.isEmpty(list)) {
					for (Cover cover : list) {
						cover.save();
					}
					// 下载封面
					loadImage();
					ZLog.log("有新封面!!!!!!!!");
				}else {
					ZLog.log("没有新封面");
				}
			}else{
				ZLog.log("没有新封面");
			}
			break;
		}
		return false;
	}
}
