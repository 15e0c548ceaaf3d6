/*
 * Handles the pay-per-use checkbox on the wash checkout page. Checking it unchecks the other two
 * boxes and shows the default price.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class AncPriceListener implements OnCheckedChangeListener{
	
	final CarWashSingleFragment fragment;

	AncPriceListener(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (isChecked) {
				fragment.xcjCheckBox.setChecked(false);//洗车券复选框
				fragment.taocanCheckBox.setChecked(false);
				fragment.purchaseChoice="3";
				fragment.singleTao1.setText(fragment.price);
			}else {
				// The box is already unchecked here, so this call changes nothing and fires no
				// further event. Choice 6 makes the pay button ask the user to pick a method.
				fragment.ancCheckBox.setChecked(false);
				fragment.purchaseChoice="6";
				fragment.singleTao1.setText("");
			}
			
		}
}
