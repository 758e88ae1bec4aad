/*
 * Carries paging parameters as strings: a page size, a millisecond marker and a bottle index. It
 * also has two transient flags, has-next-page and refresh, that Java serialization skips. The
 * three-argument factory fills the strings in one call; the no-argument factory leaves them null
 * and both flags false.
 */
package com.zalsalin.soybottle.storage.beans;

public class Page {
	
	private String bottle_index;
	
	private String millis;
	
	private String size;
	
	private transient boolean is_has_next_page;

	private transient boolean is_refresh;
	
	private Page() {};
	
	public static Page getNewInstance() {
		return new Page();
	}
	
	public static Page getNewInstance(String size, String millis, String bottle_index) {
		Page page = new Page();
		page.setSize(size);
		page.setMillis(millis);
		page.setBottleIndex(bottle_index);
		return page;
	}

	public String getBottleIndex() {
		return bottle_index;
	}

	public String getMillis() {
		return millis;
	}

	public String getSize() {
		return size;
	}

	public boolean isIsHasNextPage() {
		return is_has_next_page;
	}

	public boolean isRefresh() {
		return is_refresh;
	}

	public void setBottleIndex(String bottle_index) {
		this.bottle_index = bottle_index;
	}

	public void setIsHasNextPage(boolean is_has_next_page) {
		this.is_has_next_page = is_has_next_page;
	}

	public void setMillis(String millis) {
		this.millis = millis;
	}

	public void setRefresh(boolean is_refresh) {
		this.is_refresh = is_refresh;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
