/*
 * Cancel-button listener that closes the fragment's current head-image popup.
 */
package com.eldeno.fragment;

import android.view.View;

class PopupDismissListener2 implements View.OnClickListener {
	final MyInfoFragment fragment;

	PopupDismissListener2(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.popupWindow.dismiss();
	}
}
