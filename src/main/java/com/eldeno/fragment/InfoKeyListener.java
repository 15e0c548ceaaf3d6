/*
 * Handles the delete key for the signature field itself: on key-down it removes the one character
 * before the cursor and keeps the cursor at that spot.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class InfoKeyListener implements View.OnKeyListener {
	final MyInfoFragment fragment;

	InfoKeyListener(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean result = true;
		// Only delete key-down returns true, even when nothing is deleted; every other key, and
		// delete key-up, returns false so default handling goes on.
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = this.fragment.signEdit.getText().toString();
			if ((this.fragment.signEdit.getSelectionStart() != 0) && (text != null) && (!text.equals(""))) {
				// Example: for "abcd" with the cursor at 3, delete(2, 3) leaves "abd" and the
				// cursor is set to 2.
				int selection = -1+this.fragment.signEdit.getSelectionStart();
				String remaining = this.fragment.signEdit.getText().delete(-1 + this.fragment.signEdit
								.getSelectionStart(),
						this.fragment.signEdit.getSelectionStart()).toString();
				this.fragment.signEdit.setText(remaining);
				this.fragment.signEdit.setSelection(selection);

			}

		} else {
			result = false;
		}
		return result;
	}
}
