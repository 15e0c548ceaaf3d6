/*
 * Queries the car list for the fragment's username on a background thread. It posts the reply,
 * which may be null, to the fragment's handler as what 1, and prints it afterwards.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class NearbyLoadThread2 extends Thread {
    final NearbyFragment fragment;

    NearbyLoadThread2(NearbyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        ApiClient client = new ApiClient();

        JSONObject jsonObjd = client.getCarQueryList(fragment.username);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = jsonObjd;
        fragment.handler.sendMessage(msg);
        System.out.println("jsonObjd=" + jsonObjd);
    }
}
