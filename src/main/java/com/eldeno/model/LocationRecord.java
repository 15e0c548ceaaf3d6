package com.eldeno.model;

import java.io.Serializable;

/** A place found nearby: position, type name (province), name (city), address (district), phone (street). */
public class LocationRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private Double latitude;
	private Double longitude;
	private String province;
	private String city;
	private String district;
	private String street;

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
