/*
 * Clears MainActivity's exitPending when the delayed back-press message arrives, which closes the
 * three-second exit window.
 */
package com.eldeno.the_car;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler (MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage (Message msg) {
		super.handleMessage(msg);
		activity.exitPending = false;
	}

}
