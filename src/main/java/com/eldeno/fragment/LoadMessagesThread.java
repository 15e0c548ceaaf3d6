/*
 * Requests one page of messages off the main thread, reading the fragment's username, msgType and
 * page when it runs. It posts the JSON to the fragment's handler with what = 1 so MessageHandler
 * can fill the list.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class LoadMessagesThread extends Thread {
	
    final MessageFragment owner;

    LoadMessagesThread(MessageFragment messagefragment)
    {
        owner = messagefragment;
    }

    @Override
    public void run()
    {
        super.run();
        JSONObject jsonobject = owner.api.getMsgList(owner.username, owner.msgType, owner.page);
        Message message = new Message();
        message.what = 1;
        message.obj = jsonobject;
        owner.handler.sendMessage(message);
    }
}
