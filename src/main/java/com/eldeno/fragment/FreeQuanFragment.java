/*
 * Lets the user ask for a free coupon with a phone number. Confirm opens RegisterFragment with the
 * typed phone, and the login text opens LoginFragment, which also gets "PD_A". Both pass "PD" =
 * "4" and the "Return" target, and that target picks the container: "promotions" uses
 * promotions_frame, "tao_can" uses tao_frame_, and anything else uses index_frag. Both are stacked
 * under "free_quan", and BackspaceKeyListener2 handles deletion in the phone field.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeno.the_car.R;

/**
 * 获取免费道券界面
 */
public class FreeQuanFragment extends Fragment implements View.OnClickListener {

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	
	TextView expandView;
	EditText phoneEdit;
	Button confirmButton;
	String phone;
	/**
	 * Fixed at "4" and sent as "PD" to both screens.
	 */
	String pd = "4";
	/**
	 * Taken from the "Return" argument; both clicks call equals on it, so the fragment needs that
	 * argument before any click.
	 */
	String returnTarget;
	/**
	 * Taken from "PD_A" and forwarded only to the login screen.
	 */
	String extraParam;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.free_quan, container, false);
		expandView = (TextView) view.findViewById(R.id.free_quan_4);
		phoneEdit = (EditText) view.findViewById(R.id.free_quan_2);
		// Moves the cursor after any preset text, so typing appends and the backspace listener
		// deletes from the end.
		phoneEdit.setSelection(phoneEdit.getText().length());
		phoneEdit.setOnKeyListener(new BackspaceKeyListener2(this));
		confirmButton = (Button) view.findViewById(R.id.free_quan_3);
		expandView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		Bundle data = this.getArguments();
		if (data != null) {
			returnTarget = data.getString("Return");
			extraParam = data.getString("PD_A");
		} 
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it returnTarget and extraParam, across configuration
		// changes; the views are still rebuilt in onCreateView.
		setRetainInstance(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.free_quan_3:
			phone = phoneEdit.getText().toString();
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			RegisterFragment register = new RegisterFragment();
			Bundle data = new Bundle();
			data.putString("Phone", phone);
			data.putString("Return", returnTarget);
			data.putString("PD", pd);
			register.setArguments(data);
			// Java代码动态设置布局文件
			if (returnTarget.equals("promotions")) {
				transaction.replace(R.id.promotions_frame, register);
			} else if (returnTarget.equals("tao_can")) {
				transaction.replace(R.id.tao_frame_, register);
			} else {
				transaction.replace(R.id.index_frag, register);
			}

			transaction.addToBackStack("free_quan");
			transaction.commit();
			break;
		// 点击登入跳转页面
		case R.id.free_quan_4:

			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			LoginFragment login = new LoginFragment();

			Bundle loginArgs = new Bundle();
			loginArgs.putString("PD", pd);
			loginArgs.putString("Return", returnTarget);
			loginArgs.putString("PD_A", extraParam);
			login.setArguments(loginArgs);
			// Java代码动态设置布局文件
			if (returnTarget.equals("promotions")) {
				transaction.replace(R.id.promotions_frame, login);
			} else if (returnTarget.equals("tao_can")) {
				transaction.replace(R.id.tao_frame_, login);
			} else {
				transaction.replace(R.id.index_frag, login);
			}

			transaction.addToBackStack("free_quan");
			transaction.commit();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
