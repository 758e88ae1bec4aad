/*
 * Drives the near-bottle screen: a map around the user's position plus a CanvasBottlesView of
 * nearby bottles. Location fixes arrive in onPositionReady, which asks BottleController for nearby
 * bottles. The reply comes back as a Message on bottleHandler, and handleMessage pushes the
 * controller's cached list into the view and updates the counter through setLoading. Selecting a
 * bottle calls onBottleSelected, which refreshes the index, pages in more bottles near the end of
 * the list and may pick the bottle after a short delay. A receiver registered in onCreateView and
 * removed in onDestroyView relays init and login broadcasts to the request workers.
 */
package com.zalsalin.soybottle.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.b.OrbitAnimation;
import com.zalsalin.soybottle.map.MapPresenter;
import com.zalsalin.soybottle.map.PositionListener;
import com.zalsalin.soybottle.network.beans.GetNearBottleListResponse;
import com.zalsalin.soybottle.network.beans.InitClientResponse;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Position;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.view.BottleSelectListener;
import com.zalsalin.soybottle.view.CanvasBottlesView;
import com.zalsalin.soybottle.view.HintDialog;
import com.zalsalin.soybottle.view.LoadingDialog;

import java.util.List;

public class BottleMapFragment extends BaseTitleFragment implements
		Handler.Callback, PositionListener, BottleSelectListener {

	CanvasBottlesView bottlesView;
	ImageView randomButton;
	Button throwButton;
	private View rootView;
	private MapView mapView;
	private TextView totalText;
	private TextView indexText;
	private ImageButton pickButton;
	private RelativeLayout bottleLayout;
	private RelativeLayout hintLayout;
	private ImageView loadingIcon;
	private MapPresenter mapManager;
	/**
	 * Bottle from the last pickBottle call; handleMessage opens it when the pick response is OK.
	 */
	private Bottle pendingBottle;
	/**
	 * Last accepted fix. It is null until the first fix, and while it is null requestNearBottles
	 * only shows a toast.
	 */
	private Position currentPosition;
	/**
	 * True while a page request started by updateBottleIndex is outstanding. It blocks further
	 * page requests and stops a failed page load from switching the view to its empty state.
	 */
	private boolean requestingMore;
	private RunnableReceiver receiver;
	/**
	 * Set by pickBottle and cleared when the pick result is handled, so only one pick request runs
	 * at a time.
	 */
	private boolean pickingBottle;

	/**
	 * Handler(Callback) uses the looper of the thread that constructs the fragment and sends every
	 * message to handleMessage.
	 */
	private Handler bottleHandler = new Handler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// rootView comes from onCreateView, which the fragment lifecycle runs before
		// onActivityCreated. The drawing cache is enabled so the back button can copy the map
		// image.
		mapView = (MapView) rootView.findViewById(R.id.bmapView);
		mapView.setDrawingCacheEnabled(true);
		mapView.buildDrawingCache();
		mapManager = new MapPresenter(getActivity(), mapView, true, this);
		mapManager.onCreate(savedInstanceState);

		cn.zipper.framwork.core.ZToast.show(R.string.toast_wait_for_location);
		BottleController.getInstance().resetStatus();
	} 

	@Override
	public void onDestroyView() {
		// Removes the receiver that onCreateView registered on the application.
		if (receiver != null) {
			MainApplication.getInstance().unregisterReceiver(receiver);
		}
		super.onDestroyView();
		mapManager.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapManager.onPause();
		// The image cache is dropped on pause; onResume restarts the view and gives it the
		// controller's list again.
		bottlesView.clearImageCache();
	}

	@Override
	public void onResume() {
		super.onResume(); 
		mapManager.onResume();
		bottlesView.restart();
		bottlesView.setBottles(BottleController.getInstance()
				.getNearBottleList());
		
		// Both buttons are re-enabled because ThrowBottleRunnable and the random button disable
		// them.
		throwButton.setEnabled(true);
		randomButton.setEnabled(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapManager.onSaveInstanceState(outState);
	}

	private void openBottleDetail(Bottle bottle) {
		// The bottle is handed over through DataCache under the key "bottle" rather than as an
		// Intent extra; ThrowBottleRunnable clears the same key.
		cn.zipper.framwork.core.DataCache.put("bottle", bottle);

		Intent intent = new Intent(getActivity(), LookBottelActivity.class);
		intent.putExtra("EXTRA_SHOW_MAP", false);
		startActivity(intent);
	}

	private void updateBottleIndex(Bottle bottle) {
		
		int total = 0;
		boolean scrollToFirst = false;
		
		// A null bottle skips the marker and the counter but still runs the paging check below.
		// The shown index is one-based and clamped to the server total, e.g. currentIndex 4 with
		// total 3 shows 3/3.
		if(bottle != null){
			mapManager.showPositionMarker(bottle.getPosition());
			total = BottleController.getInstance().getNearBottlesTotalSize();
			int index = bottlesView.getCurrentIndex() + 1;
			index = index > total ? total : index;
			indexText.setText(String.valueOf(index)); 
			totalText.setText("/" + total);
		}


		total = BottleController.getInstance().getNearBottlesTotalSize();
		int totalLoaded = BottleController.getInstance().getNearBottleList()
				.size();
		int currentIndex = bottlesView.getCurrentIndex(); 

		// Autoplay stays on only when the current bottle is the last one loaded and the server
		// reports more, e.g. 20 loaded of 50 with currentIndex 19.
		scrollToFirst = currentIndex == totalLoaded - 1 && totalLoaded < total;

		// load the next page once the current bottle gets close to the end of the loaded list
		if (!requestingMore && total > totalLoaded && currentIndex + 32 > totalLoaded) {
			// Example: with total 100, 40 loaded and currentIndex 10, 10 + 32 = 42 > 40, so the
			// next page is requested; requestingMore blocks further requests until handleMessage
			// clears it.
			requestingMore = true;
			requestNearBottles(false);
		}
		bottlesView.setAutoPlay(scrollToFirst);
	} 

	void requestNearBottles(boolean centerSomewhere) { 
		cn.zipper.framwork.core.ZLog.trace();

		if (currentPosition != null) {
			// A centered request clears the view, replaces the hint with a spinning OrbitAnimation
			// and disables the refresh button; setLoading undoes all of this when the reply is
			// handled.
			if (centerSomewhere) {
				bottlesView.reset();

				cn.zipper.framwork.core.ZLog.trace();
				
				OrbitAnimation loadingAnimation = new OrbitAnimation();
				loadingAnimation.setDuration(1300);
				loadingAnimation
						.setRepeatCount(android.view.animation.Animation.INFINITE);
				bottleLayout.setBackgroundResource(R.drawable.bottle_stroke);
				hintLayout.setVisibility(View.INVISIBLE);
				loadingIcon.setVisibility(View.VISIBLE);
				loadingIcon.startAnimation(loadingAnimation);
				pickButton.setEnabled(false);
			}
			NetworkController.getInstance().setAlertListener(this);
			BottleController.getInstance().requestNearBottleList(bottleHandler,
					currentPosition, centerSomewhere);
		} else {
			cn.zipper.framwork.core.ZToast.show(R.string.toast_wait_for_location);
		}
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.bottle_map_fragment;
	}

	@Override
	public final void pickBottle(Bottle bottle) {
		// pickingBottle blocks a second pick until the pick result is handled. A fragment with no
		// activity ignores the call.
		if (!pickingBottle && getActivity() != null) {
			pickingBottle = true;
			cn.zipper.framwork.core.ZDialog.show(R.layout.dialog_loading,
					false, false, getActivity());
			TextView textView = cn.zipper.framwork.core.ZDialog.getDialog().findView(R.id.text_dialog_loading);
			textView.setText(R.string.toast_pick_bottle);
			textView.setVisibility(View.VISIBLE);
			 
			// Remembered so that handleMessage can open this bottle once the pick response is OK.
			pendingBottle = bottle;
			NetworkController.getInstance().setAlertListener(this);

			BottleController.getInstance().pickBottle(bottleHandler, bottle);
		}
	}

	@Override
	public final void onBottleSelected(Bottle newBottle,
			boolean showBottleDetail) {

		updateBottleIndex(newBottle);

		if (showBottleDetail) {
			// Posted through the base class's handler with a 300 ms delay; ShowBottleRunnable then
			// re-enables the random button and picks the bottle.
			handler.postDelayed(new ShowBottleRunnable(this, newBottle), 300);
		}
	}

	@Override
	public final void onPositionReady(Position position) {
		// The first fix, or a null new position, is accepted at once. Otherwise a move under 200
		// in calcDistance's units is ignored, and unparsable coordinates drop the update. A stored
		// null lets the next non-null fix through unconditionally.
		if (currentPosition == null || position == null) {
			;
		} else {
			try {
				double oldLat = Double.parseDouble(currentPosition.getLatitude());
				double oldLng = Double.parseDouble(currentPosition.getLongitude());
				
				double newLat = Double.parseDouble(position.getLatitude());
				double newLng = Double.parseDouble(position.getLongitude());
				
				if (MiscUtils.calcDistance(oldLng, oldLat, newLng, newLat) < 200) {
					return;
				}
			} catch (Exception e) { 
				e.printStackTrace();
				return;
			}
		}

		currentPosition = position;

		// Cancels a pending toast, such as the wait-for-location one shown in onActivityCreated.
		if (cn.zipper.framwork.core.ZToast.getToast() != null) {
			cn.zipper.framwork.core.ZToast.getToast().cancel();
		}

		cn.zipper.framwork.core.ZLog.log("LOC 1");
		// The map is centered and a centered bottle request is sent only when the controller
		// reports that near bottles are needed.
		if (BottleController.getInstance().isNeedGetNearBottles()) {
			cn.zipper.framwork.core.ZLog.log("LOC 2");
			mapManager.centerOnLocation();
			cn.zipper.framwork.core.ZLog.log("LOC 3");
			requestNearBottles(true);
		}
		cn.zipper.framwork.core.ZLog.log("LOC 1 END");
	}

	@Override
	public final void setLoading(boolean isLoading) {
		cn.zipper.framwork.core.ZLog.log(isLoading);

		// Always ends the spinner started by requestNearBottles. True hides the counter and the
		// random button and puts the view in its empty state; false shows the clamped one-based
		// index over the total.
		bottleLayout.setBackgroundResource(R.drawable.bottle_frame);
		loadingIcon.setVisibility(View.INVISIBLE);
		loadingIcon.clearAnimation();
		pickButton.setEnabled(true);
		hintLayout.setVisibility(View.VISIBLE);
		if (isLoading) {
			totalText.setVisibility(View.INVISIBLE);
			indexText.setVisibility(View.INVISIBLE);
			randomButton.setVisibility(View.INVISIBLE);
		} else {
			int total = BottleController.getInstance()
					.getNearBottlesTotalSize();
			int index = bottlesView.getCurrentIndex() + 1;
			index = index > total ? total : index;
			indexText.setText(String.valueOf(index));
			totalText.setText("/" + total);
			totalText.setVisibility(View.VISIBLE);
			indexText.setVisibility(View.VISIBLE);
			randomButton.setVisibility(View.VISIBLE);
		}
		bottlesView.setEmptyState(isLoading);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
		// near bottle list received
		case NetworkController.NETWORK_DONE_ON_GET_BOTTLE_LIST:
			// On an OK response the view gets the controller's cached list, or the empty state if
			// that list is empty, and the first auto-open bottle is opened. A failed page request
			// keeps the shown bottles, while any other failure shows the empty state. Every path
			// stops autoplay and clears requestingMore.
			GetNearBottleListResponse response = (GetNearBottleListResponse) NetworkController
					.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(response)) {
				List<Bottle> bottleList = BottleController.getInstance()
						.getNearBottleList();

				if (!cn.zipper.framwork.utils.ZCollectionUtils.isEmpty(bottleList)) {
					bottlesView.setBottles(bottleList);
					setLoading(false);
				} else {
					setLoading(true);
				}

				List<Bottle> autoOpenBottleList = BottleController.getInstance()
						.getAutoOpenBottleList();
				if (!cn.zipper.framwork.utils.ZCollectionUtils.isEmpty(autoOpenBottleList)) {
					openBottleDetail(autoOpenBottleList.get(0));
				}

			} else{
				if (!requestingMore) {
					setLoading(true);
				}
			}
			bottlesView.setAutoPlay(false);
			
			requestingMore = false;

			// Only this case returns true; the other cases also pass the message to the base
			// class.
			handled = true;
			break;

		// pick bottle result
		case NetworkController.NETWORK_DONE_ON_PICK_BOTTLE:
			// The dialog from pickBottle is dismissed first. Success opens pendingBottle; a
			// reachable server with a failed response shows the empty-board hint; no connection
			// shows LoadingDialog.
			cn.zipper.framwork.core.ZDialog.dismiss();
			ResponseBase pickResponse = NetworkController.getInstance()
					.getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(pickResponse)) {
				openBottleDetail(pendingBottle);
			} else {
				if (NetworkController.getInstance().isNetworkOK(pickResponse)) {
					HintDialog.show(getActivity().getString(
							R.string.alert_empty_board),
							getActivity(), false, true, null);
				}else{
					if (!cn.zipper.framwork.io.network.ZNetwork.isConnected()
							|| !cn.zipper.framwork.io.network.ZNetwork.isAvailable()) {
						LoadingDialog.show(getActivity(), getActivity(), 1);
					}
				}
			}
			// Cleared on every outcome so the next pick is allowed.
			pickingBottle = false;
			break;

		// init client result
		case NetworkController.NETWORK_DONE_ON_INIT_CLIENT:
			InitClientResponse initClientResponse = (InitClientResponse) NetworkController
					.getInstance().getResponse(msg);
			if (!NetworkController.getInstance().isResponseOK(
					initClientResponse)) {
				// A failed init shows the empty state.
				setLoading(true);
			}
			break;

		// current bottle index changed
		case -16646400:
			// The view's current index picks the bottle from the controller's list, then the
			// counter and paging are updated.
			updateBottleIndex(BottleController.getInstance()
					.getNearBottleList().get(bottlesView.getCurrentIndex()));
			break;

		default:
			break;
		}
		return handled ? handled : super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: 
			// Copies the map's drawing cache into map_image before the sliding menu toggles; if
			// there is no cached bitmap, the background drawable is cleared.
			android.widget.ImageView mapImage = (android.widget.ImageView)rootView.findViewById(R.id.map_image);
			mapView.setDrawingCacheBackgroundColor(0xff00ff00);
			Bitmap bitmap = mapView.getDrawingCache();
			mapImage.setBackgroundColor(cn.zipper.framwork.utils.RandomUtils.nextInt(9999999));
			mapImage.setImageBitmap(bitmap);
			mapImage.setBackgroundDrawable(bitmap != null ? new BitmapDrawable(bitmap): null);
			cn.zipper.framwork.core.ZLog.logObject(bitmap);
			if (bitmap != null) {
				cn.zipper.framwork.core.ZLog.log(bitmap.getWidth());
				cn.zipper.framwork.core.ZLog.log(bitmap.getHeight());
			}
			toggleSlidingMenu();
			break;
			
		case R.id.btn_refresh:
			// Refresh needs both ZNetwork checks to pass; otherwise LoadingDialog is shown and
			// nothing is requested.
			boolean isNetWorkOk = cn.zipper.framwork.io.network.ZNetwork.isConnected()
					&& cn.zipper.framwork.io.network.ZNetwork.isAvailable();
			if(!isNetWorkOk){
				LoadingDialog.show(getActivity(), getActivity(), 1);
			}
			if(isNetWorkOk){
				mapManager.centerOnLocationDelayed();
				requestNearBottles(true);
			}
			break;

		case R.id.btn_throw_bottle:
			// The runnable is registered for the login-OK action on a fresh receiver passed to
			// isLoginStateOK; when the login state is already OK it runs at once.
			RunnableReceiver runnableReceiver = new RunnableReceiver();
			Runnable throwBottleRunnable = new ThrowBottleRunnable(this, runnableReceiver);
			runnableReceiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_OK", throwBottleRunnable);
			boolean isLoginStateOK = UserController.getInstance().isLoginStateOK(getActivity(), runnableReceiver, false);
			if(isLoginStateOK){
				throwBottleRunnable.run();
			}
			break;

		case R.id.btn_random:

			// Stays disabled until onResume or ShowBottleRunnable enables it again.
			randomButton.setEnabled(false);

			int index = 0;
			int total = BottleController.getInstance().getNearBottleList()
					.size();

			// Example: with 5 bottles and nextInt returning 3, the view resets, selects index 3
			// after 300 ms and gets switch interval 3. A result of 0, or a single bottle, selects
			// the first bottle. No bottles gives -1, so nothing moves.
			if (total > 1) {
				index = cn.zipper.framwork.utils.RandomUtils.nextInt(BottleController
						.getInstance().getNearBottleList().size());
			} else if (total == 1) {
				index = 0;
			} else {
				index = -1;
			}
			if (index > 0) {  
				
				bottlesView.resetToStart();
				
				handler.postDelayed(new SelectBottleRunnable(this, index), 300);
				
			} else if (index == 0) { 
				bottlesView.selectFirst();
			}
			if (index >= 0) {
				bottlesView.setSwitchInterval(index);
			}
			

			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		setTitle(R.string.fragment_title_bottle_flow);

		throwButton = (Button) rootView.findViewById(R.id.btn_throw_bottle);
		throwButton.setOnClickListener(this);
		throwButton.setVisibility(View.VISIBLE);
		throwButton.setBackgroundResource(R.drawable.btn_bottle_throw);


		
		totalText = (TextView) rootView.findViewById(R.id.text_total);
		indexText = (TextView) rootView.findViewById(R.id.text_index);

		randomButton = (ImageView) rootView.findViewById(R.id.btn_random);
		randomButton.setOnClickListener(this);

		pickButton = (ImageButton) rootView.findViewById(R.id.btn_refresh);
		pickButton.setOnClickListener(this);

		bottleLayout = (RelativeLayout) rootView.findViewById(R.id.bottle_bg);

		hintLayout = (RelativeLayout) rootView.findViewById(R.id.relay_tip);

		loadingIcon = (ImageView) rootView.findViewById(R.id.img_loading);

		bottlesView = (CanvasBottlesView) rootView
				.findViewById(R.id.bottles_view);
		// The view reports back through bottleHandler messages and the BottleSelectListener
		// callbacks.
		bottlesView.setHandler(bottleHandler);
		bottlesView.setListener(this);

		NetworkController.getInstance().setAlertListener(this);

		// Each broadcast action runs one runnable. Init OK wakes the pick worker, login OK wakes
		// all workers, manual login OK requests bottles again, and login failure cancels the
		// workers.
		receiver = new RunnableReceiver();
		receiver.registerRunnable("com.zalsalin.soybottle.ACTION_INIT_OK",
				new NotifyPickWorkerRunnable(this));
		receiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_OK",
				new NotifyWorkersRunnable(this));
		receiver.registerRunnable("com.zalsalin.soybottle.ACTION_MANUAL_LOGIN_OK",
				new ResetPickRunnable(this));
		receiver.registerRunnable("com.zalsalin.soybottle.ACTION_LOGIN_FAILED",
				new CancelWorkersRunnable(this));
		MainApplication.getInstance().registerReceiver(receiver,
				receiver.getIntentFilter());

		return rootView;
	}
}
