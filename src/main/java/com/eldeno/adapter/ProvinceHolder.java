/*
 * Holds the single text view of one ProvinceAdapter row.
 */
package com.eldeno.adapter;

import android.widget.TextView;

/* 冗余优化 - 引用 */
class ProvinceHolder {
	final ProvinceAdapter adapter;
	TextView textView;

	ProvinceHolder(ProvinceAdapter adapter) {
		this.adapter = adapter;
	}
}
