/*
 * Handles the wash ticket checkbox on the wash page. Checking it selects ticket payment and shows
 * the fixed 9.9 price, and unchecking it clears the choice.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class XcjPriceListener implements OnCheckedChangeListener{
	
	final CarWashSingleFragment fragment;

	XcjPriceListener(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			fragment.xcjCheckBox.setChecked(true);//洗车券复选框
			fragment.ancCheckBox.setChecked(false);
			fragment.taocanCheckBox.setChecked(false);
			// Set after the other boxes are unchecked, because their listeners write 6 as they
			// fire.
			fragment.purchaseChoice="4";
			fragment.singleTao1.setText("9.9");
			}else {
				fragment.purchaseChoice="6";
				fragment.singleTao1.setText("");
			}
		
	}
	
}
