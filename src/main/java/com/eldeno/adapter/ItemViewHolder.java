/*
 * Holds one row's name text view and its owning SimplePackageAdapter.
 */
package com.eldeno.adapter;

import android.widget.TextView;

/* 冗余优化 - 引用 */
class ItemViewHolder {
	final SimplePackageAdapter adapter;
	TextView nameView;

	ItemViewHolder(SimplePackageAdapter adapter) {
		this.adapter = adapter;
	}
}
