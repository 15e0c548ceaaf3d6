// Stand-in for the AMap 2D map SDK: the map's button and gesture switches.
package com.amap.api.maps2d;

public class UiSettings {
	private boolean myLocationButton;
	private boolean allGestures = true;

	UiSettings() {
	}

	/**
	 * Only stored: no locate button appears or goes away, unlike the AMap SDK, which shows or
	 * hides it on the map.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		allGestures = enabled;
	}
}
