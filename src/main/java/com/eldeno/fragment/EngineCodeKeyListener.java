/*
 * Handles the delete key for the engine code field itself: on key down it removes the character
 * before the caret and moves the caret back one, and it consumes every delete key-down so the
 * default deletion does not run as well.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class EngineCodeKeyListener implements View.OnKeyListener{
	final MyCarFragment fragment;
	EngineCodeKeyListener(MyCarFragment myCarFragment) {
		fragment = myCarFragment;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) { // 判断按键行为
			String string = fragment.engineEdit.getText().toString();
			// Caret at 0 or empty text leaves nothing to delete, but the event is still consumed.
			if (fragment.engineEdit.getSelectionStart() == 0 || string == null
					|| string.equals("")) {
				return true;
			} else {
				int selectStart = fragment.engineEdit.getSelectionStart() - 1;
				String remaining = fragment.engineEdit
						.getText()
						.delete(fragment.engineEdit.getSelectionStart() - 1,
								fragment.engineEdit.getSelectionStart())
						.toString();
				fragment.engineEdit.setText(remaining);
				fragment.engineEdit.setSelection(selectStart);
			}
			flag = true;
		}
		return flag;
	}

}
