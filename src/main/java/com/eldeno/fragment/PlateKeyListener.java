package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the plate number field when the delete key is pressed.
 */
class PlateKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment p;
	PlateKeyListener(MoveCarSendFragment p){
		this.p=p;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String str=p.plateEdit.getText().toString();
			if(p.plateEdit.getSelectionStart()!=0&&str!=null&&!str.equals("")){
				int index=p.plateEdit.getSelectionStart();    						
				String s=p.plateEdit.getText().delete(p.plateEdit.getSelectionStart()-1,p.plateEdit.getSelectionStart()).toString();
				p.plateEdit.setText(s);
				p.plateEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
