package com.zalsalin.soybottle.view;

import com.zalsalin.soybottle.storage.beans.Bottle;

/**
 * Callbacks from CanvasBottlesView to the map page.
 */
public interface BottleSelectListener {

	/**
	 * The centre bottle was tapped.
	 */
	public abstract void pickBottle(Bottle bottle);

	/**
	 * The current bottle changed; showBottleDetail asks the page to open it as well.
	 */
	public abstract void onBottleSelected(Bottle bottle, boolean showBottleDetail);

	/**
	 * true when there are no bottles to show.
	 */
	public abstract void setLoading(boolean isLoading);

}
