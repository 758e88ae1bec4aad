/*
 * Shows two swipeable lists of bottles, picked and thrown, under a two-tab header, with one shared
 * empty-state text and a button whose visibility depends on an empty-bottle count. Loading starts
 * in onResume, which posts message 1 to uiHandler. BottleMessageHandler then either asks
 * BottleController for the picked list, with callbackHandler as the reply target, or replays a
 * done message on callbackHandler. handleMessage here takes the done messages, reads the lists
 * back from BottleController, adjusts footers and loading layouts, and copies the data into the
 * adapters' backing lists. The pickedLoaded and throwedLoaded flags gate when the empty text may
 * show, and isPickedTab picks which tab's text applies.
 */
package com.zalsalin.soybottle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.adapter.PickedBottleAdapter;
import com.zalsalin.soybottle.adapter.ThrownBottleAdapter;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.swipelistview.OnSwipeStateListener;
import com.zalsalin.soybottle.swipelistview.SwipeListView;
import cn.zipper.framwork.core.ZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 漂流瓶列表
 */
public class BottleListFragment  extends BaseTitleFragment implements Handler.Callback, OnSwipeStateListener{
	
	RunnableReceiver receiver;//广播接收者
	boolean hasNextPickedPage = false;//表示捡的漂流瓶是否有下一页
	boolean hasNextThrowedPage = false; //表示扔的漂流瓶是否有下一页
	RelativeLayout pickedLoadingLayout;//捡的漂流瓶loading图标
	RelativeLayout throwedLoadingLayout;//扔的漂流瓶loading图标
	SwipeListView pickedListView;//捡的漂流瓶列表
	SwipeListView throwedListView; //扔的漂流瓶列表
	
	PickedBottleAdapter pickedAdapter;//捡的漂流瓶适配器
	ThrownBottleAdapter throwedAdapter;//扔的漂流瓶适配器
	/**
	 * Created in onCreateView with this fragment as its callback, so replies to BottleController
	 * requests made with it arrive in handleMessage.
	 */
	Handler callbackHandler;
	/**
	 * Runs the numbered UI steps in BottleMessageHandler. The adapters receive this handler too,
	 * and delete-done messages on it reload the matching list.
	 */
	Handler uiHandler = new Handler(new BottleMessageHandler(this));
	private View rootView;
	/**
	 * 清空按钮
	 */
	private View emptyBottleBtn;
	/**
	 * These lists are handed to the adapters, so they are changed in place with clear and addAll
	 * and never reassigned.
	 */
	List<Bottle> pickedBottles = new ArrayList<Bottle>(); // 捡起的大瓶数据 
	List<Bottle> throwedBottles = new ArrayList<Bottle>(); // 扔出的大瓶数据 
	/**
	 * Starts at 0 and is raised by one in startLoadingMorePicked; startLoadingMoreThrowed does the
	 * same for the thrown count.
	 */
	int pickedPageNumber = 0; // 当前页数
	int throwedPageNumber = 0; //当前页数
	int pickedLastVisible, throwedLastVisible; //列表最后可见的位置
	View pickedFooterView;//捡的漂流瓶的列表底部footer
	View throwedFooterView;//扔的漂流瓶的列表底部footer
	TextView emptyTextView;
	
	private TextView pickedTab,throwedTab;
	private LinearLayout tabLayout;

	
	/**
	 * True while the picked tab is shown. It is set before showPickedTab or the thrown branch of
	 * onClick runs, because both read it to choose the empty text.
	 */
	private boolean isPickedTab = true;
	/**
	 * Set true when the first list reply reaches handleMessage. Until then an empty list means not
	 * loaded yet, so no empty text is shown for it.
	 */
	private boolean pickedLoaded = false,throwedLoaded = false;
	
	
	@Override
	public final int getLayoutResId(){
		return R.layout.fragment_bottle_list;
	}
	
	@Override
	public final void onPageShow(){
		// Each showing of the page returns to the picked tab; isAdded keeps this from running
		// while the fragment is not attached.
		if (isAdded()) {
			isPickedTab = true;
			showPickedTab();
		}
		super.onPageShow();
	}
	@Override
	public final void onPageHide(){
		// Runs before super.onPageHide() so no row is left swiped open while hidden; closeOpenItems is
		// null-safe if the views were never created.
		closeOpenItems();
		super.onPageHide();
	}
	
