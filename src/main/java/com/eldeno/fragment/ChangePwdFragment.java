/*
 * Lets a signed-in user change their password. onCreateView shows the stored user name and
 * attaches a key listener to each password field. The change button checks the fields, shows a
 * loading dialog and calls changePassword, which copies the old and new passwords and starts a
 * LocationRequestThread with this fragment. handleMessage expects the JSON reply as message 1: it
 * dismisses the dialog and, on code 200, pops back to the Setting entry.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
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

import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdFragment extends LifecycleBaseFragment implements Callback,OnClickListener{
	
	android.support.v4.app.FragmentManager mFragmentManager;
	//控件
	TextView mobileText;
	ImageView backImage;
	Button changeButton;
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	
	/**
	 * oldPwd and newPwd are copies taken in changePassword just before the thread starts.
	 */
	String username,oldPwd,newPwd;
	
	public final int messageWhat=1;
	Dialog loadingDialog;
	/**
	 * Uses this fragment as its Callback, so messages go to handleMessage. It is created at
	 * construction and bound to that thread's Looper.
	 */
	Handler mHandler=new Handler(this);
	
//**************************生命周期****************************
@Override
public View onCreateView(LayoutInflater inflater,
		ViewGroup container, Bundle savedInstanceState) {
	// This is null when no user name is stored, and it is displayed as the mobile number below.
	username=((AppContext)getActivity().getApplicationContext())
			.getPreferences()
			.getString("username", null);
	View view=inflater.inflate(R.layout.mychangepwd, container, false);
	//-------------------初始化控件---------------
	backImage=(ImageView) view.findViewById(R.id.changepwd_back);
	backImage.setOnClickListener(this);
	changeButton=(Button) view.findViewById(R.id.btn_change);
	changeButton.setOnClickListener(this);
	//原密码
	oldPwdEdit=(EditText) view.findViewById(R.id.et_lastpass);
	// Puts the cursor after any text the field already holds.
	oldPwdEdit.setSelection(oldPwdEdit.getText().length()); 
	oldPwdEdit.setOnKeyListener(new OldPwdKeyListener(this));
	//新密码
	newPwdEdit=(EditText) view.findViewById(R.id.et_pwd);
	newPwdEdit.setSelection(newPwdEdit.getText().length()); 
	newPwdEdit.setOnKeyListener(new NewPwdKeyListener(this));
	//确认密码
	confirmPwdEdit=(EditText) view.findViewById(R.id.pwdAffirm);
	confirmPwdEdit.setSelection(confirmPwdEdit.getText().length());
	confirmPwdEdit.setOnKeyListener(new BackspaceKeyListener(this));
	//手机号
	mobileText=(TextView) view.findViewById(R.id.tv_mobilec);
	mobileText.setText(username);
	return view;
}	

/**
 * The confirmation text is not copied, because onClick has already checked that it equals the new
 * password.
 */
public void changePassword() {
	oldPwd=oldPwdEdit.getText().toString();
	newPwd=newPwdEdit.getText().toString();
	new LocationRequestThread(this).start();
}

private void showLoadingDialog() {
	// Builds and shows the dialog only while loadingDialog is still null.
	if (loadingDialog==null) {
		loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		// The dialog is cancelable, so the back key can close it before the reply arrives.
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后...");
		loadingDialog.show();
	}	
}

@Override
public boolean onBackPressed() {
	return false;
}

@Override
public String getLogTag() {
	return null;
}

private void dismissLoadingDialog() {
	if (loadingDialog!=null) {
		loadingDialog.dismiss();
	}	
}

@Override
public void onClick(View v) {
switch (v.getId()) {
case R.id.changepwd_back:
	mFragmentManager=getFragmentManager();
	mFragmentManager.popBackStack("Setting", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	break;
case R.id.btn_change:
	boolean connected = AppContext.isNetworkConnected(getActivity());
	// A missing network only shows a toast, and the checks below still run.
	if (!connected) {
		Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
	}
	// Both new fields need at least 6 characters: a length of 5 fails and 6 passes.
	if (newPwdEdit.getText().length()>5&&confirmPwdEdit.getText().length()>5) {
		if (newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {//判断两次输入是否一致
			if (oldPwdEdit.getText().toString().equals("")) {//判断旧密码是否为空
				Toast.makeText(getActivity(),"原始密码不能为空", 3000).show();
			}else {
				// The dialog is shown before the request starts and is dismissed in handleMessage.
				showLoadingDialog();
				changePassword();	
			}
		}else {
			Toast.makeText(getActivity(),"两次输入的密码不一样", 3000).show();
		}	
	}else {
		Toast.makeText(getActivity(),"密码必须大于5位", 3000).show();
	}
	break;
default:
	break;
	}
}

/**
 * This is the what value handleMessage expects, and it equals messageWhat.
 */
private final static int CHANGE_SUCCESS=1;

@Override
public boolean handleMessage(Message msg) {
	switch(msg.what){
	case CHANGE_SUCCESS:
		JSONObject jsonObject=(JSONObject)msg.obj;
		// The dialog is dismissed before parsing, so it also closes on a null or unparsable reply.
		dismissLoadingDialog();
		if (jsonObject!=null) {
			try {
				if (jsonObject.getInt("code")==200) {
					Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
					mFragmentManager=getFragmentManager();
					// Pops the back stack up to and including the entry named Setting.
					mFragmentManager.popBackStack("Setting", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}else {
					Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;	
	}
	// Returning false lets the Handler go on to its own handleMessage, which does nothing by
	// default.
	return false;
}

}
