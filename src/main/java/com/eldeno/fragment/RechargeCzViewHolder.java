/*
 * Holds the four TextViews of one record row so a recycled view can be refilled without looking
 * them up again.
 */
package com.eldeno.fragment;

import android.widget.TextView;

class RechargeCzViewHolder {

	final RechargeCzAdapter	adapter;
	TextView	chongzhi;
	TextView	tiaoj;
	TextView	date;
	TextView	money;

	RechargeCzViewHolder(RechargeCzAdapter rechargeCzAdapter) {
		this.adapter = rechargeCzAdapter;
	}
}
