/*
 * Holds the views of one package row; PackageAdapter.getView fills them and stores the holder as
 * that row's tag.
 */
package com.eldeno.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

class PackageViewHolder {
	TextView nameText;
	TextView useCountText;
	TextView extraText;
	TextView priceText;
	CheckBox selectBox;
	final PackageAdapter adapter;

	PackageViewHolder(PackageAdapter adapter) {
		this.adapter = adapter;
	}
}
