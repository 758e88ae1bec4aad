/*
 * Singleton controller with no state whose handler returns false for every message.
 */
package com.zalsalin.soybottle.controller;

import android.os.Message;

public class PositionController extends BaseController {

	private static PositionController controller = new PositionController();
	
	public static PositionController getInstance(){
		return controller;
	}
	
	public PositionController(){
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
