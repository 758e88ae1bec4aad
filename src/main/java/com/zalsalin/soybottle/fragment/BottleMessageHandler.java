/*
 * Runs the numbered UI steps of BottleListFragment on its uiHandler, working directly on the
 * fragment's package-private fields. Steps 1 and 2 load a list, either by asking BottleController
 * through the fragment's callbackHandler or, when data is already present, by replaying the done
 * message on it. Steps 3 to 6 show or hide loading layouts. Delete replies dismiss the dialog and
 * redraw from BottleController's list.
 */
package com.zalsalin.soybottle.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.io.network.ZNetwork;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.storage.beans.Bottle;

import java.util.List;

final class BottleMessageHandler implements Handler.Callback {
		final BottleListFragment fragment;
		List<Bottle> loadedBottles;

		BottleMessageHandler(BottleListFragment fragment){
			this.fragment = fragment;
			loadedBottles = null;
		}
		
		@Override
		public final boolean handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkController.NETWORK_DONE_ON_DELETE_THROWED_BOTTLE:
			{
				ZDialog.dismiss();
				loadedBottles = BottleController.getInstance().getThrowedBottleList();
				fragment.showThrowedBottles(loadedBottles);
				break;
			}
			
			case NetworkController.NETWORK_DONE_ON_DELETE_PICKED_BOTTLE:
			{
				ZDialog.dismiss();
				loadedBottles = BottleController.getInstance().getPickedBottleList();
				fragment.showPickedBottles(loadedBottles);
				break;
			}
			
			case 1: // 初始化捡的漂流瓶列表
			{
				// Once picked data has been requested, it is reused. Message 5 hides the loading
				// layout, and the done message makes the fragment read the held list.
				if(!BottleController.getInstance().hasRuestedPickedBottles()) {
					fragment.uiHandler.sendEmptyMessage(3);
					NetworkController.getInstance().setAlertListener(fragment);
					BottleController.getInstance().requestPickedBottleList(fragment.callbackHandler, true);
				}
				else {	
					fragment.uiHandler.sendEmptyMessage(5);						
					fragment.callbackHandler.sendEmptyMessage(NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST);
				}
				break;
			}
			
			case 2: // 初始化扔的漂流瓶列表
			{
				// Unlike step 1, the thrown list is tested by size, so an empty result is
				// requested again each time.
				if(BottleController.getInstance().getThrowedBottleList().size() == 0) {
					NetworkController.getInstance().setAlertListener(fragment);
					BottleController.getInstance().requestThrowedBottleList(fragment.callbackHandler, true);
				}
				else {
					fragment.callbackHandler.sendEmptyMessage(NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST);
				}
				break;
			}
			
			case 3: // 显示捡的漂流瓶loading
			{
				// Both network checks must pass; otherwise the empty text shows a network message
				// instead of a spinner.
				if(ZNetwork.isAvailable() && ZNetwork.isConnected()) {
					fragment.pickedLoadingLayout.setVisibility(View.VISIBLE);
					fragment.emptyTextView.setVisibility(View.GONE);
				}
				else {
					fragment.emptyTextView.setText(R.string.empty_network_string);
					fragment.emptyTextView.setVisibility(View.VISIBLE);
				}				
				break;
			}
			
			case 4: // 显示扔的漂流瓶loading
			{
				// Unlike step 3, this leaves the empty text as it is when the network is up.
				if(ZNetwork.isAvailable() && ZNetwork.isConnected()) {
					fragment.throwedLoadingLayout.setVisibility(View.VISIBLE);
				}
				else {
					fragment.emptyTextView.setText(R.string.empty_network_string);
					fragment.emptyTextView.setVisibility(View.VISIBLE);
				}	
				break;
			}
			
			case 5: // 隐藏捡的漂流瓶loading
			{
				fragment.pickedLoadingLayout.setVisibility(View.GONE);
				break;
			}
			
			case 6: // 隐藏扔的漂流瓶loading
			{
				fragment.throwedLoadingLayout.setVisibility(View.GONE);
				break;
			}
			
			default:
				break;
			}
			return false;
		}
	}
