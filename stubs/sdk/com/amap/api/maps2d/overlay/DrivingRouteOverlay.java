// Stand-in for the AMap 2D map SDK: a driving route laid over the map (kept, not drawn).
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {
	private final AMap map;
	private final DrivePath path;
	private final LatLonPoint start;
	private final LatLonPoint target;
	private boolean onMap;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.target = target;
	}

	public void addToMap() {
		onMap = true;
	}

	public void removeFromMap() {
		onMap = false;
	}

	/** Centres the camera between the two ends of the route. */
	public void zoomToSpan() {
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				(start.getLatitude() + target.getLatitude()) / 2,
				(start.getLongitude() + target.getLongitude()) / 2), 12));
	}
}
