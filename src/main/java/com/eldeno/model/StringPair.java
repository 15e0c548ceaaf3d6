/*
 * Two independent string fields, name and value, with plain getters and setters and no checks.
 */
package com.eldeno.model;

/** A name with its index letter. */
public class StringPair {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
