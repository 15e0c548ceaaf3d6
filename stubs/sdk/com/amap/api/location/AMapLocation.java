// Stand-in for the AMap location SDK: a network fix with the city it lies in.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final String city;
	private final String cityCode;
	private final AMapLocException exception;

	AMapLocation(String provider, double longitude, double latitude, String city, String cityCode) {
		super(provider);
		setLongitude(longitude);
		setLatitude(latitude);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.cityCode = cityCode;
		this.exception = new AMapLocException(0);
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
