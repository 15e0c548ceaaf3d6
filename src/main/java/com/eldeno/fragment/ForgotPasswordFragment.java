/*
 * Runs the forgot-password flow: validate a phone number, request a code, then check the user's
 * entry before opening ResetPasswordFragment. Tapping the send-code text starts SendCodeThread2,
 * whose JSON reply arrives as message 2. Message 2 starts a 60-second CodeCountDownTimer2, saves
 * the returned code as "code" in the "loction" preferences, and launches VerifyCodeThread with the
 * returned p_url and p_data. That thread's text reply arrives as message 3 and is parsed as XML to
 * toast its msg element. The worker threads and key listeners all work through this fragment's
 * package-visible fields.
 */
package com.eldeno.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.backkey.PhoneUtils;
import com.eldeno.the_car.R;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ForgotPasswordFragment extends Fragment implements Handler.Callback, View.OnClickListener {
	Button submitButton;
	ImageView backButton;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * Also acts as the send-code button, which CodeCountDownTimer2 disables and relabels during
	 * the countdown.
	 */
	TextView sendCodeText;
	EditText phoneEdit;
	EditText codeEdit;
	FragmentActivity activity;
	AppContext appContext;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set together with pictureData from message 2 and read by VerifyCodeThread.
	 */
	String pictureUrl;
	String pictureData;
	String verificationCode;
	String inputCode;
	/**
	 * Set on each send-code click and read by SendCodeThread2; it is also passed to
	 * ResetPasswordFragment as "name", so it holds the number last sent to, not necessarily what
	 * the field shows now.
	 */
	String phoneNumber;

	private void startVerifyThread() {
		VerifyCodeThread verifyThread = new VerifyCodeThread(ForgotPasswordFragment.this);
		verifyThread.start();
	}

	public void startSendCodeThread() {
		new SendCodeThread2(ForgotPasswordFragment.this).start();
	}

	Handler handler = new Handler(this);

	@Override
	public boolean handleMessage(Message msg) {
		// Replies can arrive after the fragment has detached; with no activity there is no context
		// for the toasts, so the message is dropped.
		if (getActivity() == null) {
			return false;
		}
		switch (msg.what) {
		case 2:
			JSONObject jobj = null;
			jobj = (JSONObject) msg.obj;
			try {
				if (jobj != null) {
					int code = jobj.getInt("code");
					if (code == 200) {

						// The timer starts only on a 200 reply, so a failed request leaves the
						// text clickable for another try.
						CodeCountDownTimer2 timer = new CodeCountDownTimer2(ForgotPasswordFragment.this, 60000, 1000);
						timer.start();
						JSONObject result = jobj.getJSONObject("result");
						pictureUrl = result.getString("p_url");
						pictureData = result.getString("p_data");
						verificationCode = result.getString("vcode");
						// 获取一个编辑器的对象
						prefsEditor = prefs.edit();
						// 保存从服务器从收到的验证码信息
						prefsEditor.putString("code", verificationCode);
						// commit writes synchronously, so the code is stored before the submit
						// button can read it.
						prefsEditor.commit();
						// Started only after pictureUrl and pictureData are set above, because the
						// verify request reads them.
						startVerifyThread();
					} else {
						Toast.makeText(getActivity(), jobj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), "验证码发送失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 3:
			String in = (String) msg.obj;

			// 新建一个DocumentBuilderFactory对象，用于获取DocumentBuilder实例
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// DocumentBuilder,定义来源xml文件的方式
			Document document = null;
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				// 不加载外部实体
				builder.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// A null reply becomes empty text, which fails to parse and leaves document null,
				// so no toast is shown.
				StringReader sr = new StringReader(in == null ? "" : in);
				InputSource is = new InputSource(sr);
				try {
					document = builder.parse(is);
				} catch (SAXException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			if (document != null) {
				Element ele = document.getDocumentElement();
				NodeList nodeList = ele.getElementsByTagName("msg");
				// Shows the text of the first msg element found anywhere under the root.
				Toast.makeText(getActivity(), nodeList.item(0).getTextContent() + "", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhao_password_back:
			fragmentManager = getFragmentManager();
			// Pops back to the "login" entry, removing that entry too.
			fragmentManager.popBackStack("login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.zhao_song:
			phoneNumber = phoneEdit.getText().toString();
			if (phoneNumber.equals("")) {
				Toast.makeText(getActivity(), "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			} else if (PhoneUtils.isMobileNumber(phoneNumber)) {
				startSendCodeThread();
			} else {
				Toast.makeText(getActivity(), "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.zhao_password_bt:
			inputCode = codeEdit.getText().toString();
			// Reads the code saved by message 2; it is null if no code has ever been saved.
			verificationCode = prefs.getString("code", null);
			if (inputCode.equals("")) {
				Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (verificationCode != null) {
					if (verificationCode.equals(inputCode)) {
						fragmentManager = getFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
						Bundle dataBundle = new Bundle();
						dataBundle.putString("name", phoneNumber);
						resetPasswordFragment.setArguments(dataBundle);
						fragmentTransaction.replace(R.id.zhang_password_fram, resetPasswordFragment);
						// The "zhao" back stack entry lets back navigation return to this screen.
						fragmentTransaction.addToBackStack("zhao");
						fragmentTransaction.commit();
					} else {
						Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), "请先获取验证码", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		appContext = (AppContext) activity.getApplicationContext();
		// This is the same preferences file that message 2 writes the code to and the submit check
		// reads from; mode 0 is private.
		prefs = appContext.getSharedPreferences("loction", 0);
		View view = inflater.inflate(R.layout.zhao_password, container, false);
		submitButton = (Button) view.findViewById(R.id.zhao_password_bt);
		backButton = (ImageView) view.findViewById(R.id.zhao_password_back);
		sendCodeText = (TextView) view.findViewById(R.id.zhao_song);
		phoneEdit = (EditText) view.findViewById(R.id.zhao_oassword_number);
		// 光标放到最后
		phoneEdit.setSelection(phoneEdit.getText().length());
		phoneEdit.setOnKeyListener(new PhoneKeyListener(ForgotPasswordFragment.this));

		codeEdit = (EditText) view.findViewById(R.id.zhao_oassword_verification);
		codeEdit.setSelection(codeEdit.getText().length());
		// Both fields get listeners that handle the delete key themselves.
		codeEdit.setOnKeyListener(new CodeKeyListener(ForgotPasswordFragment.this));
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		return view;
	}

}
