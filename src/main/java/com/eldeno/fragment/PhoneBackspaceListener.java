/*
 * Handles backspace in the phone field by hand. On DEL key-down it removes the character before
 * the selection start and moves the cursor there, so 138 with the cursor at 3 becomes 13 with the
 * cursor at 2.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

// 手机号文本输入框的监听,手动处理删除键
class PhoneBackspaceListener implements OnKeyListener {

	final RegisterFragment owner;

	PhoneBackspaceListener(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = owner.phoneEdit.getText().toString();
			if (owner.phoneEdit.getSelectionStart() != 0) {
				if (text != null && !text.equals("")) {
					int cursor = owner.phoneEdit.getSelectionStart() - 1;
					String strnew = owner.phoneEdit
							.getText()
							.delete(owner.phoneEdit.getSelectionStart() - 1,
									owner.phoneEdit.getSelectionStart())
							.toString();
					owner.phoneEdit.setText(strnew);
					owner.phoneEdit.setSelection(cursor);
				}
			}
			// DEL key-down is consumed even at position 0, where nothing changes.
			result = true;
		}
		return result;
	}
}
