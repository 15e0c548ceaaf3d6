/*
 * Receives the share SDK's result for ShareFragment. Cancel and error only show a short toast.
 * Completion starts ShareNotifyThread, so the server call runs off the calling thread and its
 * reply goes to the fragment's handler.
 */
package com.eldeno.fragment;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
    final ShareFragment fragment;

    ShareResultListener(ShareFragment parent) {
        fragment = parent;
    }
    @Override
    public void onCancel(Platform platform, int  action) {
        Toast.makeText(fragment.getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onComplete(Platform platform, int action,HashMap<String, Object> result) {
        // A new thread is started for every completed share.
        new ShareNotifyThread(this).start();
    }
    @Override
    public void onError(Platform platform,int action, Throwable throwable) {
        Toast.makeText(fragment.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }
}
