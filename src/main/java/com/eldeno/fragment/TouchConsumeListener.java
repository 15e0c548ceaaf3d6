/*
 * Touch listener that reports every touch as handled, so events on the view it is set on go no
 * further.
 */
package com.eldeno.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

	final CarWashPurchaseFragment fragment;

    TouchConsumeListener(CarWashPurchaseFragment fragment){
        this.fragment = fragment;
    }

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

}
