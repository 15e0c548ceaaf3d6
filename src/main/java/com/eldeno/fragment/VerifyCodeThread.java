package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

class VerifyCodeThread extends Thread {

	VerifyCodeThread(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		super.run();
		UserService service = new UserService();
		String in = service.requestUrl(fragment.pictureUrl, fragment.pictureData);
		System.out.println("inStream:" + in);
		Message message00 = new Message();
		message00.what = 3;
		message00.obj = in;
		fragment.handler.sendMessage(message00);
	}

	final ForgotPasswordFragment fragment;
}
