/*
 * Calls the ticket list API with the fragment's username, its token and the fixed argument "1". It
 * stores the reply in fragment.result and posts it to resultHandler as what 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class FreeAdmissionLoadThread extends Thread {
    final FreeAdmissionFragment2 fragment;

    FreeAdmissionLoadThread(FreeAdmissionFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();

        fragment.result = fragment.api.getTicketGiveList(fragment.username, fragment.token, "1");
        Message msg = new Message();
        msg.what = 1;
        msg.obj = fragment.result;
        fragment.resultHandler.sendMessage(msg);
    }
}
