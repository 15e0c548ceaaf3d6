/*
 * Fetches the car types for the fragment's brand off the main thread and posts the reply to its
 * handler, tagged with its requestType. The object is null when the request failed.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class CarTypeLoadThread extends Thread {
    final CarTypeChoiceFragment fragment;

    CarTypeLoadThread(CarTypeChoiceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        JSONObject responseObject = new ApiClient().getCarType(fragment.brand);
        Message msg = new Message();
        msg.what = fragment.requestType;
        msg.obj = responseObject;
        fragment.handler.sendMessage(msg);
    }
}
