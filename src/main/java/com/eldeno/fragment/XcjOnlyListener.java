/*
 * Forces the wash ticket box back to unchecked whatever it is set to, and is used when TaoPD is 2.
 * purchaseChoice and the price text are left untouched.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class XcjOnlyListener implements OnCheckedChangeListener{
	
	final CarWashSingleFragment fragment;

    XcjOnlyListener(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			fragment.xcjCheckBox.setChecked(false);//洗车券复选框
			}else {
				fragment.xcjCheckBox.setChecked(false);
			}
	}

}
