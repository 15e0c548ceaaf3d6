/*
 * Later button of the update prompt: it only closes the prompt, so no download starts.
 */
package com.eldeno.backkey;

import android.content.DialogInterface;

// 稍后更新
class LaterUpdateListener implements
		android.content.DialogInterface.OnClickListener {

	final UpdateManager manager;

	LaterUpdateListener(final UpdateManager manager) {
		this.manager=manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
