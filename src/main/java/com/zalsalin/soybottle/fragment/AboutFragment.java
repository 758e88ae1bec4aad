/*
 * Builds the about screen on top of BaseTitleFragment. onCreateView sets the title and shows the
 * installed version name, read from the package manager. It underlines the home and rating links,
 * hides the right title button and gives each link its own click listener object. The static
 * sendMail opens a mail composer for one of two contact addresses kept as string resources. The
 * back button toggles the sliding menu.
 */
package com.zalsalin.soybottle.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalin.soybottle.R;

public class AboutFragment extends BaseTitleFragment {

	// Opens a mail composer addressed to the contact chosen by type (1 or 2).
	static void sendMail(AboutFragment fragment, int type) {
		// Any type other than 1 or 2 leaves the address empty, so the composer still opens, but
		// with a blank recipient.
		String address = "";
		switch (type) {
		case 1:
			address = fragment.getString(R.string.about_mail_address_first);
			break;
		case 2:
			address = fragment.getString(R.string.about_mail_address_second);
			break;
		default:
			break;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		// With the message/rfc822 type, only apps that handle mail messages are offered.
		intent.setType("message/rfc822");
		// startActivity throws when no installed app takes the intent, for example when no mail
		// client exists. The exception is only printed, so the tap then does nothing.
		try {
			fragment.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.fragment_about;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		setTitle(R.string.about_title);

		TextView versionView = (TextView) root.findViewById(R.id.about_version);
		// If the package lookup throws, the version view keeps the text its layout gave it.
		try {
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			versionView.setText(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView homeText = (TextView) root.findViewById(R.id.about_link_home);
		// The underline is added to the paint flags, so the others, such as anti-aliasing, stay.
		homeText.getPaint().setFlags(homeText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		TextView rateText = (TextView) root.findViewById(R.id.about_link_large_score_you);
		rateText.getPaint().setFlags(rateText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		hideRightButton();
		homeText.setOnClickListener(new HostClickListener(this));
		rateText.setOnClickListener(new BottomButtonListener(this));

		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			toggleSlidingMenu();
			break;
		}
	}
}
