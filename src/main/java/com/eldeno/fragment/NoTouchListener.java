/*
 * Swallows every touch on its view. Returning true marks each event as consumed, so the view's own
 * touch handling never runs.
 */
package com.eldeno.fragment;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener {
    final LifecycleBaseFragment fragment;

    NoTouchListener(LifecycleBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 点击不可用
        return true;
    }
}
