/*
 * A background service that registers the stored username as the push alias when it is created,
 * and again whenever a "Jpush" broadcast arrives. Both paths read the username from the app
 * preferences, fall back to a fixed default string when it is absent, and pass it to setAlias,
 * which checks it and queues it on AliasHandler. AliasCallback and TagCallback post their timeout
 * retries to that same handler.
 */
package com.eldeno.broadcastreceiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.eldeno.application.AppContext;
import com.eldeno.backkey.CommonUtils;

public class MyJpushService extends Service {
    String username;
    AppContext app;
    /**
     * Created together with the service so the callbacks can post retries to it; its messages run
     * on the thread that creates the service.
     */
    final Handler aliasHandler = new AliasHandler(this);
    final TagAliasCallback tagCallback = new TagCallback(this);
    final TagAliasCallback aliasCallback = new AliasCallback(this);
    SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (AppContext) getApplicationContext();
        preferences = app.getPreferences();
        username = preferences.getString("username", null);
        // A missing username falls back to a fixed string, so setAlias never receives null here.
        if (username == null) {
            username = "0000000";
        }

        setAlias(username);
        NotificationReceiveBroadCastN receiver = new NotificationReceiveBroadCastN(MyJpushService.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Jpush");
        registerReceiver(receiver, intentFilter);
    }

    public static class NotificationReceiveBroadCastN extends BroadcastReceiver {
        final MyJpushService service;


        public NotificationReceiveBroadCastN(MyJpushService myJpushService) {
            service = myJpushService;

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Preferences are read again on every broadcast, so a changed username is picked up.
            service.username = service.preferences.getString("username", null);
            if (service.username == null) {
                service.username = "0000000";
            }
            service.setAlias(service.username);

        }
    }

    @Override
    public IBinder onBind(final Intent i) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(final Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    final void setAlias(final String alias) {
        // An empty or invalid alias only shows a toast, and no request is queued.
        if (CommonUtils.isNullOrEmpty(alias)) {
            Toast.makeText(this, "alias为null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isValidAlias(alias)) {
            Toast.makeText(this, "校验Tag Alias 只能是数字英文字母和中文", Toast.LENGTH_SHORT).show();
            return;
        }

        // 调用 Handler 来异步设置别名
        aliasHandler.sendMessage(aliasHandler.obtainMessage(AliasHandler.SET_ALIAS, alias));
    }
}
