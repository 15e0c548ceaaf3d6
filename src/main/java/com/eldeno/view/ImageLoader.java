/*
 * Loads a bitmap for a URL and passes it to a callback, serving repeated URLs from an in-memory
 * map.
 */
package com.eldeno.view;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.eldeno.api.ApiClient;

import java.io.IOException;
import java.util.HashMap;

/**
 * 异步下载商户图片,下载完成后交给回调显示
 *
 */
public class ImageLoader {

	/**
	 * Unbounded and kept per instance; written only on the UI thread through runOnUiThread, and it
	 * holds every bitmap loaded.
	 */
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public void loadImage(final String url, final ImageView imageView, String cacheDir,
			final FragmentActivity activity, final ImageLoader2 callback) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			callback.showImage(cached, url, imageView);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = ApiClient.downloadBitmap(url);
					// A null download or an IOException ends the thread without calling the
					// callback, and nothing is cached, so the next call retries.
					if (bitmap == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cache.put(url, bitmap);
							callback.showImage(bitmap, url, imageView);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
