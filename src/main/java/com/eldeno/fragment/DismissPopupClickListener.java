/*
 * Closes the fragment's popupWindow on click, reading the field at click time rather than
 * capturing it.
 */
package com.eldeno.fragment;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final CarWashDetailFragment fragment;

    DismissPopupClickListener(CarWashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹出窗口
        fragment.popupWindow.dismiss();
    }
}
