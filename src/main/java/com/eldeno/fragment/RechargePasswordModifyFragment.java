/*
 * Changes the user's six-digit payment password. onResume shows the stored username. The submit
 * button's click checks the three inputs, shows a loading dialog and starts a
 * PasswordModifyThread. That thread sends the username with the old and new passwords and posts
 * the reply as message 1. handleMessage then dismisses the dialog and either pops back to the
 * wallet screen on code 200 or toasts the server's msg.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePasswordModifyFragment extends LifecycleBaseFragment implements Handler.Callback, OnClickListener {
	
	FragmentManager fragmentManager;
	
	AppContext appContext;
	String username;
	/**
	 * Set by PasswordModifyThread on its own thread; handleMessage works from the message object
	 * instead.
	 */
	JSONObject response;
	UserService apiClient;
	Handler handler = new Handler(this);
	
	ImageView backImage;
	
	TextView usernameText;
	
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	
	Button submitButton;
	Dialog loadingDialog;
	
	/**
	 * Copied from the inputs in onClick before the thread starts, and the thread reads them from
	 * this fragment.
	 */
	String oldPassword;
	String newPassword;
	String confirmPassword;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			JSONObject messageObject = (JSONObject) msg.obj;
			if (messageObject != null) {
				try {
					// RechargeBaoFragment recorded "recharge_bao" when it opened the password
					// menu, and the menu recorded "recharge_ma" above it when it opened this
					// screen. Popping "recharge_bao" inclusively therefore removes both and
					// returns to the wallet screen.
					if (messageObject.getInt("code") == 200) {
						dismissLoadingDialog();
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack("recharge_bao", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					} else {
						dismissLoadingDialog();
						Toast.makeText(getActivity(), messageObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply without a code field throws before dismissLoadingDialog, so the
					// dialog stays up; a missing msg throws only after it has closed.
					e.printStackTrace();
				}
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gai_bt:
			oldPassword = oldPasswordEdit.getText().toString();
			newPassword = newPasswordEdit.getText().toString();
			confirmPassword = confirmPasswordEdit.getText().toString();
			// Only the new password's length is checked, while the old and confirmation values
			// just need to be non-empty. Example: new "12345" gets the six-digit toast, while new
			// "123456" with confirmation "123465" reaches the mismatch toast.
			if (!oldPassword.equals("") && !newPassword.equals("") && !confirmPassword.equals("") && newPassword.length() == 6) {
				if (newPassword.equals(confirmPassword)) {
					showLoadingDialog();
					updatePayPassword();
				} else {
					Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "请输入六位数密码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.recharge_gai_back:
			fragmentManager = getFragmentManager();
			// Pops the "recharge_ma" entry this screen was added under, which returns to the
			// password menu.
			fragmentManager.popBackStack("recharge_ma", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recharge_gai, container, false);
		backImage = (ImageView) view.findViewById(R.id.recharge_gai_back);
		oldPasswordEdit = (EditText) view.findViewById(R.id.rec_old);
		newPasswordEdit = (EditText) view.findViewById(R.id.rec_new);
		confirmPasswordEdit = (EditText) view.findViewById(R.id.rec_new_);
		usernameText = (TextView) view.findViewById(R.id.tv_name);
		submitButton = (Button) view.findViewById(R.id.gai_bt);
		submitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		apiClient = new UserService();
		return view;
	}

	@Override
	public void onResume() {
		appContext = (AppContext) getActivity().getApplicationContext();
		SharedPreferences preferences = appContext.getPreferences();
		username = preferences.getString("username", "");
		// Reread on each resume; shows an empty string when no username is stored.
		usernameText.setText(username);
		super.onResume();
	}
	
	public void updatePayPassword() {
		// Each submission starts its own thread, and each thread posts its own reply.
		PasswordModifyThread modifyThread = new PasswordModifyThread(this);
		modifyThread.start();
	}
	
	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("数据更新中,请稍后..");
			loadingDialog.show();
		}
	}
}
