/*
 * Runs the app's home screen: a five-page banner pager with dot indicators, service tiles, up to
 * two nearby store cards, today's weather, fuel prices and an unread-message badge. Clicks are
 * handled in onClick, which either replaces the index_frag container with another fragment (added
 * to the back stack, with the tab widget hidden) or stores a service code and starts a worker
 * thread. Worker results reach the UI as Messages on mainHandler, whose callback handleMessage
 * switches on what: 2 store list, 3 weather, 4 and 5 store logos, 6 version check. Location fixes
 * write the city and "lon,lat" to the "loction" preferences and then call loadUserInfo. Resources
 * are paired by lifecycle: receivers in onCreateView/onDestroyView, the location proxy in
 * onResume/onPause, and the banner scheduler in onStart/onStop.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.eldeno.api.ApiClient;
import com.eldeno.api.OilCityService;
import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.backkey.UpdateManager;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback for mainHandler, as the click listener for every tile and store
 * card, and as the AMap location listener.
 */
public class IndexFragment extends Fragment implements
		Handler.Callback, View.OnClickListener, AMapLocationListener {
	ViewPager viewPager;
	List<ImageView> imageViews;
	Handler locationHandler;
	String[] titles;
	int[] imageResIds;
	TextView titleText;

	private TextView marketPriceText;
	AppContext appContext;
	FragmentActivity activity;
	FragmentManager fragmentManager;
	/**
	 * Becomes true only after the first fix with error code 0; onResume checks it so that user
	 * info is reloaded on return without waiting for a new fix.
	 */
	boolean locationReady = false;
	private AMapLocation currentLocation;
	JSONObject responseJson;
	boolean cityChoosing = false;
	public final int fragmentType = 1;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Static, but onResume replaces it with a fresh proxy each time and onPause destroys it.
	 */
	public static LocationManagerProxy locationManager;
	private ScheduledExecutorService scheduler;
	int refreshCount = 0;
	List<View> dotViews;
	TextView moreText;

	TextView locationText;
	TextView weatherText;
	TextView airText;
	TextView washText;
	ImageView dianImageView;
	ImageView weatherImageView;
	ImageView locImageView;
	ImageView myMsgImageView;
	ImageView redMsgImageView;
	private TextView storeNameText;
	private TextView gasPrice1Text;
	private TextView gasPrice2Text;
	private TextView gasPrice3Text;
	private TextView specialPriceText;
	private TextView addressText;
	private TextView distanceText;
	private TextView starText;
	ImageView dian1ImageView;

	LinearLayout nearbyCarLayout;
	android.support.v4.app.FragmentTransaction transaction;
	private IndexFragment$MessageReceiver messageReceiver;
	/**
	 * Both store logos are written to the same file inside this directory by saveBitmap.
	 */
	private static String headDir = "/sdcard/myHead/";
	IndexFragment$ReceiveBroadCast broadCastReceiver;
	IndexFragment$MsgReceiveBroadCast broadCast;
	UserService userService;
	OilCityService oilCityService;
	ApiClient apiClient;
	ApiClient baseApiClient = new ApiClient();
	Handler updateHandler = new IndexPagerHandler(this);

	// 附近洗车
	private TextView storeNameText1;
	private TextView marketPriceText1;
	private TextView specialPriceText1;
	private TextView addressText1;
	private TextView distanceText1;
	private TextView starText1;
	/**
	 * Fields without a suffix hold the first store from the what-2 response and fields ending in 1
	 * hold the second. They stay null until a response arrives, and onClick copies them into the
	 * detail fragment's arguments.
	 */
	String storeId;
	String storeId1;
	String storeLongLat;
	String longLat1;
	String storeLogo;
	String storeLogo1;
	String storeName;
	String storeName1;
	String servicePrice;
	String servicePrice1;
	String servicePriceSpecial;
	String servicePriceSpecial1;
	String storeAddress;
	String storeAddress1;
	String distance;
	String distance1;

	LinearLayout carWashXxLayout;
	LinearLayout secondStoreLayout;
	LinearLayout violationLayout;
	LinearLayout mfxcjLayout;
	LinearLayout canXdLayout;
	LinearLayout woyaoLayout;
	LinearLayout indexCsLayout;
	LinearLayout xicMnLayout;
	LinearLayout xicWxLayout;

	ImageView zsImageView;

	String username;
	String tijiao;
	String searchText;
	String locationCity;
	String carTypeInfo;
	String issuc;
	String carType;
	String carType1;
	String serviceType;
	String city;
	/**
	 * Coordinates of the last accepted AMap fix; lonLatText joins them longitude first, e.g.
	 * "116.4,39.9".
	 */
	Double latitude;
	Double longitude;
	String lonLatText;
	ArrayList list;
	JSONObject cachedJson;
	View xxView;
	View carWashView;
	/**
	 * Built with this as the callback, so every message sent to it ends up in handleMessage, run
	 * on the Looper of the thread that constructed the fragment.
	 */
	Handler mainHandler = new Handler(this);

	/**
	 * Parses input as JSON, keeps the result in responseJson, and writes the b93, b97 and b0
	 * values with a "/L" suffix into the three gas price views. A missing key gives optString's
	 * empty string, so that view shows just "/L". Invalid JSON throws JSONException before any
	 * view changes. It touches views, so it must run on the UI thread. It returns a one-element
	 * list holding a newly created DataRecord.
	 */
	public ArrayList parseGasPrices(String input) throws JSONException {
		responseJson = new JSONObject(input);
		ArrayList result = new ArrayList();
		DataRecord dataRecord = new DataRecord();
		String record = responseJson.optString("b93");
		gasPrice1Text.setText(record + "/L");
		record = responseJson.optString("b97");
		gasPrice2Text.setText(record + "/L");
		record = responseJson.optString("b0");
		gasPrice3Text.setText(record + "/L");
		result.add(dataRecord);
		return result;
	}

	/**
	 * Always returns false, so Handler's own handleMessage also runs after each case. Unknown what
	 * codes fall through to default and change nothing.
	 */
	@Override
	@SuppressLint("ShowToast")
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 2:
			// A null object means the request produced no data. It is handled like a non-200 code,
			// with the card hidden and the zs image shown, but the toast asks the user to check
			// the network.
			JSONObject storesJson = (JSONObject) msg.obj;
			try {
				if (storesJson != null) {
					// A missing "code" key throws JSONException, which the catch below only logs,
					// leaving the views unchanged.
					if (storesJson.getInt("code") == 200) {
						nearbyCarLayout.setVisibility(View.VISIBLE);
						zsImageView.setVisibility(View.GONE);
						JSONArray js = storesJson.getJSONArray("result");
						// An empty "result" array throws here after the card has already been made
						// visible, and the catch only logs it.
						JSONObject j = (JSONObject) js.get(0);

						storeId = j.getString("store_id");
						storeLogo = j.getString("store_logo");
						storeName = j.getString("store_name");
						storeNameText.setText(storeName);
						servicePrice = j.getString("service_price");
						marketPriceText.setText("市场价:" + servicePrice);
						servicePriceSpecial = j.getString("service_price_z");
						specialPriceText.setText("特价:" + servicePriceSpecial);
						storeAddress = j.getString("store_address");
						addressText.setText("地址:" + storeAddress);
						distance = j.getString("distance");
						carType = j.getString("car_type");
						distanceText.setText(distance);
						starText.setText(j.getString("store_evaluation"));
						// Stored as "lng,lat"; if either key is missing, optString gives "" and
						// the value can be just ",".
						storeLongLat = j.optString("store_lng") + ","
								+ j.optString("store_lat");
						// Starts a thread with this fragment. The first card's logo view is only
						// filled in case 4 when a Bitmap message arrives.
						new BitmapLoadThread(this).start();
						// 只有一家店铺时为 null
						JSONObject j1 = js.optJSONObject(1);
						// A second card is shown only when the array has an object at index 1;
						// otherwise it is hidden, while the storeId1 family keeps whatever it held
						// before.
						if (j1 != null) {
							secondStoreLayout.setVisibility(View.VISIBLE);
							storeId1 = j1.getString("store_id");
							storeLogo1 = j1.getString("store_logo");
							storeName1 = j1.getString("store_name");
							storeNameText1.setText(storeName1);
							carType1 = j1.getString("car_type");
							servicePrice1 = j1.getString("service_price");
							marketPriceText1.setText("市场价:" + servicePrice1);
							servicePriceSpecial1 = j1
									.getString("service_price_z");
							specialPriceText1.setText("特价:"
									+ servicePriceSpecial1);
							storeAddress1 = j1.getString("store_address");
							addressText1.setText("地址:" + storeAddress1);
							distance1 = j1.getString("distance");
							distanceText1.setText(distance1);
							starText1.setText(j1.getString("store_evaluation"));

							longLat1 = j1.optString("store_lng") + ","
									+ j1.optString("store_lat");
							new LoadBitmapThread(this).start();
						} else {
							secondStoreLayout.setVisibility(View.GONE);
						}
					} else {
						// For any code other than 200, the server's "msg" text is shown and the
						// store section is swapped for the zs image.
						nearbyCarLayout.setVisibility(View.GONE);
						zsImageView.setVisibility(View.VISIBLE);
						Toast.makeText(activity, storesJson.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					nearbyCarLayout.setVisibility(View.GONE);
					zsImageView.setVisibility(View.VISIBLE);
					Toast.makeText(activity, "网络问题,请检测网络!",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			// Reads today's data from results[0].weather_data[0] and the car-wash advice from
			// results[0].index[1]; "error" must be 0.
			JSONObject weatherJson = (JSONObject) msg.obj;
			if (weatherJson != null) {
				try {
					if (weatherJson.getInt("error") == 0) {
						JSONArray results = weatherJson.getJSONArray("results");
						JSONObject res = results.getJSONObject(0);
						JSONArray weather_data = res.getJSONArray("weather_data");
						JSONObject tod = weather_data.getJSONObject(0);
						String weather = tod.getString("weather");
						weatherText.setText(weather);
						// Picks the icon from the same weather string that was just displayed; see
						// getWeatherIcon for how compound phrases are reduced.
						weatherImageView.setImageResource(getWeatherIcon(weather));
						String temperature = tod.getString("temperature");
						airText.setText(temperature);
						System.out.println("temperatur="
								+ tod.getString("temperature"));
						String img_string1 = tod.getString("dayPictureUrl");
						String img_string2 = tod.getString("dayPictureUrl");

						JSONArray index = res.getJSONArray("index");
						// Needs at least two index entries. With fewer, getJSONObject throws after
						// weather and temperature are already set, so only the wash text stays
						// stale.
						JSONObject ind = index.getJSONObject(1);
						String zs = ind.getString("zs");
						// Drops the qualifier 较 so that, for example, zs "较适宜" becomes "今天适宜洗车".
						zs = zs.replace("较", "");
						washText.setText("今天" + zs + "洗车");
					} else {
						Toast.makeText(activity, weatherJson.getString("status"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 4:
			// Cases 4 and 5 do the same work for the first and second card. A null bitmap is
			// ignored, and a non-null one is saved to disk before it is shown.
			Bitmap logo = (Bitmap) msg.obj;
			if (logo != null) {
				saveBitmap(logo);
				dianImageView.setImageBitmap(logo);
			}
			break;
		case 5:
			Bitmap logo1 = (Bitmap) msg.obj;
			if (logo1 != null) {
				saveBitmap(logo1);
				dian1ImageView.setImageBitmap(logo1);
			}
			break;
		case 6:
			// Compares versionName values as decimals: "1.10" parses as 1.1 and counts as older
			// than "1.9". A name with two dots such as "1.2.3" makes parseDouble throw
			// NumberFormatException, which is neither of the two caught types.
			JSONObject versionJson = (JSONObject) msg.obj;
			if (versionJson != null) {
				try {
					if (versionJson.getInt("code") == 200) {
						JSONObject jsonObject = versionJson.getJSONObject("result");
						String onlineVersion = jsonObject.getString("version");
						String log = jsonObject.getString("text");
						PackageManager packageManager = activity
								.getPackageManager();
						PackageInfo packageInfo = packageManager
								.getPackageInfo(activity.getPackageName(), 0);
						String localVersion = packageInfo.versionName;
						double on_version = Double.parseDouble(onlineVersion);
						double local_version = Double
								.parseDouble(localVersion);

						// The update dialog appears only when the server version is strictly
						// greater; equal versions do nothing.
						if (on_version > local_version) {
							UpdateManager manager = new UpdateManager(activity);
							// 检查软件更新
							manager.showUpdateDialog(log);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Does nothing unless external storage is MEDIA_MOUNTED. Each call writes img_dian.jpg at JPEG
	 * quality 100 over the previous file, so whichever logo is saved last wins. An open failure is
	 * only logged, and the stream is flushed and closed in finally when it was opened.
	 */
	private void saveBitmap(Bitmap bm) {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(headDir);
			dirFile.mkdirs();
			File myCaptureFile = new File(headDir + "img_dian.jpg");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(myCaptureFile);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 天气
	private int getWeatherIcon(String str) {
		// Reduces a compound forecast to one key: "小雨转中雨" splits on 转 to "小雨", and "小到中雨转晴"
		// becomes "小到中雨" and then, after the 到 split, "中雨". 到 is only split when 转 is present. An
		// unknown key falls back to the sun icon.
		int iconId = R.drawable.sun;
		if (str.contains("转")) {
			str = str.split("转")[0];
			if (str.contains("到")) {
				str = str.split("到")[1];
			}
		}
		if (appContext.getWeatherIcons().containsKey(str)) {
			iconId = ((Integer) appContext.getWeatherIcons().get(str)).intValue();
		}
		return iconId;
	}

	/**
	 * Keeps only the latest receiver reference, so this must run once per view; onDestroyView
	 * unregisters the instance stored here. Priority 1000 only affects ordered broadcasts.
	 */
	public void registerMessageReceiver() {
		messageReceiver = new IndexFragment$MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.eldeno.the_car.MESSAGE_RECEIVED_ACTION");
		activity.registerReceiver(messageReceiver, filter);
	}

	/**
	 * Shows the red badge when the "msg" extra parses to a positive integer. A null or non-numeric
	 * extra makes parseInt throw NumberFormatException.
	 */
	public class RedMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.eldeno.the_car.MESSAGE_RECEIVED_ACTION".equals(intent
					.getAction())) {
				String extra = intent.getStringExtra("msg");
				if (Integer.parseInt(extra) > 0) {
					redMsgImageView.setVisibility(View.VISIBLE);
				} else {
					redMsgImageView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The connectivity check only shows a toast; the switch below runs whether or not the network
	 * is up.
	 */
	@Override
	public void onClick(View v) {
		if (!AppContext.isNetworkConnected(activity)) {
			Toast.makeText(activity, getString(R.string.net_err),
					Toast.LENGTH_SHORT).show();
		}
		switch (v.getId()) {
		// Unlike the other tiles, this case uses the cached username field instead of re-reading
		// preferences, and it commits allowing state loss.
		case R.id.img_my_msg:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			if (username == null) {
				LoginFragment login = new LoginFragment();
				Bundle args = new Bundle();
				args.putString("Return", "index_");
				args.putString("PD", "index_");
				login.setArguments(args);
				transaction.replace(R.id.index_frag, login);
				Toast.makeText(activity, "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
			} else {
				MessageFragment message = new MessageFragment();
				Bundle args = new Bundle();
				args.putString("Return", "index_");
				message.setArguments(args);
				transaction.replace(R.id.index_frag, message);
			}
			// Every navigation uses a back-stack entry, so Back pops to this screen; only the city
			// picker names its entry "CityChoice".
			transaction.addToBackStack("index_");
			transaction.commitAllowingStateLoss();
			MainActivity.hideTabWidget();
			break;
		case R.id.tv_loction:
		case R.id.img_loc:
			cityChoosing = true;
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CityChoiceFragment cityChoiceFragment = new CityChoiceFragment();
			Bundle cityArgs = new Bundle();
			cityArgs.putString("Return", "index_");
			cityArgs.putString("tiao", "index");
			cityChoiceFragment.setArguments(cityArgs);
			transaction.replace(R.id.index_frag, cityChoiceFragment);
			transaction.addToBackStack("CityChoice");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		// Tiles that need login re-read "username" from preferences on each click. With no user
		// they open LoginFragment with Return/PD "index_"; otherwise they store a service code
		// before requestService: mfxcj 2, xx 3, can_xd 4, woyao 5.
		case R.id.index_mfxcj:
			username = ((AppContext) activity.getApplicationContext())
					.getPreferences().getString("username", null);
			if (username == null) {
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment login = new LoginFragment();
				Bundle args = new Bundle();
				args.putString("Return", "index_");
				args.putString("PD", "index_");
				login.setArguments(args);
				transaction.replace(R.id.index_frag, login);
				transaction.addToBackStack("index_");
				transaction.commit();
				Toast.makeText(activity, "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
				MainActivity.hideTabWidget();
			} else {
				serviceType = "2";
				requestService();
			}

			break;
		case R.id.index_xx:
			username = ((AppContext) activity.getApplicationContext())
					.getPreferences().getString("username", null);
			if (username == null) {
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment login = new LoginFragment();
				Bundle args = new Bundle();
				args.putString("Return", "index_");
				args.putString("PD", "index_");
				login.setArguments(args);
				transaction.replace(R.id.index_frag, login);
				transaction.addToBackStack("index_");
				transaction.commit();
				Toast.makeText(activity, "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
				MainActivity.hideTabWidget();
			} else {
				serviceType = "3";
				requestService();
			}

			break;
		case R.id.car_wash_index:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashFragment carWashFragment = new CarWashFragment();
			Bundle bundle = new Bundle();
			bundle.putString("Return", "index_");
			carWashFragment.setArguments(bundle);
			transaction.replace(R.id.index_frag, carWashFragment);
			transaction.addToBackStack("index_");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.index_wz:
			username = ((AppContext) activity.getApplicationContext())
					.getPreferences().getString("username", null);
			if (username == null) {
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment login = new LoginFragment();
				Bundle args = new Bundle();
				args.putString("Return", "index_");
				args.putString("PD", "index_");
				login.setArguments(args);
				transaction.replace(R.id.index_frag, login);
				transaction.addToBackStack("index_");
				transaction.commit();
				Toast.makeText(activity, "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
				MainActivity.hideTabWidget();
			} else {
				// For a logged-in user, the violation tile starts FetchWeizhangThread through
				// loadNearbyStores instead of setting a service code.
				loadNearbyStores();
			}
			break;
		case R.id.index_woyao:
			username = ((AppContext) activity.getApplicationContext())
					.getPreferences().getString("username", null);
			if (username == null) {
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment login = new LoginFragment();
				Bundle args = new Bundle();
				args.putString("Return", "index_");
				args.putString("PD", "index_");
				login.setArguments(args);
				transaction.replace(R.id.index_frag, login);
				transaction.addToBackStack("index_");
				transaction.commit();
				Toast.makeText(activity, "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
				MainActivity.hideTabWidget();
			} else {
				serviceType = "5";
				requestService();
			}
			break;
		case R.id.index_can_xd:
			username = ((AppContext) activity.getApplicationContext())
					.getPreferences().getString("username", null);
			if (username == null) {
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment login = new LoginFragment();
				Bundle args = new Bundle();
				args.putString("Return", "index_");
				args.putString("PD", "index_");
				login.setArguments(args);
				transaction.replace(R.id.index_frag, login);
				transaction.addToBackStack("index_");
				transaction.commit();
				Toast.makeText(activity, "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
				MainActivity.hideTabWidget();
			} else {
				serviceType = "4";
				requestService();
			}
			break;
		// These three tiles open CarWashFragment with a PD category; only xic_mn also passes
		// "decide" "7".
		case R.id.indexcs:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashFragment csFragment = new CarWashFragment();
			Bundle bundleCs = new Bundle();
			bundleCs.putString("Return", "index_");
			bundleCs.putString("PD", "保养");
			csFragment.setArguments(bundleCs);
			transaction.replace(R.id.index_frag, csFragment);
			transaction.addToBackStack("index_");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.xic_mn:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashFragment mnFragment = new CarWashFragment();
			Bundle bundleMn = new Bundle();
			bundleMn.putString("Return", "index_");
			bundleMn.putString("decide", "7");
			bundleMn.putString("PD", "美容");
			mnFragment.setArguments(bundleMn);
			transaction.replace(R.id.index_frag, mnFragment);
			transaction.addToBackStack("index_");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.xic_wx:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashFragment wxFragment = new CarWashFragment();
			Bundle bundleWx = new Bundle();
			bundleWx.putString("Return", "index_");
			bundleWx.putString("PD", "维修");
			wxFragment.setArguments(bundleWx);
			transaction.replace(R.id.index_frag, wxFragment);
			transaction.addToBackStack("index_");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		// Passes the first store's cached fields; if no store response has arrived yet, every
		// value put here is null.
		case R.id.car_washxx_index:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashDetailFragment carWashDetailFragment1 = new CarWashDetailFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("Return", "index_");
			bundle1.putString("back", "back");
			bundle1.putString("store_logo", storeLogo);
			bundle1.putString("name", storeName);
			bundle1.putString("price1", servicePrice);
			bundle1.putString("price", servicePriceSpecial);
			bundle1.putString("LongLat", storeLongLat);
			bundle1.putString("position", storeId);
			bundle1.putString("address", storeAddress);
			bundle1.putString("car_type", carType);
			carWashDetailFragment1.setArguments(bundle1);
			transaction.replace(R.id.index_frag, carWashDetailFragment1);
			transaction.addToBackStack("index_");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.car_washxx_index1:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashDetailFragment carWashDetailFragment2 = new CarWashDetailFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putString("Return", "index_");
			bundle2.putString("back", "back");
			bundle2.putString("store_logo", storeLogo1);
			bundle2.putString("name", storeName1);
			bundle2.putString("price1", servicePrice1);
			bundle2.putString("price", servicePriceSpecial1);
			bundle2.putString("LongLat", longLat1);
			bundle2.putString("position", storeId1);
			bundle2.putString("car_type", carType1);
			bundle2.putString("address", storeAddress1);
			carWashDetailFragment2.setArguments(bundle2);
			transaction.replace(R.id.index_frag, carWashDetailFragment2);
			transaction.addToBackStack("index_");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		// Same navigation as car_wash_index: a CarWashFragment with only the Return argument.
		case R.id.more_index:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashFragment moreFragment = new CarWashFragment();
			Bundle moreBundle = new Bundle();
			moreBundle.putString("Return", "index_");
			moreFragment.setArguments(moreBundle);
			transaction.replace(R.id.index_frag, moreFragment);
			transaction.addToBackStack("index_");
			transaction.commit();
			MainActivity.hideTabWidget();
			break;
		default:
			break;
		}
	}

	/**
	 * Each of these wrappers starts a new thread on every call, passing this fragment; calling
	 * twice runs two threads at once. The method names don't always match the thread class they
	 * start.
	 */
	public void loadNearbyStores() {
		new FetchWeizhangThread(this).start();
	}

	public void loadStoreDetail(String input) {
		new FetchDataThread2(this, input).start();
	}

	public void loadWeather() {
		new FetchRedStatusThread(this).start();
	}

	public void loadBanners() {
		new JsonFetchThread(this).start();
	}

	public void loadLogo() {
		new SearchThread(this).start();
	}

	public void loadNotice() {
		new JsonRequestThread(this).start();
	}

	/**
	 * Refreshes username from preferences before starting the thread, so a login made since the
	 * view was created is picked up.
	 */
	public void loadUserInfo() {
		username = appContext.getPreferences().getString("username", null);
		new FetchListThread2(this).start();
	}

	public void requestService() {
		new FetchRecordThread(this).start();
	}

	/**
	 * Rebuilds all view references and listeners each time the view is created, so any field that
	 * holds a view is only valid between this and onDestroyView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		appContext = (AppContext) activity.getApplicationContext();
		username = appContext.getPreferences().getString("username", null);
		SharedPreferences locationPrefs = appContext.getSharedPreferences("loction", 0);
		prefsEditor = locationPrefs.edit();
		// Clears the saved city and coordinates each time the view is created; they stay empty
		// until the next accepted fix in onLocationChanged.
		prefsEditor.putString("city", "");
		prefsEditor.putString("baiduloction", "");
		prefsEditor.commit();
		View view = inflater.inflate(R.layout.index, container, false);
		starText = (TextView) view.findViewById(R.id.star);
		nearbyCarLayout = (LinearLayout) view.findViewById(R.id.ly_car_neby);
		locationText = (TextView) view.findViewById(R.id.tv_loction);
		locationText.setOnClickListener(this);
		// The watcher gets the "loction" preferences, and it runs when onLocationChanged sets the
		// city text.
		locationText
				.addTextChangedListener(new CityTextWatcher(this, locationPrefs));
		imageResIds = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
				R.drawable.d, R.drawable.e };
		// Sized from imageResIds so that titles, pages and the five dot views stay index-aligned;
		// adding an image means adding a title and a dot.
		titles = new String[imageResIds.length];
		titles[0] = "安行的广告页面测试版";
		titles[1] = "为什么付出那么多";
		titles[2] = "你还是让我感到悲伤难过";
		titles[3] = "是我自己太过的软弱";
		titles[4] = "还是上辈子欠你的太多";
		imageViews = new ArrayList<ImageView>();

		apiClient = new ApiClient();
		userService = new UserService();
		oilCityService = new OilCityService();
		list = new ArrayList();
		// One ImageView per resource, in the same order as the titles, so page i shows
		// imageResIds[i] with titles[i].
		for (int i = 0; i < imageResIds.length; i++) {
			// 实例化一个ImageView
			ImageView imageView = new ImageView(activity);

			imageView.setImageResource(imageResIds[i]);
			// 让图片填充整个控件
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		dotViews = new ArrayList<View>();
		dotViews.add(view.findViewById(R.id.v_dot0));
		dotViews.add(view.findViewById(R.id.v_dot1));
		dotViews.add(view.findViewById(R.id.v_dot2));
		dotViews.add(view.findViewById(R.id.v_dot3));
		dotViews.add(view.findViewById(R.id.v_dot4));
		titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setText(titles[0]);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		viewPager.setAdapter(new BannerPagerAdapter(this));
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));

		marketPriceText = (TextView) view.findViewById(R.id.index_iscx);

		// setFlags replaces every paint flag, so anti-aliasing is set again together with
		// strike-through for the market price.
		marketPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		moreText = (TextView) view.findViewById(R.id.more_index);
		xxView = view.findViewById(R.id.index_xx);
		carWashView = view.findViewById(R.id.car_wash_index);
		carWashXxLayout = (LinearLayout) view
				.findViewById(R.id.car_washxx_index);
		secondStoreLayout = (LinearLayout) view
				.findViewById(R.id.car_washxx_index1);
		violationLayout = (LinearLayout) view.findViewById(R.id.index_wz);

		mfxcjLayout = (LinearLayout) view.findViewById(R.id.index_mfxcj);
		indexCsLayout = (LinearLayout) view.findViewById(R.id.indexcs);
		xicMnLayout = (LinearLayout) view.findViewById(R.id.xic_mn);
		xicWxLayout = (LinearLayout) view.findViewById(R.id.xic_wx);
		woyaoLayout = (LinearLayout) view.findViewById(R.id.index_woyao);
		dian1ImageView = (ImageView) view.findViewById(R.id.img_dian1);
		zsImageView = (ImageView) view.findViewById(R.id.index_zs);
		redMsgImageView = (ImageView) view.findViewById(R.id.red_msg);

		woyaoLayout.setOnClickListener(this);
		xicWxLayout.setOnClickListener(this);
		xicMnLayout.setOnClickListener(this);
		indexCsLayout.setOnClickListener(this);
		mfxcjLayout.setOnClickListener(this);
		violationLayout.setOnClickListener(this);
		carWashXxLayout.setOnClickListener(this);
		secondStoreLayout.setOnClickListener(this);
		xxView.setOnClickListener(this);
		moreText.setOnClickListener(this);
		carWashView.setOnClickListener(this);
		storeNameText1 = (TextView) view.findViewById(R.id.tv_sname1);
		marketPriceText1 = (TextView) view.findViewById(R.id.index_iscx1);
		specialPriceText1 = (TextView) view.findViewById(R.id.index_tx1);
		addressText1 = (TextView) view.findViewById(R.id.index_adr1);
		distanceText1 = (TextView) view.findViewById(R.id.index_jl1);
		starText1 = (TextView) view.findViewById(R.id.star1);
		canXdLayout = (LinearLayout) view.findViewById(R.id.index_can_xd);
		canXdLayout.setOnClickListener(this);
		storeNameText1.setOnClickListener(this);
		marketPriceText1.setOnClickListener(this);
		specialPriceText1.setOnClickListener(this);
		addressText1.setOnClickListener(this);
		distanceText1.setOnClickListener(this);
		starText1.setOnClickListener(this);
		marketPriceText1.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		weatherText = (TextView) view.findViewById(R.id.tv_whe);
		airText = (TextView) view.findViewById(R.id.tv_air);
		locImageView = (ImageView) view.findViewById(R.id.img_loc);
		locImageView.setOnClickListener(this);
		dianImageView = (ImageView) view.findViewById(R.id.img_dian);
		weatherImageView = (ImageView) view.findViewById(R.id.img_whe);
		myMsgImageView = (ImageView) view.findViewById(R.id.img_my_msg);
		myMsgImageView.setOnClickListener(this);
		storeNameText = (TextView) view.findViewById(R.id.tv_sname);
		gasPrice1Text = (TextView) view.findViewById(R.id.gasoline1);
		gasPrice2Text = (TextView) view.findViewById(R.id.gasoline2);
		gasPrice3Text = (TextView) view.findViewById(R.id.gasoline3);
		washText = (TextView) view.findViewById(R.id.tv_wash);
		specialPriceText = (TextView) view.findViewById(R.id.index_tx);
		addressText = (TextView) view.findViewById(R.id.index_adr);
		distanceText = (TextView) view.findViewById(R.id.index_jl);
		locationHandler = new IndexMessageHandler(this);

		appContext.getSharedPreferences("APP", 0);
		SharedPreferences.Editor myEditor = appContext.getSharedPreferences(
				"APP", 0).edit();
		// Sets "isHelp" to true in the "APP" preferences every time the view is created.
		myEditor.putBoolean("isHelp", true);
		myEditor.commit();
		/**
		 * 判断登陆状态的广播
		 * */
		broadCastReceiver = new IndexFragment$ReceiveBroadCast(this);
		// Three receivers are registered here, for "login", "MsgMark" and the message action;
		// onDestroyView must unregister the same three.
		IntentFilter filter = new IntentFilter();
		filter.addAction("login");
		activity.registerReceiver(broadCastReceiver, filter);
		broadCast = new IndexFragment$MsgReceiveBroadCast(this);
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("MsgMark");
		activity.registerReceiver(broadCast, msgFilter);
		registerMessageReceiver();
		// The "EXTRA" argument opens a target screen at once. All branches share one transaction;
		// at most one value can match, and if none does, the transaction is begun but never
		// committed.
		Bundle bundle = getArguments();
		if (bundle != null) {
			String extraText = bundle.getString("EXTRA");
			Bundle bundlea = new Bundle();

			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			if (extraText != null && extraText.equals("my_account")) {
				AccountFragment accountFragment = new AccountFragment();
				bundlea.putString("Return", "index_");
				accountFragment.setArguments(bundlea);
				transaction.replace(R.id.index_frag, accountFragment);
				transaction.addToBackStack("index_");
				transaction.commitAllowingStateLoss();
				MainActivity.hideTabWidget();
			}
			if (extraText != null && extraText.equals("service_1")) {
				CarWashFragment carWashFragment = new CarWashFragment();
				bundlea.putString("PD", "洗车");
				bundlea.putString("Return", "index_");
				carWashFragment.setArguments(bundlea);
				transaction.replace(R.id.index_frag, carWashFragment);
				transaction.addToBackStack("index_");
				transaction.commitAllowingStateLoss();
				MainActivity.hideTabWidget();
			}
			if (extraText != null && extraText.equals("my_give")) {
				FreeAdmissionFragment freeAdmissionFragment = new FreeAdmissionFragment();
				bundlea.putString("Return", "index_");
				freeAdmissionFragment.setArguments(bundlea);
				transaction.replace(R.id.index_frag, freeAdmissionFragment);
				transaction.addToBackStack("index_");
				transaction.commitAllowingStateLoss();
				MainActivity.hideTabWidget();
			}

			if (extraText != null && extraText.equals("version")) {
				SettingFragment settingFragment = new SettingFragment();
				bundlea.putString("Return", "index_");
				settingFragment.setArguments(bundlea);
				transaction.replace(R.id.index_frag, settingFragment);
				transaction.addToBackStack("index_");
				transaction.commitAllowingStateLoss();
				MainActivity.hideTabWidget();
			}
			if (extraText != null && extraText.equals("ticket_eval")) {

				TicketListFragment ticketListFragment = new TicketListFragment();

				bundlea.putString("Return", "index_");
				bundlea.putString("sum", "2");
				ticketListFragment.setArguments(bundlea);
				transaction.replace(R.id.index_frag, ticketListFragment);
				transaction.addToBackStack("index_");
				transaction.commitAllowingStateLoss();
				MainActivity.hideTabWidget();

			}

		}

		// Started last, after every view has been bound, because their results write into those
		// views.
		loadWeather();
		loadBanners();
		return view;
	}

	// 登录状态广播
	class LoginTypeReceiver extends BroadcastReceiver {

		/**
		 * A null "type" reloads user info. Type "6" requests service code 2, the same as the mfxcj
		 * tile. Any other type is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String helpType = intent.getStringExtra("type");
			if (helpType == null) {
				loadUserInfo();
			} else if (helpType.equals("6")) {
				serviceType = "2";
				requestService();
			}
		}

	}

	/** 消息接收广播 */
	class MarkDataReceiver extends BroadcastReceiver {
		/**
		 * A null extra or invalid JSON throws inside the try and is swallowed, leaving the badge
		 * as it was.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				JSONObject json = new JSONObject(
						intent.getStringExtra("MarkData"));
				// optInt gives 0 for missing counters, so, for example, {"offer":2} sums to 2 and
				// shows the badge, and {} gives 0 and hides it.
				int all = 0;
				int yongjin = json.optInt("yongjin");
				int xiuxian = json.optInt("xiuxian");
				int offer = json.optInt("offer");
				int home_repair = json.optInt("home_repair");
				int life_svc = json.optInt("life_svc");
				all += yongjin;
				all += xiuxian;
				all += home_repair;
				all += life_svc;
				all += offer;
				if (all > 0) {
					redMsgImageView.setVisibility(View.VISIBLE);
				} else {
					redMsgImageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// 忽略无法解析的消息数据
			}
		}
	}

	/**
	 * Required by the listener interface; only the AMapLocation overload of onLocationChanged acts
	 * on updates.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Accepts only fixes with error code 0; other fixes leave the previous location and
		// preferences untouched.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			currentLocation = amapLocation;
			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			System.out.print("高德:" + longitude + "," + latitude + "\n");
			lonLatText = longitude + "," + latitude;
			System.out.print("百度:" + lonLatText + "\n");
			city = amapLocation.getCity();
			// Removes 市 from the city name, e.g. "北京市" becomes "北京", before it is shown and saved.
			city = city.replace("市", "");
			locationText.setText(city);
			prefsEditor.putString("city", city);
			prefsEditor.putString("baiduloction", lonLatText);
			prefsEditor.commit();
			// Set before loadUserInfo so that later onResume calls can reload at once from the
			// saved location.
			locationReady = true;

			loadUserInfo();
		}
	}

	@Override
	public void onResume() {
		// Requests network-based ("lbs") updates with GPS off, at most every 600000 ms (10
		// minutes) or after 2000 m of movement, with this fragment as the listener.
		locationManager = LocationManagerProxy.getInstance(activity);
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs", 600000L, 2000.0f, this);
		if (locationReady) {

			loadUserInfo();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops updates while the fragment is paused; onResume creates and starts a new proxy.
		locationManager.destroy();

		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Must match the registrations in onCreateView exactly; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		activity.unregisterReceiver(broadCastReceiver);
		activity.unregisterReceiver(broadCast);
		activity.unregisterReceiver(messageReceiver);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		// A new executor is created on every start because one that has been shut down cannot be
		// reused. The banner task first runs 1 s later and then every 3 s, on the executor's
		// thread.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new BannerAutoScroll(this), 1, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Prevents further banner runs while stopped; onStart builds a new scheduler.
		scheduler.shutdown();
		super.onStop();
	}

}
