/*
 * Performs delete in the old password field by hand on key down. It consumes the event so the
 * field's own handling does not delete a second character.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class OldPwdKeyListener implements OnKeyListener{
	
	final ChangePwdFragment fragment;

	OldPwdKeyListener(ChangePwdFragment fragment) {
		super();
		this.fragment=fragment;
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {	
		if(keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN){
			String string = fragment.oldPwdEdit.getText().toString();
			if (fragment.oldPwdEdit.getSelectionStart()==0||string==null||string.equals("")) {
				return true;
			}else {
				// Example: text abcd with the cursor at 4 gives ss 3, delete(3,4) leaves abc, and
				// the cursor goes back to 3.
				int ss = fragment.oldPwdEdit.getSelectionStart()-1;
				String aa = fragment.oldPwdEdit.getText().delete(fragment.oldPwdEdit.getSelectionStart()-1, fragment.oldPwdEdit.getSelectionStart()).toString();
				fragment.oldPwdEdit.setText(aa);
				fragment.oldPwdEdit.setSelection(ss);
				return true;
			}
		}
		return false;
	}	
}
