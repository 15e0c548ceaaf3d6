/*
 * Runs a background request for the style list with an empty argument, stores the JSON on the
 * fragment, and posts it to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class AllCardsFetchThread extends Thread {
    final PackageSelectFragment fragment;

    AllCardsFetchThread(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        fragment.couponJson = fragment.api.getPtStyleList("");
        Message message = new Message();
        message.what = 1;
        message.obj = fragment.couponJson;
        fragment.handler.sendMessage(message);
    }
}
