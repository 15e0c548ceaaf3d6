// Stand-in for the AMap 2D map SDK: a marker kept by the map (not drawn).
package com.amap.api.maps2d.model;

import java.util.List;

public class Marker {
	private final MarkerOptions options;
	private final List<Marker> mapMarkers;

	public Marker(MarkerOptions options, List<Marker> mapMarkers) {
		this.options = options;
		this.mapMarkers = mapMarkers;
	}

	/** Takes the marker off the map that added it. */
	public void remove() {
		mapMarkers.remove(this);
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}
}
