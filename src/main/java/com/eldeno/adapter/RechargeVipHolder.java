/*
 * Per-row references to the dj, money and disc text views of a RechargeVipAdapter row.
 */
package com.eldeno.adapter;

import android.widget.TextView;

/* 冗余优化 - 引用 */
class RechargeVipHolder {
	final RechargeVipAdapter adapter;
	TextView djView;
	TextView moneyView;
	TextView discView;
	RechargeVipHolder(RechargeVipAdapter adapter) {
		this.adapter = adapter;
	}
}
