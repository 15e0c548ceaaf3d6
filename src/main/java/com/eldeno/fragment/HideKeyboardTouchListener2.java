/*
 * Touch listener for the sex spinner that hides the soft keyboard of the fragment's root window on
 * every touch event it receives.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener2 implements View.OnTouchListener {
	final MyInfoFragment fragment;

	HideKeyboardTouchListener2(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		((InputMethodManager) this.fragment.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.fragment.rootView.getWindowToken(), 0);
		// Returning false leaves the touch unconsumed, so the spinner still opens its drop-down
		// list.
		return false;// false则点击弹出下拉列表
	}
}
