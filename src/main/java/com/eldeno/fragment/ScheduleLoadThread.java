/*
 * Sends a service evaluation for the static CarWashDetailFragment.position with the fragment's
 * username and storeSummary. It then posts the JSON reply as message 2 to the static storeHandler.
 */
package com.eldeno.fragment;

import android.os.Looper;
import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

class ScheduleLoadThread extends Thread {
    final CarWashDetailFragment fragment;

    ScheduleLoadThread(CarWashDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        super.run();
        Looper.prepare();
        CarWashApi api = new CarWashApi();
        // 调用接口
        JSONObject json = api.addServiceEvaluation(CarWashDetailFragment.position, fragment.username, fragment.storeSummary);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = json;
        CarWashDetailFragment.storeHandler.sendMessage(msg);
        // quit is requested before loop starts, so loop returns at once and the thread ends.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
