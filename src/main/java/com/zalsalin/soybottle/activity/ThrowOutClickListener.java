package com.zalsalin.soybottle.activity;

import android.view.View;

import com.zalsalin.soybottle.R;

/**
 * Photo slots are 0-based: pic1 is index 0 and pic9 is index 8. A delete removes the photo, then
 * updates send state and redraws the slots.
 */
final class ThrowOutClickListener implements View.OnClickListener {
	final ThrowOutBottelActivity activity;

	ThrowOutClickListener(ThrowOutBottelActivity throwOutBottelActivity)
	{
		activity = throwOutBottelActivity;
	}

	public final void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.bottel_pic1:
			ThrowOutBottelActivity.showPopupMenu(activity, 0);
			break;
		case R.id.delete_pic1:
			ThrowOutBottelActivity.removePhotoAt(activity, 0);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic2:
			ThrowOutBottelActivity.showPopupMenu(activity, 1);
			break;
		case R.id.delete_pic2:
			ThrowOutBottelActivity.removePhotoAt(activity, 1);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic3:
			ThrowOutBottelActivity.showPopupMenu(activity, 2);
			break;
		case R.id.delete_pic3:
			ThrowOutBottelActivity.removePhotoAt(activity, 2);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic4:
			ThrowOutBottelActivity.showPopupMenu(activity, 3);
			break;
		case R.id.delete_pic4:
			ThrowOutBottelActivity.removePhotoAt(activity, 3);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic5:
			ThrowOutBottelActivity.showPopupMenu(activity, 4);
			break;
		case R.id.delete_pic5:
			ThrowOutBottelActivity.removePhotoAt(activity, 4);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic6:
			ThrowOutBottelActivity.showPopupMenu(activity, 5);
			break;
		case R.id.delete_pic6:
			ThrowOutBottelActivity.removePhotoAt(activity, 5);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic7:
			ThrowOutBottelActivity.showPopupMenu(activity, 6);
			break;
		case R.id.delete_pic7:
			ThrowOutBottelActivity.removePhotoAt(activity, 6);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic8:
			ThrowOutBottelActivity.showPopupMenu(activity, 7);
			break;
		case R.id.delete_pic8:
			ThrowOutBottelActivity.removePhotoAt(activity, 7);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		case R.id.bottel_pic9:
			ThrowOutBottelActivity.showPopupMenu(activity, 8);
			break;
		case R.id.delete_pic9:
			ThrowOutBottelActivity.removePhotoAt(activity, 8);
			activity.updateSendState();
			activity.refreshPhotos();
			break;
		default:
			break;
		}

	}

}
