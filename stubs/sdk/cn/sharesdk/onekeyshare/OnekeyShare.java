// Stand-in for ShareSDK's OnekeyShare: a share that "succeeds" locally; a test may make the next one cancel or fail.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private static final int ACTION_SHARE = 9;
	private static String nextResult = "complete";

	private final HashMap<String, String> content = new HashMap<String, String>();
	private PlatformActionListener callback;

	/** Test hook: the next show() reports "cancel" or "error" instead of "complete". */
	public static void setNextResult(String result) {
		nextResult = result;
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImagePath(String imagePath) {
		content.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** Reports the outcome to the callback on the main thread. */
	public void show(Context context) {
		final String result = nextResult;
		nextResult = "complete";
		final Platform platform = new Platform("Stand-in");
		final PlatformActionListener listener = callback;
		// No share panel opens and nothing is sent, unlike OnekeyShare, which lets the user pick a
		// platform and shares through it; here the outcome is posted straight to the listener.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (result.equals("cancel")) {
					listener.onCancel(platform, ACTION_SHARE);
				} else if (result.equals("error")) {
					listener.onError(platform, ACTION_SHARE, new Exception("share failed"));
				} else {
					listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>(content));
				}
			}
		});
	}
}
