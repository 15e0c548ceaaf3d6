/*
 * Requests one page of wallet top-up records on a background thread: getWalletAddList receives the
 * fragment's username and current pageParam, and the result is stored in response and posted as
 * message 1 to the fragment's handler.
 */
package com.eldeno.fragment;

import android.os.Message;

class RechargeCzLoadThread extends Thread {

	final RechargeCzFragment	rechargeCzFragment;

	RechargeCzLoadThread(RechargeCzFragment rechargeCzFragment) {
		this.rechargeCzFragment = rechargeCzFragment;
	}

	@Override
	public void run() {
		super.run();
		this.rechargeCzFragment.response = this.rechargeCzFragment.apiClient.getWalletAddList(this.rechargeCzFragment.username,
				this.rechargeCzFragment.pageParam);
		Message message = new Message();
		message.what = 1;
		message.obj = this.rechargeCzFragment.response;
		this.rechargeCzFragment.handler.sendMessage(message);
	}
}
