// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location.AMapLocation): a fix with its city and district.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	String city;
	String district;

	AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
