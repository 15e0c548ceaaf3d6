/*
 * Fetches the package for the fragment's username through the fragment's api client, off the UI
 * thread. It posts the reply to the fragment's handler as what 1, and
 * PackageDetailFragment.handleMessage deals with it, including a null reply.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class PackageDetailLoadThread extends Thread {
    final PackageDetailFragment detailFragment;

    PackageDetailLoadThread(PackageDetailFragment detailFragment) {
        super();
        this.detailFragment = detailFragment;
    }

    @Override
    public void run() {
        super.run();
        JSONObject rtnJsonObject = detailFragment.api.getMyPackage(detailFragment.username);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = rtnJsonObject;
        detailFragment.handler.sendMessage(msg);
    }
}
