package com.eldeno.the_car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainActivity$MsgReceiveBroadCast extends BroadcastReceiver {

	public MainActivity$MsgReceiveBroadCast(MainActivity main) {
		activity = main;
	}

	final MainActivity activity;

	@Override
	public void onReceive(final Context context, Intent intent) {
		int val = intent.getIntExtra("mIdex", 0);
		activity.tabIndex = val;
		activity.onTabSelected(activity.tabIndex);
		MainActivity.tabWidget.selectTab(context, activity.tabIndex);
	}

}
