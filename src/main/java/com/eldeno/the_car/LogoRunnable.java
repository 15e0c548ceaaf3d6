/*
 * Runs the logo activity's prepareLogo, then posts an empty message to its logoHandler, which
 * moves on to the next screen.
 */
package com.eldeno.the_car;

class LogoRunnable implements Runnable {

	final LogoActivity activity;

	LogoRunnable (LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run () {
		activity.prepareLogo();
		activity.logoHandler.obtainMessage().sendToTarget();
	}

}
