/*
 * Loads the user's info by username off the main thread and hands the JSON to the fragment's
 * handler as message 3, where its package field is read.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class PackageFetchThread extends Thread {
    final PackageSelectFragment fragment;

    PackageFetchThread(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        JSONObject jsonObject = fragment.userApi.getMyInfo(fragment.username);
        Message message = new Message();
        message.what = 3;
        message.obj = jsonObject;
        fragment.handler.sendMessage(message);
    }
}
