/*
 * Checks, off the main thread, the user's ticket for the service whose id the click listener
 * stored, keeps the reply in response and posts it to the handler as message what 2.
 */
package com.eldeno.fragment;

import android.os.Message;

class ServiceDetailThread extends Thread {
    final CarDetailFragment owner;

    ServiceDetailThread(CarDetailFragment carDetailFragment) {
        this.owner = carDetailFragment;
    }

    @Override
    public void run() {
        super.run();
        this.owner.response = this.owner.serviceApi.checkUserTicket(this.owner.userName, this.owner.carWashId);
        Message message = new Message();
        message.what = 2;
        message.obj = this.owner.response;
        this.owner.handler.sendMessage(message);
    }
}
