/*
 * Response that carries a list of Recommend items and a separate total count. The total is its own
 * field and is never computed from items.size().
 */
package com.zalsalin.soybottle.network.beans;

import com.zalsalin.soybottle.storage.beans.Recommend;

import java.util.List;

public class GetAppRecommendListResponse extends ResponseBase {
	private List<Recommend> items;
	private int total;
	
	public List<Recommend> getItems() {
		return items;
	}
	public int getTotal() {
		return total;
	}
	public void setItems(List<Recommend> items) {
		this.items = items;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	
}
