// Stand-in for the image-loader fork's short name of DisplayImageOptions.Builder (com.nostra13.universalimageloader.core.e).
package com.nostra13.universalimageloader.core;

public final class e extends DisplayImageOptions.Builder {
}
