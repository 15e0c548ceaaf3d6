/*
 * Caches one list row's three text views so rebinding skips findViewById lookups.
 */
package com.eldeno.view;

import android.widget.TextView;

class ItemViewHolder2 {
	final NearbyFragment2 fragment;
	TextView nameView;
	TextView addressView;
	TextView phoneView;

	ItemViewHolder2(NearbyFragment2 fragment) {
		this.fragment = fragment;
	}
}
