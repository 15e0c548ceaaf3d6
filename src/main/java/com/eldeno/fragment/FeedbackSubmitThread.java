/*
 * Worker thread that sends the fragment's username and feedback text through ApiClient. It posts
 * the reply to FeedbackFragment's handler with what 1, which its defaultCode matches.
 */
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

		final JSONObject result = new ApiClient().sendFeedback(host.username,
				host.feedbackText);

		final Message msg = new Message();
		msg.what = 1;
		msg.obj = result;

		host.handler.sendMessage(msg);
	}
}
