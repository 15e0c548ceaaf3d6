/*
 * Collects the mailing details for a move-car sticker and submits them. onCreateView prefills the
 * phone from the saved username and attaches a delete-key listener to four text fields. The
 * province button and the province field each open a picker fragment in movecar_send_frame. Saving
 * builds carNo, checks the required fields and starts SubmitMoveCarThread, which reads the fields
 * from this fragment and posts the response to handler as message 1. handleMessage shows the
 * outcome and pops the "MoveCarSend" entry, even when the response is null or a failure.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：移车贴邮发送
 * 
 */
public class MoveCarSendFragment extends LifecycleBaseFragment implements Handler.Callback,View.OnClickListener{
	public final int type=1;
	TextView provinceText;
	EditText plateEdit,phoneEdit,nameEdit,provinceEdit,addressEdit;;
	Button saveButton;
	ImageView backView;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;
	/**
	 * Filled from the form at save time, before submitMoveCar starts the thread that reads them.
	 */
	String province,address,contactName,carNo,phone,username;
	Handler handler= new Handler(this);
	TextView mobileText;
	Dialog loadingDialog; 
	
	/**
	 * Only the first call builds and shows the dialog. The reference is kept after dismissal, so a
	 * later save shows no dialog.
	 */
	private void showLoadingDialog()
	{
		if (loadingDialog == null)
		{
			loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			Window window = loadingDialog.getWindow();
			window.setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg = (TextView) loadingDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("数据提交中,请稍后...");
			loadingDialog.show();
		}
	}
	
	private void dismissLoadingDialog()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}
	
	public void submitMoveCar()
	{
	      SubmitMoveCarThread thread=new SubmitMoveCarThread(this);
		  thread.start();
	}

	/**
	 * Dismisses the dialog, then toasts success on code 200 or shows the server msg otherwise. It
	 * pops back whatever the result, including a null response.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			dismissLoadingDialog();
			// Skips both the toast and the pop when the fragment is no longer attached.
			if (getActivity()==null) {
				break;
			}
			if (jsonObject!=null) {
				try {
					if (jsonObject.getInt("code")==200) {
						Toast.makeText(getActivity(), "移车贴邮寄信息上传成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("MoveCarSend",FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		default:
			break;
		}
		return false;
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
		case R.id.movecar_send_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("MoveCarSend",FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		// Both pickers replace this screen in movecar_send_frame under their own back-stack names,
		// and each receives an argument string.
		case R.id.btn_msheng:
			fragmentManager = getFragmentManager();
			 transaction=fragmentManager.beginTransaction();
			 ProvinceFragment provinceFragment=new ProvinceFragment();
			 Bundle bundle=new Bundle();
			 bundle.putString("ptiao", "pCarSend");
			 provinceFragment.setArguments(bundle);
			 transaction.replace(R.id.movecar_send_frame, provinceFragment);
			 transaction.addToBackStack("Province");
			 transaction.commit();
			break;
		case R.id.et_province:
			fragmentManager = getFragmentManager();
			transaction=fragmentManager.beginTransaction();
			CityChoiceFragment cityChoiceFragment=new CityChoiceFragment();
			Bundle bundle1=new Bundle();
			bundle1.putString("tiao", "mCarSend");
			cityChoiceFragment.setArguments(bundle1);
			transaction.replace(R.id.movecar_send_frame, cityChoiceFragment);
			transaction.addToBackStack("CityChoice");
			transaction.commit();
			break;
		case R.id.mbtn_save:
			// carNo joins the prefix text with the plate; for example, prefix "粤" and plate
			// "B12345" give "粤B12345". The emptiness check below looks at the plate field, not at
			// carNo.
			carNo = provinceText.getText()+""+plateEdit.getText();
			phone=phoneEdit.getText().toString();
			contactName=nameEdit.getText().toString();
			province=provinceEdit.getText().toString();
			address=addressEdit.getText().toString();
			if (plateEdit.getText().toString().equals("")||province.equals("")||phone.equals("")||contactName.equals("")||address.equals("")) {
				Toast.makeText(getActivity(), "请填写必要信息", Toast.LENGTH_SHORT).show();
			}else {
				// Rejects an address made only of digits, such as "12345", while "12号" passes. The
				// dialog is shown before the thread starts so that the response can dismiss it.
				boolean mun=address.matches("[0-9]+");
				if (!mun) {
					showLoadingDialog();
					submitMoveCar();
				}else {
				Toast.makeText(getActivity(), "地址不能为纯数字", Toast.LENGTH_SHORT).show();
				}
			}	
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null when no username is stored; in that case the phone field keeps its layout text.
		username=((AppContext)getActivity().getApplicationContext()).getPreferences().getString("username", null);
		View view=inflater.inflate(R.layout.mymovecar_send, container,false);
		// Registered again a few lines below; the second call sets the same listener.
		view.findViewById(R.id.btn_msheng).setOnClickListener(this);
		phoneEdit=(EditText)view.findViewById(R.id.et_phone);
		mobileText=(TextView)view.findViewById(R.id.tv_mobile);
		if (username!=null) {
			mobileText.setText(username);
			phoneEdit.setText(username);
		}
		view.findViewById(R.id.btn_msheng).setOnClickListener(this);
		addressEdit=(EditText)view.findViewById(R.id.et_address);
		// Puts the cursor after any preset text, so the delete listener removes characters from
		// the end.
		addressEdit.setSelection(addressEdit.getText().length());
		addressEdit.setOnKeyListener(new AddressKeyListener(this));
		provinceEdit=(EditText)view.findViewById(R.id.et_province);
		provinceEdit.setSelection(provinceEdit.getText().length());
		provinceEdit.setOnKeyListener(new ProvinceKeyListener(this));
		nameEdit=(EditText)view.findViewById(R.id.et_name);
		nameEdit.setSelection(nameEdit.getText().length());
		nameEdit.setOnKeyListener(new NameKeyListener(this));
		provinceText=(TextView)view.findViewById(R.id.tv_shengx);
		provinceText.setOnClickListener(this);
		plateEdit=(EditText)view.findViewById(R.id.et_chepaihao);
		plateEdit.setSelection(plateEdit.getText().length());
		plateEdit.setOnKeyListener(new PlateKeyListener(this));
		backView=(ImageView)view.findViewById(R.id.movecar_send_back);
		backView.setOnClickListener(this);
		saveButton=(Button)view.findViewById(R.id.mbtn_save);
		saveButton.setOnClickListener(this);
		// Looks up the same view again to add a click listener. A tap on the province field then
		// opens the city picker, and the key listener set above remains in place.
		provinceEdit=(EditText)view.findViewById(R.id.et_province);
		provinceEdit.setOnClickListener(this);
		return view;
	}


}
