package com.eldeno.model;

/** A city with its id and coordinates. */
public class ItemMetrics {
	private String label;
	private int count;
	private double height;
	private double weight;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
