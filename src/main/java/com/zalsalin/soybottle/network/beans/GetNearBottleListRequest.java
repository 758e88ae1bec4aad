/*
 * Request payload for a paged, location-based bottle query: user id, Page and Position. The class
 * and every accessor are final, so subclasses cannot override or extend them.
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Page;
import com.zalsalin.soybottle.storage.beans.Position;

public final class GetNearBottleListRequest extends RequestBase {
	private String user_id;
	private Page page;
	private Position position;

	public final Page getPage() {
		return page;
	}

	public final Position getPosition() {
		return position;
	}

	public final String getUserId() {
		return user_id;
	}

	public final void setPage(Page page) {
		this.page = page;
	}

	public final void setPosition(Position position) {
		this.position = position;
	}

	public final void setUserId(String userId) {
		user_id = userId;
	}
}
