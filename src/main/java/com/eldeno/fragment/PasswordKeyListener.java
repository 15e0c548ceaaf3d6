/*
 * Custom backspace for the card-password field on RechargeMyFragment, using the same logic as the
 * card-number listener. A DEL key-down removes the one character before the selection start and is
 * consumed; other keys and key-up are left to the view.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class PasswordKeyListener implements View.OnKeyListener {

	final RechargeMyFragment fragment;

	PasswordKeyListener(RechargeMyFragment rechargeMyFragment) {
		fragment = rechargeMyFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DEL)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			String number = fragment.cardPasswordInput.getText().toString();
			// Nothing is deleted when the cursor sits at position 0 or the field is empty, but the
			// event is still consumed.
			if (fragment.cardPasswordInput.getSelectionStart() == 0
					|| number == null
					|| "".equals(number)) {
				return true;
			}

			// 删除光标前的一个字符
			int selectionStart = fragment.cardPasswordInput
					.getSelectionStart() - 1;
			int selectionEnd = fragment.cardPasswordInput.getSelectionStart();
			String text = fragment.cardPasswordInput.getText()
					.delete(selectionStart, selectionEnd).toString();
			fragment.cardPasswordInput.setText(text);
			// The cursor returns to where the removed character was, e.g. abc with the cursor at 2
			// becomes ac with the cursor at 1.
			fragment.cardPasswordInput.setSelection(selectionStart);
			return true;
		}
		return false;
	}
}
