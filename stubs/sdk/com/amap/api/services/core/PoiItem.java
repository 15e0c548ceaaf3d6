// Stand-in for the AMap search SDK: one place found by a POI search.
package com.amap.api.services.core;

public class PoiItem {
	private final String title;
	private final String snippet;
	private final String tel;
	private final String cityName;
	private final String adName;
	private final LatLonPoint point;

	public PoiItem(String title, String snippet, String tel, String cityName, String adName, LatLonPoint point) {
		this.title = title;
		this.snippet = snippet;
		this.tel = tel;
		this.cityName = cityName;
		this.adName = adName;
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
