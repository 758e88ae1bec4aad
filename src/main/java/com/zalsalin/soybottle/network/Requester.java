/*
 * Runs network requests on new threads, each through a Worker that posts the request as
 * URL-encoded JSON, parses the reply with Gson into the request's response class and reports back
 * through the caller's Handler. Requests made with enableHold are parked in a static list and a
 * need-login broadcast goes out. notifyWorkers later runs all of them, while notifyPickWorker runs
 * only the GetNearBottleListRequest ones; both first stamp those with the current user id. The
 * synchronized methods guard the list with the class lock.
 */
package com.zalsalin.soybottle.network;

import android.os.Handler;
import android.os.Message;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.io.network.HttpConnector;
import cn.zipper.framwork.io.network.HttpResult;
import cn.zipper.framwork.io.network.ResponseReader;
import cn.zipper.framwork.utils.ThreadUtil;

import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.network.beans.GetNearBottleListRequest;
import com.zalsalin.soybottle.network.beans.RequestBase;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 网络请求调度器<br>
 * <br>
 * 用于处理网络请求<br>
 * 使用时，负责提供Handler和网络请求对象<br>
 */
public class Requester {

	/**
	 * Held workers waiting for login; touched only inside the synchronized methods.
	 */
	private static List<Worker> list = new ArrayList<Worker>();
	
	/**
	 * In seconds, set by simulateNetworkDelay. Each thread that reads a positive value sleeps, and
	 * the first one to wake resets it to 0.
	 */
	static float delay;
	
	private Requester() {}
	
	/**
	 * 发起网络请求
	 * @param handler Handler
	 * @param request 请求对象封装了响应对象，用于接收回调数据
	 * @param enableHold 为true时暂存请求并发送需要登录的广播
	 */
	public static synchronized void request(Handler handler, RequestBase request, boolean enableHold) {
		Worker worker = new Worker(handler, request);
		if (enableHold){
			list.add(worker);
			BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_NEED_LOGIN");
		} else {
			runInThread(worker);
		}
	}
	
	public static synchronized void notifyWorkers() {
		// Each held worker is started and then the list is emptied; the nested synchronized call
		// works because the class lock is reentrant.
		for (Worker worker : list) {
			if (worker.request instanceof GetNearBottleListRequest) {
				((GetNearBottleListRequest)worker.request).setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
			}
			runInThread(worker);
		}
		cancelWorkers();
	}
	
	public static synchronized void cancelWorkers() {
		list.clear();
	}
	
	public static synchronized void notifyPickWorker(){
		// Iterator.remove takes out started workers without a ConcurrentModificationException;
		// other held workers stay for notifyWorkers or cancelWorkers.
		for (Iterator<Worker> it = list.iterator(); it.hasNext();) {
			Worker worker = it.next();
			if (worker.request instanceof GetNearBottleListRequest) {
				((GetNearBottleListRequest)worker.request).setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
				runInThread(worker);
				it.remove();
			}
		}
	}
	
	/**
	 * 在单独的线程中处理网络请求
	 * @param worker
	 */
	private static void runInThread(final Worker worker) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (delay > 0) {
					ThreadUtil.sleep((int)(delay * 1000));
					delay = 0;
				}
				worker.work();
			}
		}).start();
	}
	
	/**
	 * 模拟网络延时，测试用
	 * @param time - 延时时间，单位秒
	 */
	public static void simulateNetworkDelay(float time) {
		delay = time;
	}
	
	/**
	 * 请求工人，专门处理网络请求<br>
	 * 按请求的重试次数尝试连接，防止连接超时
	 */
	static class Worker {
		
		private Handler handler;
		RequestBase request;
		private Gson gson;
		
		public Worker(Handler handler, RequestBase request) {
			this.handler = handler;
			this.request = request;
			this.gson = new Gson();
		}
		
		/**
		 * 执行HTTP请求
		 * @param retry 尝试次数
		 * @return 请求成功时返回响应对象
		 */
		private Object post(int retry) {
			Object responseObj = null;
			ResponseReader response = null;
			HttpConnector httpClient = null;
			try {
				String url = request.getUrl();
				String header = request.getHeader();
				
				// The whole request object is serialized, so its fields make up the body.
				String jsonString = gson.toJson(request);//获取请求中的json内容
				
				StringBuilder requestLog = new StringBuilder();
				if (retry == 0) {
					requestLog.append("►► ");
				} else {
					requestLog.append("►► ");
				}
				requestLog.append(request.getClass().getSimpleName()).append(" ");
				requestLog.append("[").append(url).append("] ");
				requestLog.append("[retry ").append(retry).append("]");
				if(retry == 0){
					requestLog.append(": ");
					requestLog.append(jsonString);
				}else{
					requestLog.append("...");
				}
				
				ZLog.log(requestLog.toString());
				
				//组合json内容
				if(header.equals("params=")){
					header += URLEncoder.encode(jsonString, "UTF-8");
				}else{
					header += URLEncoder.encode(jsonString, "UTF-8");
				}
				httpClient = new HttpConnector();
				HttpResult result = httpClient.post(request.getUrl(), header.getBytes("UTF-8"));
				// A null result sends CONNECT_SERVER_ERROR to the handler, except for the channel host. It
				// counts as a failed attempt and is retried.
				if(result == null){
					if(handler != null && !request.getUrl().contains("http://channel.media-host.example:8091")){
						Message msg = handler.obtainMessage(NetworkController.CONNECT_SERVER_ERROR, request);
						handler.sendMessage(msg);
					}
					return responseObj;
				}
				
				response = new ResponseReader(result.getStream(), null);
				String data = new String(response.getData());
				// The parsed object is stored on the request, because work sends the request
				// itself in its message.
				responseObj = gson.fromJson(data, request.getClazz()); // 转为原始数据对象
				request.setResponse(responseObj); // 存储响应信息对象到请求对象中

				StringBuilder responseLog = new StringBuilder();
				responseLog.append("◄◄ ");
				responseLog.append(request.getClazz().getSimpleName()).append(": ");
				responseLog.append(data);
				ZLog.log(responseLog.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					httpClient.close();
				}
				if (response != null) {
					response.close();
				}
			}
			return responseObj;
		}
		
		/**
		 * 工作流程<br>
		 * 执行请求操作，如返回空响应对象，会按请求的重试次数再次尝试<br>
		 * 最后通过Handler回调响应数据，并由Worker所在线程转至主线程
		 */
		public void work() {
			// With getRetryTimes() of 3: attempt 0 fails and waits 1000 ms, attempt 1 fails and
			// waits 1500 ms, then attempt 2 fails and retry reaches 3, so the loop ends.
			int retry = 0;
			while (true) {
				// 尝试连接
				Object responseObj = post(retry);
				retry ++;
				// 连接成功 或 已达到上限 则退出
				if (responseObj != null || retry == request.getRetryTimes()) {
					break;
				}
				// 连接失败则等待
				ThreadUtil.sleep(500 + 500 * retry);
			}
			// The message also goes out after failure, with no response stored by this worker, so
			// receivers have to check the request's response.
			if (handler != null) {
				try {
					// what is the request's response type and obj is the request.
					Message msg = handler.obtainMessage(request.getResponseType(), request);
					handler.sendMessage(msg);
				} catch (Exception e) {
					ZLog.markError();
					ZLog.log("Perhaps sending message to a Handler on a dead thread.");
				}
			} else {
				ZLog.markError();
				ZLog.log("handler is null, data can not callback.");
			}
		}
	}
}
