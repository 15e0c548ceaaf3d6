/*
 * Background thread that requests one comment page for the owner's logId and pageText and posts
 * the reply, which may be null, to the owner's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class CommentLoadThread2 extends Thread {
	final CommentFragment owner;
	
	CommentLoadThread2(CommentFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		super.run();
		owner.response = owner.api
				.getServiceEvaluation(owner.logId, owner.pageText);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = owner.response;
		owner.handler.sendMessage(msg);
	}
}
