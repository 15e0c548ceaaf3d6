package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class LoadImageThread implements Runnable {
    final CarWashDetailFragment fragment;
    private final String[] urls;
    private final int index;

    LoadImageThread(CarWashDetailFragment fragment, String[] src, int i) {
        this.fragment = fragment;
        urls = src;
        index = i;
    }

    @Override
    public void run() {
        try {
            // 拼接图片地址并下载
            fragment.storeDistance = "https://stat.service.example:51880" + urls[index];
            Bitmap map = ApiClient.downloadBitmap(fragment.storeDistance);
            Message msg = new Message();
            msg.obj = map;
            System.gc();
            msg.what = 3;
            fragment.infoHandler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
