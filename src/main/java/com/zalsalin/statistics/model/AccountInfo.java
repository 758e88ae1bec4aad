package com.zalsalin.statistics.model;

public final class AccountInfo extends BaseInfo{
	private String accountId;
	private String sessionKey;
	private String authToken;
	private String refreshToken;
	public final String getAccountId() {
		return accountId;
	}
	
	public final void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public final String getSessionKey() {
		return sessionKey;
	}
	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	public final String getAuthToken() {
		return authToken;
	}
	public final void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public final String getRefreshToken() {
		return refreshToken;
	}
	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
	
}
