package com.eldeno.fragment;

import android.os.Message;

/**
 * Sends the old and new pay password off the UI thread. The reply comes back as what = 1, the case
 * handleMessage matches. The fields must be set before start.
 */
class PasswordModifyThread extends Thread {

	final RechargePasswordModifyFragment	rechargePasswordModifyFragment;

	PasswordModifyThread(RechargePasswordModifyFragment rechargePasswordModifyFragment) {
		this.rechargePasswordModifyFragment = rechargePasswordModifyFragment;
	}

	@Override
	public void run() {
		super.run();
		this.rechargePasswordModifyFragment.response = this.rechargePasswordModifyFragment.apiClient.updatePayPassword(this.rechargePasswordModifyFragment.username,
				this.rechargePasswordModifyFragment.oldPassword, this.rechargePasswordModifyFragment.newPassword);
		Message message = new Message();
		message.what = 1;
		message.obj = this.rechargePasswordModifyFragment.response;
		this.rechargePasswordModifyFragment.handler.sendMessage(message);
	}
}
