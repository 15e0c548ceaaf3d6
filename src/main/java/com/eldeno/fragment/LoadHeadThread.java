package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class LoadHeadThread extends Thread {
	final MyInfoFragment mf;

	LoadHeadThread(MyInfoFragment paramMyFragment_MyInfo) {
		this.mf = paramMyFragment_MyInfo;
	}

	public void run() {
		try {
			Bitmap localBitmap = ApiClient.downloadBitmap(this.mf.headImg);
			Message localMessage = new Message();
			localMessage.obj = localBitmap;
			localMessage.what = 3;
			this.mf.handler.sendMessage(localMessage);
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
	}
}
