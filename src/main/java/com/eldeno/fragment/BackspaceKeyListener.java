/*
 * Key listener for ChangePwdFragment's confirm-password field. It consumes the delete key when the
 * cursor is at the start or the field is empty, and otherwise leaves deletion to the default
 * handling.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {
	final ChangePwdFragment host;

	BackspaceKeyListener(final ChangePwdFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			final String preText = host.confirmPwdEdit.getText().toString();

			final int selEndIndex = host.confirmPwdEdit.getSelectionStart();
			// The key action is not checked, so both key-down and key-up of delete are consumed in
			// this case.
			if (selEndIndex == 0 || preText == null
					|| preText.equals(""))
				return true;
			final boolean ends = preText.endsWith("-");

		}
		return false;
	}
}
