/*
 * Callback that ImageCache makes once a queued image URL has finished loading or been cancelled.
 */
package com.zalsalin.soybottle.c;

public interface ImageLoadListener {

    void onImageReady();
    
}
