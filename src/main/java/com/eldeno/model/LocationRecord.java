/*
 * Serializable value holder for a place, so a list of them can travel as an Intent extra, as
 * MarkNavigationFragment reads them.
 */
package com.eldeno.model;

import java.io.Serializable;

/** A place found nearby: position, type name, name, address and phone. */
public class LocationRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Double, so it can be null. Code that unboxes it, such as building a LatLng, needs both
	 * coordinates set first or it throws NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private String typeName;
	private String name;
	private String address;
	private String phone;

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
