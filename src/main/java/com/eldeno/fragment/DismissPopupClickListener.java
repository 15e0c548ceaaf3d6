package com.eldeno.fragment;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final StoreDetailFragment fragment;

    DismissPopupClickListener(StoreDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹出窗口
        fragment.popupWindow.dismiss();
    }
}
