/*
 * Shows and edits the user's car record: on view creation it reads the username, wires every
 * field, and starts a load thread whose JSON reply returns through the handler to fill the fields
 * and lock them. The save button toggles between unlocking the fields and, once unlocked, copying
 * them into plain string fields that a save thread sends to the server. A successful save reply
 * broadcasts and pops named back stack entries. Province, brand, type and city pickers replace the
 * mycar_frame container and push named entries, and small listener classes reach back into this
 * fragment's package-visible fields.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarFragment extends LifecycleBaseFragment implements Handler.Callback, View.OnClickListener {
	AppContext appContext;
	FragmentActivity activity;

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that constructs the
	 * fragment; the worker threads post their JSON replies here.
	 */
	Handler handler = new Handler(this);

	TextView carModelText, descriptionText, cityText;
	View carTypesLayout;
	private View cityContainer, descriptionLayout, cityLayout;
	TextView zongshengText, provinceText, carTypeText;
	TextView tipText, statusText, dateText;
	EditText plateEdit, frameEdit, engineEdit;
	Button saveButton;
	ImageView buttonA, buttonB, backButton, tipImage;
	private LayoutInflater inflater;
	TextView changeButton;
	private View popupView;
	PopupWindow popupWindow;
	RadioButton seatButton;
	RadioGroup seatGroup;
	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	String username;
	String pd;
	Dialog loadingDialog;
	public final int typeCode = 1;
	/**
	 * True while a loaded record is shown read-only with the button labelled for editing; the next
	 * save tap unlocks the fields instead of saving.
	 */
	boolean editing = false;
	String returnTarget;
	int year, month, day;// 记录选择的年月日
	/**
	 * Snapshot taken on the save tap; SaveCarInfoThread reads these fields, not the views.
	 */
	String plateFull, modelAndType, frameCode, engineCode, registerDate, city, seats;
	/**
	 * Starts at 0 until a load reply sets it, so a tips tap before then takes the 0 branch in
	 * onClick.
	 */
	int licenseStatus;// 车辆行驶证审核状态
	// 1 - 审核通过，0 - 审核失败，98 - 未上传，99 - 待审核
	String carType;// 座位数，如"5座"
	View provinceView;

	/**
	 * Writes the chosen date back into year, month, day and dateText.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerListener(this);

	/**
	 * Needs initPopup first; popupWindow is null until then. buttonA only supplies the window to
	 * centre over.
	 */
	private void showPopup() {
		popupWindow.showAtLocation(buttonA, Gravity.CENTER, 0, 0);

	}

	/**
	 * Builds the dialog once and reuses it on later calls.
	 */
	private void showLoading() {
		if (null == loadingDialog) {
			loadingDialog = new Dialog(activity, R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView loadingTipTv = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
			loadingTipTv.setText("数据更新中,请稍后...");
		}
		loadingDialog.show();
	}

	/**
	 * Does nothing if the dialog was never built.
	 */
	private void hideLoading() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance survives configuration changes, so its fields and handler are
		// kept.
		setRetainInstance(true);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// Read before loadCarInfo below, because LoadCarInfoThread reads username from this field.
		username = ((AppContext) activity.getApplicationContext()).getPreferences().getString("username", null);
		View view = inflater.inflate(R.layout.mycar, container, false);
		tipText = (TextView) view.findViewById(R.id.tv_tishi);
		tipImage = (ImageView) view.findViewById(R.id.img_tishi);
		statusText = (TextView) view.findViewById(R.id.textView2);
		seatGroup = (RadioGroup) view.findViewById(R.id.chezhuono);
		carTypesLayout = view.findViewById(R.id.rl_cartypes);
		view.findViewById(R.id.cll_tips).setOnClickListener(this);
		cityContainer = view.findViewById(R.id.ly_city);
		cityContainer.setOnClickListener(this);
		cityLayout = view.findViewById(R.id.rl_city);

		zongshengText = (TextView) view.findViewById(R.id.tv_zongsheng);
		descriptionText = (TextView) view.findViewById(R.id.tv_shuoming);
		descriptionLayout = view.findViewById(R.id.ly_shuomin);

		changeButton = (TextView) view.findViewById(R.id.bt_biangen);
		changeButton.setOnClickListener(this);
		backButton = (ImageView) view.findViewById(R.id.mycar_back);
		buttonA = (ImageView) view.findViewById(R.id.mycar_a);
		buttonB = (ImageView) view.findViewById(R.id.mycar_b);
		buttonA.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		backButton.setOnClickListener(this);
		provinceText = (TextView) view.findViewById(R.id.tv_msheng);
		plateEdit = (EditText) view.findViewById(R.id.t_chepaihao);
		// Puts the caret after any existing text so the custom delete listeners have a character
		// before it.
		plateEdit.setSelection(plateEdit.getText().length());

		plateEdit.setOnKeyListener(new PlateKeyListener2(this));
		frameEdit = (EditText) view.findViewById(R.id.et_chejiahao);

		frameEdit.setSelection(frameEdit.getText().length());

		frameEdit.setOnKeyListener(new FrameCodeKeyListener(this));
		engineEdit = (EditText) view.findViewById(R.id.et_fadongji);

		engineEdit.setSelection(engineEdit.getText().length());

		engineEdit.setOnKeyListener(new EngineCodeKeyListener(this));

		dateText = (TextView) view.findViewById(R.id.et_time);
		dateText.setOnClickListener(this);
		carModelText = (TextView) view.findViewById(R.id.tv_carmodels);
		carModelText.setOnClickListener(this);
		carTypeText = (TextView) view.findViewById(R.id.tv_types);
		carTypeText.setOnClickListener(this);
		cityText = (TextView) view.findViewById(R.id.tv_city);
		// Default city until a load reply or the city picker sets it.
		cityText.setText("深圳");
		saveButton = (Button) view.findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		provinceView = view.findViewById(R.id.mbtn_sheng);
		provinceView.setOnClickListener(this);
		// The reply arrives later as message 2 and overwrites the fields filled in here.
		loadCarInfo();
		Bundle args = getArguments();
		if (args != null) {
			returnTarget = args.getString("Return");
			pd = args.getString("PD");
		}
		zongshengText.setVisibility(View.VISIBLE);
		descriptionText.setVisibility(View.VISIBLE);
		descriptionLayout.setVisibility(View.VISIBLE);
		changeButton.setVisibility(View.VISIBLE);
		return view;
	}

	// 时间选择器对话框
	protected Dialog createDatePickerDialog() {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(new Date());
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		int mMonth = c.get(Calendar.MONTH);// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		return new DatePickerDialog(activity, dateListener, mYear, mMonth, mDay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycar_back:
			// Each inclusive pop removes the named entry and everything above it, then the tab bar
			// is shown again.
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.popBackStack("promotions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.popBackStack("nearby_frame", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.showTabWidget();
			break;
		case R.id.mycar_a:
		case R.id.mycar_b:
			// initPopup replaces popupWindow with a fresh window on each tap, and the isShowing
			// check reads that new window.
			initPopup();
			if (!popupWindow.isShowing()) {
				showPopup();
			} else {
				popupWindow.dismiss();
			}
			break;
		case R.id.mbtn_sheng:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			ProvinceFragment provinceFragment = new ProvinceFragment();
			Bundle args1 = new Bundle();
			// The argument tells the picker which screen opened it.
			args1.putString("ptiao", "mycar");
			provinceFragment.setArguments(args1);
			transaction.replace(R.id.mycar_frame, provinceFragment);
			transaction.addToBackStack("Province");
			transaction.commit();
			break;
		case R.id.tv_carmodels:
			// The type depends on the brand, so picking a new brand clears the old type.
			carTypeText.setText("");
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			BrandChoiceFragment brandCh = new BrandChoiceFragment();
			Bundle args2 = new Bundle();
			args2.putString("btiao", "mycar");
			brandCh.setArguments(args2);
			transaction.replace(R.id.mycar_frame, brandCh);
			transaction.addToBackStack("CarBrandChoice");
			transaction.commit();
			break;
		case R.id.tv_types:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			// Type choice needs a brand; the brand text is passed to the type picker.
			if (!carModelText.getText().toString().equals("")) {
				CarTypeChoiceFragment ct = new CarTypeChoiceFragment();
				Bundle args11 = new Bundle();
				args11.putString("brand", carModelText.getText().toString());
				ct.setArguments(args11);
				transaction.replace(R.id.mycar_frame, ct);
				transaction.addToBackStack("CarTypeChoice");
				transaction.commit();
			} else {
				Toast.makeText(activity, "请选择品牌车系", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.et_time:
			createDatePickerDialog().show();
			break;
		case R.id.ly_city:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CityChoiceFragment fragment = new CityChoiceFragment();
			Bundle args = new Bundle();
			args.putString("tiao", "mycar");
			fragment.setArguments(args);
			transaction.replace(R.id.mycar_frame, fragment);
			transaction.addToBackStack("CityChoice");
			transaction.commit();
			break;
		case R.id.btn_save:
			/* 判断是否接入网络 */
			if (!AppContext.isNetworkConnected(activity)) {
				Toast.makeText(activity, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
			}

			// Locked mode: re-enable every input and the type row, relabel the button as save, and
			// clear the flag so the next tap saves.
			if (editing) {
				saveButton.setVisibility(View.VISIBLE);
				seatGroup.findViewById(R.id.chezhuo5).setClickable(true);
				seatGroup.findViewById(R.id.chezhuo7).setClickable(true);
				provinceView.setClickable(true);
				plateEdit.setFocusableInTouchMode(true);
				frameEdit.setFocusableInTouchMode(true);
				engineEdit.setFocusableInTouchMode(true);
				dateText.setClickable(true);
				cityContainer.setClickable(true);
				carTypeText.setClickable(true);
				carModelText.setClickable(true);
				carTypesLayout.setVisibility(View.VISIBLE);
				saveButton.setText("保存");
				editing = false;
			} else {
				// Full plate is the one-character province prefix plus the edit text, e.g. "A" +
				// "B12345".
				plateFull = new StringBuilder(String.valueOf(provinceText.getText().toString())).append(plateEdit.getText().toString()).toString();
				modelAndType = new StringBuilder(String.valueOf(carModelText.getText().toString())).append(carTypeText.getText().toString()).toString();
				frameCode = frameEdit.getText().toString();
				engineCode = engineEdit.getText().toString();
				registerDate = dateText.getText().toString();
				city = cityText.getText().toString();
				// A seat button must be checked, or findViewById returns null here.
				seatButton = (RadioButton) seatGroup.findViewById(seatGroup.getCheckedRadioButtonId());
				seats = seatButton.getText().toString();
				// "5座" becomes "5".
				seats = seats.replace("座", "");

				// The plate part must be exactly 6 characters; otherwise only a toast is shown and
				// nothing is sent.
				if (plateEdit.getText().toString().length() == 6) {
					// Loading shows before the thread starts; message 1 hides it.
					showLoading();
					saveCarInfo();
				} else {
					Toast.makeText(activity, "请按要求填写信息", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.cll_tips:
			/* 判断是否接入网络 */
			if (!AppContext.isNetworkConnected(activity)) {
				Toast.makeText(activity, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
			}
			// 98 opens the license upload screen and 0 offers the contact dialog; other statuses
			// do nothing.
			if (licenseStatus == 98) {
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				DriverLicenseFragment driver = new DriverLicenseFragment();
				Bundle args10 = new Bundle();
				args10.putInt("license_status", licenseStatus);
				driver.setArguments(args10);
				transaction.replace(R.id.mycar_frame, driver);
				transaction.addToBackStack("MyCar");
				transaction.commit();
			} else if (licenseStatus == 0) {
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				// The custom layout is set after show, and the view lookups below search inside
				// it.
				dialog.setContentView(R.layout.dialog);
				// 创建标题
				TextView title = (TextView) dialog.findViewById(R.id.update_alert_title);
				title.setText("提示");
				// 创建内容
				TextView content = (TextView) dialog.findViewById(R.id.update_alert_content);
				content.setText("确定联系吗?");
				// 创建确定按钮
				Button btnOK = (Button) dialog.findViewById(R.id.update_alert_dialog_btn_ok);
				btnOK.setText("一键拨号");
				btnOK.setOnClickListener(new CallClickListener(this, dialog));
				Button btnCancel = (Button) dialog.findViewById(R.id.update_alert_dialog_btn_no);
				btnCancel.setText("取消");
				btnCancel.setOnClickListener(new DialogDismissListener2(this, dialog));
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			hideLoading();
			// getActivity is null once detached, so no UI work is done then.
			if (jsonObject != null && getActivity() != null) {
				try {
					int code = jsonObject.getInt("code");
					// Success: toast the message, broadcast "MsgMark" and "login", pop the named
					// entries and show the tab bar.
					if (code == 200) {
						String info = jsonObject.getString("msg");
						Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setAction("MsgMark");
						activity.sendBroadcast(intent);

						// 发送登录广播
						Intent intentBroadCastCarInfo = new Intent();
						intentBroadCastCarInfo.putExtra("data", "login");
						intentBroadCastCarInfo.setAction("login");
						activity.sendBroadcast(intentBroadCastCarInfo);
						fragmentManager = getFragmentManager();
						// 回退至显示指定的Fragment
						fragmentManager.popBackStack("promotions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.popBackStack("nearby_frame", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						MainActivity.showTabWidget();
						fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);

					} else {
						String info = jsonObject.getString("msg");
						Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			JSONObject jsonObject2 = (JSONObject) msg.obj;
			// A JSONException from a missing key skips the rest of the try block, but the status
			// text below still updates.
			hideLoading();
			if (jsonObject2 != null) {
				try {
					int code = jsonObject2.getInt("code");
					if (code == 200) {
						JSONObject carInfoObject = jsonObject2.getJSONObject("result");
						licenseStatus = carInfoObject.getInt("license_status");
						carType = carInfoObject.getString("car_type");
						String plateNumber = carInfoObject.getString("car_number");
						String modelName = carInfoObject.getString("car_model_name");
						String frameNumber = carInfoObject.getString("car_frame_code");
						String engineNumber = carInfoObject.getString("car_engine_code");
						carInfoObject.getString("car_license");
						String registerTime = carInfoObject.getString("register_time");
						String cityName = carInfoObject.getString("city");
						// Any value other than "5座" checks the 7-seat button.
						if (carType.equals("5座")) {
							seatGroup.check(R.id.chezhuo5);
						} else {
							seatGroup.check(R.id.chezhuo7);
						}
						seatGroup.findViewById(R.id.chezhuo5).setClickable(false);
						seatGroup.findViewById(R.id.chezhuo7).setClickable(false);
						// The first character goes to the province label, the rest to the plate
						// field; an empty number would throw here.
						provinceText.setText(plateNumber.substring(0, 1));
						plateEdit.setText(plateNumber.substring(1, plateNumber.length()));
						frameEdit.setText(frameNumber);
						engineEdit.setText(engineNumber);
						carModelText.setText(modelName);
						cityText.setText(cityName);
						// Keeps the first 10 characters, a yyyy-MM-dd date, so the server value
						// must be at least that long.
						dateText.setText(registerTime.substring(0, 10));
						// Lock every input and set editing so the next button tap unlocks rather
						// than saves.
						carTypesLayout.setVisibility(View.GONE);
						provinceView.setClickable(false);
						plateEdit.setFocusable(false);
						frameEdit.setFocusable(false);
						engineEdit.setFocusable(false);
						dateText.setClickable(false);
						cityContainer.setClickable(false);
						carTypeText.setClickable(false);
						carModelText.setClickable(false);
						editing = true;
						saveButton.setText("编辑");
						saveButton.setVisibility(View.VISIBLE);
					} else {
						// No record: status 98 makes a tips tap open the license upload screen.
						licenseStatus = 98;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Also runs when the reply is null or fails to parse; 98 leaves the text as it was.
			if (licenseStatus == 99) {
				statusText.setText("行驶证上传成功,待审核");
			} else if (licenseStatus == 1) {
				statusText.setText("行驶证上传成功,审核已通过");
			} else if (licenseStatus == 0) {
				statusText.setText("行驶证审核失败,请联系客服400-000-0000");
			}
			break;
		case 3:
			JSONObject jsonObject3 = (JSONObject) msg.obj;
			if (jsonObject3 != null) {
				try {
					int code = jsonObject3.getInt("code");
					if (code == 200) {
						String message3 = jsonObject3.getString("msg");
						Toast.makeText(getActivity(), message3, Toast.LENGTH_SHORT).show();
						// A success starts a fresh save thread with the fields captured earlier.
						saveCarInfo();
					} else {
						String message3 = jsonObject3.getString("msg");
						Toast.makeText(getActivity(), message3, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		// Returning false lets Handler's own handleMessage run too.
		return false;
	}

	// 启动保存车辆信息的线程
	public void saveCarInfo() {

		// Each call starts a new thread; the fields must be captured before this call.
		new SaveCarInfoThread(this).start();

	}

	// 启动加载车辆信息的线程
	public void loadCarInfo() {
		// Each call starts a new thread; username must already be set.
		new LoadCarInfoThread(this).start();
	}

	public void initPopup() {

		// Inflates a new view and popup window on every call, replacing the previous ones.
		appContext = (AppContext) getActivity().getApplicationContext();
		inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.mycar_xsz, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup takes touch and key focus while open.
		popupWindow.setFocusable(true);
		ImageView xszImageView = (ImageView) popupView.findViewById(R.id.my_car_qq);
		// Tapping the image closes the popup.
		xszImageView.setOnClickListener(new PopupDismissListener(this));

	}

}
