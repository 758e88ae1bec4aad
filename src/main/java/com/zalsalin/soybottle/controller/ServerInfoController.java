/*
 * Tracks which server the app should use, based on the current Wi-Fi connection. updateServerInfo
 * stores the caller's Handler and then does one of two things: on the rail Wi-Fi it asks the
 * network for server info, and otherwise it switches straight to the fixed network server.
 * checkApMac asks again whenever the access point changes. The reply comes back through
 * handleMessage, and sendChangeMessage posts SERVER_CHANGE_NOTIFY with arg1 saying what kind of
 * change happened. No notice is sent until updateServerInfo has set notifyHandler.
 */
package com.zalsalin.soybottle.controller;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.zalsalin.soybottle.network.beans.GetServerInfoResponse;

public class ServerInfoController extends BaseController {
	/**
	 * Eagerly created single instance, shared by every caller of getInstance.
	 */
	private static ServerInfoController controller = new ServerInfoController();
	private String server_id = null;
	private String last_server_id = null;
	private String last_ap_mac = null;
	private String server_type = null;
	private String last_server_type = null;
	private Handler notifyHandler;
	
	public static final int SERVER_CHANGE_NOTIFY = 1;
	public static final int SERVER_CHANGE_NORMAL = 1;
	public static final int SERVER_CHANGE_IN_CWIFI = 2;
	public static final int SERVER_CHANGE_TO_NETWORK = 3;
	public static final int SERVER_CHANGE_TO_CWIFI = 4;
	
	private static final String C_WIFI = "1"; // wifi
	private static final String NET_WORK = "0"; // 外网
	private static final String C_WIFI_SSID = "Rail-WiFi";
	private static final String NET_WORK_SERVERID = "WWWNET";
	
	public static ServerInfoController getInstance()
	{
		return controller;
	}
	
	private void requestServerInfo() {
		NetworkController.getInstance().getServerInfo(handler);
	}
	
	public void checkApMac(WifiManager mWifiManager) {
		WifiInfo info = mWifiManager.getConnectionInfo();
		if(info == null) {
			return;
		}
		String ap_mac = info.getBSSID();
		String ssid= info.getSSID();
		if(ssid!=null){
			// When last_ap_mac is null (the first sighting, or after resetApMac), the BSSID is
			// only recorded and no request is made.
			if(ssid.contains(C_WIFI_SSID)){
				// the access point changed, so the server may have changed too
				if(last_ap_mac != null && !last_ap_mac.equals(ap_mac)) {
					last_server_type = server_type;
					server_type = C_WIFI;
					requestServerInfo();
				}
				last_ap_mac = ap_mac;
			}
		}
	}
	
	public void updateServerInfo(WifiManager mWifiManager, Handler handler) {
		notifyHandler = handler;
		WifiInfo info = mWifiManager.getConnectionInfo();
		String ssid = null;
		if(info != null){
			ssid= info.getSSID();
		}
		if(ssid!=null){
			if(ssid.contains(C_WIFI_SSID)){
				// The old type is saved before the request, so a failed reply can still report a
				// type change.
				last_server_type = server_type;
				server_type = C_WIFI;
				requestServerInfo();
			} else {
				last_server_type = null;
				last_server_id = server_id;
				last_server_type = server_type;
				// 默认为网络服务器的用户信息
				server_type = NET_WORK;
				server_id = NET_WORK_SERVERID;
				sendChangeMessage();
			}
		} else {
			last_server_type = null;
			last_server_id = server_id;
			last_server_type = server_type;
			server_type = NET_WORK;
			server_id = NET_WORK_SERVERID;
			sendChangeMessage();
		}
	}
	
	private void sendChangeMessage() {
		if(notifyHandler!=null) {
			// A change counts only when a previous id or type is known and differs. Example: last
			// type "0", new type "1", last id "WWWNET" gives SERVER_CHANGE_TO_CWIFI; the same with
			// another last id gives SERVER_CHANGE_IN_CWIFI.
			if((last_server_id!=null && !server_id.equals(last_server_id))
					|| (last_server_type!=null && !last_server_type.equals(server_type))){
				int result = SERVER_CHANGE_IN_CWIFI;
				if(NET_WORK.equals(server_type)) {
					result = SERVER_CHANGE_TO_NETWORK;
				} else if(C_WIFI.equals(server_type) && NET_WORK_SERVERID.equals(last_server_id)){
					result = SERVER_CHANGE_TO_CWIFI;
				}
				Message message = Message.obtain();
				message.what = SERVER_CHANGE_NOTIFY;
				message.arg1 = result;
				notifyHandler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.what = SERVER_CHANGE_NOTIFY;
				message.arg1 = SERVER_CHANGE_NORMAL;
				notifyHandler.sendMessage(message);
			}
		}
	}
	
	public String getServerID() {
		return server_id;
	}

	@Override
	public boolean handleMessage(Message msg) {
		GetServerInfoResponse response;
		switch (msg.what) {
		// Only this message code is handled, and false is always returned.
		case -268434688:
			response = (GetServerInfoResponse) NetworkController.getInstance().getResponse(msg);
			// An incomplete reply leaves the state unchanged, but listeners are still notified
			// below.
			if(response != null && response.getServerId()!=null && response.getServerType()!=null) {
				last_server_id = server_id;
				server_id = response.getServerId();
				server_type = response.getServerType();	
				// A network-type reply forces the fixed network id, so isCurrentTrainServer never
				// matches an id sent by the server.
				if(isNetWork()) {
					server_id = NET_WORK_SERVERID;
				}
			} 
			sendChangeMessage();
			break;
		default:
			break;
		}
		return false;
	}
	
	public boolean needUserUpdate() {
		return false;
	}
	
	public boolean isNetWork() {
		return NET_WORK.equals(server_type);
	}
	
	/**
	 * Returns false until some server id is known.
	 */
	public boolean isCurrentTrainServer(String serverid) {
		if(server_id == null) {
			return false;
		}
		return server_id.equals(serverid);
	}
	
	public void resetApMac(){
		last_ap_mac = null;
	}
}
