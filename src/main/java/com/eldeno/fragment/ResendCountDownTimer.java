/*
 * Drives the send-code view during the resend wait: each tick disables it and shows whole seconds
 * left, so 42500 ms shows 42秒, and onFinish enables it again with retry text.
 */
package com.eldeno.fragment;

import android.os.CountDownTimer;

// 获取验证码的计时器
class ResendCountDownTimer extends CountDownTimer {

	final RegisterFragment owner;

	public ResendCountDownTimer(RegisterFragment fragment, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = fragment;
	}

	@Override
	public void onFinish() {
		// 计时完毕时触发
		owner.sendCodeView.setText("重新验证");
		owner.sendCodeView.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 计时过程显示
		owner.sendCodeView.setClickable(false);
		owner.sendCodeView
				.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("秒").toString());
	}
}
