/*
 * Gives the phone field the same delete handling as CodeKeyListener: each delete key-down removes
 * the character before the cursor, keeps the cursor at that spot, and consumes the key.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class PhoneKeyListener implements View.OnKeyListener {
	final ForgotPasswordFragment fragment;

	PhoneKeyListener(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 处理删除键,删除光标前的一个字符
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			String phone = fragment.phoneEdit.getText().toString();
			if (fragment.phoneEdit.getSelectionStart() != 0 && phone != null && !phone.equals("")) {
				// 光标在位置
				int i = fragment.phoneEdit.getSelectionStart() - 1;
				phone = fragment.phoneEdit.getText().delete(fragment.phoneEdit.getSelectionStart() - 1, fragment.phoneEdit.getSelectionStart()).toString();
				// 将删除后的号码显示再编辑区中
				fragment.phoneEdit.setText(phone);
				// 将光标移到对应位置
				fragment.phoneEdit.setSelection(i);
			}
			// Set even for empty text or a cursor at 0, so the default delete handling never runs
			// for this key.
			handled = true;
		}
		return handled;
	}

}
