/*
 * Touch listener for the feedback root view that reports every touch as handled, so the view does
 * no further touch processing of its own.
 */
package com.eldeno.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
	final FeedbackFragment host;

	TouchBlocker(final FeedbackFragment hostFragment) {
		host = hostFragment;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}
}
