/*
 * Mirror of AlipayCheckChangeListener for the WeChat box: checking it unchecks Alipay and sets
 * payType "3", while unchecking it re-checks Alipay and sets "2", so one box stays selected.
 */
package com.eldeno.fragment;

import android.widget.CompoundButton;

class WechatCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{

	final RechargeFragment fragment;
	WechatCheckChangeListener(
			RechargeFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			fragment.wechatCheckBox.setChecked(true);
			fragment.alipayCheckBox.setChecked(false);
			fragment.payType="3";
		}
		else
		{
			fragment.wechatCheckBox.setChecked(false);
			fragment.alipayCheckBox.setChecked(true);
			fragment.payType="2";
		}
	}
}
