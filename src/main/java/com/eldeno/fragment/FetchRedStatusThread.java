/*
 * Worker thread that records the current location text as locationCity, fetches the badge status
 * for the user, and posts it to locationHandler as message 2.
 */
package com.eldeno.fragment;

import android.os.Message;

class FetchRedStatusThread extends Thread {

    final IndexFragment fragment;

    FetchRedStatusThread(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        fragment.locationCity = fragment.locationText.getText().toString();
        fragment.cachedJson = fragment.apiClient.getMsgMark(fragment.username); // 获取小红点更新
        Message msg = new Message();
        msg.what = 2;
        // cachedJson is also written by FetchWeizhangThread; the message holds its own reference,
        // so a later overwrite of the field does not change what this message carries.
        msg.obj = fragment.cachedJson;
        fragment.locationHandler.sendMessage(msg);
    }
}
