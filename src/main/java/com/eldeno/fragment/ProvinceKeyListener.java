package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Deletes the character before the cursor on the province field when the delete key is pressed.
 */
class ProvinceKeyListener implements View.OnKeyListener{
	final MoveCarSendFragment p;
	ProvinceKeyListener(MoveCarSendFragment p){
		this.p=p;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
			String str=p.provinceEdit.getText().toString();
			if(p.provinceEdit.getSelectionStart()!=0&&str!=null&&!str.equals("")){
				int index=p.provinceEdit.getSelectionStart();    						
				String s=p.provinceEdit.getText().delete(p.provinceEdit.getSelectionStart()-1,p.provinceEdit.getSelectionStart()).toString();
				p.provinceEdit.setText(s);
				p.provinceEdit.setSelection(index-1);
			}
			return true;
		}
		return false;
	}
};
