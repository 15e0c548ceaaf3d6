/*
 * Handles download messages on the handler's thread: 1 moves the progress bar to the manager's
 * progress, 2 installs the package, and any other code is ignored.
 */
package com.eldeno.backkey;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateManager updateManager;

	UpdateHandler(UpdateManager manager) {
		updateManager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateManager.progressBar.setProgress(updateManager.progress);
			break;
		case 2:
			updateManager.installApk();
			break;
		}
	}
}
