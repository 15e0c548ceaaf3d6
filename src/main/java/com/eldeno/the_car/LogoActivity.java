/*
 * Shows the logo layout and starts a background thread running LogoRunnable, which is given this
 * activity.
 */
package com.eldeno.the_car;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/** 启动页:显示logo,稍等片刻后进入引导页或主界面 */
public class LogoActivity extends Activity {

	Handler logoHandler = new LogoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		new Thread(new LogoRunnable(this)).start();
	}

	/**
	 * Blocks the calling thread for 2000 ms, so call it from a worker; on the main thread it would
	 * freeze the UI.
	 */
	void prepareLogo() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
