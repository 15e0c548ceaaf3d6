/*
 * Runs the verification-code step of a recharge. The resend button requests a code on a worker
 * thread, and message 1 back on the handler starts a 60-second countdown, keeps the returned code
 * and the payment URL and data, then submits the payment on a second worker thread. Message 2
 * carries that submission's XML reply, and the text of its first msg element is shown as a toast.
 * The verify button compares the typed input with the kept code and, on a match, replaces the
 * screen with the payment-password step. The click handlers, the worker threads and the handler
 * callback all share the handler, the code and the payment fields.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 验证码
 */
public class RechargeVerifyFragment extends LifecycleBaseFragment implements
Handler.Callback, View.OnClickListener {

	// 返回
	ImageView imageView;
	// 重新验证
	Button button;
	// 验证码输入框
	EditText editText;
	// 验证
	Button zmaButton;

	// 验证码
	String inputCode;
	/**
	 * Code returned by the server; it stays null until a code request succeeds, and the verify
	 * button checks for that first.
	 */
	String vcode;
	/**
	 * Payment URL and body from the same response; SubmitXmlThread reads both, so they must be set
	 * before that thread starts.
	 */
	String payUrl;
	String payData;
	/**
	 * Read from preferences in onResume, with an empty string when none is stored; SendCodeThread
	 * sends it with the code request.
	 */
	String username;

	AppContext appContext;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	
	/**
	 * Bound to the thread that constructs the fragment, normally the main thread, so worker
	 * results reach handleMessage there.
	 */
	Handler handler = new Handler(this);

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recharge_zma, container, false);
		button = (Button) view.findViewById(R.id.recharge_zmaabut);
		editText = (EditText) view.findViewById(R.id.edit_zma);
		imageView = (ImageView) view.findViewById(R.id.recharge_zma_fh);
		zmaButton = (Button) view.findViewById(R.id.zma_bt);
		imageView.setOnClickListener(this);
		zmaButton.setOnClickListener(this);
		button.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		appContext = (AppContext) getActivity().getApplicationContext();
		username = appContext.getPreferences().getString("username", "");
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.recharge_zma_fh:
			fragmentManager = getFragmentManager();
			// Pops the back stack down to and including the "recharge_ma" entry, which leaves this
			// screen.
			fragmentManager.popBackStack("recharge_ma", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.recharge_zmaabut:
			sendCode();
			break;
		case R.id.zma_bt:
			inputCode = editText.getText().toString();
			// Checks run in order: no code fetched yet, then empty input, then mismatch; only an
			// exact, case-sensitive match moves on.
			if (vcode != null) {
				if (inputCode.equals("")) {
					Toast.makeText(getActivity(), "验证码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (vcode.equals(inputCode)) {
					fragmentManager = getFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					PayPasswordFragment payPasswordFragment = new PayPasswordFragment();
					fragmentTransaction.replace(R.id.recharge_zma,
							payPasswordFragment);
					fragmentTransaction.addToBackStack("recharge_zma");
					fragmentTransaction.commit();
				} else {
					Toast.makeText(getActivity(), "验证码错误",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "请先获取验证码", Toast.LENGTH_SHORT)
				.show();
			}

			break;
		}

	}

	public void sendCode() {
		new SendCodeThread(this).start();
	}
	
	private void submitPayData() {
		new SubmitXmlThread(this).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject response = (JSONObject) msg.obj;
			if (response != null) {
				try {
					if (response.getInt("code") == 200) {
						// The 60-second countdown ticks once a second and starts before the result
						// fields are read, so a JSON error below still locks the button for the
						// full minute.
						new CodeCountDownTimer(this, 60 * 1000, 1000).start();
						response = response.getJSONObject("result");
						vcode = response.getString("vcode");
						payUrl = response.getString("p_url");
						payData = response.getString("p_data");
						Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
						// Called only after payUrl and payData are assigned above, because the
						// thread reads them.
						submitPayData();
					} else {
						// Any code other than 200 shows the server's msg text; a null response is
						// ignored without a message.
						Toast.makeText(getActivity(),
								response.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			String xml = (String) msg.obj;
			
			DocumentBuilderFactory factory = null;
			DocumentBuilder builder = null;
			Document document = null;
			factory = DocumentBuilderFactory.newInstance();
			// If the parser does not support this feature, the exception is only logged and
			// parsing goes on without it.
			try {
				// 禁止DOCTYPE，防止外部实体注入
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			try {
				builder = factory.newDocumentBuilder();
				// A null reply becomes an empty string, which is not well-formed XML, so parsing
				// fails, document stays null and no toast appears.
				StringReader sr = new StringReader(xml == null ? "" : xml);
				InputSource is = new InputSource(sr);
				try {
					document = builder.parse(is);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			if (document != null) {
				Element rootElement = document.getDocumentElement();
				// Searches all descendants of the root for msg elements and shows the text of the
				// first one.
				NodeList items = rootElement.getElementsByTagName("msg");
				Node item = items.item(0);
				Toast.makeText(getActivity(), String.valueOf(item.getTextContent()),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, and a plain Handler
		// does nothing there.
		return false;
	}

}
