/*
 * Timer task that closes the fragment's progress spinner, if one exists, to end the search wait.
 */
package com.eldeno.view;

import java.util.TimerTask;

class DismissProgressTask extends TimerTask {
	final NearbyFragment2 fragment;
	DismissProgressTask(NearbyFragment2 fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		if (fragment.progressDialog != null)
			fragment.progressDialog.dismiss();
	}
}