	/**
	 * Switches the header and lists to the picked tab and starts a picked request if
	 * BottleController reports none yet. The throwedListView check stands for all views, because
	 * onCreateView assigns them together. Empty text shows only when a loaded picked list holds no
	 * bottles.
	 */
	private void showPickedTab(){
		if (throwedListView != null) {
			throwedListView.closeOpenedItems();
			tabLayout.setBackgroundResource(R.drawable.tab_left);
			pickedTab.setTextColor(getResources().getColor(R.color.tab_picked));
			throwedTab.setTextColor(getResources().getColor(R.color.tab_throwed));
			throwedListView.setVisibility(View.GONE);
			pickedListView.setVisibility(View.VISIBLE);
			if (isPickedTab && pickedLoaded && pickedBottles != null && pickedBottles.size() == 0) {
				emptyTextView.setText(R.string.picked_empty_text);
				emptyTextView.setVisibility(View.VISIBLE);
			}else{
				emptyTextView.setVisibility(View.GONE);
			}
			// Hides the thrown loading layout if that list never loaded, so a pending thrown
			// spinner is not left showing on the picked tab.
			if (isPickedTab && !throwedLoaded) {
				throwedLoadingLayout.setVisibility(View.GONE);
			}
			if (!BottleController.getInstance().hasRuestedPickedBottles()) {
				if (isPickedTab && !pickedLoaded) {
					emptyTextView.setVisibility(View.GONE);
				}
				// Message 3 shows the picked loading layout when the network is up, or puts a
				// network message in the empty text otherwise.
				uiHandler.sendEmptyMessage(3); // 显示捡的漂流瓶loading
				BottleController.getInstance().requestPickedBottleList(this.callbackHandler, true);
			}
			NetworkController.getInstance().setAlertListener(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);		
		pickedListView = (SwipeListView)rootView.findViewById(R.id.bottlelist);
		throwedListView = (SwipeListView)rootView.findViewById(R.id.mybottlelist);
		
		emptyBottleBtn = rootView.findViewById(R.id.emptybottlebtn);
		pickedLoadingLayout = (RelativeLayout)rootView.findViewById(R.id.probottlelayout);
		throwedLoadingLayout = (RelativeLayout)rootView.findViewById(R.id.mybottlelayout);
		emptyTextView = (TextView)rootView.findViewById(R.id.emptytext);
		
		setTitle(R.string.my_bottle);
		hideRightButton();
		pickedTab = (TextView)rootView.findViewById(R.id.picked);
		throwedTab = (TextView)rootView.findViewById(R.id.throwed);
		tabLayout = (LinearLayout)rootView.findViewById(R.id.tablayout);
		pickedTab.setOnClickListener(this);
		throwedTab.setOnClickListener(this);
		
		
		// 捡起的瀚海瓶
		pickedFooterView = inflater.inflate(R.layout.listview_footer, null);
		throwedFooterView = inflater.inflate(R.layout.listview_footer, null);
		// Inflates a thrown-bottle row only to read the intrinsic width of its ignore button
		// background, which sizes both swipes. For example, with a 720-pixel screen and a
		// 120-pixel button, picked rows swipe to offset 600 with threshold 40. Thrown rows swipe
		// to 720 - 360 = 360, which leaves room for three buttons.
		Button button = (Button)inflater.inflate(R.layout.listview_item_thrown_bottle, null).findViewById(R.id.ignore);
		int spaceWidth = button.getBackground().getIntrinsicWidth();		
		    
		pickedListView.setSwipeListener(new PickedBottleClickListener(this));
		pickedListView.setOnScrollListener(new PickedBottleScrollListener(this));
	 
		pickedAdapter = new PickedBottleAdapter(getActivity(), uiHandler, pickedBottles);
		pickedListView.enableSwipe();
        pickedListView.addFooterView(pickedFooterView); 
		pickedListView.setAdapter(pickedAdapter); 
		pickedListView.enableOpenOnLongPress();
		pickedListView.enableCloseAllOnScroll();
		pickedListView.setSwipeOffset(getActivity().getWindowManager().getDefaultDisplay().getWidth() - spaceWidth);
		pickedListView.setSwipeThreshold((float)(spaceWidth/3));
        pickedListView.setAnimationTime(300L);  
        pickedListView.enableSwipeAnimation();
        
		
		// 扔出的漂流瓶
		throwedListView.setSwipeListener(new MyBottleClickListener(this));
		throwedListView.setOnScrollListener(new ThrowedBottleScrollListener(this));

		throwedAdapter = new ThrownBottleAdapter(getActivity(), uiHandler, throwedBottles, this, throwedListView);
		throwedListView.enableSwipe();
		throwedListView.addFooterView(throwedFooterView); 
		throwedListView.setAdapter(throwedAdapter);  
		throwedListView.enableOpenOnLongPress();
		throwedListView.enableMultipleActions();
		throwedListView.enableCloseAllOnScroll();
		throwedListView.setSwipeOffset(getActivity().getWindowManager().getDefaultDisplay().getWidth() - spaceWidth*3);
        throwedListView.setAnimationTime(300L);  
        throwedListView.enableSwipeAnimation();
		
		// Assigned here, before onResume, so message 1 finds it set when it passes it to
		// BottleController.
		callbackHandler = new Handler(this);
		
		NetworkController.getInstance().setAlertListener(this);
		updateEmptyIcon();
		
		receiver = new RunnableReceiver();
		// This is the same action handleMessage broadcasts after a throwed list loads; the
		// receiver is unregistered in onDestroyView.
		receiver.registerRunnable("com.zalsalin.soybottle.ACTION_NEED_REFRESH_THROWED_BOTTLES", new BottleListRefresher(this));
		MainApplication.getInstance().registerReceiver(receiver, receiver.getIntentFilter());

		return rootView;
	}
	
	/**
	 * Open rows are closed first so no swipe state stays on a row that moves. The new data then
	 * replaces the adapter's list contents.
	 */
	void showPickedBottles(List<Bottle> list){
		pickedListView.closeOpenedItems();
		pickedBottles.clear(); 
		pickedBottles.addAll(list);
		// With bottles, the rows update and the empty text hides. The list is made visible only if
		// the picked tab is current.
		if(pickedBottles != null && pickedBottles.size() > 0){
			pickedListView.updateItems(list);
			emptyTextView.setVisibility(View.GONE);
			pickedAdapter.notifyDataSetChanged();
			if (isPickedTab) {
				pickedListView.setVisibility(View.VISIBLE);
			}
		}else{
			// With an empty result the list is hidden; showPickedTab, or a later result with
			// bottles on the picked tab, makes it visible again.
			if (isPickedTab && pickedLoaded && pickedBottles != null && pickedBottles.size() == 0) {
				pickedListView.setVisibility(View.GONE);
				emptyTextView.setText(R.string.picked_empty_text);
				emptyTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Unlike the picked version, this never hides the thrown list. It shows the empty text only
	 * when the thrown tab is current and loaded.
	 */
	void showThrowedBottles(List<Bottle> list){
		throwedListView.closeOpenedItems();
		throwedBottles.clear(); 
		throwedBottles.addAll(list);
		if(throwedBottles != null && throwedBottles.size() > 0){
			throwedListView.updateItems(list);
			emptyTextView.setVisibility(View.GONE);
			throwedAdapter.notifyDataSetChanged();
		}else{
			if (!isPickedTab && throwedLoaded && throwedBottles != null && throwedBottles.size() == 0) {
				emptyTextView.setText(R.string.throwed_empty_text);
				emptyTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Footers start hidden; handleMessage only keeps them hidden or removes them. Message 1
		// either requests the picked list or, if one was already requested, hides loading and
		// replays the done message.
		this.pickedFooterView.setVisibility(View.GONE);
		this.throwedFooterView.setVisibility(View.GONE);
		uiHandler.sendEmptyMessage(1); // 初始化列表
		
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	 	super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		
		case NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST: // 捡的漂流瓶列表
		{
			pickedLoaded = true;
			hasNextPickedPage = BottleController.getInstance().isHasNextPickedBottlePage();
		 	
			List<Bottle> list = BottleController.getInstance().getPickedBottleList();			
			// getCount is read before showPickedBottles, so it counts the rows shown before this
			// reply. Example: with no next page and 5 old rows, the footer is removed. With a next
			// page, or with 0 rows, the footer is re-added if missing and kept hidden.
			if(!this.hasNextPickedPage && pickedAdapter.getCount() > 0) {
				pickedListView.removeFooterView(this.pickedFooterView);
			} else {				
				if(pickedListView.getFooterViewsCount() == 0) {
					pickedListView.addFooterView(this.pickedFooterView);
				}				
				this.pickedFooterView.setVisibility(View.GONE);
			}	
			pickedLoadingLayout.setVisibility(View.GONE);	
			ZLog.log("PickedBottleList size = " + list.size() );
			
			showPickedBottles(list);
			
			break;
		}
		
		case NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST: // 扔的漂流瓶列表
		{
			throwedLoaded = true;
			hasNextThrowedPage = BottleController.getInstance().isHasNextThrowedBottlePage();
		 	
			List<Bottle> mylist = BottleController.getInstance().getThrowedBottleList();	
	 		if(!this.hasNextThrowedPage && throwedAdapter.getCount() > 0) {
				throwedListView.removeFooterView(this.throwedFooterView);
			} else {
				
				if(throwedListView.getFooterViewsCount() == 0) {
					throwedListView.addFooterView(this.throwedFooterView);
				}
				
				this.throwedFooterView.setVisibility(View.GONE);
			} 
	 		throwedLoadingLayout.setVisibility(View.GONE);
	 		ZLog.log("ThrowedBottleList size = " + mylist.size() );
	 		
	 		showThrowedBottles(mylist);
			
	 		//通知刷新已经显示的扔的漂流瓶的状态
			BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_THROWED_BOTTLES");
			updateEmptyIcon();
			break;
		}
		
		// Only closes swiped rows; the list content is not touched here.
		case NetworkController.NETWORK_DONE_ON_DELETE_THROWED_BOTTLE:				
		case NetworkController.NETWORK_DONE_ON_DELETE_PICKED_BOTTLE:
			closeOpenItems();
			break;
			 
		default:
			break;		
		}
		
		return false;
	}
	
	/**
	 * 关闭打开的item
	 */
	private void closeOpenItems() {
		if(throwedListView != null)
			throwedListView.closeOpenedItems();
		if(pickedListView != null)
			pickedListView.closeOpenedItems();
	}	
		
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			{
				closeOpenItems();
				toggleSlidingMenu();
			}
			break;
			
		case R.id.picked:
		{
			isPickedTab = true;
			showPickedTab();
			break;
		}
			
		case R.id.throwed:
		{
			isPickedTab = false;
			
			if (pickedListView != null) {
				pickedListView.closeOpenedItems();
				tabLayout.setBackgroundResource(R.drawable.tab_right);
				pickedTab.setTextColor(getResources().getColor(R.color.tab_throwed));
				throwedTab.setTextColor(getResources().getColor(R.color.tab_picked));
				pickedListView.setVisibility(View.GONE);
				throwedListView.setVisibility(View.VISIBLE);
				
				throwedListView.setVisibility(View.VISIBLE);
				// With a loaded empty thrown list, the text is a login hint if the user is not
				// logged in, otherwise the thrown-empty text. A user who is not logged in always
				// gets the hint; in every other case the text hides.
				if (!isPickedTab && throwedLoaded && throwedBottles != null && throwedBottles.size() == 0) {
					if (!UserController.getInstance().isLoginOK()) {
						emptyTextView.setText(R.string.throw_empty_text_hint);
					}else{
						emptyTextView.setText(R.string.throwed_empty_text);
					}
					emptyTextView.setVisibility(View.VISIBLE);
				}else if(!UserController.getInstance().isLoginOK()){
					emptyTextView.setText(R.string.throw_empty_text_hint);
					emptyTextView.setVisibility(View.VISIBLE);
				}else{
					emptyTextView.setVisibility(View.GONE);
				}
				if (!isPickedTab && !pickedLoaded) {
					pickedLoadingLayout.setVisibility(View.GONE);
				}
				// The thrown list is requested only for a logged-in user, and each click on this
				// tab sends a new request. The loading layout shows only before the first reply.
				if (UserController.getInstance().isLoginOK()) {
					if (!isPickedTab && !throwedLoaded) {
						uiHandler.sendEmptyMessage(4); // 显示扔的漂流瓶loading
					}
					NetworkController.getInstance().setAlertListener(this);
					BottleController.getInstance().requestThrowedBottleList(this.callbackHandler, true);
				}
				// Opening the thrown tab clears the stored empty-icon flag and saves it, so
				// updateEmptyIcon hides the button while the flag stays false.
				RuntimeDataController.getNeedStoreData().setIsNeedShowEmptyIcon(false);
				RuntimeDataController.save();
			}
			break;
		}
			
		default:
			break;
		}
		
	} // onClick
	
	final void startLoadingMorePicked() {
		pickedPageNumber++;
	}
	
	final void startLoadingMoreThrowed() {
		throwedPageNumber++;
	}
	
	/**
	 * Redraws both lists and the empty-bottle button from the bottles already held.
	 */
	final void refreshBottleLists() {
		pickedAdapter.notifyDataSetChanged();
		throwedAdapter.notifyDataSetChanged();
		updateEmptyIcon();
	}
	
	/**
	 * Shows the empty-bottle button only when BottleController counts at least one empty bottle
	 * and the stored flag allows it. INVISIBLE rather than GONE keeps the button's layout space.
	 */
	final void updateEmptyIcon()
	{
		int count = BottleController.getInstance().getEmptyBottleCounts();
		if (count > 0 && RuntimeDataController.getNeedStoreData().IsNeedShowEmptyIcon()) {
			emptyBottleBtn.setVisibility(View.VISIBLE);
		} else {
			emptyBottleBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so each view creation holds exactly one
		// registration.
		MainApplication.getInstance().unregisterReceiver(receiver);
		super.onDestroyView();
	}
	
	
	
}
