/*
 * Singleton controller that keeps the in-memory lists of nearby, picked and thrown bottles
 * together with their paging state, and turns user actions into NetworkController calls that
 * report back to this controller's own handler. handleMessage updates the lists and counters from
 * each reply, then forwards the message to the caller's handler stored in callbackHandlers under a
 * message code. The shared bottle field links a request to its reply. init must run before any
 * list method, because the lists and pages stay null until then. A throw runs as a throwable
 * check, then an upload, then the throw request, and each step's result re-enters handleMessage.
 */
package com.zalsalin.soybottle.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.io.file.FileHelper;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.c.DownloadListener;
import com.zalsalin.soybottle.network.beans.DeletePickedBottleRequest;
import com.zalsalin.soybottle.network.beans.DeleteThrowedBottleRequest;
import com.zalsalin.soybottle.network.beans.GetNearBottleListRequest;
import com.zalsalin.soybottle.network.beans.GetNearBottleListResponse;
import com.zalsalin.soybottle.network.beans.GetPickedBottleListResponse;
import com.zalsalin.soybottle.network.beans.GetThrowedBottleListResponse;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Page;
import com.zalsalin.soybottle.storage.beans.Position;
import com.zalsalin.soybottle.storage.beans.Sound;
import com.zalsalin.soybottle.uploader.BottleUploadCallback;
import com.zalsalin.soybottle.uploader.UploadBuilder;
import com.zalsalin.soybottle.utils.StringCodec;
import com.zalsalin.soybottle.view.UploadProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replies arrive through handleMessage on this controller's handler; callers see them only after
 * the matching state change has been applied.
 */
public class BottleController extends BaseController {
	/**
	 * Created eagerly when the class loads; the lists still need init before use.
	 */
	private static BottleController controller = new BottleController();
	
	/**当前操作的瓶子*/
	Bottle bottle;
	/**
	 * Kept from throwBottle so the upload progress dialog and its UI-thread posts in
	 * uploadAndThrow have an Activity to use.
	 */
	Activity activity;
	
	/**
	 * Filled by addToNearBottleList; a refresh page clears it first, while later pages append.
	 */
	private List<Bottle> nearBottleList;
	private List<Bottle> autoOpenBottleList;
	private List<Bottle> pickedBottleList;
	private List<Bottle> throwedBottleList;
	
	private Page nearBottleListPage;
	private Page pickedBottleListPage;
	private Page throwedBottleListPage;
	/**
	 * Server-reported total from the last near-list reply, parsed with Integer.valueOf, so a
	 * non-numeric value throws NumberFormatException.
	 */
	private int nearBottlesTotalSize;
	private int pickedBottleListPageNumber;
	
	private int pickBottleCount; //缓存捡到的瓶子数量
	
	private int throwedBottleListPageNumber;
	//空瓶子数量
	private int emptyBottleCounts;
	
	//是否需要重新拉取附近的瓶子列表
	private boolean isNeedGetNearBottles = true;
	private boolean isRequestingNearBottles; //是否正在拉去附近的瓶子
	private boolean hasRuestedPickedBottles = false;
	
	public static BottleController getInstance() {
		return controller;
	}
	
	private BottleController() {
	}
	
	/**
	 * Returns epoch milliseconds as a string, the format that Page millis and the stored refresh
	 * time use.
	 */
	private static String getCurrentMillisString() {
		return String.valueOf(System.currentTimeMillis());
	}
	
	private Bottle findBottleById(String id) {
		Bottle bottle = null;
		for (Bottle b : throwedBottleList) {
			if (b.getId().equals(id)) {
				bottle = b;
				break;
			}
		}
		return bottle;
	}
	
