/*
 * Shows a titled page from the qr_code_fragment layout with a QR-code image, titled "QR code
 * download" as a literal string. The back button toggles the sliding menu.
 */
package com.zalsalin.soybottle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalsalin.soybottle.R;

public class QrCodeFragment  extends BaseTitleFragment {
	
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		setTitle("二维码下载");
		
		qrImage = (ImageView) rootView.findViewById(R.id.qr_code);
		
		return rootView;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the back button is handled; any other view id is ignored.
		case R.id.btn_back:
			toggleSlidingMenu();
			break;

		default:
			break;
		}
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.qr_code_fragment;
	}
	
	private ImageView qrImage;
	
}
