/*
 * Handles delete-key presses on MoveCarSendFragment's address field itself, instead of leaving
 * them to the field's default editing.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the address field when the delete key is pressed.
 */
class AddressKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment fragment;
	AddressKeyListener(MoveCarSendFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Handles only the key-down of delete. It returns true even when nothing is removed
		// (cursor at 0 or empty text), so the field's own delete handling never runs.
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String text=fragment.addressEdit.getText().toString();
			if(fragment.addressEdit.getSelectionStart()!=0&&text!=null&&!text.equals("")){
				int index=fragment.addressEdit.getSelectionStart();    						
				// Removes the character before the cursor. Because setText replaces the content,
				// the cursor is then restored one place left; for example, 5 becomes 4.
				String newText=fragment.addressEdit.getText().delete(fragment.addressEdit.getSelectionStart()-1,fragment.addressEdit.getSelectionStart()).toString();
				fragment.addressEdit.setText(newText);
				fragment.addressEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
