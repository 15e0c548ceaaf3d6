/*
 * Handles delete-key presses on MoveCarSendFragment's province field itself, instead of passing
 * them to the field's default editing.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the province field when the delete key is pressed.
 */
class ProvinceKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment fragment;
	ProvinceKeyListener(MoveCarSendFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Handles only the key-down of delete. It returns true even when nothing is removed
		// (cursor at 0 or empty text), so the field's default deletion never runs.
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String text=fragment.provinceEdit.getText().toString();
			if(fragment.provinceEdit.getSelectionStart()!=0&&text!=null&&!text.equals("")){
				int index=fragment.provinceEdit.getSelectionStart();    						
				// Removes the character before the cursor. setText replaces the content, so the
				// cursor is set back one place; for example, 4 becomes 3.
				String remaining=fragment.provinceEdit.getText().delete(fragment.provinceEdit.getSelectionStart()-1,fragment.provinceEdit.getSelectionStart()).toString();
				fragment.provinceEdit.setText(remaining);
				fragment.provinceEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
