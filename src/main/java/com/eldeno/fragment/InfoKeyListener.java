package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class InfoKeyListener implements View.OnKeyListener {
	final MyInfoFragment mf;

	InfoKeyListener(MyInfoFragment paramMyInfoFragment) {
		this.mf = paramMyInfoFragment;
	}

	public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {

		boolean result = true;
		if (paramInt == KeyEvent.KEYCODE_DEL
				&& paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			String str = this.mf.signEdit.getText().toString();
			if ((this.mf.signEdit.getSelectionStart() != 0) && (str != null) && (!str.equals(""))) {
				int i = -1+this.mf.signEdit.getSelectionStart();
				String str2 = this.mf.signEdit.getText().delete(-1 + this.mf.signEdit
								.getSelectionStart(),
						this.mf.signEdit.getSelectionStart()).toString();
				this.mf.signEdit.setText(str2);
				this.mf.signEdit.setSelection(i);

			}

		} else {
			result = false;
		}
		return result;
	}
}
