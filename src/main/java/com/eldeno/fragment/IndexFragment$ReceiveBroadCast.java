/*
 * On receipt, copies the stored username from the application's preferences into the fragment,
 * reloads user info and weather, then sends a broadcast carrying a fixed action and a "login" data
 * extra.
 */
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
        // The application context must be an AppContext, or this cast throws.
        SharedPreferences preferences = ((AppContext) fragment.activity.getApplicationContext()).getPreferences();
        // Null when no username has been stored.
        fragment.username = preferences.getString("username", null);
        fragment.loadUserInfo();
        fragment.loadWeather();
        Intent loginIntent = new Intent();
        loginIntent.putExtra("data", "login");
        loginIntent.setAction("Jpush");
        context.sendBroadcast(loginIntent);
    }

}
