package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class FeedbackSubmitThread extends Thread {
	final FeedbackFragment host;

	FeedbackSubmitThread(final FeedbackFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public void run() {
		super.run();

		final JSONObject jObj_one = new ApiClient().sendFeedback(host.username,
				host.feedbackText);

		final Message msg = new Message();
		msg.what = 1;
		msg.obj = jObj_one;

		host.handler.sendMessage(msg);
	}
}
