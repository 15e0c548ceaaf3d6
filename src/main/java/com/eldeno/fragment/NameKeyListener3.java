package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class NameKeyListener3 implements View.OnKeyListener {
	final MyInfoFragment mf;

	NameKeyListener3(MyInfoFragment paramMyInfoFragment) {
		this.mf = paramMyInfoFragment;
	}

	public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
		boolean result = true;
		if (paramInt == KeyEvent.KEYCODE_DEL
				&& paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			String str = this.mf.nameEdit.getText().toString();
			if ((this.mf.nameEdit.getSelectionStart() != 0) && (str != null)
					&& (!str.equals(""))) {
				int i = -1 + this.mf.nameEdit.getSelectionStart();
				String str2 = this.mf.nameEdit.getText().delete(-1
						+ this.mf.nameEdit.getSelectionStart(),
						this.mf.nameEdit.getSelectionStart()).toString();
				this.mf.nameEdit.setText(str2);
				this.mf.nameEdit.setSelection(i);
			}
		} else {
			result = false;
		}
		return result;
	}
}
