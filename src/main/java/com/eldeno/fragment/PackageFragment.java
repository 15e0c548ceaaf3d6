/*
 * Shows one purchasable package. Two spinners choose the package family and seat count, and every
 * choice starts PackageFetchThread2, whose reply ResultHandler3 passes to parsePackages on the
 * main thread to fill the price and description views. When bind_store is "-1", parsePackages also
 * starts StoreFetchThread to show the first store returned for the current location and city, and
 * the buy button asks for confirmation through a dialog; otherwise it goes straight to
 * FinancialFragment. The location row opens the city picker and the store view opens
 * CarBindingFragment. Most state lives in package-private fields that the helper listener, thread
 * and handler classes read and write directly.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageFragment extends LifecycleBaseFragment implements View.OnClickListener,AMapLocationListener {

	AppContext appContext;


	/**
	 * Worker threads post their replies here, so it must exist before either PackageFetchThread2
	 * or StoreFetchThread starts.
	 */
	Handler handler;
	Button buyButton;
	ImageView backButton;
	Spinner comboSpinner;
	Spinner seatSpinner;
	/**
	 * AMap location client; updates are requested in onCreateView and released in onDestroyView.
	 */
	private LocationManagerProxy locationManager;


	private AMapLocation lastLocation;

	LinearLayout locationLayout;
	TextView oldPriceView;
	TextView priceAreaView;
	TextView storeNameView;
	TextView locationView;
	TextView storeIdView;
	TextView carTypeView;
	Double latitude;
	Double longitude;
	String cityName;
	String locationText;
	String username;
	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	TextView contentView;
	TextView chooseView;
	TextView carWashView;
	TextView purchaseInfoView;
	/**
	 * Static, so the reorder done in onCreateView from the "ct" argument changes the array for
	 * every instance; the first entry is the seat type the spinner starts on.
	 */
	private static final String seatOptions[] = {"5座",
	"7座"};
	/**
	 * Defaults to the three annual-card labels; onCreateView overwrites the entries for PDTC
	 * values 1, 3, 4 and 5, and parsePackages maps the chosen label to a short server name.
	 */
	private String comboOptions[] = {"A类车行 年卡套餐",
			"B类车行 年卡套餐",
			"C类车行 年卡套餐"
	};
	/**
	 * Parallel arrays rebuilt on each parsePackages call, one slot per result element: the
	 * combined type and level name, and that element's car_type.
	 */
	private String[] comboNames;
	private String[] carTypes;
	/**
	 * Details of the matched package, first taken from the arguments and then overwritten by
	 * parsePackages; they are forwarded in Bundles to FinancialFragment and CarBindingFragment.
	 */
	String typeId;
	String useNumber;
	String priceArea;
	String validDay;
	String carType;
	/**
	 * Taken from the "Return" argument; navigation to FinancialFragment replaces one of four
	 * frames depending on it.
	 */
	String returnTarget;
	/**
	 * Value of the bind_store preference. "-1" takes the unbound path, with a store lookup, the
	 * bind dialog and clickable location and store views; any other value takes the bound path.
	 */
	String bindStore;
	String oldPrice;
	String vipTiao;
	String carPur;
	String name,logId;
	/**
	 * Seat label compared with each element's car_type; updated by SeatSelectListener.
	 */
	String seatType = "5座";
	String pdtcType;
	String levelName;
	/**
	 * Spinner label of the selected package family; parsePackages rewrites it in place to the
	 * server's short name before matching.
	 */
	String packageName;

	/**
	 * Each call starts a separate thread, and both spinners call it on every selection, so several
	 * replies can be in flight; the handler applies them in the order they arrive, and the last
	 * one wins.
	 */
	public void loadPackages() {
		new PackageFetchThread2(this).start();
	}

	/*用户点击立即购买时弹出确认绑定车行的对话框*/
	protected void showBindDialog(String crty1) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setMessage("确认绑定" + crty1 +"吗？");
		alertBuilder.setTitle("提示");
		alertBuilder.setPositiveButton("取消", new DismissDialogListener2(this,alertBuilder));
		alertBuilder.setNegativeButton("确认", new BindConfirmListener(this));
		alertBuilder.create().show();
	}





	/**
	 * Walks the "result" array, fills comboNames and carTypes, and copies the fields of each
	 * element whose name and seat type match the current selection into the fields and views. It
	 * touches views, so it must run on the main thread, as ResultHandler3 does. Returns a list
	 * with one DataRecord per element. Throws JSONException if the text is not an object or lacks
	 * "result", or, on the bound path, lacks "msg".
	 */
	public ArrayList parsePackages(String packageList) throws JSONException {
		ArrayList<DataRecord> packages = null;
		// 遍历套餐数组

		JSONObject jsonObject = new JSONObject(packageList);
		int matchIndex = -1;
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		if(jsonArray != null && !jsonArray.equals("[]"))
		{
			packages = new ArrayList<DataRecord>();
			int length = jsonArray.length();


			comboNames = new String[jsonArray.length()];
			carTypes = new String[jsonArray.length()];
			for (int i = 0; i < length; i++) {
				DataRecord dataRecord = new DataRecord();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				String type_name = jsonObject2.optString("type_name");
				String level_name = jsonObject2.optString("level_name");
				String car_type = jsonObject2.optString("car_type");
				carTypes[i] = car_type;
				// For example, an element with type_name "年卡" and level_name "A" gives "年卡A",
				// which a selected "A类车行 年卡套餐" matches once mapped below.
				String comboName = type_name + level_name;
				comboNames[i] = comboName;

				// 将选中的套餐名称转换为接口返回的套餐名称
				if (packageName.equals("A类车行 月卡套餐")) {
					packageName = "月卡A";
				}
				else if (packageName.equals("B类车行 月卡套餐")) {
					packageName = "月卡B";
				} else if (packageName.equals("C类车行 月卡套餐")) {
					packageName = "月卡C";
				}
				if (packageName.equals("A类车行 月卡无限套餐")) {
					packageName = "月卡不限A";
				}
				else if (packageName.equals("B类车行 月卡无限套餐")) {
					packageName = "月卡不限B";
				} else if (packageName.equals("C类车行 月卡无限套餐")) {
					packageName = "月卡不限C";
				}
				if (packageName.equals("A类车行 终身VIP")) {
					packageName = "终身VIPA";
				}
				else if (packageName.equals("B类车行 终身VIP")) {
					packageName = "终身VIPB";
				} else if (packageName.equals("C类车行 终身VIP")) {
					packageName = "终身VIPC";
				}
				if (packageName.equals("A类车行 年卡套餐")) {
					packageName = "年卡A";
				}
				else if (packageName.equals("B类车行 年卡套餐")) {
					packageName = "年卡B";
				} else if (packageName.equals("C类车行 年卡套餐")) {
					packageName = "年卡C";
				}
				if (packageName.equals("A类车行 年卡无限套餐")) {
					packageName = "年卡不限A";
				}
				else if (packageName.equals("B类车行 年卡无限套餐")) {
					packageName = "年卡不限B";
				} else if (packageName.equals("C类车行 年卡无限套餐")) {
					packageName = "年卡不限C";
				}
				// A match needs both the name and the seat type. Because matchIndex is reset after
				// use, every matching element writes the fields, and the last one in the array
				// wins.
				if (packageName.equals(comboName)&& seatType.equals(carTypes[i]))
				{
					matchIndex = i;
				}
				if (matchIndex == i) {
					validDay = jsonObject2.optString("valid_day");
					priceArea = jsonObject2.optString("price_area");
					useNumber = jsonObject2.optString("use_number");
					typeId = jsonObject2.optString("type_id");
					oldPriceView.setText(jsonObject2.optString("old_price"));
					priceAreaView.setText(jsonObject2.optString("price_area"));
					// Semicolons become line breaks so each item shows on its own line.
					String carWash = jsonObject2.optString("car_wash").replace(";", "\n");
					carWashView.setText(carWash);
					String PurchaseInfo = jsonObject2.optString("purchase_info").replace(";", "\n");
					purchaseInfoView.setText(PurchaseInfo);

					String Content = jsonObject2.optString("content").replace(";", "\n");
					contentView.setText(Content);
					matchIndex = -1;

				}

				packages.add(dataRecord);

			}
		}
		// Unbound users get a store lookup whose what=2 reply fills the store name and id;
		// otherwise the response's "msg" is shown as the store name. This runs even when the loop
		// found no match.
		if (bindStore.equals("-1")) {
			fetchStores();
		} else {
			storeNameView.setText(jsonObject.getString("msg").toString());
		}
		return packages;

	}

	public void fetchStores() {
		new StoreFetchThread(this).start();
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
	public void onClick(View view) {
		switch (view.getId()) {
			// Pops back to and including the entry named by the "car_pur" argument when "VIPTIAO"
			// is "3"; otherwise it pops to the entry literally named "car_pur".
			case R.id.taop_but:
				fragmentManager = this.getFragmentManager();
				if ("3".equals(vipTiao)){
					fragmentManager.popBackStack(carPur,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}else{
					fragmentManager.popBackStack("car_pur",FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				break;

			case R.id.tv_msdg:
				// Unbound: the store is confirmed first through showBindDialog. Bound: the same
				// Bundle and container choice as BindConfirmListener runs directly.
				if (bindStore.equals("-1")) {

					showBindDialog(storeNameView.getText().toString());

				} else {
					logId = storeIdView.getText().toString();
					fragmentManager = this.getFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					FinancialFragment fragment = new FinancialFragment();

					Bundle bundle = new Bundle();
					bundle.putString("Return", returnTarget);
					bundle.putString("decide", "5");
					bundle.putString("type_id", typeId);
					bundle.putString("use_number", useNumber);
					bundle.putString("price_area", priceArea);
					bundle.putString("valid_day", validDay);
					bundle.putString("car_pur", "CityChoice");
					bundle.putString("type", "购买套餐");
					bundle.putString("log_id", logId);
					bundle.putString("BD", "绑定");
					fragment.setArguments(bundle);

					if (returnTarget.equals("index_")) {
						fragmentTransaction.replace(R.id.index_frag, fragment);
					} else if (returnTarget.equals("promotions")) {
						fragmentTransaction.replace(R.id.promotions_frame, fragment);
					} else if (returnTarget.equals("nearby_frame")) {
						fragmentTransaction.replace(R.id.nearby_frame, fragment);
					} else if (returnTarget.equals("My_Center")) {
						fragmentTransaction.replace(R.id.my_center_frame, fragment);

					}
					fragmentTransaction.addToBackStack("CityChoice");
					fragmentTransaction.commit();
				}
				break;
			// The store name view is clickable only on the unbound path. It opens
			// CarBindingFragment in this screen's own frame with the current location, city and
			// package details; locationText is null until the first location fix.
			case R.id.canp_hz:
				cityName = locationView.getText().toString();
				fragmentManager = this.getFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				//将要跳转到的界面
				CarBindingFragment fragment = new CarBindingFragment();
				Bundle bundle = new Bundle();
				bundle.putString("baiduloction", locationText);
				bundle.putString("crty", cityName);
				bundle.putString("type_id", typeId);
				bundle.putString("use_number", useNumber);
				bundle.putString("price_area", priceArea);
				bundle.putString("valid_day", validDay);
				bundle.putString("tiao", "tao_can");
				fragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.tao_canp_frame_, fragment);
				fragmentTransaction.addToBackStack("CityChoice");
				fragmentTransaction.commit();

				break;

			// The location row opens CityChoiceFragment in the same frame so the user can change
			// city.
			case R.id.ly_loction:
				fragmentManager = this.getFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				CityChoiceFragment fragment3 = new CityChoiceFragment();
				Bundle bundle3 = new Bundle();
				bundle3.putString("tiao", "tao_can");
				fragment3.setArguments(bundle3);
				fragmentTransaction.replace(R.id.tao_canp_frame_, fragment3);
				fragmentTransaction.addToBackStack("CityChoice");
				fragmentTransaction.commit();

				break;

			default:
				break;
		}
	}
	/**
	 * Reads the user and binding from preferences, wires views and listeners, applies the
	 * arguments, starts location updates, fills both spinners and starts the first package fetch.
	 * Views must be found before the arguments block, which writes into them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		appContext = (AppContext) getActivity().getApplicationContext();	//获取应用上下文
		username = appContext.getPreferences().getString("username", "");								//获取用户名
		bindStore = appContext.getPreferences().getString("bind_store", "");

		View mainView = inflater.inflate(R.layout.tao_canp, container, false); // 加载主布局

		comboSpinner = (Spinner) mainView.findViewById(R.id.tao_nam); // 套餐Spinner列表
		seatSpinner = (Spinner) mainView.findViewById(R.id.tao_z); // 座位类型Spinner列表

		locationView = (TextView) mainView.findViewById(R.id.ptv_loction);  //定位城市
		oldPriceView = (TextView) mainView.findViewById(R.id.toa_text3);
		priceAreaView = (TextView) mainView.findViewById(R.id.tao_text1);
		storeNameView = (TextView) mainView.findViewById(R.id.canp_hz);
		storeIdView = (TextView) mainView.findViewById(R.id.store_id);
		carTypeView = (TextView) mainView.findViewById(R.id.tao_cs);
		contentView = (TextView) mainView.findViewById(R.id.canp_nr);
		backButton = (ImageView)mainView.findViewById(R.id.taop_but); // 返回按钮
		chooseView = (TextView)mainView.findViewById(R.id.tao_canp_ch); // 车行
		carWashView = (TextView)mainView.findViewById(R.id.tao_canp_tex); // 洗车项目
		purchaseInfoView = (TextView)mainView.findViewById(R.id.tao_canp_tex_a); // 购买须知

		backButton.setOnClickListener(this);
		locationLayout = (LinearLayout) mainView.findViewById(R.id.ly_loction); // 定位布局
		locationLayout.setOnClickListener(this);
		buyButton = (Button) mainView.findViewById(R.id.tv_msdg);

		storeNameView.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		Bundle bundle4 = getArguments();
		// Without arguments, returnTarget, name, packageName and the other argument fields stay
		// null, and the spinners keep their defaults.
		if (bundle4 != null) {

			//Fragment返回标识
			returnTarget = bundle4.getString("Return");
			//获取转递过来的名称
			name = bundle4.getString("name");
			useNumber = bundle4.getString("use_number");
			//套餐Id
			typeId = bundle4.getString("type_id");
			//价格范围
			priceArea = bundle4.getString("price_area");
			//旧价格
			oldPrice = bundle4.getString("old_price");
			//时效
			validDay = bundle4.getString("valid_day");
			//车类型
			carType = bundle4.getString("car_type");
			logId = bundle4.getString("store_id");
			vipTiao = bundle4.getString("VIPTIAO");
			carPur = bundle4.getString("car_pur");
			pdtcType = bundle4.getString("PDTC");


			// A "ct" of "7座" puts seven seats first so the seat spinner starts on it; any other
			// value, or none, puts five seats first.
			String generalCity = bundle4.getString("ct");
			if (generalCity != null && generalCity.equals("7座")) {
				seatOptions[0] = "7座";
				seatOptions[1] = "5座";
			} else {
				seatOptions[0] = "5座";
				seatOptions[1] = "7座";
			}
			// PDTC picks the package family: 1 monthly, 3 unlimited monthly, 4 lifetime VIP, 5
			// unlimited annual. Null or any other value keeps the annual defaults.
			if(pdtcType != null && pdtcType.equals("1")){

				comboOptions[0] = "A类车行 月卡套餐";
				comboOptions[1] = "B类车行 月卡套餐";
				comboOptions[2] = "C类车行 月卡套餐";
			}else if(pdtcType != null && pdtcType.equals("3")){

				comboOptions[0] = "A类车行 月卡无限套餐";
				comboOptions[1] = "B类车行 月卡无限套餐";
				comboOptions[2] = "C类车行 月卡无限套餐";
			}else if(pdtcType != null && pdtcType.equals("4")){

				comboOptions[0] = "A类车行 终身VIP";
				comboOptions[1] = "B类车行 终身VIP";
				comboOptions[2] = "C类车行 终身VIP";
			}else if(pdtcType != null && pdtcType.equals("5")){

				comboOptions[0] = "A类车行 年卡无限套餐";
				comboOptions[1] = "B类车行 年卡无限套餐";
				comboOptions[2] = "C类车行 年卡无限套餐";
			}
			levelName = bundle4.getString("level_name");
			// Starting label for matching; string concatenation turns a missing level_name into
			// the text "null".
			packageName = name + levelName;

			oldPriceView.setText(oldPrice);
			priceAreaView.setText(priceArea);
			// 绑定车行
			storeNameView.setText(bundle4.getString("crty1"));
			System.out.println("PDSFBC="+bindStore );
			// Only on the bound path are the city and store views locked and greyed.
			if (!bindStore.equals("-1")) {
				// 已绑定车行时不能再选择城市和车行
				locationLayout.setClickable(false);
				// This must run after setOnClickListener above, which makes the view clickable
				// again.
				storeNameView.setClickable(false);
				chooseView.setTextColor(Color.parseColor("#999999"));
				storeNameView.setTextColor(Color.parseColor("#999999"));
				carTypeView.setTextColor(Color.parseColor("#999999"));
				locationView.setTextColor(Color.parseColor("#999999"));
			}

		}

		//初始化定位
		locationManager = LocationManagerProxy.getInstance(getActivity());
		//只使用高德网络定位，不使用GPS
		locationManager.setGpsEnable(false);
		// Location fixes arrive in onLocationChanged(AMapLocation), which fills locationText and
		// the city view that the store lookup and CarBindingFragment use.
		locationManager.requestLocationData("lbs", -1, 2000, this);

		// 绑定业务列表Adapter

		ArrayAdapter<String> comboArrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_taocan, comboOptions);
		comboArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboSpinner.setAdapter(comboArrayAdapter);
		// 事件处理
		comboSpinner.setOnItemSelectedListener(new ComboSelectListener(this));

		comboSpinner.setVisibility(View.VISIBLE);

		// 绑定座位类型Adapter
		ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner, seatOptions);
		typeArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		seatSpinner.setAdapter(typeArrayAdapter);

		// 事件处理
		seatSpinner.setOnItemSelectedListener(new SeatSelectListener(this));
		// Must exist before loadPackages below, because the worker posts its reply here.
		handler = new ResultHandler3(this);

		seatSpinner.setVisibility(View.VISIBLE);

		//调用获取数据的方法
		loadPackages();


		return mainView;
	}




	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with a non-zero error code are ignored, leaving the previous location and city in
		// place.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			lastLocation = location;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Longitude comes first: a fix at latitude 30.2 and longitude 120.1 gives
			// "120.1,30.2".
			locationText = longitude + "," + latitude;
			// The city suffix 市 is stripped, so "杭州市" shows as "杭州".
			locationView.setText(location.getCity().replace("市", ""));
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops updates and frees the client, so no fix reaches views that no longer exist.
		locationManager.removeUpdates(this);
		locationManager.destroy();
	}
}
