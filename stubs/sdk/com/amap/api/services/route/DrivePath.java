// Stand-in for the AMap search SDK: one driving route between two points.
package com.amap.api.services.route;

/**
 * Holds no steps, distance or duration, unlike the AMap SDK's driving path, which carries all
 * three.
 */
public class DrivePath {
	DrivePath() {
	}
}
