package com.eldeno.fragment;

import android.os.Message;

class MonthCardFetchThread extends Thread {
    final PackageSelectFragment fragment;

    MonthCardFetchThread(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        System.out.println("username2=" + fragment.username);
        fragment.couponJson = fragment.api.getPackageTypeList("\u6708\u5361",
                fragment.username);
        Message message = new Message();
        message.what = 2;
        message.obj = fragment.couponJson;
        fragment.handler.sendMessage(message);
    }
}
