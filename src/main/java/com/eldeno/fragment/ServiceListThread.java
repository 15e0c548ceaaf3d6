/*
 * Fetches, off the main thread, the service list for the fragment's logId, userName and daiyu,
 * keeps the reply in response and posts it to the handler as message what 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class ServiceListThread extends Thread {
    final CarDetailFragment owner;

    ServiceListThread(CarDetailFragment carDetailFragment) {
        this.owner = carDetailFragment;
    }

    @Override
    public void run() {
        super.run();
        this.owner.response = this.owner.serviceApi.getStoreService(this.owner.logId, this.owner.userName, this.owner.daiyu);
        Message message = new Message();
        message.what = 1;
        message.obj = this.owner.response;
        this.owner.handler.sendMessage(message);
    }
}
