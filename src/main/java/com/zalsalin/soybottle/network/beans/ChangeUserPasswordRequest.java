/*
 * Request payload that holds a user id plus the old and new password strings. The setters store
 * values as given and never check that the two passwords differ or are non-empty.
 */
package com.zalsalin.soybottle.network.beans;

public class ChangeUserPasswordRequest extends RequestBase {
	private String user_id;
	private String old_password;
	private String new_password;

	public String getNewPassword() {
		return new_password;
	}

	public String getOldPassword() {
		return old_password;
	}

	public String getUserId() {
		return user_id;
	}

	public void setNewPassword(String password) {
		new_password = password;
	}

	public void setOldPassword(String password) {
		old_password = password;
	}

	public void setUserId(String userId) {
		user_id = userId;
	}
}
