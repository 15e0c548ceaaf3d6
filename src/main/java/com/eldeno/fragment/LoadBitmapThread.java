/*
 * Worker thread that downloads the bitmap at IndexFragment's storeLogo1 and posts it to
 * mainHandler as message 5; on IOException the error is logged and no message is sent.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class LoadBitmapThread extends Thread {

	final IndexFragment fragment;

	LoadBitmapThread(IndexFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			Bitmap bitmap = ApiClient.downloadBitmap(fragment.storeLogo1);
			Message msg=new Message();
			msg.obj=bitmap;
			msg.what=5;
			fragment.mainHandler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
