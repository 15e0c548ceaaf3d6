/*
 * Per-row references to the comment, time and name text views of a CarCommentAdapter row.
 */
package com.eldeno.adapter;

import android.widget.TextView;

/* 冗余优化 - 引用 */
class CarCommentHolder {
	final CarCommentAdapter adapter;
	TextView commentView;
	TextView timeView;
	TextView nameView;

	CarCommentHolder(CarCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
