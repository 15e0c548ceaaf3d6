/*
 * Posts an empty string list to listHandler with what 1, waits one second, then calls loadComments
 * and returns. The loop posts again only when the sleep is interrupted.
 */
package com.eldeno.fragment;

import java.util.ArrayList;
import java.util.List;

class RefreshTickerRunnable implements Runnable {
    @Override
    public void run() {
        List<String> emptyList = new ArrayList<>();
        for (; ; ) {
            CarWashDetailFragment.listHandler.obtainMessage(1, emptyList).sendToTarget();
            try {
                Thread.sleep(1000);
                // 休眠一秒时间
                CarWashDetailFragment.loadComments();
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
