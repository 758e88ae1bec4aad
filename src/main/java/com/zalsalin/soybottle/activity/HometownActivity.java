/*
 * Two-level hometown picker over the address document that MiscUtils loads. With
 * ACTION_TYPE_PROVINCE it lists the top-level entries. Tapping one starts a second instance with
 * ACTION_TYPE_CITY and that position, which lists the chosen entry's district nodes. Tapping a
 * district works on a copy of the stored user; if the address code changed, UserController sends
 * an edit. The handler reply then stores the copy, returns the code as EXTRA_RESULT_HOMETOWN and
 * finishes. The province instance forwards the child's RESULT_OK under request 22, so the first
 * caller receives the code.
 */
package com.zalsalin.soybottle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.utils.MiscUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HometownActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Holds the top-level list at first, and in city mode is replaced by the chosen element's
	 * district nodes. The adapter always reads whichever list is current.
	 */
	NodeList districts;
	private static final String TAG = HometownActivity.class.getName();
	private Handler handler;
	String selectedName;
	LayoutInflater inflater;
	private ListView listView;
	private String initialHometown;
	private String actionType;
	/**
	 * A copy of the stored user that carries the new address code. It is put into
	 * RuntimeDataController only after the server reports success, so a failed edit leaves the
	 * stored user as it was.
	 */
	private User pendingUser;
	
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case NetworkController.NETWORK_DONE_ON_EDIT_USER_INFO:
			ZDialog.dismiss();
			ResponseBase response = NetworkController.getInstance().getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(response)) {
				// If no edit was started, pendingUser is still null, so only the toast appears and
				// the screen stays open.
				if(pendingUser!=null){
					RuntimeDataController.getNeedStoreData().setUser(pendingUser);
					RuntimeDataController.getNeedStoreData().getUser().updateUserInfo();
					Intent intent = new Intent();
					intent.putExtra("EXTRA_RESULT_HOMETOWN", pendingUser.getAddressCode());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				ZToast.show(R.string.user_mod_success);
			} else {
				ZToast.show(R.string.user_mod_failed);
			}
			break;
			
		}
		return false;
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 22 is the city-level child that onItemClick starts. Forwarding its result closes
		// this province screen along with it.
		if(requestCode==22 && 
				resultCode == Activity.RESULT_OK){
			String hometown = data.getStringExtra("EXTRA_RESULT_HOMETOWN");
			Intent intent = new Intent();
			intent.putExtra("EXTRA_RESULT_HOMETOWN", hometown);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.overridePendingTransition(R.anim.activity_forward_pop_exit, R.anim.activity_forward_pop_enter);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hometown);
		inflater = LayoutInflater.from(this);
		((ImageButton)findViewById(R.id.back_btn)).setOnClickListener(this);
		handler = new Handler(this);
		((TextView)findViewById(R.id.title_text)).setText("家乡");
		listView = (ListView)findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		initialHometown = getIntent().getStringExtra("EXTRA_RESULT_HOMETOWN");
		
		try{
			actionType = getIntent().getStringExtra("ACTION_TYPE");
			districts = MiscUtils.loadAddressDocument(this);
			if("ACTION_TYPE_PROVINCE".equals(actionType)){
				listView.setAdapter(new HometownAdapter(this));
			}else if("ACTION_TYPE_CITY".equals(actionType)){
				int position = getIntent().getIntExtra("ACTION_TYPE_POSITION", 0);
				// The position indexes the same top-level list the province screen showed.
				// getElementsByTagName matches all nested district descendants, not only direct
				// children.
				Element element = (Element) districts.item(position);
				districts = element.getElementsByTagName("district");
				listView.setAdapter(new HometownAdapter(this));
			}else{
				ZLog.log("ACTION_TYPE is null");
				finish();
			}
		}catch(Exception e){
			// A failure while loading or indexing the document is only logged, and the list is
			// left without an adapter.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In province mode a tap only opens the next level. The current hometown is passed along
		// so that the city list can tick it.
		if("ACTION_TYPE_PROVINCE".equals(actionType)){
			Intent intent = new Intent(this,HometownActivity.class);
			intent.putExtra("EXTRA_RESULT_HOMETOWN", initialHometown);
			intent.putExtra("ACTION_TYPE", "ACTION_TYPE_CITY");
			intent.putExtra("ACTION_TYPE_POSITION", position);
			startActivityForResult(intent, 22);
		}else{
			Element cityElement = (Element) parent.getItemAtPosition(position);
			String addressCode = cityElement.getAttribute("id");
			pendingUser = RuntimeDataController.getNeedStoreData().getUser().getCopy();
			// Choosing the current hometown again finishes without a network call or setResult, so
			// the caller gets RESULT_CANCELED.
			if(!addressCode.equals(pendingUser.getAddressCode())){
				pendingUser.setAddressCode(addressCode);
				ZDialog.show(R.layout.loading_dialog, false, true, this);
				UserController.getInstance().editUserInfo(handler, pendingUser);
			}else{
				finish();
			}
		}
	}

	private class HometownAdapter extends BaseAdapter{
		/**
		 * The activity argument is not used. The inner class reads districts, inflater,
		 * initialHometown and actionType from the outer instance.
		 */
		public HometownAdapter(HometownActivity activity) {
			super();
		}
		@Override
		public int getCount() {
			return districts.getLength();
		}

		@Override
		public Object getItem(int position) {
			return districts.item(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are recycled, so every branch below sets the checkbox visibility explicitly;
			// otherwise a reused row could keep an old tick.
			if(view==null){
				view = inflater.inflate(R.layout.hometown_item, parent,false);
			}
			Element element = (Element) districts.item(position);
			((TextView)view.findViewById(R.id.name)).setText(element.getAttribute("name"));
			ImageView checkbox = (ImageView)view.findViewById(R.id.checkbox);
			if(element.getAttribute("id").equals(initialHometown) ){
				checkbox.setVisibility(View.VISIBLE);
			}else if("ACTION_TYPE_PROVINCE".equals(actionType)) {
				// A province row is marked when any of its districts matches.
				NodeList childElements = element.getElementsByTagName("district");
				checkbox.setVisibility(View.INVISIBLE);
				for (int i = 0; i < childElements.getLength(); i++) {
					if(((Element) childElements.item(i)).getAttribute("id").equals(initialHometown)){
						checkbox.setVisibility(View.VISIBLE);
					}
				}
			}else{
				checkbox.setVisibility(View.INVISIBLE);
			}
			return view;
		}
		
	}
	
	@Override
	protected void onResume() {
		NotificationController.getInstance().cancelAll();
		super.onResume();
	}

	
}
