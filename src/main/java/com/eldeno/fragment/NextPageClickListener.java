package com.eldeno.fragment;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final StoreDetailFragment fragment;

    NextPageClickListener(StoreDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 点击下一页
        StoreDetailFragment.commentToggleState++;
        StoreDetailFragment.startLoading();
    }
}
