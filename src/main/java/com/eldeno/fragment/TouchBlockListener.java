/*
 * Consumes every touch that reaches the page's root view, so taps on empty areas do not pass
 * through to views beneath it.
 */
package com.eldeno.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

//事件拦截
class TouchBlockListener implements OnTouchListener{
	
	final CarWashSingleFragment fragment;

	TouchBlockListener(CarWashSingleFragment fragment) {
		super();
		this.fragment=fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
}
