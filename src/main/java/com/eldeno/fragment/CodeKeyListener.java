/*
 * Intercepts the delete key on the fragment's code field and removes the character before the
 * cursor itself, so the field's default delete handling never runs for that key.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * 验证码控件输入事件
 */
class CodeKeyListener implements View.OnKeyListener {
	final ForgotPasswordFragment fragment;

	CodeKeyListener(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the key-down half is acted on, so one press deletes one character; the key-up falls
		// through and returns false.
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			String code = fragment.codeEdit.getText().toString();
			if (fragment.codeEdit.getSelectionStart() != 0 && code != null && !code.equals("")) {
				// 光标在位置
				int cursor = fragment.codeEdit.getSelectionStart() - 1;
				code = fragment.codeEdit.getText().delete(fragment.codeEdit.getSelectionStart() - 1, fragment.codeEdit.getSelectionStart()).toString();
				// 将删除后的号码显示再编辑区中
				fragment.codeEdit.setText(code);
				// 将光标移到对应位置
				fragment.codeEdit.setSelection(cursor);
			}
			// Every delete key-down is consumed, even at position 0 or on empty text where nothing
			// is removed.
			result = true;
		}
		return result;
	}
}
