/*
 * Saves the cropped avatar from AvatarCropFragment's clip view as a JPEG file off the main thread,
 * then hands that path to UploadBuilder. A progress dialog opens in onPreExecute. On failure
 * onPostExecute closes it and shows a toast; on success it stays open until HeadImageUploadHandler
 * dismisses it on the edit-user-info response.
 */
package com.zalsalin.soybottle.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZToast;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.uploader.UploadBuilder;
import com.zalsalin.soybottle.utils.ImageUtils;

import java.io.FileNotFoundException;

final class HeadImageSaveTask extends AsyncTask {
	final AvatarCropFragment fragment;

	HeadImageSaveTask(AvatarCropFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 保存截图到本地
	 * 
	 * @return 返回生成裁剪图的路径
	 */
	private String saveHeadImage() {
		try {
			// The same head.jpg path is reused, so each save overwrites the previous crop.
			String clipHeadImagePath = StoragePaths.getPhotosDir() + "head.jpg";
			Bitmap b = fragment.clipView.getClipBitmap();
			ImageUtils.saveBitmap(b, clipHeadImagePath);
			// Recycled right after writing; only the path travels on to the upload.
			ImageUtils.recycleBitmap(b);
			return clipHeadImagePath;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A null result means the save failed, and onPostExecute then starts no upload but closes
		// the progress dialog and says so.
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return saveHeadImage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String clipHeadImagePath = (String) result;
		super.onPostExecute(clipHeadImagePath);
		if (clipHeadImagePath != null) {
			new UploadBuilder().forPhotoPaths(fragment, clipHeadImagePath)
					.build();
		} else {
			ZDialog.dismiss();
			ZToast.show(R.string.failed_save_file);
		}
	}

	@Override
	protected final void onPreExecute() {
		// 进度框布局
		ZDialog.show(R.layout.progressdialog, false, true,
				fragment.getActivity());
		super.onPreExecute();
	}
}
