/*
 * Response that carries an array of session id strings, exposed under the accessor names
 * getSessions and setSessions.
 */
package com.zalsalin.soybottle.network.beans;

public class GetDeleteSessionIdListResponse extends ResponseBase {

	private String[] sessionList;

	public String[] getSessions() {
		return sessionList;
	}

	public void setSessions(String[] list) {
		sessionList = list;
	}

}
