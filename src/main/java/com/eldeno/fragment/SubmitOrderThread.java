package com.eldeno.fragment;

import android.os.Looper;
import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class SubmitOrderThread extends Thread {
    final StoreDetailFragment fragment;

    SubmitOrderThread(StoreDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        super.run();
        Looper.prepare();
        CarWashApi api = new CarWashApi();
        // 调用接口
        JSONObject json = api.submitSummary(StoreDetailFragment.position, fragment.username, fragment.storeSummary);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = json;
        StoreDetailFragment.storeHandler.sendMessage(msg);
        Looper.loop();
    }
}
