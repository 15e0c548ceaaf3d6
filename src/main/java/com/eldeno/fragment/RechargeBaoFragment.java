/*
 * Shows the logged-in user's wallet balance and links to the top-up, payment-password and spending
 * screens. On every resume it reads the username from the app preferences, shows a loading dialog
 * and starts a BalanceLoadThread. That thread's message 1 comes back to handleMessage, which
 * dismisses the dialog and fills balanceText or toasts the server's msg. Each link replaces the
 * recharge_bao_frag container and records the transaction on the back stack, and the back image
 * pops to a target taken from the "Return" argument. handleMessage also routes message 2 car data
 * to RechargeFragment or MyCarFragment.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeBaoFragment extends LifecycleBaseFragment implements Handler.Callback, OnClickListener {

	Dialog loadingDialog;
	/**
	 * Created in onCreateView; BalanceLoadThread calls it, so the view must be created before
	 * loadBalance runs, which the resume order ensures.
	 */
	UserService apiClient;

	FragmentManager fragmentManager;
	FragmentTransaction transaction;

	AppContext appContext;
	String username;
	/**
	 * Written by BalanceLoadThread on its own thread and then sent in the message; handleMessage
	 * reads the message object, not this field.
	 */
	JSONObject response;
	/**
	 * Built with this fragment as callback, so messages reach handleMessage on the looper of the
	 * thread that constructs the fragment.
	 */
	Handler handler = new Handler(this);

	ImageView backImage;

	LinearLayout czLayout, maLayout, xfLayout;
	TextView balanceText;

	/**
	 * Back-stack name from the "Return" argument; null when no arguments were supplied.
	 */
	String returnTarget;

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
		case 1:
			JSONObject balanceJson = (JSONObject) msg.obj;
			// A null result does nothing, so the loading dialog stays until the user cancels it.
			if (balanceJson != null) {
				try {
					if (balanceJson.getInt("code") == 200) {
						dismissLoadingDialog();
						// The result field is shown as-is; for example {code:200,result:"35.00"}
						// displays 35.00.
						String balanceString = balanceJson.getString("result");
						balanceText.setText(balanceString);
					} else {
						dismissLoadingDialog();
						Toast.makeText(getActivity(), balanceJson.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			JSONObject carJson = (JSONObject) msg.obj;
			if (carJson != null) {
				try {
					// Code 200 opens RechargeFragment with PD "2", and code 202 opens
					// MyCarFragment with PD "1" under tag "myCar". Both get Return "My_Center" and
					// are stored on the back stack as "recharge_bao_frag".
					if (carJson.getInt("code") == 200) {
						JSONObject resultObject = carJson.getJSONObject("result");
						// car_type is only logged, but a missing result object or car_type key
						// throws before any navigation.
						String types = resultObject.getString("car_type");
						System.out.println("car_type=" + types);
						fragmentManager = getFragmentManager();
						transaction = fragmentManager.beginTransaction();
						RechargeFragment rechargeFragment = new RechargeFragment();
						Bundle bundles = new Bundle();
						bundles.putString("Return", "My_Center");
						bundles.putString("PD", "2");
						rechargeFragment.setArguments(bundles);
						transaction.replace(R.id.recharge_bao_frag, rechargeFragment);
						transaction.addToBackStack("recharge_bao_frag");
						transaction.commit();
					} else if (carJson.getInt("code") == 202) {
						fragmentManager = getFragmentManager();
						transaction = fragmentManager.beginTransaction();
						MyCarFragment myCarFragment = new MyCarFragment();
						Bundle bundles = new Bundle();
						bundles.putString("Return", "My_Center");
						bundles.putString("PD", "1");
						myCarFragment.setArguments(bundles);
						transaction.replace(R.id.recharge_bao_frag, myCarFragment, "myCar");
						transaction.addToBackStack("recharge_bao_frag");
						transaction.commit();
					}
					// Runs after any code that parsed, including codes that opened no screen.
					MainActivity.hideTabWidget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		default:
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_bao_fra:
			// Tabs are shown first; the "Recharge_VipFragment" branch hides them again after
			// popping.
			MainActivity.showTabWidget();
			// For "recharge_vip_fra" the pop goes to the "index_" entry rather than to the target
			// name itself.
			if ("recharge_vip_fra".equals(returnTarget)) {
				fragmentManager = getFragmentManager();
				fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			}
			if ("Recharge_VipFragment".equals(returnTarget)) {
				fragmentManager = getFragmentManager();
				fragmentManager.popBackStack(returnTarget, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MainActivity.hideTabWidget();
				break;
			}
			// Any other value, including null, pops by that name; with a null name FragmentManager
			// pops only the top entry.
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack(returnTarget, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.recharge_bao_cz:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			RechargeFragment rechargeFragment = new RechargeFragment();
			Bundle bundle = new Bundle();
			// The top-up screen is told to return to "recharge_bao", the same name this
			// transaction is stored under.
			bundle.putString("Return", "recharge_bao");
			rechargeFragment.setArguments(bundle);
			transaction.replace(R.id.recharge_bao_frag, rechargeFragment, "recharge_vip_c");
			transaction.addToBackStack("recharge_bao");
			transaction.commit();
			break;
		// The password and spending screens are opened without arguments.
		case R.id.recharge_bao_ma:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.recharge_bao_frag, new RechargePasswordFragment());
			transaction.addToBackStack("recharge_bao");
			transaction.commit();
			break;
		case R.id.rexcharge_xf:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			RechargeXfFragment rechargeXfFragment = new RechargeXfFragment();
			transaction.replace(R.id.recharge_bao_frag, rechargeXfFragment);
			transaction.addToBackStack("recharge_bao");
			transaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recharge_bao, container, false);
		backImage = (ImageView) view.findViewById(R.id.recharge_bao_fra);
		czLayout = (LinearLayout) view.findViewById(R.id.recharge_bao_cz);
		maLayout = (LinearLayout) view.findViewById(R.id.recharge_bao_ma);
		balanceText = (TextView) view.findViewById(R.id.bao_yue);
		xfLayout = (LinearLayout) view.findViewById(R.id.rexcharge_xf);
		xfLayout.setOnClickListener(this);
		maLayout.setOnClickListener(this);
		czLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		apiClient = new UserService();
		Bundle arguments = getArguments();
		if (arguments != null) {
			this.returnTarget = arguments.getString("Return");
			System.out.println("Return=" + this.returnTarget);
		}
		return view;
	}

	@Override
	public void onResume() {
		// Username is reread on every resume; a missing key yields an empty string, which is still
		// sent to getWallet.
		appContext = (AppContext) getActivity().getApplicationContext();
		SharedPreferences preferences = appContext.getPreferences();
		username = preferences.getString("username", "");
		// The dialog is shown before the thread starts, so the handler always has a dialog to
		// dismiss.
		showLoadingDialog();
		loadBalance();
		super.onResume();
	}

	public void loadBalance() {
		BalanceLoadThread loadThread = new BalanceLoadThread(this);
		loadThread.start();
	}

	private void dismissLoadingDialog() {
		// Requires showLoadingDialog to have run; onResume calls it before every balance request.
		loadingDialog.dismiss();
	}

	private void showLoadingDialog() {
		// A new dialog is built on each call, replacing the reference to any earlier one.
		loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		// Cancelable, so the user can close it with back if no reply arrives.
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据加载中,请稍后...");
		loadingDialog.show();
	}
}
