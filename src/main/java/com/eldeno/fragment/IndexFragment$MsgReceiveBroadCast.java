/*
 * Reloads the fragment's weather on every broadcast it receives, with no check of the intent's
 * action or extras.
 */
package com.eldeno.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IndexFragment$MsgReceiveBroadCast extends BroadcastReceiver {

    final IndexFragment fragment;

    public IndexFragment$MsgReceiveBroadCast(IndexFragment indexFragment) {
        fragment = indexFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadWeather();
    }

}
