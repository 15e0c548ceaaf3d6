package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the name field when the delete key is pressed.
 */
class NameKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment p;
	NameKeyListener(MoveCarSendFragment p){
		this.p=p;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String str=p.nameEdit.getText().toString();
			if(p.nameEdit.getSelectionStart()!=0&&str!=null&&!str.equals("")){
				int index=p.nameEdit.getSelectionStart();    						
				String s=p.nameEdit.getText().delete(p.nameEdit.getSelectionStart()-1,p.nameEdit.getSelectionStart()).toString();
				p.nameEdit.setText(s);
				p.nameEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
