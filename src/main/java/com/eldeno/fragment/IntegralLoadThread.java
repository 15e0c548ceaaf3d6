/*
 * Fetches one page of the user's points history off the UI thread and posts the reply, stored in
 * fragment.result as well, to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class IntegralLoadThread extends Thread {
    final IntegralFragment fragment;

    IntegralLoadThread(final IntegralFragment fragment) {
	super();
	this.fragment = fragment;

    }

    @Override
    public void run() {
	super.run();
	fragment.result = fragment.client
		.getMyIntegralList(fragment.userName,
			fragment.pageIndexText);
	final Message msg = new Message();
	msg.what = 1;
	msg.obj = fragment.result;
	fragment.handler.sendMessage(msg);

    }
}
