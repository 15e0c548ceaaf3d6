/*
 * Click listener for the help screen's start control; every click runs the activity's goToMain.
 */
package com.eldeno.the_car;

import android.view.View;

class HelpStartClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpStartClickListener (HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (View view) {
		activity.goToMain();
	}

}
