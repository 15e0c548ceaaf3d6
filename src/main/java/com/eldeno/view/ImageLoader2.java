/*
 * Declares one method that takes a bitmap, a URL string and a target ImageView.
 */
package com.eldeno.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoader2 {
	public void showImage(final Bitmap bitmap, String url, final ImageView imageView);
}
