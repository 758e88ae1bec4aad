/*
 * Response that holds one page of bottles and a next-page flag. Its preprocessing override calls
 * cutPhotosCount on the user of each listed bottle.
 */
package com.zalsalin.soybottle.network.beans;

import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.storage.beans.Bottle;

import java.util.List;

public class GetThrowedBottleListResponse extends ResponseBase {

	private List<Bottle> bottles;
	private boolean has_next_page;

	public List<Bottle> getBottles() {
		return bottles;
	}

	public boolean isHasNextPage() {
		return has_next_page;
	}

	/**
	 * Replaces ResponseBase's empty hook. A null or empty list is skipped entirely, as is any
	 * bottle whose user is null, so missing users cause no exception.
	 */
	@Override
	public void preprocessing() {
		if (!ZCollectionUtils.isEmpty(bottles)) {
			for (Bottle bottle : bottles) {
				if (bottle.getUser() != null) {
					bottle.getUser().cutPhotosCount();
				}
			}
		}
	}

	public void setBottles(List<Bottle> bottles) {
		this.bottles = bottles;
	}

	public void setHasNextPage(boolean hasNextPage) {
		has_next_page = hasNextPage;
	}

}
