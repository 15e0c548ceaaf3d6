/*
 * Calls the ticket list API for FreeAdmissionFragment with its username, extraText and pendingTag.
 * It keeps the reply in lastResponse and posts it to resultHandler as what 1. The fragment's
 * fields are read on this thread, so they must be set before start().
 */
package com.eldeno.fragment;

import android.os.Message;

class ReelLoadThread extends Thread {
    final FreeAdmissionFragment freeAdmissionFragment;

    ReelLoadThread(FreeAdmissionFragment freeAdmissionFragment) {
        super();
        this.freeAdmissionFragment = freeAdmissionFragment;
    }

    @Override
    public void run() {
        super.run();

        freeAdmissionFragment.lastResponse = freeAdmissionFragment.apiClient.getTicketGiveList(freeAdmissionFragment.username,freeAdmissionFragment.extraText,freeAdmissionFragment.pendingTag);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = freeAdmissionFragment.lastResponse;
        freeAdmissionFragment.resultHandler.sendMessage(msg);
    }
}