	/**
	 * Removes only the first match and returns at once, so iteration never continues over the
	 * modified list; duplicates with the same id stay.
	 */
	private boolean removeByBottleId(List<Bottle> list, String id) {
		for(Bottle b : list) {
			if (b.getId().equals(id)) {
				list.remove(b);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The refresh flag comes from the request's page, so the list is cleared only for first-page
	 * replies; a null bottle list keeps the old page millis.
	 */
	private void addToNearBottleList(GetNearBottleListRequest request, List<Bottle> bottles) {
		if (request.getPage().isRefresh()) {
			nearBottleList.clear();
		}
		if (bottles != null) {
			nearBottleList.addAll(bottles);
			
			//检查下一页时间，时间是创建时间最小的那个
			checkPageMillisByCreateMillis(bottles, nearBottleListPage);
		}
	}
	
	/**
	 * Unlike the near list, bottles is not null-checked, so a reply without bottles throws here.
	 */
	private synchronized void addToPickedBottleList(List<Bottle> bottles) {
		if (pickedBottleListPage.isRefresh()) {
			pickedBottleList.clear();
		}
		pickedBottleList.addAll(bottles);
		
		ZLog.log("==============addToPickedBottleList===============" + pickedBottleList.size());
		
		//检查下一页时间，时间是捡中时间最小的那个
		checkPageMillisByPickedMillis(bottles, pickedBottleListPage);
	}
	
	/**
	 * A freshly picked bottle goes to index 0 so it shows first without reloading the list.
	 */
	private void addToPickedBottleListTop(Bottle bottle) {
		pickedBottleList.add(0, bottle);
	}
	
	/**
	 * Flags are copied from held bottles before a refresh clears the list; otherwise a reload
	 * would lose which bottles were already marked empty.
	 */
	private synchronized void addToThrowedBottleList(List<Bottle> bottles) {
		for(Bottle newBottle : bottles) {
			String id = newBottle.getId();
			for(Bottle heldBottle : throwedBottleList) {
				if (heldBottle.getId().equals(id)) {
					newBottle.setNeedShowEmpty(heldBottle.isNeedShowEmpty());
					break;
				}
			}
		}
		
		if (throwedBottleListPage.isRefresh()) {
			throwedBottleList.clear();
		}
		throwedBottleList.addAll(bottles);
	}
	
	/**
	 * Removes any earlier copy with the same id first, so a re-added bottle appears once, at the
	 * top.
	 */
	private void addToThrowedBottleListTop(Bottle bottle) {
		String id = bottle.getId();
		for(Bottle b : throwedBottleList) {
			if (b.getId().equals(id)) {
				throwedBottleList.remove(b);
				break;
			}
		}
		
		throwedBottleList.add(0, bottle);
	}
	
	/**
	 * Counts thrown bottles that have been emptied since the last list refresh; it only sets flags
	 * to true, and clearing them is left to setEmptyBottleCountsToZero and
	 * setBottleToNeedlessShowEmpty.
	 */
	private synchronized void checkAndSetEmptyBottle() {
		long lastThrowedListRefreshTime = Long.valueOf(RuntimeDataController.getNeedStoreData().getLastThrowedListRefreshTime());
		// The check passes for any non-negative time; a negative stored value skips the recount
		// and leaves the previous count in place.
		if (lastThrowedListRefreshTime > 0 || lastThrowedListRefreshTime == 0) {
			emptyBottleCounts = 0;
			long lastPickTime;
			boolean isEmptyBottle;
			boolean isAfterLastRefreshTime;
			boolean isNotFirstRun;
			
			for (Bottle bottle : throwedBottleList) {
				lastPickTime = Long.valueOf(bottle.getLastBottlePickTime());
				isEmptyBottle = bottle.getRemainPickCount() == 0;
				// Example: refresh time 1000, a bottle last picked at 1200 with remaining pick
				// count 0, not the first run, gets flagged and counted; one picked at 900 does
				// not.
				isAfterLastRefreshTime = (lastPickTime > lastThrowedListRefreshTime);
				isNotFirstRun = !RuntimeDataController.getNeedStoreData().IsFirstRun();
				
				//需要满足3个条件
				if (isEmptyBottle && isAfterLastRefreshTime && isNotFirstRun) {
					bottle.setNeedShowEmpty(true);
					emptyBottleCounts++;
				}
			}
			
			//有空瓶子的情况下才需要刷新
			if (emptyBottleCounts > 0) {
				RuntimeDataController.getNeedStoreData().setIsNeedShowEmptyIcon(true);
				BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_NEED_REFRESH_THROWED_BOTTLES");
			}
		}
	}
	
	//检查Page的millis，本次获取后，下次获取前，这个值用于标记时间
	private void checkPageMillisByCreateMillis(List<Bottle> bottles, Page page) {
		// Example: create times 1500, 1200 and 1800 give page millis "1200"; an empty list leaves
		// Long.MAX_VALUE as the millis.
		long minMillis = Long.MAX_VALUE;
		for(Bottle bottle : bottles) {
			long createTime = Long.valueOf(bottle.getCreateTime());
			if (createTime < minMillis) {
				minMillis = createTime;
			}
		}
		
		page.setMillis(String.valueOf(minMillis));
	}
	
	//检查Page的millis，本次获取后，下次获取前，这个值用于标记时间
	private void checkPageMillisByPickedMillis(List<Bottle> bottles, Page page) {
		long minMillis = Long.MAX_VALUE;
		for(Bottle bottle : bottles) {
			long pickTime = Long.valueOf(bottle.getPickTime());
			if (pickTime < minMillis) {
				minMillis = pickTime;
			}
		}
		
		page.setMillis(String.valueOf(minMillis));
	}
	
	private void setAutoOpenBottleList(List<Bottle> list) {
		autoOpenBottleList = list;
	}
	
	private void setLastPageMillis(Page page, String millis) {
		page.setMillis(millis);
	}
	
	/**
	 * Marks the page as a refresh, clears the time marker and restarts the bottle index at "0", so
	 * the reply handler clears the list before adding.
	 */
	private void setToFirstPage(Page page) { 
		page.setRefresh(true);
		page.setMillis(null);
		page.setBottleIndex("0");
	}
	
	/**
	 * Parsed from the reply's string; getNearBottlesTotalSize subtracts local picks from it.
	 */
	private void setNearBottlesTotalSize(String size) {
		nearBottlesTotalSize = Integer.valueOf(size);
	}

	/**
	 * A bottle with no parent id is keyed by its own id, so the original and every rethrow that
	 * shares the same parent all lose one remaining drop. Example: original "A" with no parent and
	 * a rethrow of "A" both go from 3 to 2.
	 */
	private void recountFatherRemainDropCount(Bottle bottle){
		for (Iterator<Bottle> iterator = throwedBottleList.iterator(); iterator.hasNext();) {
			Bottle thrown = iterator.next();
			String parentId = thrown.getParentId()==null?thrown.getId():thrown.getParentId();
			if (parentId.equals(bottle.getParentId())) {
				int remaincount = thrown.getRemainDropCount();
				thrown.setRemainDropCount(remaincount-1);
			}
		}
	}
	
	/**
	 * Keeps the edited bottle at the same index; if no id matches, the list is left unchanged.
	 */
	private void replaceThrowedBottle(Bottle bottle) {
		for(int i = 0; i < throwedBottleList.size(); i++){
			if(throwedBottleList.get(i).getId().equals(bottle.getId())){
				throwedBottleList.remove(i);
				throwedBottleList.add(i, bottle);
				return;
			}
		}
	}
	
	public synchronized int getEmptyBottleCounts() {
		return emptyBottleCounts;
	}

	/**
	 * Example: server total 30 with 2 bottles picked since the last refresh returns 28;
	 * pickBottleCount is reset when a first near page arrives.
	 */
	public int getNearBottlesTotalSize() {
		//本地减去已捡到的瓶子数量
		return nearBottlesTotalSize-pickBottleCount;
	}

	public List<Bottle> getNearBottleList() {
		return nearBottleList;
	}
	
	public List<Bottle> getPickedBottleList() {
		return pickedBottleList;
	}
	
	public List<Bottle> getThrowedBottleList() {
		return throwedBottleList;
	}
	
	public List<Bottle> getAutoOpenBottleList() {
		return autoOpenBottleList;
	}
	
	public boolean isHasNextNearBottlePage() {
		return nearBottleListPage.isIsHasNextPage();
	}
	public boolean isHasNextPickedBottlePage() {
		return pickedBottleListPage.isIsHasNextPage();
	}
	public boolean isHasNextThrowedBottlePage() {
		return throwedBottleListPage.isIsHasNextPage();
	}
	
	public int getCurrentPickedBottlePage() {
		return pickedBottleListPageNumber;
	}
	
	public int getCurrentThrowedBottlePage() {
		return throwedBottleListPageNumber;
	}
	
	/**
	 * Returns false while a request is in flight, even when a reload is wanted, so callers don't
	 * send overlapping near-list requests.
	 */
	public boolean isNeedGetNearBottles() {
		ZLog.log(isNeedGetNearBottles);
		return isNeedGetNearBottles && !isRequestingNearBottles;
	}
	
	public void setIsNeedGetNearBottles(boolean need) {
		isNeedGetNearBottles = need;
		ZLog.log(isNeedGetNearBottles);
	}
	
	/**
	 * The near page starts with null millis, while the picked and thrown pages start at the
	 * current time.
	 */
	public void init() {
		nearBottleList = new ArrayList<Bottle>();
		autoOpenBottleList = new ArrayList<Bottle>();
		pickedBottleList = new ArrayList<Bottle>();
		throwedBottleList = new ArrayList<Bottle>();
		
		nearBottleListPage = Page.getNewInstance("20", null, "0");
		pickedBottleListPage = Page.getNewInstance("20", getCurrentMillisString(), "0");
		throwedBottleListPage = Page.getNewInstance("20", getCurrentMillisString(), "0");
	}
	
	public void clearCallbacks() {
		callbackHandlers.clear();
	}
	
	/**
	 * Clears the request flags and local pick count, but not the lists.
	 */
	public void resetStatus() {
		isNeedGetNearBottles = true;
		isRequestingNearBottles = false;
		hasRuestedPickedBottles = false;
		pickBottleCount = 0;
	}
	
	/**
	 * Drops the picked and thrown lists and their pages; the near list and its page are kept.
	 */
	public void releaseUserMemoryData() {
		pickedBottleList.clear();
		throwedBottleList.clear();
		
		pickedBottleListPage = Page.getNewInstance("20", getCurrentMillisString(), "0");
		throwedBottleListPage = Page.getNewInstance("20", getCurrentMillisString(), "0");
	}
	
	/**
	 * Clears every flag and the count, then notifies the thrown-list listener so it redraws
	 * without the empty marks.
	 */
	public synchronized void setEmptyBottleCountsToZero() {
		for(Bottle bottle : throwedBottleList) {
			bottle.setNeedShowEmpty(false);
		}
		
		emptyBottleCounts = 0;
		
		RuntimeDataController.saveDelay();
		callbackWhat(NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST, NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST);
	}
	
	/**
	 * Setting the last pick time to the stored refresh time makes the bottle fail the
	 * strictly-after test in checkAndSetEmptyBottle, so it drops out of the recount.
	 */
	public void setBottleToNeedlessShowEmpty(Bottle bottle) {
		bottle.setLastBottlePickTime(RuntimeDataController.getNeedStoreData().getLastThrowedListRefreshTime());
		bottle.setNeedShowEmpty(false);
		
		checkAndSetEmptyBottle();
		
		RuntimeDataController.save();
	}
	
	/**
	 * Also marks the near list as needing a reload, so isNeedGetNearBottles asks for it again.
	 */
	public void clearNearBottleList() {
		nearBottleList.clear();
		setIsNeedGetNearBottles(true);
	}
	
	/**
	 * 拉取附近bottle列表
	 * @param handler
	 * @param position 经纬度
	 * @param isFirstPage 是否是第一页
	 */
	public void requestNearBottleList(Handler handler, Position position, boolean isFirstPage) {
		// The caller's handler is stored under the reply code; the network call is given this
		// controller's handler so the reply is applied before it is forwarded.
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_GET_BOTTLE_LIST, handler);
		if (isFirstPage) {
			setToFirstPage(nearBottleListPage);
		} else {
			nearBottleListPage.setRefresh(false);
			// The next page starts at the number of bottles already held; example: 20 held gives
			// bottle index "20".
			int currentPosition = nearBottleList.size();
			nearBottleListPage.setBottleIndex(String.valueOf(currentPosition));
		}
		
		// Cleared again in handleMessage whatever the reply's outcome.
		isRequestingNearBottles = true;
		NetworkController.getInstance().getNearBottleList(this.handler, position, nearBottleListPage);
	}
	
	/**
	 * 拉取我捡到bottle列表
	 * @param handler
	 */
	public void requestPickedBottleList(Handler handler, boolean isFirstPage) {
		// Same paging rule as the near list: a first page resets the page, and later pages start
		// at the current list size.
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST, handler);
		
		if (isFirstPage) {
			setToFirstPage(pickedBottleListPage);
		} else {
			pickedBottleListPage.setRefresh(false);
			int currentPosition = pickedBottleList.size();
			pickedBottleListPage.setBottleIndex(String.valueOf(currentPosition));
		}
		
		NetworkController.getInstance().getPickedBottleList(this.handler, pickedBottleListPage);
	}
	
	/**
	 * 拉取我扔出去的bottle列表
	 * @param handler
	 */
	public void requestThrowedBottleList(Handler handler, boolean isFirstPage) {
		// The thrown-list reply also records the refresh time used by the empty-bottle check.
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST, handler);
		if (isFirstPage) {
			setToFirstPage(throwedBottleListPage);
		} else {
			throwedBottleListPage.setRefresh(false);
			
			int currentPosition = throwedBottleList.size();
			throwedBottleListPage.setBottleIndex(String.valueOf(currentPosition));
		}
		NetworkController.getInstance().getThrowedBottleList(this.handler, throwedBottleListPage);
	}

