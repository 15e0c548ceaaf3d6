/*
 * Lets the user supply a licence photo, picked from the gallery or taken with the camera, when the
 * current review status allows it. On every resume it reads the saved username and starts a
 * LicenseStatusThread. That thread's reply comes back through handleMessage, which sets
 * licenseStatus and the status text. The photo and take-photo clicks branch on licenseStatus, and
 * only status 98 launches an activity, with request codes 1 and 2 matching the cases in
 * onActivityResult. Each returned image is downsampled, scaled to 500 by 700, recompressed and
 * handed as "vlimg" to an UploadLicenseFragment, which replaces this fragment in R.id.vl_frag.
 */
package com.eldeno.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverLicenseFragment extends LifecycleBaseFragment implements Handler.Callback, View.OnClickListener {

	ImageView backButton;
	Button photoButton;
	Button takePhotoButton;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * Bound to the looper of the thread that constructs the fragment; LicenseStatusThread posts
	 * here so handleMessage runs on that thread rather than on the worker.
	 */
	Handler handler = new Handler(this);
	AppContext appContext;
	JSONObject licenseResult;
	ApiClient licenseApi = new ApiClient();
	String username;
	Bitmap pickedBitmap;
	Bitmap cameraBitmap;
	TextView statusText;
	/**
	 * Values handled are 0 (review failed), 1 (approved), 98 (upload needed, also set on any
	 * non-200 reply) and 99 (uploaded, awaiting review); only 98 enables the photo buttons.
	 */
	int licenseStatus;
	/**
	 * Comes from the "pd" argument; the exact value "pd" makes the back button pop to
	 * "san_quan_frag" instead of "MyCar".
	 */
	String source;

	/**
	 * Re-encodes as JPEG, lowering the quality until the output is at most 50 KB, then decodes
	 * that JPEG back into a new bitmap.
	 */
	private Bitmap compressBitmap(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Size is measured in KB by integer division, so 51,199 bytes counts as 50 and ends the
		// loop.
		while (baos.toByteArray().length / 1024 > 50) {
			baos.reset();
			// Quality is lowered only after compressing, so the first pass repeats 100; the
			// sequence runs 100, 100, 90, 80 and so on until the output is small enough.
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap compressedBitmap = BitmapFactory.decodeStream(isBm, null, null);
		return compressedBitmap;
	}

	/**
	 * Stretches to exactly newWidth by newHeight with independent x and y factors, so the aspect
	 * ratio is not kept; e.g. 250x350 becomes 500x700 with both factors at 2.0.
	 */
	public Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
		float height = origin.getHeight();
		float width = origin.getWidth();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
		return newBM;
	}

	/**
	 * The request runs off the main thread, and its result returns as message 1.
	 */
	public void loadLicenseStatus() {
		new LicenseStatusThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// On a JSONException, licenseStatus keeps its previous value, so the switch below
		// re-applies the text for that old status.
		switch (msg.what) {
		case 1:
			JSONObject info = (JSONObject) msg.obj;

			if (info != null) {
				try {
					int code = info.getInt("code");
					if (code == 200) {
						 JSONObject result = info.getJSONObject("result");
						 licenseStatus = result.getInt("license_status");
					} else {
						licenseStatus = 98;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				switch (licenseStatus) {
				case 0:
					statusText.setText("行驶证审核失败,请重新上传");
					break;
				case 1:
					statusText.setText("行驶证审核成功,洗车券已赠送");
					break;
				case 98:
					statusText.setText("请上传行驶证,不是驾驶证哦");
					break;
				case 99:
					statusText.setText("行驶证上传成功,请等待后台审核");
					break;
				// Any other status leaves the text unchanged.
				default:
					break;
				}

			}
			break;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the gallery pick and request 2 is the camera capture, both started from
		// onClick.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				ContentResolver resolver = getActivity().getContentResolver();
				Uri originalUri = data.getData();
				try {
					Bitmap bm = null;
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inTempStorage = new byte[1024 * 1024];
					// A sample size of 10 has the decoder subsample heavily to limit memory before
					// scaling.
					op.inSampleSize = 10;
					op.inJustDecodeBounds = false;
					op.inPurgeable = true;
					op.inInputShareable = true;
					InputStream in = resolver.openInputStream(originalUri);
					bm = BitmapFactory.decodeStream(in, null, op);
					in.close();
					// A null bitmap means the picked data could not be decoded, and nothing
					// further happens.
					if (bm != null) {
						Bitmap bitmap2 = scaleBitmap(bm, 500, 700);
						pickedBitmap = compressBitmap(bitmap2);
						// The scaled intermediate can be freed once the compressed copy exists.
						bitmap2.recycle();
						System.gc();
						fragmentManager = getFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						UploadLicenseFragment vlFragment = new UploadLicenseFragment();
						Bundle dataBundle = new Bundle();
						dataBundle.putParcelable("vlimg", pickedBitmap);
						vlFragment.setArguments(dataBundle);
						fragmentTransaction.replace(R.id.vl_frag, vlFragment);
						// The "UploadVL" back stack entry lets back navigation return to this
						// fragment.
						fragmentTransaction.addToBackStack("UploadVL");
						fragmentTransaction.commit();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inTempStorage = new byte[1024 * 1024];
				op.inJustDecodeBounds = false;
				op.inSampleSize = 10;
				op.inPurgeable = true;
				op.inInputShareable = true;
				// Reads the file the camera was told to write to in the take_photo branch of
				// onClick.
				Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/vl.jpg", op);
				bm = scaleBitmap(bm, 500, 700);
				cameraBitmap = compressBitmap(bm);
				// Here bm is the scaled copy, which is no longer needed after compression.
				if (!bm.isRecycled()) {
					bm.recycle();
					System.gc();
				}
				fragmentManager = getFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				UploadLicenseFragment vlFragment = new UploadLicenseFragment();
				Bundle dataBundle = new Bundle();
				dataBundle.putParcelable("vlimg", cameraBitmap);
				vlFragment.setArguments(dataBundle);
				fragmentTransaction.replace(R.id.vl_frag, vlFragment);
				fragmentTransaction.addToBackStack("UploadVL");
				fragmentTransaction.commit();

			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upvl_back:
			fragmentManager = getFragmentManager();
			if ("pd".equals(source)) {
				fragmentManager.popBackStack("san_quan_frag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				fragmentManager.popBackStack("MyCar", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			break;
		case R.id.photo:
			// Only status 98 opens the picker; 99 and 0 show their own messages, and any other
			// value, including 1, shows the approved message.
			if (licenseStatus == 98) {
				Intent getImg = new Intent(Intent.ACTION_GET_CONTENT);
				// The ACTION_GET_CONTENT intent is replaced at once, so the ACTION_PICK intent
				// over external images is the one launched.
				getImg = new Intent(Intent.ACTION_PICK, null);
				getImg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(getImg, 1);
			} else if (licenseStatus == 99) {
				Toast.makeText(getActivity(), "行驶证上传成功,请等待审核...", Toast.LENGTH_SHORT).show();
			} else if (licenseStatus == 0) {
				Toast.makeText(getActivity(), "行驶证审核失败,请拨打客服电话400-000-0000", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "行驶证审核通过", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.take_photo:
			if (licenseStatus == 98) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the image to this file, which case 2 of
				// onActivityResult reads back.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "vl.jpg")));
				startActivityForResult(intent, 2);
			} else if (licenseStatus == 99) {
				Toast.makeText(getActivity(), "行驶证上传成功,请等待审核...", Toast.LENGTH_SHORT).show();
			} else if (licenseStatus == 0) {
				Toast.makeText(getActivity(), "行驶证审核失败,请拨打客服电话400-000-0000", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "行驶证审核通过", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mybigpackage, container, false);
		backButton = (ImageView) view.findViewById(R.id.upvl_back);
		backButton.setOnClickListener(this);
		photoButton = (Button) view.findViewById(R.id.photo);
		photoButton.setOnClickListener(this);
		takePhotoButton = (Button) view.findViewById(R.id.take_photo);
		takePhotoButton.setOnClickListener(this);
		statusText = (TextView) view.findViewById(R.id.tv_status);
		Bundle bs = getArguments();
		if (bs != null) {
			// The argument supplies an initial status that governs the buttons until the status
			// thread's reply arrives after onResume.
			licenseStatus = bs.getInt("license_status");
			source = bs.getString("pd");
		}
		return view;
	}

	@Override
	public void onPause() {
		// Dropping these references lets the bitmaps be collected once nothing else holds them.
		cameraBitmap = null;
		pickedBitmap = null;
		System.gc();
		super.onPause();
	}

	@Override
	public void onResume() {
		appContext = (AppContext) getActivity().getApplicationContext();
		SharedPreferences preferences = appContext.getPreferences();
		// An empty string is used when no username has been saved, and it is still sent with the
		// status request.
		username = preferences.getString("username", "");
		loadLicenseStatus();
		super.onResume();
	}

}
