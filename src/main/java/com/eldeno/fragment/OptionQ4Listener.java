/*
 * Sets purchaseMode to "4" while its box is checked and to "6" when unchecked; no views are
 * changed.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class OptionQ4Listener implements CompoundButton.OnCheckedChangeListener {

	final CarWashPurchaseFragment fragment;

	OptionQ4Listener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			fragment.purchaseMode = "4";
		} else {
			fragment.purchaseMode = "6";
		}
	}

}
