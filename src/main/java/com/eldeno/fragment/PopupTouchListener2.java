/*
 * Touch listener on the popup content that, on each key down, dismisses the fragment's popup if it
 * is showing and otherwise shows it again at the bottom of anchorView.
 */
package com.eldeno.fragment;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener2 implements View.OnTouchListener {
	private final View anchorView;
	final MyInfoFragment fragment;

	PopupTouchListener2(MyInfoFragment fragment,
			View anchorView) {
		this.fragment = fragment;
		this.anchorView = anchorView;
	}

	/**
	 * Returns true only when it showed the popup, and false when it dismissed it.
	 */
	private boolean togglePopup() {
		boolean result = false;
		if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing())
			this.fragment.popupWindow.dismiss();
		else {
			this.fragment.popupWindow.showAtLocation(this.anchorView,
					Gravity.BOTTOM, 0, 0);
			result = true;
		}
		return result;
	}


	public boolean onTouch(View view, MotionEvent event) {
		// Example: a key down that dismisses returns true and a key down that shows returns false;
		// any other action returns true without toggling.
		return event.getAction() != MotionEvent.ACTION_DOWN || !togglePopup();
	}
}
