package com.eldeno.fragment;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener2 implements View.OnTouchListener {
	private final View anchorView;
	final MyInfoFragment mf;

	PopupTouchListener2(MyInfoFragment paramMyFragment_MyInfo,
			View paramView) {
		this.mf = paramMyFragment_MyInfo;
		this.anchorView = paramView;
	}

	private boolean togglePopup() {
		boolean result = false;
		if (this.mf.popupWindow != null && this.mf.popupWindow.isShowing())
			this.mf.popupWindow.dismiss();
		else {
			this.mf.popupWindow.showAtLocation(this.anchorView,
					Gravity.BOTTOM, 0, 0);
			result = true;
		}
		return result;
	}


	public boolean onTouch(View view, MotionEvent event) {
		return event.getAction() != MotionEvent.ACTION_DOWN || !togglePopup();
	}
}
