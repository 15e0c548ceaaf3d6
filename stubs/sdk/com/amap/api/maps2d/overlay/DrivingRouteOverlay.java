// Stand-in for the AMap 2D map SDK: a driving route laid over the map (kept, not drawn) with its start and end markers.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {
	private final AMap map;
	private final DrivePath path;
	private final LatLonPoint start;
	private final LatLonPoint target;
	private boolean onMap;
	private Marker startMarker;
	private Marker endMarker;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.target = target;
	}

	/** Adds the route's start and end markers to the map, titled by what they are (起点, 终点), not numbered. */
	public void addToMap() {
		onMap = true;
		startMarker = map.addMarker(new MarkerOptions()
				.position(new LatLng(start.getLatitude(), start.getLongitude())).title("起点"));
		endMarker = map.addMarker(new MarkerOptions()
				.position(new LatLng(target.getLatitude(), target.getLongitude())).title("终点"));
	}

	public void removeFromMap() {
		onMap = false;
		if (startMarker != null) {
			startMarker.remove();
			endMarker.remove();
		}
	}

	/** Centres the camera between the two ends of the route. */
	public void zoomToSpan() {
		// The zoom is fixed at 12 whatever the route's length, unlike the AMap SDK, which fits the
		// whole route into view.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				(start.getLatitude() + target.getLatitude()) / 2,
				(start.getLongitude() + target.getLongitude()) / 2), 12));
	}
}
