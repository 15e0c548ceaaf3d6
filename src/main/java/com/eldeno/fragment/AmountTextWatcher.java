/*
 * Copies the full amount text into RechargeFragment's salesAmountView after every edit; the other
 * two callbacks do nothing.
 */
package com.eldeno.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/** 充值金额输入时同步显示金额 */
class AmountTextWatcher implements TextWatcher
{
	AmountTextWatcher(
			RechargeFragment fragment)
	{
		this.fragment=fragment;
	}
	final RechargeFragment fragment;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// salesAmountView must be set before the first edit fires.
		fragment.salesAmountView.setText(s.toString());
	}
}
