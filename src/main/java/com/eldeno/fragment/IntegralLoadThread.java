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
	final Message localMessage = new Message();
	localMessage.what = 1;
	localMessage.obj = fragment.result;
	fragment.handler.sendMessage(localMessage);

    }
}
