/*
 * Sets the fragment's purchaseMode to "3" while its box is checked and back to "6" when unchecked,
 * touching no views.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class OptionQ3Listener implements CompoundButton.OnCheckedChangeListener {

	final CarWashPurchaseFragment fragment;

	OptionQ3Listener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCheckBox,
			boolean paramBoolean) {
		if (paramBoolean) {
			fragment.purchaseMode = "3";
		} else {
			fragment.purchaseMode = "6";
		}
	}
}
