/*
 * Replaces the default backspace handling of the card-number field on RechargeMyFragment. On a DEL
 * key-down it removes the single character before the cursor itself and consumes the event. Every
 * other key, and key-up, falls through to the view's default handling.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class CardNumberKeyListener implements View.OnKeyListener {

	final RechargeMyFragment fragment;

	CardNumberKeyListener(RechargeMyFragment rechargeMyFragment) {
		fragment = rechargeMyFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DEL)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			String number = fragment.cardNumberInput.getText().toString();
			// With the cursor at position 0 or an empty field, the key press is consumed and
			// nothing is deleted.
			if (fragment.cardNumberInput.getSelectionStart() == 0
					|| number == null
					|| "".equals(number)) {
				return true;
			}
			// 删除光标前的一个字符
			int selectionStart = fragment.cardNumberInput.getSelectionStart() - 1;
			// Selection end is ignored, e.g. text 1234 with the cursor at 2 deletes index 1,
			// giving 134 with the cursor at 1.
			int selectionEnd = fragment.cardNumberInput.getSelectionStart();
			String text = fragment.cardNumberInput.getText()
					.delete(selectionStart, selectionEnd).toString();
			fragment.cardNumberInput.setText(text);
			fragment.cardNumberInput.setSelection(selectionStart);
			// Returning true keeps the framework from deleting a second character.
			return true;
		}
		return false;
	}
}
