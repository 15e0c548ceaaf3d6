/*
 * On any check-state change of its box, unchecks purchaseXcjCheckBox, whatever the new state is.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class OptionBListener implements CompoundButton.OnCheckedChangeListener {

	final CarWashPurchaseFragment fragment;

	OptionBListener(CarWashPurchaseFragment parent) {
		fragment = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		fragment.purchaseXcjCheckBox.setChecked(false);
	}

}
