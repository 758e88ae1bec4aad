package com.zalsalin.soybottle.map;

import com.zalsalin.soybottle.storage.beans.Position;

/**
 * 位置监听器
 */
public interface PositionListener {

	/**
	 * 位置对象准备就绪时触发
	 * @param position 位置对象
	 */
	void onPositionReady(Position position);
	
}
