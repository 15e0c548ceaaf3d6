package com.eldeno.fragment;

import android.view.View;

class PopupDismissListener2 implements View.OnClickListener {
	final MyInfoFragment mf;

	PopupDismissListener2(MyInfoFragment paramMyFragment_MyInfo) {
		mf = paramMyFragment_MyInfo;
	}

	@Override
	public void onClick(View paramView) {
		mf.popupWindow.dismiss();
	}
}
