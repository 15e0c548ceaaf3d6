/*
 * Bumps CarWashDetailFragment's static commentToggleState by one and calls its static
 * startLoading, so it acts on class-wide state.
 */
package com.eldeno.fragment;

import android.view.View;

class MoreCommentsClickListener implements View.OnClickListener {
    final CarWashDetailFragment fragment;

    MoreCommentsClickListener(CarWashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 点击下一页
        CarWashDetailFragment.commentToggleState++;
        CarWashDetailFragment.startLoading();
    }
}
