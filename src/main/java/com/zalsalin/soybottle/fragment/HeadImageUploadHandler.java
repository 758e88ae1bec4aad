/*
 * Handles the server response to the avatar upload for AvatarCropFragment on the main thread. Only
 * NETWORK_DONE_ON_EDIT_USER_INFO is acted on: the progress dialog opened by HeadImageSaveTask is
 * closed. On an OK response with a known headUrl, the stored user gets the new URL, MineFragment
 * is notified by broadcast, and the activity finishes with RESULT_OK.
 */
package com.zalsalin.soybottle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZLog;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.c.ImageCache;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.User;

final class HeadImageUploadHandler extends Handler {
	final AvatarCropFragment fragment;

	HeadImageUploadHandler(AvatarCropFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 上传头像的响应
		case NetworkController.NETWORK_DONE_ON_EDIT_USER_INFO:
			ZDialog.dismiss();
			ResponseBase responseBase = NetworkController.getInstance()
					.getResponse(msg);
			if (NetworkController.getInstance().isResponseOK(responseBase)) {
				// A failed response or a null headUrl only logs; the activity stays open with the
				// dialog already dismissed.
				if (fragment.headUrl != null) {
					ZLog.log("success");
					User user = RuntimeDataController.getNeedStoreData()
							.getUser();
					user.setHeadUrl(fragment.headUrl);
					// The user is set back before the broadcast, so MineFragment.refreshAvatar
					// reads the new head URL.
					RuntimeDataController.getNeedStoreData().setUser(user);
					RuntimeDataController.saveDelay();
					fragment.getActivity().sendBroadcast(
							new Intent(
									"NOTIFICATION_USER_HEADIMAGE_CHANGED"));
					fragment.hideLoading();
					Toast.makeText(fragment.getActivity(),
							R.string.toast_changeheadimage_success,
							Toast.LENGTH_SHORT).show();
					fragment.getActivity().setResult(Activity.RESULT_OK);
					ImageCache.getInstance(fragment.getActivity())
							.clearCurrentBitmap();
					fragment.getActivity().finish();
				} else {
					ZLog.log("headUrl is null");
				}
			} else {
				ZLog.log("reponse is not ok");
			}
			break;
		}
		super.handleMessage(msg);
	}
}
