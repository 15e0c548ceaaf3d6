/*
 * Handles the delete key for the password field itself: on key-down it removes the one character
 * before the selection start and puts the cursor back where that character was.
 */
package com.eldeno.fragment;

import android.view.KeyEvent;
import android.view.View;

class PasswordKeyListener2 implements android.view.View.OnKeyListener
{
    final PayPasswordFragment fragment;

    PasswordKeyListener2(PayPasswordFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Returning true for delete key-down stops the EditText's own handling of that key, so the
        // deletion below is the only one; this holds even when nothing is deleted.
        boolean handle = true;
        // delete key: remove the character before the cursor
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            String text = fragment.passwordEdit.getText().toString();
            if (fragment.passwordEdit.getSelectionStart() != 0 && text != null && !text.equals(""))
            {
                // Example: text "1234" with the cursor at 4 gives index1 3; delete(3, 4) leaves
                // "123" and setSelection(3) keeps the cursor at its end.
                int index1 = fragment.passwordEdit.getSelectionStart();
                index1--;
                String newStr = fragment.passwordEdit.getText().delete(fragment.passwordEdit.getSelectionStart() - 1, fragment.passwordEdit.getSelectionStart()).toString();
                fragment.passwordEdit.setText(newStr);
                fragment.passwordEdit.setSelection(index1);
            }
        } else
        {
            handle = false;
        }
        return handle;
    }
}
