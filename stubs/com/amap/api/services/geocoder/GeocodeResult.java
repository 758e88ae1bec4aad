// Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder.GeocodeResult).
package com.amap.api.services.geocoder;

/**
 * The answer to a forward search, which the app never makes.
 */
public final class GeocodeResult {

	private GeocodeResult() {
	}
}
