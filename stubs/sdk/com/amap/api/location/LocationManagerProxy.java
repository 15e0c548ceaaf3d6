// Stand-in for the AMap location SDK: positioning device whose fix comes from the system property amap.location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads "lng,lat,city,cityCode" from the system property amap.location (default Shenzhen) on every request and
 * hands the listener one fix on the main thread. The fix never moves, so no later update passes minDistance.
 */
public class LocationManagerProxy {
	private static final String DEFAULT_LOCATION = "114.057868,22.543099,深圳市,0755";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * One fix per request here; the real SDK keeps sending fixes every minTime when positive.
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		String[] parts = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
		final AMapLocation fix = new AMapLocation(provider, Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()), parts[2].trim(), parts[3].trim());
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(fix);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	/** The older SDKs' spelling of destroy(). */
	public void destory() {
		destroy();
	}
}
