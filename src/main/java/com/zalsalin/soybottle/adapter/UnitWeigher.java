/*
 * Gives every cache entry a weight of 1, so the bitmap cache capacity counts entries rather than
 * bitmap sizes.
 */
package com.zalsalin.soybottle.adapter;

import com.googlecode.concurrentlinkedhashmap.EntryWeigher;

final class UnitWeigher implements EntryWeigher<Object, Object> {
	final MessageAdapter adapter;

	UnitWeigher(MessageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final int weightOf(Object key, Object value) {
		return 1;
	}
}
