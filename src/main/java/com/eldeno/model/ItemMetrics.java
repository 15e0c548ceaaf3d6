/*
 * Stores a name, an integer id and a longitude/latitude pair as doubles through setters; the class
 * exposes no getters.
 */
package com.eldeno.model;

/** A city with its id and coordinates. */
public class ItemMetrics {
	private String name;
	private int id;
	private double longitude;
	private double latitude;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
