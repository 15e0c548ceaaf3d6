/*
 * Handles backspace in the password field by hand. On DEL key-down with the cursor past position 0
 * and non-empty text, it deletes the preceding character and sets the cursor one place back, e.g.
 * abcd at 2 becomes acd at 1.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

// 密码框输入框的监听,手动处理删除键
class PasswordBackspaceListener implements OnKeyListener {

	final RegisterFragment owner;

	PasswordBackspaceListener(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = owner.passwordEdit.getText().toString();
			if (owner.passwordEdit.getSelectionStart() != 0) {
				if (text != null && !text.equals("")) {
					int cursor = owner.passwordEdit.getSelectionStart() - 1;
					String strnew = owner.passwordEdit
							.getText()
							.delete(owner.passwordEdit.getSelectionStart() - 1,
									owner.passwordEdit.getSelectionStart())
							.toString();
					owner.passwordEdit.setText(strnew);
					owner.passwordEdit.setSelection(cursor);
				}
			}
			// Key-down of DEL is always consumed; other keys and key-up return false and keep
			// default handling.
			result = true;
		}
		return result;
	}
}
