/*
 * Request payload that identifies a session by four ids: the acting user, the other user, the
 * bottle and the session itself. Each field is set independently, and nothing checks that the ids
 * belong together or are present.
 */
package com.zalsalin.soybottle.network.beans;

public class DeleteSessionRequest extends RequestBase {

	private String user_id;
	private String other_user_id;
	private String bottle_id;
	private String session_id;

	public String getBottleId() {
		return bottle_id;
	}

	public String getOtherUserId() {
		return other_user_id;
	}

	public String getSessionId() {
		return session_id;
	}

	public String getUserId() {
		return user_id;
	}

	public void setBottleId(String bottleId) {
		bottle_id = bottleId;
	}

	public void setOtherUserId(String otherId) {
		other_user_id = otherId;
	}

	public void setSessionId(String sessionId) {
		session_id = sessionId;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
	
}
