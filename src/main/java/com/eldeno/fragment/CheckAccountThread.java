/*
 * Runs api.getMyCarInfo for the owning fragment's username off the main thread. It posts the
 * resulting JSON to the fragment's handler with what = 3, where MessageHandler opens a recharge or
 * car screen.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class CheckAccountThread extends Thread {
	
    final MessageFragment owner;

    CheckAccountThread(MessageFragment messagefragment)
    {
        owner = messagefragment;
    }

    @Override
    public void run()
    {
        super.run();
        JSONObject jsonobject = owner.api.getMyCarInfo(owner.username);
        Message message = new Message();
        message.what = 3;
        message.obj = jsonobject;
        owner.handler.sendMessage(message);
    }
}
