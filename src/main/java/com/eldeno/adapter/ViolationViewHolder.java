/*
 * Per-row references of a ViolationAdapter row: the plate, cjh and fdjh texts plus the edit text
 * and the delete layout.
 */
package com.eldeno.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/* 冗余优化 - 引用 */
class ViolationViewHolder {
	final ViolationAdapter adapter;
	TextView plateView;
	TextView cjhView;
	TextView fdjhView;
	TextView updateView;
	LinearLayout deleteView;

	ViolationViewHolder(ViolationAdapter adapter) {
		this.adapter = adapter;
	}
}
