/*
 * Worker thread that fetches store info for the fragment's storeId, with two empty extra
 * arguments, and posts the reply to storeHandler, a StoreInfoHandler, as message 1. storeId comes
 * from the "store_id" argument, so without arguments it is null.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.CarWashApi;

import org.json.JSONObject;

/**
 * 获取店铺信息的异步线程类
 *
 */
class StoreInfoThread extends Thread {

    final FreeCarWashFragment fragment;

    StoreInfoThread(FreeCarWashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CarWashApi api = new CarWashApi();
        JSONObject info = api.getStoreInfo(fragment.storeId, "", "");
        Message msg = new Message();
        msg.obj = info;
        msg.what = 1;
        fragment.storeHandler.sendMessage(msg);
    }
}
