/*
 * Reports the message in the fragment's msgId field as read, off the main thread, and posts the
 * server's JSON reply to the fragment's handler with what = 2. The click listener sets msgId
 * before starting it.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class MarkMessageReadThread extends Thread {
	
    final MessageFragment owner;

    MarkMessageReadThread(MessageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void run()
    {
        super.run();
        JSONObject jsonobject = owner.api.setMsgRead(owner.username, owner.msgId);
        Message message = new Message();
        message.what = 2;
        message.obj = jsonobject;
        owner.handler.sendMessage(message);
    }
}
