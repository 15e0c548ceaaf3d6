/*
 * Performs backspace in the verification-code field by hand. On DEL key-down it removes the
 * character just before the selection start and puts the cursor there. For example, 1234 with the
 * cursor at 4 becomes 123 with the cursor at 3.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

// 验证码文本输入框的监听,手动处理删除键
class CodeBackspaceListener implements OnKeyListener {

	final RegisterFragment owner;

	CodeBackspaceListener(RegisterFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = owner.codeEdit.getText().toString();
			if (owner.codeEdit.getSelectionStart() != 0) {
				if (text != null && !text.equals("")) {
					int cursor = owner.codeEdit.getSelectionStart() - 1;
					String newText = owner.codeEdit
							.getText()
							.delete(owner.codeEdit.getSelectionStart() - 1,
									owner.codeEdit.getSelectionStart())
							.toString();
					owner.codeEdit.setText(newText);
					owner.codeEdit.setSelection(cursor);
				}
			}
			// Consumed even when nothing was deleted, so the field does not also delete on its
			// own.
			result = true;
		}
		return result;
	}
}
