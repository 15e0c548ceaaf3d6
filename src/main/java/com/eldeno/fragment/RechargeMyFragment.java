/*
 * Screen for redeeming a recharge card by its number and password. The submit button checks that
 * both fields are non-empty, shows a loading dialog and starts SubmitRechargeThread. That thread
 * calls the card service off the UI thread and posts the reply back through handler as message 1.
 * handleMessage then either navigates to RechargeBaoFragment on code 200 or shows the server's msg
 * text. The username the thread sends is refreshed from app preferences in every onResume.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeMyFragment extends LifecycleBaseFragment implements Handler.Callback, View.OnClickListener {

	/**
	 * cardNumber and cardPassword are written in onClick before the worker thread starts, so the
	 * thread sees the values captured at submit time.
	 */
	String cardPassword;
	String cardNumber;
	ImageView backButton;
	TextView rechargeCardButton;
	EditText cardNumberInput, cardPasswordInput;
	Button submitButton;
	AppContext appContext;
	String username;
	android.support.v4.app.FragmentTransaction fragmentTransaction;
	android.support.v4.app.FragmentManager fragmentManager;
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment, and its
	 * callback is this fragment's handleMessage.
	 */
	Handler handler = new Handler(this);
	String returnTag;
	String pdTag;
	Dialog loadingDialog;

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Creates and shows the cancelable loading dialog, with a transparent window background, only
	 * when no dialog instance exists yet.
	 */
	private void showLoadingDialog() {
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

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void submitRecharge() {
		SubmitRechargeThread submitRechargeThread = new SubmitRechargeThread(
				this);
		submitRechargeThread.start();
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1:
			JSONObject rechargeResponse = (JSONObject) message.obj;
			// Both outcomes close the loading dialog; any code other than 200 shows the
			// server-supplied msg as a toast.
			if (rechargeResponse != null) {
				try {
					int code = rechargeResponse.getInt("code");
					if (code == 200) {
						dismissLoadingDialog();
						fragmentManager = getFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.rechargemy_far,
								new RechargeBaoFragment());
						// The back stack entry recharge_my lets back return to this form.
						fragmentTransaction.addToBackStack("recharge_my");
						fragmentTransaction.commit();
					} else {
						dismissLoadingDialog();
						String msg=rechargeResponse.getString("msg");
						Toast.makeText(getActivity(),msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;

		default:
			break;
		}
		// Returning false from a Handler.Callback lets the Handler's own handleMessage run as
		// well.
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opens RechargeFragment and forwards the Return and PD values this fragment received.
		case R.id.rechargemy_cka:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			RechargeFragment rechargeFragment = new RechargeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("Return", returnTag);
			bundle.putString("PD", pdTag);
			rechargeFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.rechargemy_far, rechargeFragment);
			fragmentTransaction.addToBackStack("recharge_my");
			fragmentTransaction.commit();
			break;
		case R.id.rechargemy_fh:
			fragmentManager = getFragmentManager();
			// Pops every entry down to and including the one named recharge, which removes this
			// screen along with everything pushed after that entry.
			fragmentManager.popBackStack("recharge", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		case R.id.recharge_my_bt:
			cardNumber = cardNumberInput.getText().toString();
			cardPassword = cardPasswordInput.getText().toString();
			// Only emptiness is checked here; the server judges the values, and its msg is shown
			// on failure.
			if (cardNumber.equals("") || cardPassword.equals("")) {
				Toast.makeText(getActivity(), "充值码或充值密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				showLoadingDialog();
				
				submitRecharge();
			}

			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recharge_my, container, false);
		backButton = (ImageView) view.findViewById(R.id.rechargemy_fh);
		rechargeCardButton = (TextView) view.findViewById(R.id.rechargemy_cka);
		cardNumberInput = (EditText) view.findViewById(R.id.recharge_my_et1);
		cardPasswordInput = (EditText) view.findViewById(R.id.rechare_my_et2);
		submitButton = (Button) view.findViewById(R.id.recharge_my_bt);
		submitButton.setOnClickListener(this);
		rechargeCardButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		cardNumberInput.setOnKeyListener(new CardNumberKeyListener(this));

		cardPasswordInput.setOnKeyListener(new PasswordKeyListener(this));

		// Without arguments, both tags stay null and are forwarded as null to RechargeFragment.
		Bundle arguments = getArguments();
		if (arguments != null) {
			returnTag = arguments.getString("Return");
			pdTag = arguments.getString("PD");
		}
		return view;

	}

	@Override
	public void onResume() {
		// username is read here, before the user can submit, and defaults to an empty string when
		// no value is stored.
		appContext = (AppContext) getActivity().getApplicationContext();
		SharedPreferences sharedPreferences = appContext.getPreferences();
		username = sharedPreferences.getString("username", "");
		super.onResume();
	}
}
