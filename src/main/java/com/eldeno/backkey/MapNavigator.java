/*
 * Opens any installed map app at a point through a geo: intent, and shows a toast when no app can
 * handle it.
 */
package com.eldeno.backkey;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调用手机上的地图应用导航到目的地
 *
 */
public class MapNavigator {

	public static void navigate(Activity activity, double lng, double lat) {
		// The URI puts latitude first, although the parameters take longitude first.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "未安装地图导航应用", Toast.LENGTH_SHORT).show();
		}
	}
}
