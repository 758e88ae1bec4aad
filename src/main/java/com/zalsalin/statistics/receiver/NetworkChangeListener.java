package com.zalsalin.statistics.receiver;

import android.content.Context;

/**
 * 网络恢复连接时的回调
 */
public interface NetworkChangeListener {

	/**
	 * @param context
	 * @param net
	 *            当前网络类型，见NetworkUtil.getNetworkType
	 */
	void onNetworkRecovered(Context context, String net);
}
