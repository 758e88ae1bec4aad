/*
 * Singleton that fetches and caches the app recommendation list. requestAppRecommedList records
 * the caller's Handler and asks NetworkController to fetch, passing this controller's own Handler.
 * The result returns to handleMessage, which stores the items and sends the caller the same
 * completion code, after which the caller reads getAppRecommendList.
 */
package com.zalsalin.soybottle.controller;

import android.os.Handler;
import android.os.Message;

import com.zalsalin.soybottle.network.beans.GetAppRecommendListResponse;
import com.zalsalin.soybottle.storage.beans.Recommend;

import java.util.List;

public class AppRecommedController extends BaseController {

	private static AppRecommedController controller = new AppRecommedController();
	
	/**
	 * Stays null until a non-null response arrives.
	 */
	private List<Recommend> recommendList;
	
	public static AppRecommedController getInstance(){
		return controller;
	}
	
	public List<Recommend> getAppRecommendList(){
		return recommendList;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// app recommend list response
		case NetworkController.NETWORK_DONE_ON_GET_APP_RECOMMED:{
			GetAppRecommendListResponse response=(GetAppRecommendListResponse)NetworkController.getInstance().getResponse(msg);
			// A null response keeps the earlier list, but the caller is still notified.
			if(response!=null){
				recommendList=response.getItems();
			}
			this.callbackWhat(NetworkController.NETWORK_DONE_ON_GET_APP_RECOMMED);
			break;
		}
		}
		return false;
	}
	
	public void requestAppRecommedList(Handler handler){
		// Only one caller is kept, so a second request before completion takes over the
		// notification.
		this.callbackHandler=handler;
		NetworkController.getInstance().getAppRecommedList(this.handler);
	}

}
