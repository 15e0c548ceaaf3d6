// Stand-in for the AMap 2D map SDK: an icon for a marker (the drawable resource it names).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
