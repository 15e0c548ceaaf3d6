/*
 * Downloads the store logo off the main thread and hands the bitmap to the index fragment's main
 * handler. On an IOException the stack trace is printed and no message is sent.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class BitmapLoadThread extends Thread {
    final IndexFragment fragment;

    BitmapLoadThread(final IndexFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void run() {
        try {
            final Bitmap bitmap = ApiClient.downloadBitmap(fragment.storeLogo);
            Message message = new Message();
            message.obj = bitmap;
            // Type 4 tags this message as the logo result for mainHandler.
            message.what = 4;
            fragment.mainHandler.sendMessage(message);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
