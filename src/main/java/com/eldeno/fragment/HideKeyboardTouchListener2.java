package com.eldeno.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener2 implements View.OnTouchListener {
	final MyInfoFragment mf;

	HideKeyboardTouchListener2(MyInfoFragment paramMyFragment_MyInfo) {
		this.mf = paramMyFragment_MyInfo;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		((InputMethodManager) this.mf.activity
						.getSystemService("input_method"))
				.hideSoftInputFromWindow(this.mf.rootView.getWindowToken(), 0);
		return false;// false则点击弹出下拉列表
	}
}
