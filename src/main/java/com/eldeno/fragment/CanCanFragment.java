/*
 * Shows a screen with two tappable views: the order view shows a loading dialog and starts a
 * CouponDataThread for this fragment, and the back view pops the back stack to the entry named by
 * the "Return" argument and calls MainActivity.showTabWidget. handleMessage is the callback of the
 * fragment's own Handler and reads message what 1 as a JSON reply. On code 200 it hands the
 * "result" string to a CardValidityFragment that replaces the can_can_frag container; on any other
 * code it toasts the reply's "msg". onCreateView must run before any click or reply, since it
 * stores the activity used by the toast and by onResume.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CanCanFragment extends Fragment implements Handler.Callback,
		View.OnClickListener {

	ImageView quanButton;

	LinearLayout orderButton;

	FragmentActivity activity;

	ApiClient dataApi = new ApiClient();

	Handler handler = new Handler(this);

	String returnTarget;

	Dialog loadingDialog;

	android.support.v4.app.FragmentTransaction transaction;

	android.support.v4.app.FragmentManager fragmentManager;

	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	// 等待加载
	private void showLoading() {

		// Builds and shows the dialog only while the field is null; dismissLoading keeps the
		// reference, so a later call neither rebuilds nor shows it again.
		if (loadingDialog == null) {

			loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			loadingDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView msg = (TextView) loadingDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("数据加载中,请稍后...");
			loadingDialog.show();
		}

	}

	AppContext appContext;

	String userName;

	public void loadCanData() {
		new CouponDataThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj; // 返回数据
			dismissLoading();
			if (jsonObject != null) {
				try {
					// A code of 200 means success; a missing "code", "result" or "msg" key throws
					// JSONException, which is only printed, so nothing changes on screen.
					if (jsonObject.getInt("code") == 200) {
						String result = jsonObject.getString("result");
						fragmentManager = getFragmentManager();
						transaction = fragmentManager.beginTransaction();
						CardValidityFragment validityFragment = new CardValidityFragment();
						Bundle bundle = new Bundle();

						bundle.putString("data_gq", result);
						validityFragment.setArguments(bundle);
						transaction.replace(R.id.can_can_frag, validityFragment);
						// Recording the transaction under "can_can_frag" lets back return to this
						// screen from the validity screen.
						transaction.addToBackStack("can_can_frag");
						transaction.commit();
					} else { // 数据错误提示
						Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.can_can_xd:
			showLoading(); // 加载中
			loadCanData();// 请求数据
			break;
		case R.id.can_quan: // 返回

			fragmentManager = getFragmentManager();

			fragmentManager.popBackStack(returnTarget, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			MainActivity.showTabWidget();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View v = inflater.inflate(R.layout.can_can, container, false);
		quanButton = (ImageView) v.findViewById(R.id.can_quan);
		orderButton = (LinearLayout) v.findViewById(R.id.can_can_xd);
		orderButton.setOnClickListener(this);
		quanButton.setOnClickListener(this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			returnTarget = arguments.getString("Return");
		}
		return v;
	}

	@Override
	public void onResume() {
		appContext = (AppContext) activity.getApplicationContext();
		userName = appContext.getPreferences().getString("username", "");
		super.onResume();
	}
}
