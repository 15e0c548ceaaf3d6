/*
 * Downloads the image named by the fragment's headImg off the UI thread and posts the Bitmap as
 * what=3. On IOException the stack trace is printed and no message is posted.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class LoadHeadThread extends Thread {
	final MyInfoFragment fragment;

	LoadHeadThread(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		try {
			Bitmap bitmap = ApiClient.downloadBitmap(this.fragment.headImg);
			Message msg = new Message();
			msg.obj = bitmap;
			msg.what = 3;
			this.fragment.handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
