// Stand-in for the AMap 2D map SDK: map gesture and control options.
package com.amap.api.maps2d;

public class AMapOptions {
	/**
	 * Only stored: nothing reads these flags, whereas the AMap SDK applies them to the map built
	 * from these options.
	 */
	private boolean scrollGestures = true;
	private boolean zoomGestures = true;
	private boolean zoomControls = true;

	public AMapOptions scrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
		return this;
	}

	public AMapOptions zoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
		return this;
	}

	public AMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
		return this;
	}
}