	/**
	 * 捡瓶子
	 * @param handler
	 * @param bottle
	 */
	public void pickBottle(Handler handler, Bottle bottle) {
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_PICK_BOTTLE, handler);
		// handleMessage reads this field when the reply arrives, so a second bottle operation
		// started before then makes the first reply apply to the second bottle.
		this.bottle = bottle;
		NetworkController.getInstance().pickBottle(this.handler, bottle);
	}
	
	/**
	 * 删除捡瓶子
	 * @param handler
	 * @param bottle
	 */
	public void deletePickedBottle(Handler handler, Bottle bottle) {
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_DELETE_PICKED_BOTTLE, handler);
		this.bottle = bottle;
		NetworkController.getInstance().deletePickedBottle(this.handler, bottle);
	}
	
	/**
	 * 删除我扔出去的瓶子
	 * @param handler
	 * @param bottle
	 */
	public void deleteThrowedBottle(Handler handler, Bottle bottle) {
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_DELETE_THROWED_BOTTLE, handler);
		this.bottle = bottle;
		NetworkController.getInstance().deleteThrowedBottle(this.handler, bottle);
	}
	
	/**
	 * 扔瓶子
	 * @param handler
	 * @param bottle
	 */
	public void throwBottle(final Activity activity, Handler handler, Bottle bottle) {
		// The caller's handler is stored under the throwable code, which receives both the check
		// result and the final throw result.
		this.activity = activity;
		
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_THROWABLE, handler);
		this.bottle = bottle;
		
		// An edited bottle skips the server throwable check and uploads at once; any other action
		// first asks whether it may be thrown at this position.
		if(bottle.getAction().equals(Bottle.ACTION_EDIT)){
			uploadAndThrow();
		}else{
			NetworkController.getInstance().throwable(this.handler, bottle.getPosition());
		}
	}
	
	/**
	 * Shows a progress dialog, uploads the current bottle, and on completion sends the throw
	 * request to this controller's handler.
	 */
	private void uploadAndThrow(){
		
		final UploadProgressDialog dialog = new UploadProgressDialog(activity);
		dialog.show();
		new UploadBuilder().forBottle(this.bottle, new BottleUploadCallback() {
			
			@Override
			public void percent(final int percent) {
				ZLog.log(percent);
				// Upload callbacks may arrive off the UI thread, so dialog changes are posted
				// through the activity.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.setProgress(percent);
					}
				});
				
			}
			
			@Override
			public void failed() {
				ZLog.trace();
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
				// An upload failure is reported as a throw-result message to this controller's
				// handler, so the throw case of handleMessage still forwards it to the caller.
				handler.sendEmptyMessage(NetworkController.NETWORK_DONE_ON_THROW_BOTTLE);
			}
			
			@Override
			public void completed(final Bottle bottle) {
				ZLog.trace();
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
				// Puts the recorded sound at the path from the upload result before the throw
				// request goes out.
				if (bottle.getAttach() != null) {
					Sound sound = bottle.getAttach().getSound();
					if (sound != null && sound.getLocalURLPath() != null) {
						String path = sound.getLocalPath();
						String newpath = sound.getLocalURLPath();
						ZLog.log(path);
						ZLog.log(newpath);
						ZLog.log(FileHelper.exists(path));
						ZLog.log(FileHelper.exists(newpath));
						// Edits and rethrows copy the file and keep the old one; any other action
						// moves it by renaming, and only when the old file exists.
						if(BottleController.this.bottle.getAction().equals(Bottle.ACTION_EDIT)){
							// copy to the new path.
							if(path != null)
								FileHelper.copy(path, newpath);
						}else if(BottleController.this.bottle.getAction().equals(Bottle.ACTION_RETHROW)){
							// copy to the new path.
							if(path != null)
								FileHelper.copy(path, newpath);
						}else{
							// move to the new path.
							if(path != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(newpath)){
								File oldFile = new File(path);
								if(oldFile.exists()){
									oldFile.renameTo(new File(newpath));
								}
							}
						}
						// Updates the sound on the controller's bottle, not on the uploaded bottle
						// passed to completed, because that is the bottle the throw request sends.
						BottleController.this.bottle.getAttach().getSound().setLocalPath(newpath);
						ZLog.log(FileHelper.exists(path));
						ZLog.log(FileHelper.exists(newpath));
					}
				}
				// Runs on whatever thread the upload callback uses.
				NetworkController.getInstance().throwBottle(handler, BottleController.this.bottle);
			}
		}).build();
	}
	
	//下载瓶子声音
	public void downloadBottleSound(Bottle bottle, DownloadListener listener) {
		// Does nothing when the bottle has no attachment or no sound, and the listener is then
		// never called.
		if (bottle.getAttach() != null) {
			if(bottle.getAttach().getSound() != null){
				Sound sound = bottle.getAttach().getSound();
				NetworkController.getInstance().downloadSound(sound, listener);
			}
		}
	}
	
	//分享瓶子
	public void shareBottleTo(Activity activity, Bottle bottle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, bottle.getTitle());
		// A bottle without text is shared by its title alone.
		if (bottle.getAttach() != null && !TextUtils.isEmpty(bottle.getAttach().getText())) {
			intent.putExtra(Intent.EXTRA_TEXT, bottle.getAttach().getText());
		} else {
			intent.putExtra(Intent.EXTRA_TEXT, bottle.getTitle());
		}
		activity.startActivity(Intent.createChooser(intent, null));
	}
	
	/**
	 * Saves at once, only when a bottle was actually removed.
	 */
	public boolean removeFromPickedBottleList(String bottleId) {
		boolean isRemoved = removeByBottleId(pickedBottleList, bottleId);
		if (isRemoved) {
			RuntimeDataController.save();
		}
		return isRemoved;
	}

	/**
	 * 举报瓶子
	 * @param handler
	 * @param bottle
	 * @param reportReason 举报描述
	 */
	public void report(Handler handler, Bottle bottle, String reportReason) {
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_REPORT_BOTTLE, handler);
		this.bottle = bottle;
		// Only a non-null reason is encoded; null is passed through unchanged.
		if (reportReason != null) {
			reportReason = StringCodec.encode(reportReason);
		}
		NetworkController.getInstance().reportBottle(this.handler, bottle, reportReason);
	}
	
	public boolean hasRuestedPickedBottles() {
		return hasRuestedPickedBottles;
	}

	public void setHasRuestedPickedBottles(boolean hasRuestedPickedBottles) {
		this.hasRuestedPickedBottles = hasRuestedPickedBottles;
	}

	/**
	 * Each case applies the reply to local state before forwarding it, so handlers that read the
	 * getters see the updated lists.
	 */
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case NetworkController.NETWORK_DONE_ON_GET_BOTTLE_LIST: {
			GetNearBottleListResponse response = (GetNearBottleListResponse) NetworkController.getInstance().getResponse(message);
			GetNearBottleListRequest request = (GetNearBottleListRequest) NetworkController.getInstance().getRequest(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				// Example: a first page of 20 with total "35" replaces the list, sets the total,
				// and clears the local pick count.
				addToNearBottleList(request, response.getBottles());
				setAutoOpenBottleList(response.getAutoOpenBottles());
				setNearBottlesTotalSize(response.getTotalSize());
				nearBottleListPage.setIsHasNextPage(response.isHasNextPage());
				
				if (nearBottleListPage.isRefresh()) {
					pickBottleCount = 0;
				}
				
				setIsNeedGetNearBottles(false);
			} else {
				setIsNeedGetNearBottles(true);
			}
			
			// Cleared for both outcomes; a failed reply also sets the reload flag, so the next
			// isNeedGetNearBottles check returns true.
			isRequestingNearBottles = false;
			
			// Forwards the original message, so the caller can read the response itself.
			callbackMessage(NetworkController.NETWORK_DONE_ON_GET_BOTTLE_LIST, message);
			break;
		}
		case NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST: {
			GetPickedBottleListResponse response = (GetPickedBottleListResponse) NetworkController.getInstance().getResponse(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				// A failed reply changes nothing and is not forwarded to the caller.
				addToPickedBottleList(response.getBottles());
				pickedBottleListPage.setIsHasNextPage(response.isHasNextPage());
				
				//用来记录请求了多少页
				pickedBottleListPageNumber++;
				
				RuntimeDataController.saveDelay();
				
				// Sent only on success, with the message code as its value.
				callbackWhat(NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST, NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST);
				hasRuestedPickedBottles = true;
			}
			break;
		}
		case NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST: {
			GetThrowedBottleListResponse response = (GetThrowedBottleListResponse) NetworkController.getInstance().getResponse(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				List<Bottle> bottles = response.getBottles();
				
				addToThrowedBottleList(bottles);
				
				checkAndSetEmptyBottle();
				
				// The new refresh time is stored after checkAndSetEmptyBottle, so that check
				// compares pick times against the previous refresh.
				if (throwedBottleListPage.isRefresh()) {
					String millis = getCurrentMillisString();
					
					RuntimeDataController.getNeedStoreData().setLastThrowedListRefreshTime(millis);
				}
				
				// The next thrown page is keyed by the smallest create time in this reply.
				checkPageMillisByCreateMillis(bottles, throwedBottleListPage);
				throwedBottleListPage.setIsHasNextPage(response.isHasNextPage());
				
				//用来记录请求了多少页
				throwedBottleListPageNumber++;
				
				RuntimeDataController.saveDelay();
				
				callbackWhat(NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST, NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST);
			}
			break;
		}
		case NetworkController.NETWORK_DONE_ON_PICK_BOTTLE: {
			ResponseBase response = NetworkController.getInstance().getResponse(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				// A successful pick removes the bottle from the near list and raises
				// pickBottleCount, which lowers the displayed total by one.
				removeByBottleId(nearBottleList, bottle.getId());
				pickBottleCount++;
				
				//全局添加到已经捡到的瓶子列表
				addToPickedBottleListTop(bottle);
				
				callbackWhat(NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST, NetworkController.NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST);
			} else {
				boolean isBottleInvisible = NetworkController.getInstance().isResponseCode(response, NetworkController.RESPONSE_CODE_NO_MORE_BOTTLE);
				boolean isAlreadyPicked = NetworkController.getInstance().isResponseCode(response, NetworkController.RESPONSE_CODE_BOTTLE_INVALID);
				boolean isBottleDeleted = NetworkController.getInstance().isResponseCode(response, NetworkController.RESPONSE_CODE_BOTTLE_NOT_EXIST);
				// Any of these three codes means the bottle can no longer be picked, so it is
				// removed from the near list as well.
				if (isBottleInvisible || isAlreadyPicked || isBottleDeleted) {
					removeByBottleId(nearBottleList, bottle.getId());
				}
			}
			callbackMessage(NetworkController.NETWORK_DONE_ON_PICK_BOTTLE, message);
			break;
		}
		case NetworkController.NETWORK_DONE_ON_DELETE_PICKED_BOTTLE: {
			ResponseBase response = NetworkController.getInstance().getResponse(message);
			DeletePickedBottleRequest request = (DeletePickedBottleRequest) NetworkController.getInstance().getRequest(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				removeByBottleId(pickedBottleList, request.getBottleId());
				RuntimeDataController.saveDelay();
			} else {
				// The deleted-bottle toast is shown for any failure status other than
				// RESPONSE_CODE_DATE_NULL, compared case-insensitively.
				if (!NetworkController.RESPONSE_CODE_DATE_NULL.equalsIgnoreCase(response.getStatus())) {
					ZToast.show(R.string.bottle_deleted);
				}
			}
			callbackMessage(NetworkController.NETWORK_DONE_ON_DELETE_PICKED_BOTTLE, message);
			break;
		}
		case NetworkController.NETWORK_DONE_ON_DELETE_THROWED_BOTTLE: {
			ResponseBase response = NetworkController.getInstance().getResponse(message);
			DeleteThrowedBottleRequest request = (DeleteThrowedBottleRequest) NetworkController.getInstance().getRequest(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				// Recounts empty bottles after the removal, so a deleted empty bottle no longer
				// adds to the count.
				removeByBottleId(throwedBottleList, request.getBottleId());
				
				checkAndSetEmptyBottle();
				
				RuntimeDataController.saveDelay();
				
				// Refreshes thrown-list listeners as well as the delete caller below.
				callbackWhat(NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST, NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST);
			}
			callbackMessage(NetworkController.NETWORK_DONE_ON_DELETE_THROWED_BOTTLE, message);
			break;
		}
		case NetworkController.NETWORK_DONE_ON_THROW_BOTTLE: {
			ResponseBase response = NetworkController.getInstance().getResponse(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				String millis = getCurrentMillisString();
				// The reply is matched by the action of the shared bottle field, so it must still
				// hold the bottle that was thrown.
				if(bottle.getAction().equals(Bottle.ACTION_NORMAL)){
					// Only a normal throw gets a new create time; a rethrow keeps its own, and an
					// edit replaces the old entry in place.
					bottle.setCreateTime(millis);
					
					addToThrowedBottleListTop(bottle);
				}else if(bottle.getAction().equals(Bottle.ACTION_RETHROW)){
					// Lowers remaining drops on the related thrown bottles before the rethrown
					// bottle is added at the top.
					recountFatherRemainDropCount(bottle);
					addToThrowedBottleListTop(bottle);
				}else if(bottle.getAction().equals(Bottle.ACTION_EDIT)){
					
					replaceThrowedBottle(bottle);
				}
				callbackWhat(NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST, NetworkController.NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST);
				
				RuntimeDataController.save();
			} else {
				// On failure the update time goes back to the create time and the lists are
				// untouched.
				bottle.setUpdateTime(bottle.getCreateTime());
			}
			// Forwarded under the throwable code, the same handler registered in throwBottle.
			callbackMessage(NetworkController.NETWORK_DONE_ON_THROWABLE, message);
			break;
		}
		case NetworkController.NETWORK_DONE_ON_THROWABLE: {
			ResponseBase response = NetworkController.getInstance().getResponse(message);
			if (NetworkController.getInstance().isResponseOK(response)) {
				// The upload starts only after the throwable check succeeds; its throw result then
				// comes back as NetworkController.NETWORK_DONE_ON_THROW_BOTTLE.
				uploadAndThrow();
			}
			callbackMessage(NetworkController.NETWORK_DONE_ON_THROWABLE, message);
			break;
		}
		default:
			// Codes without their own case are forwarded unchanged under their own code.
			callbackMessage(message.what, message);
			break;
		}
		
		// Returns false for every message, whether or not it was handled.
		return false;
	}
}
