/*
 * Per-row references for a CarDatAdapter row: the service icon plus the name, two price and status
 * texts.
 */
package com.eldeno.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/* 冗余优化 - 引用 */
class CarDatHolder {
	final CarDatAdapter adapter;
	ImageView iconView;
	TextView nameView;
	TextView priceView;
	TextView originalPriceView;
	TextView statusView;

	CarDatHolder(CarDatAdapter adapter) {
		this.adapter = adapter;
	}
}
