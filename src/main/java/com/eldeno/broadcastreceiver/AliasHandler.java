/*
 * Runs the push library's alias and tag calls from handler messages, so setAlias and the timeout
 * callbacks can queue them either immediately or delayed.
 */
package com.eldeno.broadcastreceiver;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class AliasHandler extends Handler {
    /**
     * A SET_ALIAS message carries a String alias in obj and a SET_TAGS message carries a Set of
     * tags; the other argument is passed as null.
     */
    static final int SET_ALIAS = 1001;
    static final int SET_TAGS = 1002;
    final MyJpushService service;

    AliasHandler(MyJpushService myJpushService) {
        service = myJpushService;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // Message codes other than these two are ignored.
        switch (msg.what) {
            case SET_ALIAS:
                // 调用 JPush 接口来设置别名。
                Log.d("TAG", "Set alias in handler.");
                JPushInterface.setAliasAndTags(service.getApplicationContext(),
                        (String) msg.obj,
                        null, service.aliasCallback);
                break;
            case SET_TAGS:
                Log.d("TAG", "Set tags in handler.");
                JPushInterface.setAliasAndTags(service.getApplicationContext(),
                        null,
                        (Set) msg.obj, service.tagCallback);
                break;
            default:
        }
    }

}
