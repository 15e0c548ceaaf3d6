/*
 * On click, starts the camera and asks it to save the photo as head.jpg in the external storage
 * root, replacing any earlier file of that name. The fragment receives the result under request
 * code 2.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class TakePhotoListener implements View.OnClickListener {
	final MyInfoFragment fragment;

	TakePhotoListener(MyInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "head.jpg")));
		fragment.startActivityForResult(intent, 2);
	}
}
