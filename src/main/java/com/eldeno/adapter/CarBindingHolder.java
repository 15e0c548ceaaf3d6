/*
 * Holds the name text view of one CarBindingAdapter row together with its owning adapter.
 */
package com.eldeno.adapter;

import android.widget.TextView;

/* 冗余优化 - 引用 */
class CarBindingHolder {
	final CarBindingAdapter adapter;
	TextView nameView;

	CarBindingHolder(CarBindingAdapter adapter) {
		this.adapter = adapter;
	}
}
