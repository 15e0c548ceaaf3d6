/*
 * Timer task that closes the fragment's progress dialog when it fires; NearbyFragment schedules it
 * 5000 ms after showing the spinner.
 */
package com.eldeno.view;

import java.util.TimerTask;

/**
 * 进度条管理计时器任务： 用计时器管理进度条，防止因为网络错误等原因， 查询得不到反馈，使进度条始终显示。
 */
class ProgressDismissTask extends TimerTask {
	final NearbyFragment fragment;

	ProgressDismissTask(NearbyFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		fragment.dismissProgress();
	}
}
