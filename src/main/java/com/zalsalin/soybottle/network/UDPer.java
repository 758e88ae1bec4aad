/*
 * Keeps one static UDP client and a background thread that hands each received datagram string to
 * a Handler as a message. start opens a client only when none exists; stop just clears running,
 * and the thread closes the client once its current receive returns.
 */
package com.zalsalin.soybottle.network;

import android.os.Handler;
import android.os.Message;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.utils.ThreadUtil;

public class UDPer {
	static UDPClient client;
	static volatile boolean running;
	
	private UDPer() {}
	
	private static void receive(final Handler handler) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (running) {
					try {
						String msg = client.receive();
						ZLog.log("◄◄ udp receive: " + msg);	// 接收响应，由监听器处理
						Message.obtain(handler, 0xF0000010, msg).sendToTarget();
					} catch (Exception e) {
					}
					ThreadUtil.sleep(50); // 50毫秒还可以
				}
				// The client field is cleared after this, so a later start opens a new one.
				client.close();
				client = null;
			}
		}).start();
	}
	
	public static void start(Handler handler) {
		if (client == null) {
			try {
				client = new UDPClient();
				client.setServerHost("udp.server.example", 9668);
				// The 10 s receive timeout bounds how long the loop takes to notice stop; a
				// timeout is caught and the loop carries on.
				client.setSoTimeout(10000);
				running = true;
				receive(handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void stop() {
		running = false;
	}
	
	public static void send(String msg) {
		try {
			client.send(msg.getBytes("UTF-8"));
			ZLog.log("►► udp send: " + msg);
		} catch (Exception e) {
			ZLog.log("UDP send Exception...." + e.toString());
		}
	}
}
