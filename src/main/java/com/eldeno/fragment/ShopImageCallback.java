/*
 * Receives loaded shop logos and puts each bitmap into the list row that still has that image URL
 * as its tag.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eldeno.view.ImageLoader2;

class ShopImageCallback  implements ImageLoader2 {

	final CarWashAdapter    adapter;
	
	ShopImageCallback(CarWashAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void showImage(Bitmap bitmap, String imageUrl, ImageView view) {
	        ImageView imageView = (ImageView)adapter.host.listView.findViewWithTag(imageUrl);
	        // A recycled row now tagged with another URL is not found, so the bitmap is dropped.
	        if (imageView != null) {
	        	imageView.setImageBitmap(bitmap);
	        	// Clearing the tag stops a later callback for the same URL from matching this
	        	// view.
	        	imageView.setTag("");
	        }
	}
}
