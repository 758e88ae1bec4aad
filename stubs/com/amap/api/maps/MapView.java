// Stand-in for the AMap SDK's MapView (com.amap.api.maps.MapView): a plain frame that holds an AMap and draws no tiles.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * There are no tiles to load, so the lifecycle calls have nothing to start, stop or save.
 */
public class MapView extends FrameLayout {

	private AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	public final void onCreate(Bundle savedInstanceState) {
	}

	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onSaveInstanceState(Bundle outState) {
	}

	public final void onDestroy() {
	}
}
