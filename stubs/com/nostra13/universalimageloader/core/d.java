// Stand-in for the image-loader fork's short name of DisplayImageOptions (com.nostra13.universalimageloader.core.d).
package com.nostra13.universalimageloader.core;

public final class d extends DisplayImageOptions {

	d(Builder builder) {
		super(builder);
	}
}
