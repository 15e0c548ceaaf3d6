/*
 * Shows one store's booking details and a QR code built from the price argument. Labels are first
 * filled from the fragment arguments, then a worker thread and StoreInfoHandler2 refresh the store
 * name, level, address, phone and coordinates. While the screen is resumed, the window brightness
 * is raised above the system setting; pausing or opening the package screen resets it to the
 * system value. Clicks pop named back-stack entries, open the package or ticket list screen in the
 * container that matches the Return argument, dial the store, or start map navigation. The route
 * button stays unclickable until the store lookup succeeds.
 */
package com.eldeno.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.application.AppContext;
import com.eldeno.backkey.MapNavigator;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.eldeno.view.QrCodeGenerator;
import com.google.zxing.WriterException;

import java.util.regex.Pattern;

/**
 * 显示二维码及商家信息
 * 
 */
public class StoreDetailFragment extends LifecycleBaseFragment implements
		View.OnClickListener {

	// 二维码
	ImageView qrImageView;
	ImageView deleteButton;
	// 亮度
	ImageView liangduButton;
	TextView dataButton;
	// 电话
	Button phoneButton;
	// 路线
	Button routeButton;
	/**
	 * Argument key whose value fills the activity label.
	 */
	String xcjKey = "type";
	// 二维码图片
	Bitmap qrBitmap;

	// 数据，价格，地址，商家名，等级，活动参数
	TextView dataText;
	TextView priceText;
	TextView addressText;
	TextView nameText;
	TextView levelText;
	TextView activityText;
	// 服务类型，车牌号，车辆类型
	TextView serviceText;
	TextView plateText;
	TextView carTypeText;
	// 返回的跳转参数
	String returnTo;

	String data;
	// 商家id
	String logId;
	String price;

	String username;
	String carNumber;
	// 商家姓名
	String storeName;
	// 商家地址
	String address;
	// 等级名
	String levelName;
	// 服务类型
	String serviceType;
	// 车辆类型
	String carType;
	/**
	 * Argument that, when "7", forces the service label to the disinfection text.
	 */
	String decide;
	// 商家经纬度
	String lngLat;
	
	String myCenter;
	/**
	 * Store phone from the lookup; it stays null until then, so the call button does nothing
	 * before that.
	 */
	String phone;

	/**
	 * Filled from lngLat each time the route button is clicked.
	 */
	double latitude;
	double longitude;

	/**
	 * Assigned in onCreateView before the lookup thread starts, since that thread posts its result
	 * here.
	 */
	Handler handler;

	AppContext appContext;

	// 创建fragment管理器
	FragmentManager fragmentManager;
	// 创建fragment事务
	FragmentTransaction fragmentTransaction;

	/**
	 * 获取当前亮度
	 */
	public static int getScreenBrightness(Activity activity) {
		// Zero is returned when the system brightness setting cannot be read.
		int value = 0;
		ContentResolver cr = activity.getContentResolver();

		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {

		}
		return value;

	}

	/**
	 * 设置亮度
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		// Maps the 0–255 system scale to the 0–1 window scale, so 128 becomes about 0.50; inputs
		// above 255 give more than 1.
		float tempBrightness = brightness / 255.0f;
		windowLayoutParams.screenBrightness = tempBrightness;
		window.setAttributes(windowLayoutParams);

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

		// Pops each of the four named entries inclusively, whichever one this screen was opened
		// under, then shows the tab bar again.
		case R.id.ree_gm_fh:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.popBackStack("nearby_frame", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.popBackStack("promotions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			MainActivity.showTabWidget();
			break;
		case R.id.ree_imag:
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams windowLayoutParams = window
					.getAttributes();
			// Resets the window to the system brightness before leaving, so the raised value set
			// in onResume does not stay on the window.
			windowLayoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			getActivity().getWindow().setAttributes(windowLayoutParams);

			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			PackageSelectFragment packageSelectFragment = new PackageSelectFragment();
			Bundle bundle4 = new Bundle();
			bundle4.putString("Return", returnTo);
			bundle4.putString("promotions", "ree_gm");
			packageSelectFragment.setArguments(bundle4);
			// The container follows the Return argument; an unmatched value replaces nothing, yet
			// the transaction still adds the back-stack entry and commits.
			if (returnTo.equals("index_")) {
				fragmentTransaction.replace(R.id.index_frag, packageSelectFragment);
			} else if (returnTo.equals("promotions")) {
				fragmentTransaction.replace(R.id.promotions_frame,
						packageSelectFragment);
			}else if (returnTo.equals("nearby_frame")) {
				fragmentTransaction
					.replace(R.id.nearby_frame, packageSelectFragment);
			}else if (returnTo.equals("My_Center")) {
				fragmentTransaction.replace(R.id.my_center_frame, packageSelectFragment);
			}
			// 添加到回退栈
			fragmentTransaction.addToBackStack("ree_gm");
			fragmentTransaction.commit();
			break;
		case R.id.ree_gm_xx:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			TicketListFragment ticketListFragment = new TicketListFragment();
			Bundle bundle5 = new Bundle();
			bundle5.putString("PD", "3");
			bundle5.putString("store_id", logId);
			bundle5.putString("sum", "1");
			bundle5.putString("Return", returnTo);
			ticketListFragment.setArguments(bundle5);
			if (returnTo.equals("index_")) {
				fragmentTransaction.replace(R.id.index_frag, ticketListFragment);
			} else if (returnTo.equals("promotions")) {
				fragmentTransaction.replace(R.id.promotions_frame, ticketListFragment);
			} else if (returnTo.equals("nearby_frame")) {
				fragmentTransaction
					.replace(R.id.nearby_frame, ticketListFragment);
			}else if (returnTo.equals("My_Center")) {
				fragmentTransaction.replace(R.id.my_center_frame, ticketListFragment);
			}else {
				fragmentTransaction.replace(R.id.index_frag, ticketListFragment);
			}
			// 添加到回退栈
			fragmentTransaction.addToBackStack("ree_gm");
			fragmentTransaction.commit();
			break;

		case R.id.free_di_xic:
			// Dials at once with ACTION_CALL; before the store lookup succeeds, phone is null and
			// the tap does nothing.
			if (phone != null) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse(("tel:") + phone));
				startActivity(intent);
			}
			break;
		case R.id.free_di_liul:
			// Missing or empty coordinates make the tap do nothing; otherwise the two
			// comma-separated numbers are parsed and passed to the map navigator.
			if (lngLat != null && !lngLat.equals("")) {
				String[] str = Pattern.compile(",").split(lngLat);
				latitude = Double.parseDouble(str[0]);
				longitude = Double.parseDouble(str[1]);
				MapNavigator.navigate(getActivity(),
						latitude, longitude);
			}
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ree_gm, container, false);

		deleteButton = (ImageView) view.findViewById(R.id.ree_gm_fh);
		dataButton = (TextView) view.findViewById(R.id.ree_gm_xx);
		dataText = (TextView) view.findViewById(R.id.ree_data);
		priceText = (TextView) view.findViewById(R.id.ree_j);
		nameText = (TextView) view.findViewById(R.id.frre_name);
		levelText = (TextView) view.findViewById(R.id.ree_lb);
		addressText = (TextView) view.findViewById(R.id.ree_dz);
		activityText = (TextView) view.findViewById(R.id.ree_gm_xcj);
		serviceText = (TextView) view.findViewById(R.id.tv_fuwu);
		plateText = (TextView) view.findViewById(R.id.ree_chepai);
		carTypeText = (TextView) view.findViewById(R.id.ree_cartype);

		qrImageView = (ImageView) view.findViewById(R.id.ree_qrImgImageView);

		liangduButton = (ImageView) view.findViewById(R.id.ree_imag);

		phoneButton = (Button) view.findViewById(R.id.free_di_xic);
		routeButton = (Button) view.findViewById(R.id.free_di_liul);

		phoneButton.setOnClickListener(this);
		routeButton.setOnClickListener(this);
		liangduButton.setOnClickListener(this);

		deleteButton.setOnClickListener(this);
		dataButton.setOnClickListener(this);

		// Arguments supply the first labels; without them, only the QR attempt and the store
		// lookup run.
		Bundle bundle = getArguments();
		if (bundle != null) {
			logId = bundle.getString("log_id");
			price = bundle.getString("bj");
			data = bundle.getString("data");
			address = bundle.getString("diz");
			carNumber = bundle.getString("car_number");
			carType = bundle.getString("car_type");
			returnTo = bundle.getString("Return");
			storeName = bundle.getString("name_xx");
			levelName = bundle.getString("level_name");
			serviceType = bundle.getString("st_id");
			decide = bundle.getString("decide");
			
			// Service ids 2, 3 and 4 get their own labels; any other value, null included, becomes
			// "1" and shows as car washing.
			if("2".equals(serviceType)) {
				serviceText.setText("座垫清洗");
			}else if("3".equals(serviceType)) {
				serviceText.setText("消毒");
			}else if("4".equals(serviceType)) {
				serviceText.setText("打蜡");
			}else {
				serviceType = "1";
				serviceText.setText("洗车");
			}
			
			// Checked after the service mapping, so decide "7" overrides whichever label was
			// chosen.
			if ("7".equals(decide)) {
				serviceText.setText("消毒");
			}
			dataText.setText(data);
			priceText.setText(price);
			nameText.setText(storeName);
			levelText.setText(levelName);
			addressText.setText(address);
			activityText.setText(bundle.getString(xcjKey));
			myCenter = bundle.getString("My_Center");
			plateText.setText(carNumber);
			carTypeText.setText(carType);
		}
		
		try {
			// The QR code encodes the price string at 550 pixels; a WriterException is only logged
			// and leaves the image empty.
			qrBitmap = QrCodeGenerator.createQrBitmap(price, 550);
			qrImageView.setImageBitmap(qrBitmap);
			
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// The handler must exist before the thread starts, because the thread posts its result to
		// fragment.handler.
		handler = new StoreInfoHandler2(this);
		new StoreInfoThread2(this).start();
        
		// Stays unclickable until StoreInfoHandler2 enables it after a successful lookup.
		routeButton.setClickable(false);
		return view;
	}

	@Override
	public void onPause() {
		Window window = getActivity().getWindow();

		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		getActivity().getWindow().setAttributes(windowLayoutParams);
		// Drops the reference to the QR bitmap and asks for a garbage collection when the screen
		// is left.
		qrBitmap = null;
		System.gc();
		super.onPause();
	}

	@Override
	public void onResume() {

		// Sets the window 30 steps above the current system brightness, so 100 becomes 130, about
		// 0.51 of full; an unreadable setting gives 0 plus 30.
		setScreenBrightness(getActivity(),
				getScreenBrightness(getActivity()) + 30);
		appContext = (AppContext) getActivity().getApplicationContext();
		username = appContext.getPreferences().getString("username", "");
		super.onResume();
	}

}
