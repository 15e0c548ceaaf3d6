/*
 * Click handler for the popup's image that closes the fragment's current popup window.
 */
package com.eldeno.fragment;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final MyCarFragment fragment;

	PopupDismissListener(MyCarFragment myCarFragment) {
		fragment = myCarFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popupWindow.dismiss();
	}
}
