/*
 * Fetches the wallet balance off the main thread: getWallet runs with the fragment's username, and
 * the JSON result is stored in the fragment's response field and posted as message 1 to its
 * handler.
 */
package com.eldeno.fragment;

import android.os.Message;

class BalanceLoadThread extends Thread {

	final RechargeBaoFragment	rechargeBaoFragment;

	BalanceLoadThread(RechargeBaoFragment rechargeBaoFragment) {
		this.rechargeBaoFragment = rechargeBaoFragment;
	}

	@Override
	public void run() {
		super.run();
		this.rechargeBaoFragment.response = this.rechargeBaoFragment.apiClient
				.getWallet(this.rechargeBaoFragment.username);
		Message message = new Message();
		message.what = 1;
		message.obj = this.rechargeBaoFragment.response;
		this.rechargeBaoFragment.handler.sendMessage(message);
	}
}
