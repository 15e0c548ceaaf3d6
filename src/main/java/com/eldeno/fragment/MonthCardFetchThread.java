/*
 * Fetches the package type list for a fixed type name and the fragment's username on a background
 * thread. It then posts the JSON to the fragment's handler as message 2, which rebuilds the
 * checkbox list.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class MonthCardFetchThread extends Thread {
    final PackageSelectFragment fragment;

    MonthCardFetchThread(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        System.out.println("username2=" + fragment.username);
        JSONObject couponJson = fragment.api.getPackageTypeList("\u6708\u5361",
                fragment.username);
        Message message = new Message();
        message.what = 2;
        message.obj = couponJson;
        fragment.handler.sendMessage(message);
    }
}
