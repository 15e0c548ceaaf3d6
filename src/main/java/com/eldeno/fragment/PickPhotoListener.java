package com.eldeno.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickPhotoListener implements View.OnClickListener {
	final MyInfoFragment mf;

	PickPhotoListener(MyInfoFragment paramMyFragment_MyInfo) {
		mf = paramMyFragment_MyInfo;
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		mf.startActivityForResult(intent, 1);
	}
}
