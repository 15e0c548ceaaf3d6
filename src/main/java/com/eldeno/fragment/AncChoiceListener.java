/*
 * Handles the pay-per-use checkbox on the non-wash checkout page. Checking it clears the package
 * and wash ticket boxes, and unchecking it clears the choice.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

//按次事件
	class AncChoiceListener implements OnCheckedChangeListener{
	
	final CarWashSingleFragment fragment;
	
	AncChoiceListener(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if (isChecked) {
				fragment.xcjCheckBox.setChecked(false);
				fragment.taocanCheckBox.setChecked(false);
				// This is set after the other boxes are unchecked, because their listeners write 6
				// while they fire, so 3 is the value that stays.
				fragment.purchaseChoice="3";
				fragment.singleTao1.setText(fragment.price);
			}else {
				fragment.ancCheckBox.setChecked(false);
				fragment.purchaseChoice="6";
				fragment.singleTao1.setText("");
			}
		}

}
