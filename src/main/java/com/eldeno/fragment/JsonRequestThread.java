/*
 * Fetches the wallet for the index fragment's user off the UI thread, keeps it in cachedJson,
 * posts it to locationHandler as message type 5, and prints it.
 */
package com.eldeno.fragment;

import android.os.Message;

class JsonRequestThread extends Thread {
    final IndexFragment fragment;

    JsonRequestThread(final IndexFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void run() {
        super.run();
        // cachedJson is also written by SearchThread, so the field holds whichever request
        // finished last.
        fragment.cachedJson = fragment.userService.getWallet(fragment.username);
        Message msg = new Message();
        msg.obj = fragment.cachedJson;
        msg.what = 5;
        fragment.locationHandler.sendMessage(msg);
        System.out.println("jsonObj=" + fragment.cachedJson);
    }
}
