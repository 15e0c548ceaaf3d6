/*
 * Reports the outcome of a share started from WebFragment with a short toast for cancel, success
 * or failure. The platform, action code and result map are not used. Each toast uses the
 * fragment's activity at the time of the callback.
 */
package com.eldeno.fragment;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener2 implements PlatformActionListener {
    final WebFragment fragment;

    ShareResultListener2(final WebFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onCancel(final Platform platform, final int i) {
        Toast.makeText(fragment.getActivity(), "分享取消", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onComplete(final Platform platform, final int i,
                           final HashMap hashMap) {
        Toast.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onError(final Platform platform, final int i,
                        final Throwable throwable) {
        Toast.makeText(fragment.getActivity(), "分享失败", Toast.LENGTH_SHORT)
                .show();
    }
}
