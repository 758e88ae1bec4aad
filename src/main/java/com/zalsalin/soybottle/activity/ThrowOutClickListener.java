/*
 * Routes clicks from the nine photo slots of the throw-out screen to the activity. Tapping an
 * image opens that slot's popup menu, and tapping a delete button removes that slot's photo. The
 * slot's index is passed into static helpers on the activity, and the activity's own state methods
 * are then called. The listener holds only the activity.
 */
package com.zalsalin.soybottle.activity;

import android.view.View;

import com.zalsalin.soybottle.R;

/**
 * Photo slots are 0-based: iv_photo0 is index 0 and iv_photo8 is index 8. A delete removes the
 * photo, then updates send state and redraws the slots.
 */
final class ThrowOutClickListener implements View.OnClickListener {
	final ThrowOutBottelActivity activity;

	ThrowOutClickListener(ThrowOutBottelActivity throwOutBottelActivity)
	{
		activity = throwOutBottelActivity;
	}

	public final void onClick(View v)
	{
		// Dispatch is by view id, so one instance can serve every slot and every delete button;
		// any other id falls to the default case and is ignored.
		switch(v.getId())
		{
		case R.id.iv_photo0:
			// Each case passes its own fixed index, so tapping iv_photo3 opens the menu for index
			// 3.
			ThrowOutBottelActivity.showPopupMenu(activity, 0);
			break;
		case R.id.btn_delete0:
			// Adding a slot needs both an iv_photo and a btn_delete case with the same index,
			// since the ids are matched one by one here.
			ThrowOutBottelActivity.removePhotoAt(activity, 0);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo1:
			ThrowOutBottelActivity.showPopupMenu(activity, 1);
			break;
		case R.id.btn_delete1:
			ThrowOutBottelActivity.removePhotoAt(activity, 1);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo2:
			ThrowOutBottelActivity.showPopupMenu(activity, 2);
			break;
		case R.id.btn_delete2:
			ThrowOutBottelActivity.removePhotoAt(activity, 2);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo3:
			ThrowOutBottelActivity.showPopupMenu(activity, 3);
			break;
		case R.id.btn_delete3:
			ThrowOutBottelActivity.removePhotoAt(activity, 3);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo4:
			ThrowOutBottelActivity.showPopupMenu(activity, 4);
			break;
		case R.id.btn_delete4:
			ThrowOutBottelActivity.removePhotoAt(activity, 4);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo5:
			ThrowOutBottelActivity.showPopupMenu(activity, 5);
			break;
		case R.id.btn_delete5:
			ThrowOutBottelActivity.removePhotoAt(activity, 5);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo6:
			ThrowOutBottelActivity.showPopupMenu(activity, 6);
			break;
		case R.id.btn_delete6:
			ThrowOutBottelActivity.removePhotoAt(activity, 6);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo7:
			ThrowOutBottelActivity.showPopupMenu(activity, 7);
			break;
		case R.id.btn_delete7:
			ThrowOutBottelActivity.removePhotoAt(activity, 7);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.iv_photo8:
			ThrowOutBottelActivity.showPopupMenu(activity, 8);
			break;
		case R.id.btn_delete8:
			ThrowOutBottelActivity.removePhotoAt(activity, 8);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		// Views with no listed id, such as layout containers, do nothing here.
		default:
			break;
		}

	}

}
