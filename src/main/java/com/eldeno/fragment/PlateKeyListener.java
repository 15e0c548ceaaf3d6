/*
 * Handles delete-key presses on MoveCarSendFragment's plate field itself, instead of passing them
 * to the field's default editing.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the plate number field when the delete key is pressed.
 */
class PlateKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment fragment;
	PlateKeyListener(MoveCarSendFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consumes every delete key-down by returning true, even when the cursor is at 0 or the
		// text is empty and nothing is removed.
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String text=fragment.plateEdit.getText().toString();
			if(fragment.plateEdit.getSelectionStart()!=0&&text!=null&&!text.equals("")){
				int index=fragment.plateEdit.getSelectionStart();    						
				// Removes the character before the cursor. setText replaces the content, so the
				// cursor is restored one place left; for example, 7 becomes 6.
				String remaining=fragment.plateEdit.getText().delete(fragment.plateEdit.getSelectionStart()-1,fragment.plateEdit.getSelectionStart()).toString();
				fragment.plateEdit.setText(remaining);
				fragment.plateEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
