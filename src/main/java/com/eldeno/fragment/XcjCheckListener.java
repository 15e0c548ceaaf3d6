/*
 * Keeps the wash ticket box unchecked on the non-wash page. A tap fires this with true and the box
 * is unchecked; the resulting second event then changes nothing.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

//洗车卷事件监听

	class XcjCheckListener  implements OnCheckedChangeListener{
	
	final CarWashSingleFragment fragment;


	XcjCheckListener(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				fragment.xcjCheckBox.setChecked(false);
	}
	
	
}
