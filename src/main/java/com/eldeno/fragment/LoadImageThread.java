/*
 * Downloads one banner image and posts the Bitmap to infoHandler with what 3. The address is a
 * fixed host prefix plus urls[index], and it is also stored in the fragment's bannerUrl.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class LoadImageThread implements Runnable {
    final CarWashDetailFragment fragment;
    private final String[] urls;
    private final int index;

    LoadImageThread(CarWashDetailFragment fragment, String[] urls, int index) {
        this.fragment = fragment;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // 拼接图片地址并下载
            fragment.bannerUrl = "https://stat.service.example:51880" + urls[index];
            Bitmap bitmap = ApiClient.downloadBitmap(fragment.bannerUrl);
            Message msg = new Message();
            msg.obj = bitmap;
            System.gc();
            msg.what = 3;
            fragment.infoHandler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
