/*
 * Orders photo items newest first by their dateModified string parsed as a long. A value that
 * fails to parse, including null, counts as 0 and so sorts after items with positive dates.
 */
package com.zalsalin.soybottle.fragment;

import java.util.Comparator;

public final class DateComparator implements Comparator<PhotoItem> {
	final ImagePickFragment owner;
	
	public DateComparator(ImagePickFragment owner) {
		this.owner = owner;
	}

	private long toLong(String dateString) {
		long date;
		try {
			date = Long.parseLong(dateString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			date = 0;
		}
		return date;
	}

	private int compareDate(PhotoItem o1, PhotoItem o2) {
		long d1 = toLong(o1.dateModified);
		long d2 = toLong(o2.dateModified);
		// For d1=200 and d2=100 this returns -1, which places o1 first and gives descending order.
		return d1 < d2 ? 1 : (d1 == d2 ? 0 : -1);
	}

	@Override
	public final int compare(PhotoItem o1, PhotoItem o2) {
		return compareDate(o1, o2);
	}
}
