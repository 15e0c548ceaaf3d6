package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class FetchInfoThread extends Thread {
	final MyInfoFragment mf;

	FetchInfoThread(MyInfoFragment paramMyFragment_MyInfo) {
		this.mf = paramMyFragment_MyInfo;
	}

	public void run() {
		JSONObject localJSONObject = new ApiClient().getUserInfo(mf.username);
		Message localMessage = new Message();
		localMessage.obj = localJSONObject;
		localMessage.what = 2;
		this.mf.handler.sendMessage(localMessage);
	}
}
