/*
 * Holds the server id and type from the server-info reply. ServerInfoController uses the reply
 * only when both values are non-null.
 */
package com.zalsalin.soybottle.network.beans;

public class GetServerInfoResponse extends ResponseBase {
	private String server_id;
	private String server_type;
	public String getServerId() {
		return server_id;
	}
	public String getServerType() {
		return server_type;
	}
	public void setServerId(String server_id) {
		this.server_id = server_id;
	}
	public void setServerType(String server_type) {
		this.server_type = server_type;
	}
	
}
