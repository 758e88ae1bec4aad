package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Cover;

import java.util.List;

/**
 * Reply of the loading page request: the covers on top of ResponseBase.
 */
public class GetLoadingPageResponse extends ResponseBase {

	private List<Cover> covers;

	public List<Cover> getCovers() {
		return covers;
	}

	public void setCovers(List<Cover> covers) {
		this.covers = covers;
	}

}
