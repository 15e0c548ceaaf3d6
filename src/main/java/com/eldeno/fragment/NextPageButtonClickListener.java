/*
 * Each click adds one to the static commentToggleState and then calls startLoading.
 */
package com.eldeno.fragment;

import android.view.View;

class NextPageButtonClickListener implements View.OnClickListener {
	final CarWashDetailFragment fragment;

	NextPageButtonClickListener(CarWashDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 下一页按钮监听器
		CarWashDetailFragment.commentToggleState++;
		CarWashDetailFragment.startLoading();
	}
}
