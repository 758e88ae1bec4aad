/*
 * Request payload for a paged listing: a user id and a Page, both stored as given.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Page;

public class GetThrowedBottleListRequest extends RequestBase {

	private String user_id;
	private Page page;

	public Page getPage() {
		return page;
	}

	public String getUserId() {
		return user_id;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
}
