/*
 * Custom delete handling for the frame code field: each delete key-down is consumed, and when the
 * caret is past position 0 the character just before it is removed and the caret steps back one.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class FrameCodeKeyListener implements View.OnKeyListener{
	final MyCarFragment fragment;
	FrameCodeKeyListener(MyCarFragment myCarFragment) {
		fragment = myCarFragment;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) { // 判断按键行为
			String string = fragment.frameEdit.getText().toString();
			if (fragment.frameEdit.getSelectionStart() == 0 || string == null
					|| string.equals("")) {
				return true;
			} else {
				// Example: text "ABC" with the caret at 2 deletes range 1 to 2, leaving "AC" with
				// the caret at 1.
				int selectStart = fragment.frameEdit.getSelectionStart() - 1;
				String remaining = fragment.frameEdit
						.getText()
						.delete(fragment.frameEdit.getSelectionStart() - 1,
								fragment.frameEdit.getSelectionStart())
						.toString();
				fragment.frameEdit.setText(remaining);
				fragment.frameEdit.setSelection(selectStart);
			}
			flag = true;
		}
		return flag;
	}

}
