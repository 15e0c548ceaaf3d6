/*
 * Cached views of a PointsAdapter row: four text views and the points icon that a minus value
 * changes.
 */
package com.eldeno.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/* 冗余优化 - 引用 */
class PointsHolder {
	final PointsAdapter adapter;
	TextView fcView;
	TextView pjView;
	TextView dataView;
	TextView fenView;
	ImageView pointsIcon;

	PointsHolder(PointsAdapter adapter) {
		this.adapter = adapter;
	}
}
