/*
 * Background thread that reports a completed share for the fragment's username through ApiClient
 * and posts the JSON reply to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class ShareNotifyThread extends Thread {
    final ShareResultListener listener;

    ShareNotifyThread(ShareResultListener parent) {
        listener = parent;
    }

    @Override
    public void run() {
        JSONObject json =
                new ApiClient().shareApp(listener.fragment.username);
        Message msg = new Message();
        msg.obj = json;
        msg.what = 1;
        listener.fragment.handler.sendMessage(msg);
    }
}
