/*
 * VIP recharge screen: it shows the user's level and recharge history, picks a nearby store from a
 * location fix, validates the amount and hands off to payment. onCreateView starts two
 * asynchronous paths: loadVipInfo, and an AMap location request whose callback runs loadStoreList.
 * Each worker thread posts a JSON reply to handler, a RechargeVipHandler that updates these
 * package-visible fields. The recharge button checks the amount and starts checkBindStatus; its
 * reply leads to a bind confirmation dialog, FinancialFragment or PayPasswordFragment. A
 * bind_store preference of -1 marks a user with no bound store and switches on the binding path.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.eldeno.api.CarWashApi;
import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

public class RechargeVipFragment extends LifecycleBaseFragment implements
		View.OnClickListener, AMapLocationListener {
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction fragmentTransaction;
	ImageView backButton;
	Button rechargeButton;
	LinearLayout vipLvLayout;
	TextView historyText, levelText, vipBText, nextMoneyText, cityText,
			vipAText, storeNameText, storeIdText, taoCsText, taoCanpChText;
	String returnTag;
	String backTag;
	String username;
	UserService bindStoreQuery;
	/**
	 * Value of the bind_store preference: -1 selects the unbound flow, and any other value,
	 * including the empty default, is treated as bound.
	 */
	String bindStore;
	/**
	 * Set only in the unbound case and passed to FinancialFragment as BD.
	 */
	String bindButtonText;
	String historyAmountText;
	int historyAmount;
	EditText amountInput;
	ImageView rechargeImgC;
	/**
	 * Amount passed in as the money argument; when non-empty, it overrides the server's next_money
	 * in the amount field.
	 */
	String money;
	AppContext appContext;
	Handler handler;
	CarWashApi vipInfoQuery;
	private LocationManagerProxy locationManager;
	LinearLayout vipChLayout;
	private AMapLocation location;
	Double latitude;
	Double longitude;
	/**
	 * longitude,latitude string sent with the store-list request and passed to CarBindingFragment;
	 * it stays null until the first accepted fix.
	 */
	String locationText;
	Dialog loadingDialog;

	/**
	 * 显示正在加载弹出层
	 */
	private void showLoadingDialog() {
		// Creates a new dialog on every call; it is called once, from onCreateView, and is
		// dismissed when message 1 is handled.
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

	/**
	 * 关闭刷新弹出层
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void loadVipInfo() {
		LoadVipInfoThread loadVipInfoThread = new LoadVipInfoThread(this);
		loadVipInfoThread.start();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	protected void showBindConfirmDialog(String storeName) {
		// The positive button, labelled 取消, only dismisses; the negative button, labelled 确认,
		// continues through ConfirmBindDialogListener to FinancialFragment.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认绑定" + storeName + "吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("取消", new CancelBindDialogListener(this,
				builder));
		builder.setNegativeButton("确认", new ConfirmBindDialogListener(this));
		builder.create().show();
	}

	public void checkBindStatus() {
		CheckBindStatusThread checkBindStatusThread = new CheckBindStatusThread(
				this);
		checkBindStatusThread.start();
	}

	public void loadStoreList() {
		LoadStoreListThread loadStoreListThread = new LoadStoreListThread(this);
		loadStoreListThread.start();
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_vip_fh:
			fragmentManager = getFragmentManager();
			// When a Back argument was given, a single pop is used and returnTag is not consulted.
			if (backTag != null) {
				fragmentManager.popBackStack();
				break;
			}
			// Otherwise returnTag names the back stack entry to pop inclusively and must be
			// non-null; promotions, index_ and My_Center also show the main tab bar again.
			if (returnTag.equals("promotions")) {
				fragmentManager.popBackStack(returnTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MainActivity.showTabWidget();
			} else if(returnTag.equals("index_")){
				fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MainActivity.showTabWidget();
			}else if (returnTag.equals("vip_a")) {
				fragmentManager.popBackStack("vip_a", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else if (returnTag.equals("My_MsgCent")) {
				fragmentManager.popBackStack(returnTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				fragmentManager.popBackStack(returnTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				if (returnTag.equals("My_Center")) {
					MainActivity.showTabWidget();
				}
			}
			break;
		case R.id.recharge_vip_b:
		// All three level controls open RechargeVipFragment2; onCreateView disables them once
		// historyAmount reaches 5000.
		case R.id.recharge_img_c:
		case R.id.recharge_vip_a:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			RechargeVipFragment2 rechargeVipFragment2 = new RechargeVipFragment2();
			fragmentTransaction.replace(R.id.recharge_vip_fra, rechargeVipFragment2);
			// Pushed under CityChoice, the same entry name used by the other navigations from this
			// screen, so back returns here.
			fragmentTransaction.addToBackStack("CityChoice");
			fragmentTransaction.commit();
			break;
		case R.id.recharge_vip_lv:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			CityChoiceFragment cityChoiceFragment = new CityChoiceFragment();
			Bundle bundle = new Bundle();
			bundle.putString("tiao", "recharge_vip_fra");
			cityChoiceFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.recharge_vip_fra, cityChoiceFragment);
			fragmentTransaction.addToBackStack("CityChoice");
			fragmentTransaction.commit();
			break;
		case R.id.recharge_bt:
			int parseInt;
			try {
				// Integer.valueOf throws NumberFormatException on empty or non-numeric text; the
				// catch turns that into 0, so the minimum check below rejects it.
				parseInt = Integer.valueOf(amountInput.getText().toString());
			} catch (NumberFormatException e) {
				// 金额为空或无法解析时按0处理，给出最低金额提示
				parseInt = 0;
			}
			// Bound users need at least 10 and unbound users at least 100, e.g. 50 passes when
			// bound but shows the first-recharge toast when bind_store is -1.
			if (!bindStore.equals("-1")) {
				if (parseInt < 10) {
					Toast.makeText(getActivity(), "最少不能少余10块", Toast.LENGTH_SHORT)
							.show();
				} else {
					// This only starts the wallet query; RechargeVipHandler chooses the next step
					// when message 3 arrives.
					checkBindStatus();
				}
			} else {
				if (parseInt < 100) {
					Toast.makeText(getActivity(), "第一次充值不能低于100",
							Toast.LENGTH_SHORT).show();
				} else {
					checkBindStatus();
				}
			}
			break;

		case R.id.canp_hz:
			String cityName = cityText.getText().toString();
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			CarBindingFragment carBindingFragment = new CarBindingFragment();
			Bundle bundle1 = new Bundle();
			// locationText is still null here if no location fix has been accepted yet.
			bundle1.putString("baiduloction", locationText);
			bundle1.putString("crty", cityName);
			carBindingFragment.setArguments(bundle1);
			fragmentTransaction.replace(R.id.recharge_vip_fra, carBindingFragment);
			fragmentTransaction.addToBackStack("CityChoice");
			fragmentTransaction.commit();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stops IndexFragment's static location manager before this screen starts its own location
		// request.
		IndexFragment.locationManager.destroy();
		showLoadingDialog();
		bindStoreQuery = new UserService();
		appContext = (AppContext) getActivity().getApplicationContext();
		SharedPreferences sharedPreferences = appContext.getPreferences();
		bindStore = sharedPreferences.getString("bind_store", "");
		username = sharedPreferences.getString("username", "");
		View contentView = inflater
				.inflate(R.layout.recharge_vip, container, false);
		vipInfoQuery = new CarWashApi();
		backButton = (ImageView) contentView.findViewById(R.id.recharge_vip_fh);
		storeIdText = (TextView) contentView.findViewById(R.id.store_id);
		historyText = (TextView) contentView.findViewById(R.id.history);
		levelText = (TextView) contentView.findViewById(R.id.recharge_vip_level);
		vipBText = (TextView) contentView.findViewById(R.id.recharge_vip_b);
		nextMoneyText = (TextView) contentView.findViewById(R.id.next_money);
		amountInput = (EditText) contentView.findViewById(R.id.recharge_je);
		cityText = (TextView) contentView.findViewById(R.id.recharge_vip_c);
		vipLvLayout = (LinearLayout) contentView
				.findViewById(R.id.recharge_vip_lv);

		rechargeImgC = (ImageView) contentView.findViewById(R.id.recharge_img_c);
		vipAText = (TextView) contentView.findViewById(R.id.recharge_vip_a);
		rechargeButton = (Button) contentView.findViewById(R.id.recharge_bt);

		taoCsText = (TextView) contentView.findViewById(R.id.tao_cs);
		taoCanpChText = (TextView) contentView.findViewById(R.id.tao_canp_ch);

		storeNameText = (TextView) contentView.findViewById(R.id.canp_hz);
		vipChLayout = (LinearLayout) contentView
				.findViewById(R.id.recharge_vip_ch);
		vipChLayout.setOnClickListener(this);

		rechargeButton.setOnClickListener(this);
		vipAText.setOnClickListener(this);
		rechargeImgC.setOnClickListener(this);
		vipBText.setOnClickListener(this);
		vipLvLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		storeNameText.setOnClickListener(this);

		// Created here on the UI thread, so messages from the worker threads are handled on the
		// main looper.
		handler = new RechargeVipHandler(this);

		// Bound users keep their store, so store and city selection stop responding to clicks and
		// their texts are greyed. These calls must come after setOnClickListener, which makes a
		// view clickable again.
		if (!bindStore.equals("-1")) {
			vipLvLayout.setClickable(false);
			vipChLayout.setClickable(false);

			storeNameText.setClickable(false);
			cityText.setTextColor(Color.parseColor("#999999"));
			taoCsText.setTextColor(Color.parseColor("#999999"));
			taoCanpChText.setTextColor(Color.parseColor("#999999"));
			storeNameText.setTextColor(Color.parseColor("#999999"));
		} else {
			bindButtonText = "绑定";
		}

		Bundle arguments = getArguments();
		// getArguments() is dereferenced without a null check, so this fragment must be created
		// with arguments.
		money = arguments.getString("money");
		// A non-empty money argument also supplies the displayed next amount and level; Return and
		// Back are read in both branches.
		if (!"".equals(money) && money != null) {
			returnTag = arguments.getString("Return");
			backTag = arguments.getString("Back");
			nextMoneyText.setText(money);
			vipBText.setText(arguments.getString("level"));
		} else {
			returnTag = arguments.getString("Return");
			backTag = arguments.getString("Back");
		}
		historyAmountText = historyText.getText().toString();
		// historyText still holds the layout's own text here, because the VIP reply has not
		// arrived yet; that text must be an integer or valueOf throws.
		historyAmount = Integer.valueOf(historyAmountText);

		// At 5000 or more the level controls are disabled, e.g. 5000 disables them and 4999 leaves
		// them enabled.
		if (historyAmount >= 5000) {
			vipAText.setEnabled(false);
			vipBText.setEnabled(false);
			rechargeImgC.setEnabled(false);
		}
		locationManager = LocationManagerProxy.getInstance(getActivity());
		// GPS is switched off and the lbs provider is requested; each accepted fix goes to
		// onLocationChanged(AMapLocation).
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs",
				-1, 2000, this);
		loadVipInfo();

		return contentView;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only a fix whose AMap error code is 0 is used; any other fix leaves the location fields
		// and the store list untouched.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			this.location = location;
			// 纬度
			latitude = location.getLatitude();
			// 经度
			longitude = location.getLongitude();
			// Longitude comes first, e.g. longitude 120.1 and latitude 30.2 give 120.1,30.2.
			locationText = longitude + "," + latitude;
			// Every 市 character is stripped from the city name before it is displayed, and the
			// stripped name is what the store query sends; each accepted fix then starts a new
			// store-list thread.
			cityText.setText(location.getCity().replace("市", ""));
			loadStoreList();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops this fragment's location updates and releases the proxy when the view goes away.
		locationManager.removeUpdates(this);
		locationManager.destroy();
	}
}
