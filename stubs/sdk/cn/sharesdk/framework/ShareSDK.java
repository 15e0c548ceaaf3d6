// Stand-in for ShareSDK: nothing to set up, as no share leaves the device.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Empty here; the real initSDK sets up ShareSDK.
	 */
	public static void initSDK(Context context) {
	}
}
