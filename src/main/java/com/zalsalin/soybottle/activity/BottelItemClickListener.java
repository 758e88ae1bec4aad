/*
 * Item click handler for the bottle-viewing page's list: it opens the gallery activity at the
 * clicked position when the network is up, and otherwise shows a network error toast.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.io.network.ZNetwork;

import com.zalsalin.soybottle.R;

class BottelItemClickListener implements AdapterView.OnItemClickListener {

	final LookBottelActivity activity;

	BottelItemClickListener(LookBottelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The connected and available checks must both pass; if either fails, no activity starts
		// and only the toast appears.
		if (ZNetwork.isConnected() && ZNetwork.isAvailable()) {
			Intent intent = new Intent(activity,
					GalleryControllerActivity.class);
			// The position is the raw adapter index, not the row id, and it is sent with the fixed
			// type value 2.
			intent.putExtra("EXTRA_POSTION", position);
			intent.putExtra("EXTRA_TYPE", 2);
			activity.startActivity(intent);
		} else {
			ZToast.show(R.string.universal_network_error);
		}
	}

}
