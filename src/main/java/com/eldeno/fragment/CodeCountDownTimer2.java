/*
 * Drives a ForgotPasswordFragment's send-code text during a countdown. On each tick it keeps the
 * text unclickable and shows the remaining seconds. When the countdown finishes, it restores a
 * retry label and makes the text clickable again.
 */
package com.eldeno.fragment;

import android.os.CountDownTimer;

class CodeCountDownTimer2 extends CountDownTimer {


	
	public CodeCountDownTimer2(ForgotPasswordFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.sendCodeText.setText("重新验证");
		fragment.sendCodeText.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.sendCodeText.setClickable(false);
		// Integer division truncates, so 59,500 ms remaining shows as 59.
		fragment.sendCodeText.setText(millisUntilFinished / 1000 + "秒");
	}

	
	final ForgotPasswordFragment fragment;
}
