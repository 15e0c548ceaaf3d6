package com.eldeno.fragment;

import android.view.View;

class NextPageButtonClickListener implements View.OnClickListener {
	final StoreDetailFragment fragment;

	NextPageButtonClickListener(StoreDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 下一页按钮监听器
		StoreDetailFragment.commentToggleState++;
		StoreDetailFragment.startLoading();
	}
}
