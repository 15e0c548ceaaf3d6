/*
 * Requests version information through the index fragment's base API client on a background
 * thread. It forwards the JSON object to the fragment's main handler as message type 6.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class JsonFetchThread extends Thread {
    final IndexFragment fragment;

    JsonFetchThread(final IndexFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void run() {
        super.run();
        final JSONObject jsonObj = fragment.baseApiClient.getVersion();
        Message msg = new Message();
        msg.obj = jsonObj;
        msg.what = 6;
        fragment.mainHandler.sendMessage(msg);
    }
}
