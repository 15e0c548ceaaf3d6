/*
 * Stops the delete key from acting when the new password field is empty or its cursor is at the
 * start. Otherwise it returns false so the field deletes as usual, for both key down and key up.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class NewPwdKeyListener  implements OnKeyListener{

	final ChangePwdFragment fragment;

	NewPwdKeyListener(ChangePwdFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {	
		if(keyCode==KeyEvent.KEYCODE_DEL){
			String string = fragment.newPwdEdit.getText().toString();
			if (fragment.newPwdEdit.getSelectionStart()==0||string==null||string.equals("")) {
				return true;
			}else {
				string.endsWith("-");
				return false;
			}
		}
		return false;
	}	

}
