/*
 * Response that holds one page of bottles, a separate list of auto-open bottles, a total size
 * string, a refresh marker and a flag for whether another page exists. Its preprocessing override
 * walks both bottle lists and calls cutPhotosCount on each bottle's attached user.
 */
package com.zalsalin.soybottle.network.beans;

import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.storage.beans.Bottle;

import java.util.List;

public class GetNearBottleListResponse extends ResponseBase {

	private String total_size;
	private List<Bottle> bottles;
	private List<Bottle> auto_open;
	/* 刷新标记 */
	private String refresh_time;
	/* 是否还有下一页 */
	private boolean has_next_page;

	public List<Bottle> getAutoOpenBottles() {
		return auto_open;
	}

	public List<Bottle> getBottles() {
		return bottles;
	}

	public String getRefreshTime() {
		return refresh_time;
	}

	public String getTotalSize() {
		return total_size;
	}

	public boolean isHasNextPage() {
		return has_next_page;
	}

	/**
	 * Replaces ResponseBase's empty hook. It handles the two lists separately, so either may be
	 * null or empty. Bottles without a user are skipped, and a bottle that appears in both lists
	 * is processed twice.
	 */
	@Override
	public void preprocessing() {
		// ZCollectionUtils.isEmpty guards the null case before the for-each loop, which would
		// otherwise throw on a null list.
		if (!ZCollectionUtils.isEmpty(auto_open)) {
			for (Bottle bottle : auto_open) {
				if (bottle.getUser() != null) {
					bottle.getUser().cutPhotosCount();
				}
			}
		}
		if (!ZCollectionUtils.isEmpty(bottles)) {
			for (Bottle bottle : bottles) {
				if (bottle.getUser() != null) {
					bottle.getUser().cutPhotosCount();
				}
			}
		}
	}

	public void setAutoOpenBottles(List<Bottle> auto_open) {
		this.auto_open = auto_open;
	}

	public void setBottles(List<Bottle> bottles) {
		this.bottles = bottles;
	}

	public void setHasNextPage(boolean hasNextPage) {
		has_next_page = hasNextPage;
	}

	public void setRefreshTime(String refreshTime) {
		refresh_time = refreshTime;
	}

	public void setTotalSize(String totalSize) {
		total_size = totalSize;
	}

}
