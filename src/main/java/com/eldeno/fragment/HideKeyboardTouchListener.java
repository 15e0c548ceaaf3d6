/*
 * Touch listener for the sex Spinner that hides the soft keyboard, using the fragment's activity
 * for the input service and its root view's window token.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener
{
    final UserInfoFragment userInfoFragment;

    HideKeyboardTouchListener( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		  InputMethodManager imm = (InputMethodManager) userInfoFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE );  
          imm.hideSoftInputFromWindow(userInfoFragment.rootView.getWindowToken(), 0);
          // Returning false leaves the touch unconsumed, so the Spinner still opens.
          return false;
	}
}
