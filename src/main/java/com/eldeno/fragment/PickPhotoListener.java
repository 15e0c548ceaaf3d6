/*
 * Opens the system image picker on click; the fragment receives the chosen image under request
 * code 1. The camera uses request code 2, so the two results stay apart.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickPhotoListener implements View.OnClickListener {
	final MyInfoFragment fragment;

	PickPhotoListener(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		fragment.startActivityForResult(intent, 1);
	}
}
