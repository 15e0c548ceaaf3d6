/*
 * Calls api.cancelTicket off the main thread with the user id and the adapter's current order,
 * then posts the JSON result to the adapter's handler as message 1.
 */
package com.eldeno.adapter;

import android.os.Message;

import org.json.JSONObject;

class SubmitOrderThread extends Thread {
    final ConfirmClickListener parent;

    SubmitOrderThread(final ConfirmClickListener confirmClickListener) {
        parent = confirmClickListener;
    }

    @Override
    public void run() {
        super.run();
        JSONObject result = parent.parent.adapter.api.cancelTicket(parent.parent.adapter.userId, parent.parent.adapter.order.getOrderNo(), parent.parent.adapter.order.getPaymentMethod());
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        parent.parent.adapter.handler.sendMessage(message);
    }
}
