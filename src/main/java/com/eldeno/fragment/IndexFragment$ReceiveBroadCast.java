package com.eldeno.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eldeno.application.AppContext;

public class IndexFragment$ReceiveBroadCast extends BroadcastReceiver {

    final IndexFragment fragment;

    public IndexFragment$ReceiveBroadCast(IndexFragment indexFragment) {
        fragment = indexFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences options = ((AppContext) fragment.activity.getApplicationContext()).getPreferences();
        fragment.username = options.getString("username", null);
        fragment.loadUserInfo();
        fragment.loadWeather();
        Intent it = new Intent();
        it.putExtra("data", "login");
        it.setAction("Jpush");
        context.sendBroadcast(it);
    }

}
