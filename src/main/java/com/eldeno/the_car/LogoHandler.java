/*
 * On any message, opens the help screen when the private APP preferences hold no true isHelp flag
 * and the main screen otherwise, then finishes the logo activity.
 */
package com.eldeno.the_car;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LogoHandler extends Handler {

	final LogoActivity activity;

	LogoHandler (LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage (Message msg) {
		Intent intent;
		// An absent flag reads as false, so help is shown until something stores true.
		boolean helpShown = activity.getSharedPreferences("APP", Context.MODE_PRIVATE).getBoolean("isHelp", false);
		if (!helpShown) {
			intent = new Intent();
			intent.setClass(activity.getApplication(), HelpActivity.class);
		} else {
			intent = new Intent();
			intent.setClass(activity.getApplication(), MainActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}

}
