/*
 * Gives every entry weight 1, so the capacity of ImageCache's memory cacher is counted in bitmaps,
 * whatever their byte size.
 */
package com.zalsalin.soybottle.c;

import com.googlecode.concurrentlinkedhashmap.EntryWeigher;

/**
 * 头像缓存权重计算类
 */
final class CacheWeigher implements EntryWeigher<Object, Object> {
    final ImageCache cache;

    CacheWeigher(ImageCache imageCache) {
        this.cache = imageCache;
    }

    @Override
    public final int weightOf(Object key, Object value) {
        return 1;
    }
}
