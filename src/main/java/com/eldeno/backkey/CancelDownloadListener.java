/*
 * Cancel button of the progress dialog: closes it and sets the manager's cancelled flag, which the
 * download loop checks after each chunk.
 */
package com.eldeno.backkey;

import android.content.DialogInterface;

// 取消更新
class CancelDownloadListener implements
		android.content.DialogInterface.OnClickListener {

	final UpdateManager manager;

	CancelDownloadListener(final UpdateManager manager) {
		this.manager=manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.cancelled = true;
	}

}
