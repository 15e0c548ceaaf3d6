/*
 * Runs the fragment's blocking submit call off the UI thread, passing the ten form values stored
 * on the fragment. The result is posted back through the fragment's handler as a message.
 */
package com.eldeno.fragment;

import android.os.Message;

class QuoteRequestThread extends Thread {
    final CarWashReviewFragment fragment;

    QuoteRequestThread(CarWashReviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        this.fragment.submitResult = this.fragment.reviewApi.submit(this.fragment.firstFormValue, this.fragment.secondFormValue, this.fragment.thirdFormValue, this.fragment.fourthFormValue, this.fragment.fifthFormValue, this.fragment.sixthFormValue, this.fragment.seventhFormValue, this.fragment.yesNoValue, this.fragment.ninthFormValue, this.fragment.tenthFormValue);
        Message message = new Message();
        // The handler acts only on what 1.
        message.what = 1;
        message.obj = this.fragment.submitResult;
        this.fragment.resultHandler.sendMessage(message);
    }
}
