/*
 * Checking its box unchecks purchaseXcjCheckBox, sets purchase mode "3" and shows the fragment's
 * price in tyj1Text. Unchecking clears purchaseAncCheckBox, resets the mode to "6" and blanks the
 * text.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class OptionPairListener implements CompoundButton.OnCheckedChangeListener {

	final CarWashPurchaseFragment fragment;

	OptionPairListener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCheckBox,
			boolean paramBoolean) {
		if (paramBoolean) {
			fragment.purchaseXcjCheckBox.setChecked(false);
			// Set after the uncheck, so a mode written by a triggered listener is overwritten.
			fragment.purchaseMode = "3";
			fragment.tyj1Text.setText(fragment.price);
		} else {
			fragment.purchaseAncCheckBox.setChecked(false);
			fragment.purchaseMode = "6";
			fragment.tyj1Text.setText("");
		}
	}
}
