/*
 * Memory cache of head images keyed by the URL that RuntimeDataController.getImageUrl returns.
 * getBitmap returns a hit at once. On a miss it starts an asynchronous load through Universal
 * Image Loader, returns a placeholder and queues a PendingRequest. The loader calls back through
 * the ImageLoadingListener methods, where a finished image is stored and every queued listener for
 * its URL is told to fetch again. One image, chosen with setCurrentUrl, is held in currentBitmap
 * outside the shared cache.
 */
package com.zalsalin.soybottle.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zipper.framwork.io.cache.ZCacheManager;
import cn.zipper.framwork.io.cache.ZMemoryCacher;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.googlecode.concurrentlinkedhashmap.EntryWeigher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FakeBitmapDisplayer;

import java.util.ArrayList;

/**
 * 缓存已加载的头像到内存中。<br>
 * 此类缓存底层使用ZMemoryCacher实现，直接存储Bitmap
 */
public final class ImageCache implements ImageLoadingListener {
    
    private static ImageCache instance;
    
    /**
     * Loader that performs the asynchronous downloads, with this cache registered as its loading
     * listener.
     */
    protected ImageLoader imageLoader;
    
    private DisplayImageOptions displayOptions;

    private ImageSize imageSize;
    
    private ZMemoryCacher<Bitmap> memoryCache;
    
    /**
     * Mapped URL whose image lives in currentBitmap rather than in memoryCache.
     */
    private String currentUrl = null;
    
    private Bitmap currentBitmap = null;
    
    private ArrayList<PendingRequest> pendingRequests;
    
    /**
     * Scratch list used only inside cancelRequests, emptied before and after each use.
     */
    ArrayList<PendingRequest> matchedRequests;
    
    /**
     * Returned for empty URLs, for misses and while a load is still running.
     */
    private Bitmap placeholderBitmap;
    
