/*
 * Calls api.resetPayPassword with the fragment's username and password off the main thread, keeps
 * the reply in fragment.result and posts it as a what=1 message to the fragment's handler.
 */
package com.eldeno.fragment;

import android.os.Message;

class PasswordCheckThread extends Thread
{
    final PayPasswordFragment fragment;

    PasswordCheckThread(PayPasswordFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void run()
    {
        super.run();
        fragment.result = fragment.api.resetPayPassword(fragment.username, fragment.password);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = fragment.result;
        fragment.handler.sendMessage(msg);
    }
}
