package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the address field when the delete key is pressed.
 */
class AddressKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment p;
	AddressKeyListener(MoveCarSendFragment p){
		this.p=p;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String str=p.addressEdit.getText().toString();
			if(p.addressEdit.getSelectionStart()!=0&&str!=null&&!str.equals("")){
				int index=p.addressEdit.getSelectionStart();    						
				String s=p.addressEdit.getText().delete(p.addressEdit.getSelectionStart()-1,p.addressEdit.getSelectionStart()).toString();
				p.addressEdit.setText(s);
				p.addressEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
