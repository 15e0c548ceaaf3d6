package com.eldeno.fragment;

import android.view.View;
import android.widget.AdapterView;

class SexSelectedListener2 implements
		android.widget.AdapterView.OnItemSelectedListener {
	final MyInfoFragment mf;

	SexSelectedListener2(MyInfoFragment paramMyFragment_MyInfo) {
		this.mf = paramMyFragment_MyInfo;
	}

	public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		this.mf.sexLabel.setText(paramAdapterView.getItemAtPosition(paramInt)
				.toString());
	}

	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
