/*
 * Handles delete-key presses on MoveCarSendFragment's name field itself, instead of passing them
 * to the field's default editing.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the name field when the delete key is pressed.
 */
class NameKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment fragment;
	NameKeyListener(MoveCarSendFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consumes every delete key-down by returning true, even when the cursor is at 0 or the
		// text is empty and nothing is removed.
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String text=fragment.nameEdit.getText().toString();
			if(fragment.nameEdit.getSelectionStart()!=0&&text!=null&&!text.equals("")){
				int index=fragment.nameEdit.getSelectionStart();    						
				// Removes the character before the cursor. setText replaces the content, so the
				// cursor is put back one place left; for example, 3 becomes 2.
				String remaining=fragment.nameEdit.getText().delete(fragment.nameEdit.getSelectionStart()-1,fragment.nameEdit.getSelectionStart()).toString();
				fragment.nameEdit.setText(remaining);
				fragment.nameEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
