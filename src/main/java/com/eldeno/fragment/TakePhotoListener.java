package com.eldeno.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class TakePhotoListener implements View.OnClickListener {
	final MyInfoFragment mf;

	TakePhotoListener(MyInfoFragment paramMyFragment_MyInfo) {
		mf = paramMyFragment_MyInfo;
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "head.jpg")));
		mf.startActivityForResult(intent, 2);
	}
}
