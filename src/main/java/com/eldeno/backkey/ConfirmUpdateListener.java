/*
 * Confirm button of the update prompt: closes the prompt, then has the manager show the progress
 * dialog, which starts the download.
 */
package com.eldeno.backkey;

import android.content.DialogInterface;

// 确认更新
class ConfirmUpdateListener implements
		android.content.DialogInterface.OnClickListener {

	final UpdateManager manager;

	ConfirmUpdateListener(final UpdateManager manager) {
		this.manager=manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 调用显示进度对话框
		manager.showProgressDialog();
	}
}
