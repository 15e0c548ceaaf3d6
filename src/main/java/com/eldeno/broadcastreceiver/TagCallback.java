/*
 * Receives the outcome of setting push tags. Success and unknown codes are only logged, while
 * timeout code 6002 re-queues the same tag set on the service's handler.
 */
package com.eldeno.broadcastreceiver;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.eldeno.backkey.CommonUtils;

import java.util.Set;

class TagCallback implements TagAliasCallback {
    final MyJpushService service;

    TagCallback(MyJpushService myJpushService) {
        service = myJpushService;
    }

    @Override
    public void gotResult(int code, final String alias, final Set tags) {
        switch (code) {
            case 0:
                // 设置 Tag 或 Alias 成功
                Log.i("TAG", "Set tag and alias success");
                break;
            case 6002:
                // 设置 Tag 或 Alias 超时
                Log.i("TAG", "Failed to set alias and tags due to timeout. Try again after 60s.");
                // 延迟 60 秒来调用 Handler 设置标签
                if (CommonUtils.isNetworkConnected(service.getApplicationContext())) {
                    // Posts SET_TAGS after 1000 * 60 = 60000 ms, but only when
                    // CommonUtils.isNetworkConnected reports true, so a timeout while offline is
                    // not retried.
                    service.aliasHandler.sendMessageDelayed(service.aliasHandler.obtainMessage(AliasHandler.SET_TAGS, tags), 1000 * 60);
                } else {
                    Log.i("TAG", "No network");
                }
                break;
            default:
                Log.e("TAG", "Failed with errorCode = " + code);
        }

    }
}
