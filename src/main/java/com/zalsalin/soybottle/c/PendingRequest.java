/*
 * Queue entry that ImageCache matches by URL equality and listener identity, and removes once its
 * listener has been notified.
 */
package com.zalsalin.soybottle.c;

/**
 * 等待图片下载完成的请求，记录图片URL和监听器
 */
final class PendingRequest {
    final ImageCache owner;
    
    ImageLoadListener listener;
    
    String url;


    PendingRequest(ImageCache owner, ImageLoadListener listener, String url) {
        this.owner = owner;
        this.listener = listener;
        this.url = url;
    }
}
