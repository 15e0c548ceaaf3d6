/*
 * Handles backspace in the confirm-password field itself. On DEL key-down it deletes the one
 * character before the selection start and moves the cursor back one, so a selected range loses
 * only that character.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

// 确认密码输入的监听,手动处理删除键
class ConfirmPasswordBackspaceListener implements OnKeyListener {

	final RegisterFragment owner;

	ConfirmPasswordBackspaceListener(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = owner.confirmEdit.getText().toString();
			if (owner.confirmEdit.getSelectionStart() != 0) {
				if (text != null && !text.equals("")) {
					int cursor = owner.confirmEdit.getSelectionStart() - 1;
					String newText = owner.confirmEdit
							.getText()
							.delete(owner.confirmEdit.getSelectionStart() - 1,
									owner.confirmEdit.getSelectionStart())
							.toString();
					owner.confirmEdit.setText(newText);
					owner.confirmEdit.setSelection(cursor);
				}
			}
			// Returned for each DEL key-down, including at position 0, so the EditText does not
			// also delete.
			result = true;
		}
		return result;
	}
}
