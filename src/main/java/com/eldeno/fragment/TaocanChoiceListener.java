/*
 * Handles the package checkbox. Checking it unchecks pay-per-use and wash ticket and selects
 * package payment, and unchecking it clears the choice.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class TaocanChoiceListener implements OnCheckedChangeListener {
	
	final CarWashSingleFragment fragment;

	TaocanChoiceListener(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (isChecked) {
				fragment.taocanCheckBox.setChecked(true);
				fragment.ancCheckBox.setChecked(false);//按次复选框
				fragment.xcjCheckBox.setChecked(false);//洗车卷复选框
				// Written after the other boxes are unchecked, since their listeners set 6 while
				// they fire.
				fragment.purchaseChoice="2";
				fragment.singleTao1.setText("套餐支付");
			}else {
				fragment.taocanCheckBox.setChecked(false);
				fragment.purchaseChoice="6";
				fragment.singleTao1.setText("");
			}	
		}
}
