/*
 * Collects a phone number and password and starts ServiceFetchThread with this fragment;
 * handleMessage treats a what-1 message as the login reply. A code 200 reply saves the profile
 * into the app preferences and the typed phone number into a separate username store, then
 * broadcasts the login events and goes back. Other replies show the server text or a network
 * toast. The register and forgot-password screens replace the login container on a back-stack
 * entry named login, so back returns here.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends LifecycleBaseFragment implements
		Handler.Callback, OnClickListener {

	ImageView backButton;
	Button loginButton;
	TextView registerView, forgetView;
	EditText phoneEdit, passwordEdit;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	FragmentActivity activity;
	String sourceType, returnTarget;
	String username, password;
	/**
	 * Built with no looper argument, this handler delivers messages to the thread that constructs
	 * the fragment, and handleMessage below is its callback.
	 */
	Handler handler = new Handler(this);

	// 返回打开登录页的页面; 从标签页首页打开时显示标签栏
	private void goBack() {
		fragmentManager = getFragmentManager();
		fragmentManager.popBackStack();
		// The tab bar returns when there is no PD argument or when PD equals Return; PD a with
		// Return a shows it, PD a with Return b does not.
		if (sourceType == null || sourceType.equals(returnTarget)) {
			MainActivity.showTabWidget();
		}
	}

	// 登录成功显示相关数据
	private void finishLogin() {
		// Three broadcasts go out in order, Jpush, MsgMark and then login, before the screen
		// closes; receivers match them by these action strings.
		Intent intent = new Intent();
		intent.putExtra("data", "login");
		intent.setAction("Jpush");
		activity.sendBroadcast(intent);

		Intent msgIntent = new Intent();
		msgIntent.setAction("MsgMark");
		activity.sendBroadcast(msgIntent);

		Intent intentlogin = new Intent();
		intentlogin.putExtra("data", "login");
		intentlogin.setAction("login");
		activity.sendBroadcast(intentlogin);

		goBack();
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
		case R.id.login_back:
			goBack();
			break;
		case R.id.login_bt:
			username = phoneEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// Only exact emptiness is rejected; a password made only of spaces still goes to the
			// server.
			if (username.equals("") || password.equals("")) {
				Toast.makeText(activity, "手机号码和密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// username and password are saved in fields first; the success path later stores
				// this typed username, not one taken from the reply.
				new ServiceFetchThread(this).start();
			}
			break;
		case R.id.login_register:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			RegisterFragment registerFragment = new RegisterFragment();
			fragmentTransaction.replace(R.id.login_frag, registerFragment);
			fragmentTransaction.addToBackStack("login");
			fragmentTransaction.commit();
			break;
		case R.id.login_forget:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			ForgotPasswordFragment forgotFragment = new ForgotPasswordFragment();
			fragmentTransaction.replace(R.id.login_frag, forgotFragment);
			fragmentTransaction.addToBackStack("login");
			fragmentTransaction.commit();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.login, container, false);
		backButton = (ImageView) view.findViewById(R.id.login_back);
		phoneEdit = (EditText) view.findViewById(R.id.login_phone);
		passwordEdit = (EditText) view.findViewById(R.id.login_pwd);
		loginButton = (Button) view.findViewById(R.id.login_bt);
		registerView = (TextView) view.findViewById(R.id.login_register);
		forgetView = (TextView) view.findViewById(R.id.login_forget);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		Bundle arguments = getArguments();
		// Without arguments sourceType stays null, so goBack always restores the tab bar.
		if (arguments != null) {
			sourceType = arguments.getString("PD");
			returnTarget = arguments.getString("Return");
		}
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			if (jsonObject != null) {
				try {
					// A missing code, result or profile field throws JSONException before commit,
					// so nothing from a partial reply is saved and the user stays on this screen.
					if (jsonObject.getInt("code") == 200) {
						AppContext appContext = (AppContext) activity
								.getApplicationContext();
						SharedPreferences.Editor editor = appContext
								.getPreferences().edit();
						JSONObject userinfo = jsonObject.getJSONObject("result");
						editor.putString("username", username);
						editor.putString("type_name", userinfo.getString("type_name"));
						editor.putString("id", userinfo.getString("owner_id"));
						editor.putString("name", userinfo.getString("nickname"));
						editor.putString("bind_store", userinfo.getString("bind_store"));
						editor.putString("sex", userinfo.getString("sex"));
						editor.putString("level", userinfo.getString("level"));
						editor.commit();

						// The phone number is also kept in its own username preferences file,
						// apart from the AppContext preferences above.
						SharedPreferences.Editor nEditor = appContext
								.getSharedPreferences("username", Context.MODE_PRIVATE).edit();
						nEditor.putString("username", username);
						nEditor.commit();
						finishLogin();
					} else {
						Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "网络问题,请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
		// defines.
		return false;
	}

}
