package com.zalsalin.soybottle.utils;

import android.widget.ImageView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.User;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class AvatarImageLoader {

	private static com.nostra13.universalimageloader.core.d roundedOptions = new com.nostra13.universalimageloader.core.e()
	.a(R.drawable.droplist_icon_default)
	.b(R.drawable.droplist_icon_default)
	.c(R.drawable.droplist_icon_default)
	.a(true).b(true)
	.a(ImageScaleType.EXACTLY)
	.a(new RoundedBitmapDisplayer())
	.a();
	
	private static com.nostra13.universalimageloader.core.d displayOptions = new com.nostra13.universalimageloader.core.e()
	.a(R.drawable.droplist_icon_diaosi)
	.b(R.drawable.droplist_icon_diaosi)
	.c(R.drawable.droplist_icon_diaosi)
	.a(true).b(true)
	.a(ImageScaleType.EXACTLY)
	.a();
	
	private static com.nostra13.universalimageloader.core.d thumbOptions = new com.nostra13.universalimageloader.core.e()
	.a(R.drawable.image_user_background_127_127)
	.b(R.drawable.image_user_background_127_127)
	.c(R.drawable.image_user_background_127_127)
	.a(true).b(true)
	.a(ImageScaleType.EXACTLY)
	.a(new FadeInBitmapDisplayer())
	.a();

	public static void loadImage(String path, ImageView view) {
		User userinfo = RuntimeDataController.getNeedStoreData().getUser();
		com.nostra13.universalimageloader.core.f.a().a(path, view, displayOptions, null, userinfo.getId());
	}
}
