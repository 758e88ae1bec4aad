/*
 * Request payload with a product code and a system code, both plain strings.
 */
package com.zalsalin.soybottle.network.beans;

public class GetAppRecommendListRequest extends RequestBase {

	/**
	 * These two fields are package-private, unlike the private fields of the other request beans.
	 */
	String productcode;
	String systemcode;

	public String getProductcode() {
		return productcode;
	}

	public String getSystemcode() {
		return systemcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}
	
}
