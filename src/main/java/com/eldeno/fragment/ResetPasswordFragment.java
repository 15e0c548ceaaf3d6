/*
 * Lets the user set a new password for the account named in the fragment's arguments. A click on
 * submit checks the two entries, stores the password in a field and starts ResetPasswordThread.
 * That thread reads the password and phoneNumber and posts the server reply back as message 1.
 * handleMessage then shows the reply text and, on code 200, leaves the flow. The back button
 * leaves without sending any request.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends Fragment implements Handler.Callback, View.OnClickListener {
	Button submitButton;
	ImageView backButton;
	EditText passwordEdit;
	EditText confirmEdit;
	FragmentManager fragmentManager;
	/**
	 * Taken from the "name" argument in onCreateView; it stays null when the fragment has no
	 * arguments.
	 */
	String phoneNumber;
	String password;

	/**
	 * The worker thread sends its result through this handler, so the reply is handled by
	 * handleMessage on the handler's thread, not on the worker.
	 */
	Handler handler = new Handler(this);

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1:
			JSONObject result = (JSONObject) message.obj;
			try {
				if (result != null) {
					Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
					if (result.getInt("code") == 200) {
						fragmentManager = getFragmentManager();
						// Pops every entry above the one tagged "login" and that entry too,
						// returning to the screen before it.
						fragmentManager.popBackStack("login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				} else {
					Toast.makeText(getActivity(), "网络问题,请检查网络", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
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
		case R.id.reset_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("zhao", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.reset_bt:
			password = passwordEdit.getText().toString();
			// More than five characters means at least six: "12345" is rejected, while "123456"
			// moves on to the match check.
			if (password.length() > 5) {
				if (password.equals(confirmEdit.getText().toString())) {
					new ResetPasswordThread(this).start();
				} else {
					Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "请输入至少6位密码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.reset_password, container, false);
		backButton = (ImageView) view.findViewById(R.id.reset_back);
		submitButton = (Button) view.findViewById(R.id.reset_bt);
		passwordEdit = (EditText) view.findViewById(R.id.reset_pwd);
		confirmEdit = (EditText) view.findViewById(R.id.reset_pwd_confirm);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			phoneNumber = arguments.getString("name");
		}
		return view;
	}

}
