/*
 * Deletes the character just before the cursor in FreeQuanFragment's phone field when backspace
 * goes down, then rewrites the text and puts the cursor back one place.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener2 implements View.OnKeyListener {
	final FreeQuanFragment fragment;

	BackspaceKeyListener2(FreeQuanFragment freeQuanFragment) {
		this.fragment = freeQuanFragment;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DEL)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			String phone = fragment.phoneEdit.getText().toString();
			if (fragment.phoneEdit.getSelectionStart() != 0 && phone != null
					&& !phone.equals("")) {
				// For text 13800 with the cursor at 3, index 2 is removed, leaving 1300 with the
				// cursor at 2.
				int cursorPos = fragment.phoneEdit.getSelectionStart() - 1;
				phone = fragment.phoneEdit
						.getText()
						.delete(fragment.phoneEdit.getSelectionStart() - 1,
								fragment.phoneEdit.getSelectionStart())
						.toString();
				fragment.phoneEdit.setText(phone);
				fragment.phoneEdit.setSelection(cursorPos);
			}
			// Every backspace press returns true, even with the cursor at the start, so the
			// default deletion never also runs; key-up events and other keys return false.
			return true;
		}
		return false;
	}
}
