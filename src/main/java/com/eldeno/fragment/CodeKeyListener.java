package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * 验证码控件输入事件
 */
class CodeKeyListener implements View.OnKeyListener {
	final ForgotPasswordFragment fragment;

	CodeKeyListener(ForgotPasswordFragment aZhaoPasswordFragment) {
		this.fragment = aZhaoPasswordFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			String phone = fragment.codeEdit.getText().toString();
			if (fragment.codeEdit.getSelectionStart() != 0 && phone != null && !phone.equals("")) {
				// 光标在位置
				int i = fragment.codeEdit.getSelectionStart() - 1;
				phone = fragment.codeEdit.getText().delete(fragment.codeEdit.getSelectionStart() - 1, fragment.codeEdit.getSelectionStart()).toString();
				// 将删除后的号码显示再编辑区中
				fragment.codeEdit.setText(phone);
				// 将光标移到对应位置
				fragment.codeEdit.setSelection(i);
			}
			r = true;
		}
		return r;
	}
}
