/*
 * Unchecks purchaseXcjCheckBox whenever the box it is attached to changes; both branches do
 * exactly the same.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class OptionBResetListener implements CompoundButton.OnCheckedChangeListener {
	final CarWashPurchaseFragment fragment;

	OptionBResetListener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

    @Override
	public void onCheckedChanged(CompoundButton paramCheckBox,
			boolean paramBoolean) {
		if (paramBoolean) {
			// Unchecking an already unchecked box fires no further listener.
			fragment.purchaseXcjCheckBox.setChecked(false);
		} else {
			fragment.purchaseXcjCheckBox.setChecked(false);
		}
	}

}
