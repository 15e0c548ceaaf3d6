/*
 * Caches one list row's text views so that a recycled row skips repeated findViewById lookups.
 */
package com.eldeno.view;

import android.widget.TextView;

// 用来描述列表项控件集合的类
class ItemViewHolder {
	TextView nameView;
	TextView addressView;
	TextView phoneView;
	final NearbyFragment owner;

	ItemViewHolder(NearbyFragment fragment) {
		owner=fragment;
	}
}
