/*
 * Fetches the car brand list off the UI thread. It posts the JSON reply, which may be null, to the
 * fragment's handler as a message whose what is 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class BackgroundFetchThread extends Thread {
    final BrandChoiceFragment fragment;

    BackgroundFetchThread(BrandChoiceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        JSONObject responseObject = new ApiClient().getCarBrand();
        Message msg = new Message();
        msg.what = 1;
        msg.obj = responseObject;
        fragment.handler.sendMessage(msg);
    }
}
