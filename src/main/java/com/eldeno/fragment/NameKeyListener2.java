/*
 * Takes over Backspace in UserInfoFragment's nickname field: it removes one character before the
 * cursor itself and consumes the key.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class NameKeyListener2 implements View.OnKeyListener
{
    final UserInfoFragment userInfoFragment;

    NameKeyListener2( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction()==KeyEvent.ACTION_DOWN){
			String strDel = userInfoFragment.nameEdit.getText().toString();
			//光标不在开头并且内容不为空时,删除光标前的一个字符
			if(  userInfoFragment.nameEdit.getSelectionStart() != 0 &&  strDel!=null && !strDel.equals("")){
				// Example: text "abcd" with the cursor at 3 gives index 2. delete(2, 3) yields
				// "abd", setText resets the cursor, and setSelection(2) puts it back just after
				// "b". When a range is selected, only the character before its start is removed.
				int index = userInfoFragment.nameEdit.getSelectionStart() - 1;
				strDel = userInfoFragment.nameEdit.getText().delete(userInfoFragment.nameEdit.getSelectionStart()-1 , userInfoFragment.nameEdit.getSelectionStart()).toString();
				userInfoFragment.nameEdit.setText(strDel);
				userInfoFragment.nameEdit.setSelection(index);
			}
			// Every Backspace press is consumed, even at position 0, so the default deletion never
			// runs.
			return true;
		}
		return false;
	}
}
