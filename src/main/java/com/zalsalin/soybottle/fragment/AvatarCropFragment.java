/*
 * Shows a local image in a scalable view for cropping and, once an upload reports success, records
 * the resulting URL as the user's head image. onCreateView reads the file path from the
 * container's tag, loads that file through ImageLoader with in-memory caching only, and gives the
 * image view the frame of the layout's ClipView. uploadAvatar starts a HeadImageSaveTask on this
 * fragment. The completed callback takes the first Photo's URL and passes it, with uploadHandler,
 * to UserController. onDestroy releases the image view.
 */
package com.zalsalin.soybottle.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zipper.framwork.core.ZLog;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.uploader.PhotoUploadCallback;
import com.zalsalin.soybottle.view.ClipView;
import com.zalsalin.soybottle.view.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

@SuppressLint("CutPasteId")
public class AvatarCropFragment extends BaseFragment implements PhotoUploadCallback {

	private RelativeLayout rootLayout;
	ScaleImageView clipView;
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	String headUrl;

	/**
	 * Built when the fragment is constructed; completed hands it to
	 * UserController.changeUserHeadUrl together with the new URL.
	 */
	private Handler uploadHandler = new HeadImageUploadHandler(this);
	
	public final void uploadAvatar() {
		new HeadImageSaveTask(this).execute();
	}

	@Override
	public void completed(Object result) {
		// Expects result to be a non-empty ArrayList of Photo, and only the first element is used;
		// an empty list throws IndexOutOfBoundsException.
		headUrl = ((ArrayList<Photo>) result).get(0).getUrl();
		ZLog.debug("headUrl="+headUrl);
		UserController.getInstance().changeUserHeadUrl(uploadHandler, headUrl);
	}

	@Override
	public void failed() {
		ZLog.debug("photo upload failed");
	}

	@Override
	public void percent(int percent) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The caller must set the container's tag to the image file path; a null tag throws
		// NullPointerException here.
		String stringPath = container.getTag().toString();
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_image_clip, container,
				false);
		clipView = (ScaleImageView) rootLayout.findViewById(R.id.src_pic);
		ClipView frameView = (ClipView) rootLayout.findViewById(R.id.clip_view);
		// Gives the scalable image the frame of the ClipView from the layout, which the image view
		// then holds.
		clipView.setClipFrame(frameView.getClipFrame());
		imageLoader = ImageLoader.getInstance();

		// The source is a local file, so the image is kept in memory only and not written to the
		// disc cache; EXACTLY scales it to the view's size.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(false).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();

		imageLoader.displayImage("file://" + stringPath, clipView, this.displayOptions, defaultTag);

		// Added last, so this second ClipView is drawn above every other child of the root layout.
		rootLayout.addView(new ClipView(this.getActivity()));

		return rootLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreateView never ran.
		if (clipView != null) {
			clipView.release();
		}
	}
}
