/*
 * Unchecks purchaseTcCheckBox on every check-state change of the box it is attached to; checking
 * and unchecking take identical paths.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class OptionAResetListener implements CompoundButton.OnCheckedChangeListener {
	final CarWashPurchaseFragment fragment;

	OptionAResetListener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCheckBox,
			boolean paramBoolean) {
		if (paramBoolean) {
			// Unchecking a box that is already unchecked fires no further listener.
			fragment.purchaseTcCheckBox.setChecked(false);
		} else {
			fragment.purchaseTcCheckBox.setChecked(false);

		}
	}
}
