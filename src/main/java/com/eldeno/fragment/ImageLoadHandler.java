/*
 * Ignores the message contents and moves CarWashDetailFragment's ViewPager to pageCount, running
 * on the thread that created the handler.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
    final CarWashDetailFragment fragment;

    ImageLoadHandler(CarWashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 设置当前显示的页为数值pageCount
        fragment.viewPager.setCurrentItem(fragment.pageCount);
    }
}
