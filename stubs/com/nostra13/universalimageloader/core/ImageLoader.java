// Stand-in for the image-loader fork's ImageLoader (com.nostra13.universalimageloader.core.ImageLoader).
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads local files and http(s) URLs on background threads, keeps loaded bitmaps in memory and hands them over on
 * the main thread. Needs no configuration. The tag that every load takes is the caller's group (a user id or a
 * screen's tag); what is loaded does not depend on it.
 */
public class ImageLoader {

	private static ImageLoader instance;

	/** Loaded bitmaps by uri and target size, up to an eighth of the heap. */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "image-loader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The key of the image each view was last given; a load that arrives for an older key is dropped. */
	private final Map<ImageView, String> viewKeys = new WeakHashMap<ImageView, String>();

	ImageLoader() {
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Always ready: there is nothing to configure. */
	public boolean isInited() {
		return true;
	}

	/** Empties the memory cache. */
	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options, String tag) {
		displayImage(uri, view, options, null, tag);
	}

	/**
	 * Loads for the view's size (its layout size, else its size, else the screen's) and shows the result in the
	 * view. The listener may be null.
	 */
	public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener,
			String tag) {
		// UIL throws IllegalStateException here until init is called; this stub loads at once.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int width = params != null && params.width > 0 ? params.width : view.getWidth();
		int height = params != null && params.height > 0 ? params.height : view.getHeight();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		ImageSize size = new ImageSize(width > 0 ? width : metrics.widthPixels, height > 0 ? height : metrics.heightPixels);
		load(uri, view, size, options, listener);
	}

	/**
	 * Loads for the given size and hands the bitmap only to the listener.
	 */
	public void loadImage(String uri, ImageSize size, DisplayImageOptions options, ImageLoadingListener listener,
			String tag) {
		load(uri, null, size, options, listener);
	}

	private void load(final String uri, final ImageView view, final ImageSize size, final DisplayImageOptions options,
			final ImageLoadingListener listener) {
		final String key = uri + "_" + size.getWidth() + "x" + size.getHeight();
		if (view != null) {
			viewKeys.put(view, key);
		}
		if (listener != null) {
			listener.onLoadingStarted();
		}
		if (TextUtils.isEmpty(uri)) {
			if (view != null) {
				view.setImageResource(options.emptyUriImage);
			}
			if (listener != null) {
				listener.onLoadingFailed();
			}
			return;
		}
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			deliver(uri, key, cached, view, options, listener);
			return;
		}
		if (view != null && options.loadingImage != 0) {
			view.setImageResource(options.loadingImage);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(uri, size, options);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && options.cacheInMemory) {
							memoryCache.put(key, bitmap);
						}
						deliver(uri, key, bitmap, view, options, listener);
					}
				});
			}
		});
	}

	/** On the main thread. A null bitmap means the load failed. */
	private void deliver(String uri, String key, Bitmap bitmap, ImageView view, DisplayImageOptions options,
			ImageLoadingListener listener) {
		if (view != null) {
			if (!key.equals(viewKeys.get(view))) {
				if (listener != null) {
					listener.onLoadingCancelled(uri);
				}
				return;
			}
			if (bitmap != null) {
				options.displayer.display(bitmap, view);
			} else if (options.failImage != 0) {
				view.setImageResource(options.failImage);
			}
		}
		if (listener != null) {
			if (bitmap != null) {
				listener.onLoadingComplete(uri, bitmap);
			} else {
				listener.onLoadingFailed();
			}
		}
	}

	/** On a loader thread. Null when the image cannot be read or decoded. */
	private static Bitmap decode(String uri, ImageSize size, DisplayImageOptions options) {
		byte[] data;
		try {
			data = read(uri);
		} catch (IOException e) {
			return null;
		}
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// This picks a power-of-two sample. UIL's EXACTLY also scales down to the exact target
		// size.
		if (options.scaleType == ImageScaleType.EXACTLY && size.getWidth() > 0 && size.getHeight() > 0) {
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			int sample = 1;
			while (decodeOptions.outWidth / (sample * 2) >= size.getWidth()
					&& decodeOptions.outHeight / (sample * 2) >= size.getHeight()) {
				sample *= 2;
			}
			decodeOptions.inSampleSize = sample;
			decodeOptions.inJustDecodeBounds = false;
		}
		if (options.bitmapConfig != null) {
			decodeOptions.inPreferredConfig = options.bitmapConfig;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
	}

	/** An http(s) URL, a file:// uri or a plain file path. */
	private static byte[] read(String uri) throws IOException {
		HttpURLConnection connection = null;
		InputStream in;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			in = connection.getInputStream();
		} else {
			in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
		}
		try {
			return in.readAllBytes();
		} finally {
			in.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
