/*
 * Both the card's avatar and the mark view lead, when the network is up and a user is bound, to
 * the gallery screen for that user; without a network a loading dialog is shown instead.
 * ImageCache receives this fragment as its ImageLoadListener, and onImageReady re-reads the avatar
 * from the cache by head URL. Rebinding happens only for an OK response while the fragment is
 * still added, because binding needs resources and the activity.
 */
package com.zalsalin.soybottle.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zipper.framwork.core.DataCache;
import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.io.network.ZNetwork;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.activity.TidyMyGalleryActivity;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.c.ImageLoadListener;
import com.zalsalin.soybottle.network.beans.GetUserInfoResponse;
import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.utils.MiscUtils;
import com.zalsalin.soybottle.view.LoadingDialog;

/**
 * Fills a profile card for the User set as the container's tag, then refreshes it from a user-info
 * request answered on userInfoHandler.
 */
public class UserCardFragment extends BaseFragment implements Handler.Callback, OnClickListener,ImageLoadListener{
	private View rootView;
	/**
	 * Its callback is this fragment, so user-info responses arrive in handleMessage on the thread
	 * that created it in onCreateView.
	 */
	private Handler userInfoHandler;
	private ImageView avatarView;
	private TextView nameText;
	private TextView sexText;
	private TextView addressText;
	private TextView signatureText;
	private ImageView levelIcon;
	private TextView photoCountText;
	
	/**
	 * Set in bindUser before the listener is registered, and used again in onImageReady.
	 */
	private ImageCache imageLoader; 

	
	// data
	private User user;
	
	/**
	 * A null user is only logged, and the fields keep whatever was bound before.
	 */
	private void bindUser(User user) {
		Log.d("OtherCardFragment", "initUser");
		if (user != null) {
			this.user = user;
			imageLoader = ImageCache.getInstance(getActivity());
			// The bitmap returned now is shown straight away. Passing this fragment lets the cache
			// call onImageReady with a later one.
			Bitmap bitmap = imageLoader.getBitmap(this.user.getHeadUrl(), this.user.getId(), this);
			avatarView.setImageBitmap(bitmap);
			
			// The level is the user's photo count. Below 2 shows the level-1 icon with even
			// padding, 2 shows level 2, and 3 or more shows level 3. Levels 2 and up widen the
			// left padding to 3/2; for example, padding 5 gives 7 by integer division.
			int level = this.user.getPhotos().size();
			int resId = R.drawable.icon_man_w_1;
			int padding = getResources().getDimensionPixelSize(R.dimen.imageview_padding_4);
			if (level < 2) {
				resId = R.drawable.icon_man_w_1;
				avatarView.setPadding(padding, padding, padding, padding);
			} else if (level < 3) {
				resId = R.drawable.icon_man_w_2;
				avatarView.setPadding(padding * 3/2, padding, padding, padding);
			} else {
				resId = R.drawable.icon_man_w_3;
				avatarView.setPadding(padding * 3/2, padding, padding, padding);
			}
			levelIcon.setImageResource(resId);
			
			photoCountText.setText(new StringBuilder().append(level > 0 ? level : 0).toString());
			nameText.setText(this.user.getName());
			
			String sex = this.user.getSex();
			String addressCode = this.user.getAddressCode();
		
			// An empty sex gives blank text. "1" gives the man label, "0" gives the cardstype_hide
			// string, and any other value gives unknown.
			sexText.setText(TextUtils.isEmpty(sex) ? "" : ("1".equals(sex) ? getResources().getString(R.string.sex_man) : ("0".equals(sex) ? getResources().getString(R.string.cardstype_hide) : getResources().getString(R.string.sex_unknown))) );
				
			// With sex "0" and no address code, the address text is left untouched. Given that
			// first test, the middle branch is reached only with a non-empty code and shows its
			// district name. No code with any other sex shows the hide string.
			if("0".equals(sex) && TextUtils.isEmpty(addressCode)) {
				
			} else if("0".equals(sex) || !TextUtils.isEmpty(addressCode))  {
				addressText.setText(MiscUtils.getDistrictName(addressCode, getActivity()));
							
			} else {
				addressText.setText(R.string.cardstype_hide);
			}
			
			String signature = this.user.getSignature();
			// An empty or null signature falls back to the default text.
			if (TextUtils.isEmpty(signature)) {
				signatureText.setText(R.string.default_signature);
			} else {
				signatureText.setText(signature);
			}
		} else {
			ZLog.log("user == null");
		}
	}
	
	

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_GET_USER_INFO: // user info response
			GetUserInfoResponse response = (GetUserInfoResponse) NetworkController.getInstance()
					.getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(response)) {
				// The isAdded check matters because bindUser calls getResources and getActivity,
				// which need an attached fragment.
				if(isAdded()) 
					bindUser(response.getUser());
			}
			
			break;
		}

		// Returning false lets the handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Navigation needs the network both available and connected. Otherwise a loading dialog is
		// shown and nothing starts.
		if (!(ZNetwork.isAvailable() && ZNetwork.isConnected())) {
			LoadingDialog.show(getActivity(), getActivity(), 1);
		} else {
			if (user != null){
				// The user is handed to the next activity through DataCache under "user", not
				// through the intent.
				DataCache.put("user", user);
				// The extra EXTRA_TYPE is set to true for the gallery activity.
				startActivity(new Intent(getActivity(), TidyMyGalleryActivity.class).putExtra("EXTRA_TYPE", true));
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.card_person_info, null, false);
		rootView.findViewById(R.id.mark_flower).setOnClickListener(this);
		
		avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		
		levelIcon = (ImageView) rootView.findViewById(R.id.level_icon);
		photoCountText = (TextView) rootView.findViewById(R.id.photo_count);
				
		nameText = (TextView) rootView.findViewById(R.id.name);
		sexText = (TextView) rootView.findViewById(R.id.sex);
		addressText = (TextView) rootView.findViewById(R.id.address);
		signatureText = (TextView) rootView.findViewById(R.id.signature);
		
		userInfoHandler = new Handler(this);
		
		// http request
		User tagUser = (User)container.getTag();
		if (tagUser != null) {
			// Binding the tag user first fills the card before the user-info response arrives.
			bindUser(tagUser);
			UserController.getInstance().getUserInfo(userInfoHandler, tagUser);
		}
		
		return rootView;
	}
	
	@Override
	public final void onImageReady() {
			Bitmap bitmap = imageLoader.peekBitmap(user.getHeadUrl());
			avatarView.setImageBitmap(bitmap);
	}

}
