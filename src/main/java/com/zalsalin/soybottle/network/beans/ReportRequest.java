/*
 * Request payload that ties free-text report content to a bottle id and the reporting user's id.
 * The content is stored verbatim, without any length or emptiness check.
 */
package com.zalsalin.soybottle.network.beans;

public class ReportRequest extends RequestBase {

	private String bottle_id;
	private String content;
	private String user_id;

	public String getBottleId() {
		return bottle_id;
	}

	public String getContent() {
		return content;
	}

	public String getUserId() {
		return user_id;
	}

	public void setBottleId(String bottleId) {
		bottle_id = bottleId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
	
}