    private ImageCache(Context context) {
        this.matchedRequests = new ArrayList<PendingRequest>();
        this.pendingRequests = new ArrayList<PendingRequest>();
        this.imageLoader = ImageLoader.getInstance();
        // The loader keeps images on disk but not in its own memory cache, since this class holds
        // the bitmaps. Each image is scaled exactly to a square of head_size_normal pixels.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisc(true).displayer(new FakeBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();
        int imageWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.head_size_normal);
        this.imageSize = new ImageSize(imageWidth, imageWidth);
        EntryWeigher<Object, Object> cacheWeigher = new CacheWeigher(this);
        this.memoryCache = ZCacheManager.getMemoryCacher("bitmap_cacher", 
                ZMemoryCacher.CACHE_MODE.HARD, cacheWeigher);
        this.placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), 
                R.drawable.conversation_headimage_press);
    }
    
    
    /**
     * Only the first call's context builds the instance; contexts passed in later calls are not
     * used.
     */
    public static ImageCache getInstance(Context context) {
        if (ImageCache.instance == null) {
            ImageCache.instance = new ImageCache(context);
        }
        return ImageCache.instance;
    }
    
    
    /**
     * Notifies each queued listener whose URL matches and then drops it from the queue. Matches
     * are collected first and removed in a second loop, because removing from pendingRequests
     * while iterating it with for-each would throw ConcurrentModificationException. A null URL
     * matches nothing.
     */
    private void cancelRequests(String url) {
        matchedRequests.clear();
        for (PendingRequest request : pendingRequests) {
            if (url != null && url.equals(request.url)) {
                request.listener.onImageReady();
                matchedRequests.add(request);
            }
        }
        for (PendingRequest request : matchedRequests) {
            pendingRequests.remove(request);
        }
        matchedRequests.clear();
    }
    
    
    /**
     * 根据头像URL返回头像图片的Bitmap数据<br>
     * 如果缓存中取不到，就会重新异步下载，下载完成后，
     * 会通知参数指定的监听器
     * @param url 头像的URL
     * @param tag 传给图片加载器的标记
     * @param listener 图片加载监听器
     * @return 缓存找中得到缓存返回，否则返回基本头像数据
     */
    public final Bitmap getBitmap(String url, 
                                  String tag, 
                                  ImageLoadListener listener) {
        // Both the raw and the mapped URL must be non-empty, otherwise the placeholder is returned
        // and nothing is loaded.
        String fileUrl = RuntimeDataController.getImageUrl(url);
        Bitmap result = placeholderBitmap;

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileUrl)) {
            // The current image is checked before the shared cache, since it is never stored
            // there.
            if (currentBitmap != null && fileUrl.equals(currentUrl)) {
                result = currentBitmap;
            } else {
                result = memoryCache.get(fileUrl);
                if (result == null) {
                    // A load starts on every miss, even when an equal request is already queued;
                    // only the queue entry is deduplicated.
                    imageLoader.loadImage(fileUrl, imageSize, displayOptions, this, tag);
                    result = placeholderBitmap;
                    // check duplicated requests
                    boolean duplicated = false;
                    for (PendingRequest request : pendingRequests) {
                        boolean urlSame = fileUrl != null
                                && fileUrl.equals(request.url);
                        // Listeners are compared by identity. For example, the same listener
                        // asking twice for one URL is queued once, while two different listeners
                        // are both queued.
                        boolean listenerSame = listener == request.listener;
                        if (urlSame && listenerSame) {
                            duplicated = true;
                            break;
                        }
                    }
                    // if not duplicated, queue request
                    if (!duplicated) {
                        PendingRequest request = new PendingRequest(this, listener, fileUrl);
                        pendingRequests.add(request);
                    }
                }
            }
        }
        return result;
    }

    
    @Override
    public final void onLoadingStarted() {}

    /**
     * A cancelled load also notifies the pending listeners, so they stop waiting; they then read
     * the placeholder.
     */
    @Override
    public final void onLoadingCancelled(String url) {
        cancelRequests(url);
    }

    /**
     * A bitmap for currentUrl replaces currentBitmap and is not put into memoryCache; any other
     * bitmap goes into memoryCache. Listeners are notified only after the bitmap is stored, so a
     * getBitmap or peekBitmap made from onImageReady finds it.
     */
    @Override
    public final void onLoadingComplete(String url, Bitmap bitmap) {
        if (url != null) {
            if (url.equals(currentUrl)) {
                currentBitmap = bitmap;
            } else {
                memoryCache.put(url, bitmap);
            }
        }
        cancelRequests(url);
    }

    /**
     * The callback receives no URL, so nothing leaves the queue here. Requests for a failed image
     * stay queued until a later completion or cancellation for that URL, or until clear().
     */
    @Override
    public final void onLoadingFailed() {}

    
    /**
     * After changing the current URL, call clearCurrentBitmap() before the next lookup. Otherwise
     * lookups for the new URL return the bitmap loaded for the previous one.
     */
    public final void setCurrentUrl(String headUrl) {
        currentUrl = RuntimeDataController.getImageUrl(headUrl);
    }
    
    
    /**
     * Same lookup as getBitmap, but a miss only returns the placeholder, without loading or
     * queuing.
     */
    public final Bitmap peekBitmap(String url) {
        String fileUrl = RuntimeDataController.getImageUrl(url);
        Bitmap result = placeholderBitmap;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileUrl)) {
            if (currentBitmap != null && fileUrl.equals(currentUrl)) {
                result = currentBitmap;
            } else {
                result = memoryCache.get(fileUrl);
                if (result == null) {
                    result = placeholderBitmap;
                }
            }
        }
        return result;
    }
    
    
    public final void clearCurrentBitmap() {
        currentBitmap = null;
    }
    
    
    /**
     * currentBitmap is kept, and queued listeners are dropped without being notified.
     */
    public final void clear() {
        memoryCache.clear();
        pendingRequests.clear();
    }

}
