/*
 * Keeps the two payment check boxes of a RechargeFragment mutually exclusive and records the
 * choice in its payType: checking the Alipay box sets "2", unchecking it re-checks WeChat and sets
 * "3".
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class AlipayCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final RechargeFragment fragment;
	AlipayCheckChangeListener(
			RechargeFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{	
			fragment.alipayCheckBox.setChecked(true);
			fragment.wechatCheckBox.setChecked(false);
			fragment.payType="2";
		}
		else
		{
			fragment.alipayCheckBox.setChecked(false);
			fragment.wechatCheckBox.setChecked(true);
			fragment.payType="3";
		}
			
	}
}
