/*
 * Replaces the default Backspace handling of UserInfoFragment's signature field with its own
 * one-character deletion and consumes every Backspace press.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class SignKeyListener implements View.OnKeyListener
{
    final UserInfoFragment userInfoFragment;

    SignKeyListener( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction()==KeyEvent.ACTION_DOWN){
			String strDel = userInfoFragment.signEdit.getText().toString();
			//光标不在开头并且内容不为空时,删除光标前的一个字符
			if(  userInfoFragment.signEdit.getSelectionStart() != 0 &&  strDel!=null && !strDel.equals("")){
				// Example: "hello" with the cursor at 5 gives index 4. delete(4, 5) leaves "hell",
				// setText moves the cursor, and setSelection(4) puts it back at the end. A press
				// at position 0 changes nothing.
				int index = userInfoFragment.signEdit.getSelectionStart() - 1;
				strDel = userInfoFragment.signEdit.getText().delete(userInfoFragment.signEdit.getSelectionStart()-1 , userInfoFragment.signEdit.getSelectionStart()).toString();
				userInfoFragment.signEdit.setText(strDel);
				userInfoFragment.signEdit.setSelection(index);
			}
			// Returning true stops the view's own deletion from also running.
			return true;
		}
		return false;
	}
}
