/*
 * Checking its box checks purchaseXcjCheckBox, unchecks purchaseAncCheckBox, sets purchase mode
 * "4" and shows 9.9 in tyj1Text. Unchecking resets the mode to "6" and clears that text.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class Option99Listener implements CompoundButton.OnCheckedChangeListener {

	final CarWashPurchaseFragment fragment;

	Option99Listener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCheckBox,
                                 boolean paramBoolean) {
		if (paramBoolean) {
			// These setChecked calls can fire the other boxes' listeners; purchaseMode is set
			// after them, so this value wins.
			fragment.purchaseXcjCheckBox.setChecked(true);
			fragment.purchaseAncCheckBox.setChecked(false);
			fragment.purchaseMode = "4";
			fragment.tyj1Text.setText("9.9");
		}else{
			fragment.purchaseMode = "6";
			fragment.tyj1Text.setText("");
		}
	}
}
