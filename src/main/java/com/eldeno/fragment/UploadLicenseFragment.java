/*
 * Shows the license image passed in the "vlimg" argument and uploads it on request. The upload
 * button starts UploadLicenseThread, which reads licenseBitmap, username and licenseApi from this
 * fragment and posts the server reply as message 1. handleMessage shows the reply text and, on
 * code 200, pops back to before the "UploadVL" entry. The back button goes to that same place.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLicenseFragment extends LifecycleBaseFragment implements Handler.Callback, View.OnClickListener {

	ImageView backButton;
	ImageView licenseImage;
	Button uploadButton;
	FragmentManager fragmentManager;
	Handler handler = new Handler(this);
	ApiClient licenseApi = new ApiClient();
	/**
	 * Read from the app preferences in onCreateView; it is an empty string when no username is
	 * stored.
	 */
	String username;
	/**
	 * Set only from the arguments; without arguments it stays null and the image view keeps what
	 * the layout gave it.
	 */
	Bitmap licenseBitmap;

	@Override
	public boolean handleMessage(Message message) {
		// Only message 1 is handled; any other what value falls through and the method returns
		// false.
		switch (message.what) {
		case 1:
			JSONObject info = (JSONObject) message.obj;
			try {
				if (info != null) {
					Toast.makeText(getActivity(), info.getString("msg"), Toast.LENGTH_SHORT).show();
					if (info.getInt("code") == 200) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack("UploadVL", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				} else {
					// A null reply gets a generic network message instead of a server text.
					Toast.makeText(getActivity(), "网络问题,请检查网络", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("UploadVL", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.upload_bt:
			new UploadLicenseThread(this).start();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.upload_license, container, false);
		backButton = (ImageView) view.findViewById(R.id.upload_back);
		backButton.setOnClickListener(this);
		licenseImage = (ImageView) view.findViewById(R.id.upload_img);
		uploadButton = (Button) view.findViewById(R.id.upload_bt);
		uploadButton.setOnClickListener(this);
		username = ((AppContext) getActivity().getApplicationContext()).getPreferences().getString("username", "");
		Bundle arguments = getArguments();
		if (arguments != null) {
			licenseBitmap = arguments.getParcelable("vlimg");
			licenseImage.setImageBitmap(licenseBitmap);
		}
		return view;
	}

}
