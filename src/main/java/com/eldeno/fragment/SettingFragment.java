/*
 * Settings screen that shows the app version, checks the server for a newer one and routes taps to
 * cache clearing, profile, password change, update and a call dialog. onCreateView reads the
 * package versionName, wires the rows and starts CheckVersionThread. Its message what=1 returns to
 * handleMessage, which sets serverVersion and currentVersion and shows the update dot when the
 * server is newer. The update row compares those same two fields, so until the check succeeds both
 * are 0 and it reports no update. The "Teb" argument in tab chooses where back navigation goes.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.eldeno.backkey.CacheCleaner;
import com.eldeno.backkey.UpdateManager;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends LifecycleBaseFragment implements
		Handler.Callback, View.OnClickListener {

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	/**
	 * tab comes from the "Teb" argument; "hide" makes back pop "My_MsgCent", and any other value,
	 * including null, pops the main tab entries.
	 */
	String username, tab, back;
	ImageView updateDot;
	SharedPreferences prefs;
	FragmentActivity activity;
	Handler handler = new Handler(this);
	ApiClient apiClient = new ApiClient();
	/**
	 * Both stay 0 until a version check succeeds.
	 */
	double serverVersion = 0;
	double currentVersion = 0;
	String versionName;
	TextView versionLabel, versionTitle;
	ImageView backView;
	/**
	 * Update notes from the server with each ";" turned into a line break; the update dialog shows
	 * them.
	 */
	String content;

	public void checkVersion() {
		new CheckVersionThread(this).start();
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			if (jsonObject != null) {
				try {
					if (jsonObject.getInt("code") == 200) {
						JSONObject json = jsonObject.getJSONObject("result");
						String version = json.getString("version");
						content = json.getString("text");
						content = content.replace(";", "\n");
						// Versions are compared as doubles: a server "2.1" against a versionName
						// "2.0" gives 2.1 > 2.0, so the dot and label change.
						serverVersion = Double.parseDouble(version);
						currentVersion = Double.parseDouble(versionName);
						if (serverVersion > currentVersion) {
							updateDot.setVisibility(View.VISIBLE);
							versionLabel.setText("有新版本更新!");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// Shows the tab bar again before returning false.
		MainActivity.showTabWidget();
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	public void onClick(View view) {
		// Re-read on every click, so a login or logout since the screen opened is seen; null means
		// no stored login.
		username = prefs.getString("username", null);
		switch (view.getId()) {
		case R.id.clear:
			CacheCleaner.clearCache(getActivity());
			CacheCleaner.clearData(getActivity());
			Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
			break;

		case R.id.set_back:
			fragmentManager = getFragmentManager();
			// "hide" pops only through "My_MsgCent". Otherwise the tab bar is shown and each of
			// the four named entries is popped inclusively.
			if (tab != null && tab.equals("hide")) {
				fragmentManager.popBackStack("My_MsgCent", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				MainActivity.showTabWidget();
				fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.popBackStack("nearby_frame", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.popBackStack("promotions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			break;

		case R.id.infomation:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			// Without a stored username, LoginFragment with "PD"="setting" opens instead of the
			// profile. Both cases are recorded under "Setting", and the screen still opens after a
			// network-error toast.
			if (username == null) {
				LoginFragment login = new LoginFragment();
				Bundle bundle = new Bundle();
				bundle.putString("PD", "setting");
				login.setArguments(bundle);
				transaction.replace(R.id.my_center_frame, login);
				transaction.addToBackStack("Setting");
			} else {
				if (!AppContext.isNetworkConnected(getActivity())) {
					Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
				}
				MyInfoFragment myInfo = new MyInfoFragment();
				transaction.replace(R.id.my_center_frame, myInfo);
				transaction.addToBackStack("Setting");
			}
			transaction.commit();
			break;

		case R.id.changepwd:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			// Here LoginFragment goes into my_center_frame under "My_Center", while
			// ChangePwdFragment goes into setting_frame under "Setting".
			if (username == null) {
				LoginFragment login = new LoginFragment();
				Bundle bundle = new Bundle();
				bundle.putString("PD", "setting");
				login.setArguments(bundle);
				transaction.replace(R.id.my_center_frame, login);
				transaction.addToBackStack("My_Center");
			} else {
				if (!AppContext.isNetworkConnected(getActivity())) {
					Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
				}
				ChangePwdFragment changePwd = new ChangePwdFragment();
				transaction.replace(R.id.setting_frame, changePwd);
				transaction.addToBackStack("Setting");
			}
			transaction.commit();
			break;
		case R.id.update:
			// Relies on the values handleMessage set; before a successful check both are 0 and the
			// up-to-date toast shows.
			if (serverVersion > currentVersion) {

				UpdateManager updateManager = new UpdateManager(activity);
				updateManager.showUpdateDialog(content);
			} else {
				Toast.makeText(activity, "当前软件已经最新版本,无需更新",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.call:
			final AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.create();
			// The dialog is shown before setContentView, and its custom views are looked up only
			// after the layout is set.
			dialog.show();
			dialog.setContentView(R.layout.dialog);
			TextView title = (TextView) dialog
					.findViewById(R.id.update_alert_title);
			title.setText("提示");
			TextView message = (TextView) dialog
					.findViewById(R.id.update_alert_content);
			message.setText("确定联系400-000-0000吗?");
			Button ok = (Button) dialog
					.findViewById(R.id.update_alert_dialog_btn_ok);
			ok.setText("一键拨号");
			ok.setOnClickListener(new DialogCallListener(this, dialog));
			Button no = (Button) dialog
					.findViewById(R.id.update_alert_dialog_btn_no);
			no.setText("取消");
			no.setOnClickListener(new DialogCancelListener(this, dialog));
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps fields such as serverVersion and content across activity
		// re-creation.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		String pkName = activity.getPackageName();
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(pkName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// versionName feeds both version labels and the numeric comparison in handleMessage.
		versionName = pi.versionName;
		prefs = ((AppContext) this.getActivity().getApplicationContext())
				.getPreferences();
		View view = inflater.inflate(R.layout.setting, container, false);
		versionLabel = (TextView) view.findViewById(R.id.tv_banben);
		versionLabel.setText("当前版本:V" + versionName);
		versionTitle = (TextView) view.findViewById(R.id.tv_version);
		versionTitle.setText("易驾通  V" + versionName);
		updateDot = (ImageView) view.findViewById(R.id.imageView2);
		view.findViewById(R.id.call).setOnClickListener(this);
		backView = (ImageView) view.findViewById(R.id.set_back);
		backView.setOnClickListener(this);
		view.findViewById(R.id.infomation).setOnClickListener(this);
		view.findViewById(R.id.changepwd).setOnClickListener(this);
		view.findViewById(R.id.clear).setOnClickListener(this);
		view.findViewById(R.id.update).setOnClickListener(this);
		Bundle arguments = getArguments();
		// Arguments are optional; without them tab and back stay null.
		if (arguments != null) {
			tab =arguments.getString("Teb");
			back = arguments.getString("Back");
		}
		// A new check starts each time the view is created, and its result arrives later through
		// handler.
		checkVersion();
		return view;
	}
}
