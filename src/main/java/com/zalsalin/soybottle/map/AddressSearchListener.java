/*
 * Receives the reverse-geocoding results that MapPresenter starts, writes the first road name into
 * the shared current position and stamps the completion time on its presenter.
 */
package com.zalsalin.soybottle.map;

import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.utils.ZCollectionUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;

import java.util.List;

/**
 * 地址搜索监听器
 */
final class AddressSearchListener implements OnGeocodeSearchListener {
	
	final MapPresenter owner;
	
	AddressSearchListener(MapPresenter mp) {
		owner = mp;
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		if (rCode == 0) {
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
				List<RegeocodeRoad> rl = regeocodeResult.getRegeocodeAddress().getRoads();
				if (!ZCollectionUtils.isEmpty(rl)) {
					MapPresenter.currentPosition.setAddress(rl.get(0).getName()); // 设置街路反编信息
					ZLog.log(rl.get(0).getName());
				}
				// Stamped after any successful result with an address, even when no road was
				// found; a failed lookup leaves the time unchanged, so a later fix can retry.
				owner.lastGeocodeTime = System.currentTimeMillis();
			}
		}
	}
}
