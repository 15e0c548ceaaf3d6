/*
 * Consumes delete key-downs on the plate field and deletes for them, removing one character before
 * the caret start; other keys and key-ups return false and get default handling.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class PlateKeyListener2 implements View.OnKeyListener{


	final MyCarFragment fragment;

	PlateKeyListener2(MyCarFragment myCarFragment) {
		fragment = myCarFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String string = fragment.plateEdit.getText().toString(); // 判断按键行为
			// Only the selection start is used, so with a range selected just the character before
			// its start is removed.
			if (fragment.plateEdit.getSelectionStart() == 0 || string == null
					|| string.equals("")) {
				return true;
			} else {
				int selectStart = fragment.plateEdit.getSelectionStart() - 1;
				String remaining = fragment.plateEdit
						.getText()
						.delete(fragment.plateEdit.getSelectionStart() - 1,
								fragment.plateEdit.getSelectionStart())
						.toString();
				fragment.plateEdit.setText(remaining);
				fragment.plateEdit.setSelection(selectStart);
			}
			flag = true;
		}
		return flag;
	}

}
