/*
 * Handles the delete key for the nickname field itself: on key-down it removes the one character
 * before the cursor and keeps the cursor at that spot. Only delete key-down is consumed; all other
 * events return false.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class NameKeyListener3 implements View.OnKeyListener {
	final MyInfoFragment fragment;

	NameKeyListener3(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = this.fragment.nameEdit.getText().toString();
			if ((this.fragment.nameEdit.getSelectionStart() != 0) && (text != null)
					&& (!text.equals(""))) {
				// Example: for "Tom" with the cursor at 3, delete(2, 3) leaves "To" and the cursor
				// is set to 2.
				int index = -1 + this.fragment.nameEdit.getSelectionStart();
				String remaining = this.fragment.nameEdit.getText().delete(-1
						+ this.fragment.nameEdit.getSelectionStart(),
						this.fragment.nameEdit.getSelectionStart()).toString();
				this.fragment.nameEdit.setText(remaining);
				this.fragment.nameEdit.setSelection(index);
			}
		} else {
			result = false;
		}
		return result;
	}
}
