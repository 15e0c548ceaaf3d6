/*
 * Drives the resend button during a countdown, keeping it unclickable and showing whole seconds
 * left, then restoring a clickable retry label when time runs out.
 */
package com.eldeno.fragment;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
	final RechargeVerifyFragment fragment;

	public CodeCountDownTimer(RechargeVerifyFragment fragment,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.button.setText("重新验证");
		fragment.button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.button.setClickable(false);
		// Integer division truncates, so 59600 ms shows as 59 seconds.
		fragment.button.setText(millisUntilFinished / 1000 + "秒");
	}

}
