/*
 * Drives phone registration through worker threads that all report back to handleMessage. The
 * send-code tap validates the number and starts RequestCodeThread (what=2); a 200 reply saves the
 * returned code under code in the loction preferences, starts the 60-second resend timer and
 * starts XmlCheckThread (what=3). The register tap compares the typed code with the saved one,
 * checks both passwords and the agreement box, then starts RegisterThread (what=1). A 200 there
 * copies phone and password into username and userPassword and starts LoginThread (what=4), whose
 * 200 reply saves the profile and calls finishRegistration.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.backkey.PhoneUtils;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RegisterFragment extends LifecycleBaseFragment implements
		Handler.Callback, OnClickListener {

	Button registerButton;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	TextView sendCodeView, agreementView;
	EditText phoneEdit, codeEdit, passwordEdit, confirmEdit;
	/**
	 * Filled from the PD, Return and Phone arguments; sourceType 4 changes where the back button
	 * returns.
	 */
	String argPhone, sourceType, returnTarget;
	ImageView backButton;
	public final int initialState = 1;
	AppContext appContext;
	/**
	 * Holds the code key that the register tap compares with the typed code.
	 */
	SharedPreferences locationPrefs;
	SharedPreferences.Editor prefsEditor;
	FragmentActivity activity;
	/**
	 * phoneNumber and password are read by RequestCodeThread and RegisterThread when they run;
	 * verifyUrl and verifyData by XmlCheckThread.
	 */
	String phoneNumber, password, confirmPassword, verifyUrl, verifyData,
			verifyCode, phone;
	/**
	 * Both use this fragment as callback, so every worker message lands in handleMessage; each
	 * Handler binds to the looper of the thread that constructs the fragment.
	 */
	Handler resultHandler = new Handler(this), codeHandler = new Handler(this);// 网络访问的handler

	/**
	 * Filled only after a 200 registration reply; LoginThread reads them.
	 */
	String username, userPassword;
	Dialog loadingDialog;
	CheckBox agreeCheck;

	// 登录成功显示相关数据
	private void finishRegistration() {
		// Sends three broadcasts, Jpush and login each with data=login and MsgMark with no extras,
		// then pops the four tab stacks and shows the tab bar again.
		Intent intent = new Intent();
		intent.putExtra("data", "login");
		intent.setAction("Jpush");
		activity.sendBroadcast(intent);

		Intent msgIntent = new Intent();
		msgIntent.setAction("MsgMark");
		activity.sendBroadcast(msgIntent);

		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		My_CenterFragment myCenterFragment = (My_CenterFragment) fragmentManager
				.findFragmentByTag("mMy_CenterFragment");

		Intent loginIntent = new Intent();
		loginIntent.putExtra("data", "login");
		loginIntent.setAction("login");
		activity.sendBroadcast(loginIntent);

		// Each call pops down to and including the named entry; a name not on the back stack pops
		// nothing.
		fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentManager.popBackStack("promotions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentManager.popBackStack("nearby_frame", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		MainActivity.showTabWidget();
	}

	// 注册成功请求登录的线程
	private void loginAfterSuccess() {
		// Only starts LoginThread, so username and userPassword must be set first.
		login();
	}

	// 弹出正在加载的模态框
	private void showLoadingDialog() {
		loadingDialog = new Dialog(activity, R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		// Not cancelable, so it stays up until the what=1 reply dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在注册,请稍后...");
		loadingDialog.show();

	}

	// 取消正在加载的模态框
	private void dismissLoadingDialog() {
		// The null check lets the what=1 path run even if no dialog was created.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// 发起请求获取验证码
	public void sendCode() {
		// The thread reads phoneNumber when it runs, so onClick sets that field just before.
		new RequestCodeThread(this).start();
	}

	// 向返回的地址提交数据
	public void submitVerifyData() {

		// Uses verifyUrl and verifyData, which only the what=2 success path sets.
		new XmlCheckThread(this).start();

	}

	// 注册
	public void register() {

		// Posts what=1 to resultHandler with the server's JSON reply.
		new RegisterThread(this).start();

	}

	// 注册成功后登陆
	public void login() {

		new LoginThread(this).start();

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhu_ce_back:
			fragmentManager = getFragmentManager();
			// sourceType 4 returns to the free_quan entry; any other value, null included, returns
			// to login.
			if ("4".equals(sourceType)) {
				fragmentManager.popBackStack("free_quan", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}else {
				fragmentManager.popBackStack("login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			
			break;
		case R.id.zhu_ce_bt1:
			// A code is requested only when the number is non-empty and PhoneUtils.isMobileNumber
			// accepts it; otherwise a toast names the problem.
			String phoneNumberStr = phoneEdit.getText().toString();
			if (!phoneNumberStr.equals("")) {
				if (PhoneUtils.isMobileNumber(phoneNumberStr)) {
					phoneNumber = phoneEdit.getText().toString();
					sendCode();
				} else {
					Toast.makeText(activity, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(activity, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.zhu_ce_xyi:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			// Replaces the register container with the agreement and records ZhucFra so back
			// returns here.
			AgreementFragment serviceAgreement = new AgreementFragment();
			fragmentTransaction.replace(R.id.zhu_ce_frag, serviceAgreement);
			fragmentTransaction.addToBackStack("ZhucFra");
			fragmentTransaction.commit();
			break;

		case R.id.zhu_ce_bt:
			password = passwordEdit.getText().toString();
			confirmPassword = confirmEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			phoneNumber = phoneEdit.getText().toString();
			String inputCode = codeEdit.getText().toString();
			// Null until a code request has succeeded and saved its code.
			verifyCode = locationPrefs.getString("code", null);

			// Checks run in order and the first failure shows its toast: code entered, code
			// fetched, codes equal, password at least 6 characters, passwords equal, agreement
			// checked. For example abc12 has length 5 and stops at the length check, while abc123
			// passes it.
			if (!inputCode.equals("")) {
				if (verifyCode != null) {
					if (verifyCode.equals(inputCode)) {
						if (password.length() > 5) {
							if (password.equals(confirmPassword)) {
								if (agreeCheck.isChecked()) {
									// Shown before the thread starts so the what=1 reply has a
									// dialog to dismiss.
									showLoadingDialog();
									register();
								} else {
									Toast.makeText(activity, "请先阅读并同意", Toast.LENGTH_SHORT)
											.show();
								}

							} else {
								Toast.makeText(activity, "密码不一致", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(activity, "请输入至少6位密码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "请先获取验证码", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(activity, "注册信息不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		appContext = (AppContext) activity.getApplicationContext();
		locationPrefs = appContext.getSharedPreferences("loction", Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.zhu_ce, container, false);
		agreeCheck = (CheckBox) view.findViewById(R.id.zhu_ce_check);
		// Each EditText gets its cursor moved to the end and a listener that performs backspace
		// itself.
		codeEdit = (EditText) view.findViewById(R.id.regist_et2);
		codeEdit.setSelection(codeEdit.getText().length());
		codeEdit.setOnKeyListener(new CodeBackspaceListener(this));
		registerButton = (Button) view.findViewById(R.id.zhu_ce_bt);
		sendCodeView = (TextView) view.findViewById(R.id.zhu_ce_bt1);
		phoneEdit = (EditText) view.findViewById(R.id.zhu_ce_name);
		phoneEdit.setSelection(phoneEdit.getText().length());
		phoneEdit.setOnKeyListener(new PhoneBackspaceListener(this));
		passwordEdit = (EditText) view.findViewById(R.id.zhu_ce_password);
		passwordEdit.setSelection(passwordEdit.getText().length());
		passwordEdit.setOnKeyListener(new PasswordBackspaceListener(this));
		confirmEdit = (EditText) view.findViewById(R.id.zhu_password);
		confirmEdit.setSelection(confirmEdit.getText().length());
		confirmEdit.setOnKeyListener(new ConfirmPasswordBackspaceListener(this));
		backButton = (ImageView) view.findViewById(R.id.zhu_ce_back);
		agreementView = (TextView) view.findViewById(R.id.zhu_ce_xyi);
		agreementView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			sourceType = arguments.getString("PD");
			returnTarget = arguments.getString("Return");
			argPhone = arguments.getString("Phone");
			// Prefills the phone field with the number passed in.
			phoneEdit.setText(argPhone);
		}
		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so worker threads still post to the same
		// fragment and handlers.
		setRetainInstance(true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what selects the reply: 1 registration, 2 code request, 3 text from the verify URL, 4
		// login. A null JSON object in 1, 2 or 4 does nothing beyond the dialog dismissal in 1,
		// and a JSONException is only printed.
		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			// Dismissed before the reply is checked, so a null or failing reply still clears the
			// dialog.
			dismissLoadingDialog();
			if (jsonObject != null) {
				try {
					if (jsonObject.getInt("code") == 200) {
						Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
						// LoginThread logs in with these two values, taken from the fields when
						// the reply arrives.
						username = phoneEdit.getText().toString();
						userPassword = passwordEdit.getText().toString();
						loginAfterSuccess();
					} else {
						Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 2:
			JSONObject codeResult = (JSONObject) msg.obj;
			if (codeResult != null) {
				try {
					if (codeResult.getInt("code") == 200) {
						JSONObject resultJsonObject = codeResult
								.getJSONObject("result");
						verifyUrl = resultJsonObject.getString("p_url");
						verifyData = resultJsonObject.getString("p_data");
						verifyCode = resultJsonObject.getString("vcode");
						prefsEditor = locationPrefs.edit();
						prefsEditor.putString("code", verifyCode);
						prefsEditor.commit();
						// 60000 ms with 1000 ms ticks; the send-code view shows whole seconds left
						// and stays unclickable until the timer finishes.
						ResendCountDownTimer countDownTimer = new ResendCountDownTimer(
								this, 60000, 1000);
						countDownTimer.start();
						// Started only after verifyUrl and verifyData are set, because
						// XmlCheckThread reads them.
						submitVerifyData();
					} else {
						Toast.makeText(activity, "你的号码已经被注册了", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;

		case 3:

			// 解析返回的xml数据
			String xmlString = (String) msg.obj;
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 不加载外部实体
			try {
				// A failure to set either feature is printed and parsing still goes ahead.
				factory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				factory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder db = null;
			Document doc = null;
			try {
				db = factory.newDocumentBuilder();
				// A null reply is replaced so StringReader gets a string; any parse failure is
				// printed and leaves doc null.
				StringReader xmlReader = new StringReader(xmlString == null ? "" : xmlString);
				InputSource xmlSource = new InputSource(xmlReader);
				try {
					doc = db.parse(xmlSource);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			if (doc != null) {
				doc.getDocumentElement().getElementsByTagName("msg");
			}

			break;
		case 4:
			JSONObject loginResult = (JSONObject) msg.obj;
			if (loginResult != null) {
				try {
					if (loginResult.getInt("code") == 200) {
						AppContext appContext = (AppContext) activity
								.getApplicationContext();
						// The same store from which CarBindingFragment reads username.
						SharedPreferences preferences = appContext
								.getPreferences();
						SharedPreferences.Editor editor = preferences.edit();
						JSONObject userinfo = loginResult
								.getJSONObject("result");
						// All nine keys must be present: getString throws on a missing one, the
						// catch prints it, and nothing is saved and finishRegistration is not
						// reached.
						String id = userinfo.getString("owner_id");
						String name = userinfo.getString("nickname");
						userinfo.getString("head_img");
						String sex = userinfo.getString("sex");
						userinfo.getString("sign_text");
						userinfo.getString("integral");
						String level = userinfo.getString("level");
						String userType = userinfo.getString("type_name");
						String bindStore = userinfo.getString("bind_store");
						editor.putString("username", username);
						editor.putString("type_name", userType);
						editor.putString("id", id);
						editor.putString("name", name);
						editor.putString("bind_store", bindStore);
						editor.putString("sex", sex);
						editor.putString("level", level);
						editor.commit();

						// username is also written to a separate preferences file named username.
						SharedPreferences nPreferences = appContext
								.getSharedPreferences("username", Context.MODE_PRIVATE);
						SharedPreferences.Editor nEditor = nPreferences.edit();
						nEditor.putString("username", username);
						nEditor.commit();
						// Runs only after both commits.
						finishRegistration();

					} else {
						Toast.makeText(activity, "你的号码已经被注册了", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// Returning false lets Handler also run its own handleMessage, which does nothing for a
		// plain Handler.
		return false;
	}

}
