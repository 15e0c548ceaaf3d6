/*
 * Shows the detail screen of one car-wash store and the actions on it. onCreateView reads the
 * launch arguments and the saved username, binds the clickable views, opens a loading dialog and
 * starts a load thread. Worker threads call the static CarWashApi, store each reply in the shared
 * static responseJson and post it, with a message code, to a handler created in onCreateView:
 * infoHandler for store info, evalHandler for ticket checks, storeHandler for evaluations.
 * parseStoreDetail and parseComments turn that JSON into DataRecord lists and fill the views.
 * Actions that need a login swap LoginFragment into car_detailed_frame instead.
 */
package com.eldeno.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.eldeno.view.RoutePlanningFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashDetailFragment extends LifecycleBaseFragment implements
		OnClickListener {

	// 初始化控件
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;
	private LayoutInflater layoutInflater;
	private View popupView;
	Dialog loadingDialog;

	AppContext context;
	FragmentActivity activity;
	PopupWindow popupWindow;
	ListView detailListView, joinListView;
	ViewPager viewPager;
	TextView serviceTypeView, originalPriceView, priceView, startTimeView,
			endTimeView, addressView, commentView, titleView, storeNameView,
			numberView, phoneTextView, popupAnchor, aroundView;
	ImageView backButton, tagImage, commentIcon, phoneIcon;
	Button bookButton;
	LinearLayout helpLayout, washLayout;
	ArrayList<DataRecord> resultList, tempList, cacheList;
	ScrollView scrollView;
	private View dotView0, dotView1, dotView2, dotView3, dotView4;
	/**
	 * dotViews collects the page-indicator dots that parseStoreDetail makes visible, one per
	 * banner URL for two to five URLs; bannerList is recreated there on each parse.
	 */
	List bannerList, dotViews;
	private static String headImageDir = "/sdcard/myHead/";

	// 声明标量
	ApiClient dataHelper = new ApiClient();
	AppContext appContext;
	Bundle arguments;
	AdapterView adapterView;
	Bitmap bitmap = null;
	int pageIndex, pageCount = 0;
	/**
	 * Only innerHandler is built here; evalHandler and infoHandler stay null until onCreateView,
	 * so no load thread may start before the view exists.
	 */
	Handler evalHandler, infoHandler, innerHandler = new ImageLoadHandler(this);
	String effectiveTime, remindTime, useInstructions, evalCount,
			friendNumber, serviceWashId, banner, bannerUrl, storeInfo, storeSummary,
			storeAddress, treatment, longLat, username, backTarget, dialogFlag;
	String decide, caption, shopName, address, stId, returnFlag, carType,
			storeName, levelName, storeTel, price, originalPrice;
	/**
	 * Static, so the worker threads read it without a fragment reference; each onCreateView with
	 * arguments overwrites it for every instance.
	 */
	static String position = null;
	static CarWashApi carWashApi;
	JSONObject storeJson;
	/**
	 * Written by every load thread before it posts; if loads overlap, the last writer wins here,
	 * while each message's obj keeps the reference taken when it was sent.
	 */
	static JSONObject responseJson;
	/**
	 * Created once when the class is initialized, unlike storeHandler, which onCreateView replaces
	 * each time.
	 */
	static Handler listHandler = new ListMessageHandler();
	/**
	 * NearbyLoadThread posts evaluation replies here, so loadComments needs onCreateView to have
	 * run first.
	 */
	static Handler storeHandler;
	private String[] loadingTexts;
	private static Thread loadThread;
	private ScheduledExecutorService scheduler;
	/**
	 * Shared by all instances; startLoading wraps it in a new Thread on every call.
	 */
	static Runnable loadRunnable = new RefreshTickerRunnable();
	/**
	 * Static so that the static parseComments can update them; they point at the views of the most
	 * recently created layout.
	 */
	static TextView commentToggleView, commentCountView, commentHintView;
	/**
	 * Only its parity matters: odd makes parseComments return every comment, even only the first
	 * two.
	 */
	public static int commentToggleState = 0;

	/**
	 * Builds DataRecords from the "result" array, putting content, nickname and time into the
	 * size, weight and color slots. Entries at index 0 and 1 are always kept and set the count
	 * view to the full array length; later entries are kept only when commentToggleState is odd.
	 * Example: five results with state 0 give two records and show 5; with state 1 all five come
	 * back and the toggle shows the collapse text. An empty array gives an empty list, a missing
	 * "result" key throws JSONException, and the view updates need the UI thread.
	 */
	public static ArrayList parseComments(String commentJsonData)
			throws JSONException {
		ArrayList comments = null;
		JSONObject rootJson = new JSONObject(commentJsonData);
		DataRecord commentRecord;
		JSONArray responseArray = rootJson.getJSONArray("result");
		if (responseArray != null && !responseArray.equals("[]")) {
			comments = new ArrayList();
			for (int index = 0; index < responseArray.length(); index++) {
				if (index != 1 && index != 0) {
					if (commentToggleState % 2 == 1) {
						commentToggleView.setText("收起评论");
						commentHintView.setText("");
						commentRecord = new DataRecord();
						JSONObject itemJson = responseArray.getJSONObject(index);
						commentRecord.setSize(itemJson.optString("content"));
						commentRecord.setWeight(itemJson.optString("nickname"));
						commentRecord.setColor(itemJson.optString("time"));
						comments.add(commentRecord);
					}
				} else {
					String commentCount = String.valueOf(responseArray.length());
					commentToggleView.setText("展开剩余");
					commentCountView.setText(commentCount);
					commentHintView.setText("条评论......");
					commentRecord = new DataRecord();
					JSONObject commentJson = responseArray.getJSONObject(index);
					commentRecord.setSize(commentJson.optString("content"));
					commentRecord.setWeight(commentJson.optString("nickname"));
					commentRecord.setColor(commentJson.optString("time"));
					comments.add(commentRecord);
				}
			}
		}
		return comments;
	}

	/**
	 * Starts NearbyLoadThread, which uses the static carWashApi and storeHandler, so both must
	 * already be set by onCreateView.
	 */
	public static void loadComments() {
		NearbyLoadThread nearbyLoader = new NearbyLoadThread();
		nearbyLoader.start();
	}

	/**
	 * Each call starts a fresh Thread around the shared loadRunnable; the previous thread
	 * reference is dropped, not stopped.
	 */
	public static void startLoading() {
		loadThread = new Thread(loadRunnable);
		loadThread.start();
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
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// detailListView is assigned in onCreateView, which the framework calls before
		// onActivityCreated, so it is set by now.
		detailListView.setOnItemClickListener(new CarItemClickListener(this));

	}

	// 判断事件源
	@Override
	public void onClick(View v) {
		// Dispatches on the view id; the comment text and icon share one case, as do the phone
		// text and icon.
		switch (v.getId()) {
		case R.id.car_wash_detailed_back:
			fragmentManager = getFragmentManager();
			// "back" makes the pop go back to the "index_" entry inclusively, removing that entry
			// too, and the tab widget is shown again; otherwise only one entry is popped.
			if ("back".equals(backTarget)) {
				fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				MainActivity.showTabWidget();
			} else {
				fragmentManager.popBackStack();
			}
			break;
		case R.id.car_det_pl1:
		case R.id.car_det_pl:
			// username comes from preferences with an empty default, so it is never null here and
			// an empty string means logged out.
			if (!username.equals("")) {
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.create();
				// The placeholder EditText lets the AlertDialog take input-method focus, so the
				// soft keyboard can appear for the EditText in the layout set below.
				dialog.setView(new EditText(getActivity()));
				dialog.show();
				dialog.setContentView(R.layout.dialogpg);
				((TextView) dialog.findViewById(R.id.update_alert_title))
						.setText("");
				EditText evalContentView = (EditText) dialog
						.findViewById(R.id.eupdate_alert_content);
				Button confirmButton = (Button) dialog
						.findViewById(R.id.update_alert_dialog_btn_ok);
				confirmButton.setText("");
				confirmButton.setOnClickListener(new ReviewSubmitClickListener(
						this, evalContentView, dialog));

				Button cancelButton = (Button) dialog
						.findViewById(R.id.update_alert_dialog_btn_no);
				cancelButton.setText("");
				cancelButton
						.setOnClickListener(new CancelDialogClickListener(this,
								dialog));
				dialog.setOnShowListener(new ShowKeyboardOnShowListener(this,
						evalContentView));
			} else {
				// Logged out: LoginFragment takes the frame, told through "PD" which screen sent
				// it and given backTarget to pass on; the "car_det" back-stack entry lets back
				// return here. The same block repeats for the booking and car-selection taps.
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment loginFragment = new LoginFragment();
				Bundle bundle = new Bundle();
				bundle.putString("PD", "car_det");
				bundle.putString("back", backTarget);
				loginFragment.setArguments(bundle);
				transaction.replace(R.id.car_detailed_frame, loginFragment);
				transaction.addToBackStack("car_det");
				transaction.commit();
			}
			break;
		case R.id.wash_map:
			// 判断数据是否缺失
			if (longLat != null) {
				// 启动地图展示位置
				Bundle bundle = new Bundle();
				// longLat holds "longitude,latitude"; for "116.40,39.90" Long is 116.40 and Lat is
				// 39.90. A value with no comma or with non-numeric parts throws while parsing.
				bundle.putDouble("Long", Double.parseDouble(longLat.split(",")[0]));
				bundle.putDouble("Lat", Double.parseDouble(longLat.split(",")[1]));
				bundle.putString("phone", storeTel);
				bundle.putString("name", shopName);
				bundle.putString("adress", address);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(getActivity(), RoutePlanningFragment.class);
				startActivity(intent);
				break;
			}
			break;
		case R.id.car_det_xxx:
			// The loading dialog goes up before the evaluation thread starts.
			showLoadingDialog();
			loadEvaluations();
			break;
		case R.id.but_car_detailed1:
			// Network is checked before login, so an offline tap neither opens LoginFragment nor
			// submits an order.
			if (!AppContext.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), getString(R.string.net_err),
						Toast.LENGTH_SHORT).show();
				break;
			}

			// 判断是否登陆
			if (username.equals("")) {
				Toast.makeText(getActivity(), "亲爱的,请登录...", Toast.LENGTH_SHORT)
						.show();
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment loginFragment = new LoginFragment();
				Bundle bundle = new Bundle();
				bundle.putString("PD", "car_det");
				bundle.putString("back", backTarget);
				loginFragment.setArguments(bundle);
				transaction.replace(R.id.car_detailed_frame, loginFragment);
				transaction.addToBackStack("car_det");
				transaction.commit();
			} else {
				submitOrder();
			}
			break;
		case R.id.car_wash_det_xx:
			if (username.equals("")) {
				Toast.makeText(getActivity(), "亲爱的,请登录..", Toast.LENGTH_SHORT)
						.show();
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				LoginFragment loginFragment = new LoginFragment();
				Bundle bundle = new Bundle();
				bundle.putString("PD", "car_det");
				bundle.putString("back", backTarget);
				loginFragment.setArguments(bundle);
				transaction.replace(R.id.car_detailed_frame, loginFragment);
				transaction.addToBackStack("car_det");
				transaction.commit();
			} else {
				openCarSelection();
			}
			break;
		case R.id.img_phone:
		case R.id.tv_phone:
			// storeTel is filled by parseStoreDetail; until store info arrives it is null and the
			// tap does nothing.
			if (storeTel != null && !storeTel.equals("")) {
				final AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.create();
				dialog.show();
				dialog.setContentView(R.layout.dialog);
				((TextView) dialog.findViewById(R.id.update_alert_title))
						.setText(storeNameView.getText().toString());
				((TextView) dialog.findViewById(R.id.update_alert_content))
						.setText("确定联系" + storeTel + "吗?");
				Button okButton = (Button) dialog
						.findViewById(R.id.update_alert_dialog_btn_ok);
				okButton.setText("一键拨号");
				okButton.setOnClickListener(new PhoneCallClickListener(this,
						dialog));
				Button cancelButton = (Button) dialog
						.findViewById(R.id.update_alert_dialog_btn_no);
				cancelButton.setText("取消");
				cancelButton.setOnClickListener(new CloseDialogClickListener(
						this, dialog));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance and its fields across configuration changes; only the view is
		// rebuilt through onCreateView.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = getActivity();
		appContext = (AppContext) getActivity().getApplicationContext();
		SharedPreferences sharedPreferences = appContext.getPreferences();
		// Read on every view build, so returning from LoginFragment picks up a fresh login.
		username = sharedPreferences.getString("username", "");
		arguments = getArguments();

		View view = inflater.inflate(R.layout.car_wash_detailed, container, false);
		// Its first entry is the title until parseStoreDetail replaces it with the store name.
		loadingTexts = new String[] { "正在努力加载中" };

		dotViews = new ArrayList();
		dotView0 = view.findViewById(R.id.v_dot0);
		dotView1 = view.findViewById(R.id.v_dot1);
		dotView2 = view.findViewById(R.id.v_dot2);
		dotView3 = view.findViewById(R.id.v_dot3);
		dotView4 = view.findViewById(R.id.v_dot4);

		scrollView = (ScrollView) view.findViewById(R.id.myscroll);

		viewPager = (ViewPager) view.findViewById(R.id.vp);
		view.findViewById(R.id.wash_map).setOnClickListener(this);
		// 初始化控件
		storeNameView = (TextView) view.findViewById(R.id.car_wash_det_name);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		titleView.setText(loadingTexts[0]);
		addressView = (TextView) view.findViewById(R.id.car_det_diz);
		commentView = (TextView) view.findViewById(R.id.car_det_pl1);
		commentIcon = (ImageView) view.findViewById(R.id.car_det_pl);
		bookButton = (Button) view.findViewById(R.id.but_car_detailed1);
		backButton = (ImageView) view.findViewById(R.id.car_wash_detailed_back);
		tagImage = (ImageView) view.findViewById(R.id.car_wash_det_zhut);
		detailListView = (ListView) view.findViewById(R.id.car_det_list);
		// 已参加活动列表
		joinListView = (ListView) view.findViewById(R.id.hasjoin_listView);
		helpLayout = (LinearLayout) view.findViewById(R.id.help_tv9);
		commentToggleView = (TextView) view.findViewById(R.id.help_tv10);
		commentCountView = (TextView) view.findViewById(R.id.help_tv11);
		commentHintView = (TextView) view.findViewById(R.id.help_tv12);
		originalPriceView = (TextView) view.findViewById(R.id.car_det_p);
		// The strike-through flag shows the original price crossed out beside the current price.
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		serviceTypeView = (TextView) view.findViewById(R.id.car_det_tv);
		priceView = (TextView) view.findViewById(R.id.car_det_jg);
		phoneTextView = (TextView) view.findViewById(R.id.tv_phone);
		popupAnchor = (TextView) view.findViewById(R.id.car_det_xxx);
		phoneIcon = (ImageView) view.findViewById(R.id.img_phone);
		numberView = (TextView) view.findViewById(R.id.car_det_num);
		// 洗车营业时间 a-开始时间
		startTimeView = (TextView) view.findViewById(R.id.detaile_text_a);
		// 洗车营业时间 b-结束时间
		endTimeView = (TextView) view.findViewById(R.id.detaile_text_b);
		aroundView = (TextView) view.findViewById(R.id.car_wash_det_xxfw);
		popupAnchor.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		// 详情
		washLayout = (LinearLayout) view.findViewById(R.id.car_wash_det_xx);
		// 绑定事件
		washLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		commentToggleView.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
		commentHintView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		bookButton.setOnClickListener(this);
		commentIcon.setOnClickListener(this);
		commentView.setOnClickListener(this);
		// Replaces the static API object that the worker threads read.
		carWashApi = new CarWashApi();
		resultList = new ArrayList();
		tempList = new ArrayList();
		cacheList = new ArrayList();

		// 判断数据是否缺失
		if (arguments != null) {
			backTarget = arguments.getString("back");
			returnFlag = arguments.getString("Return");
			position = arguments.getString("position");
			price = arguments.getString("price");
			originalPrice = arguments.getString("price1");
			longLat = arguments.getString("LongLat");
			shopName = arguments.getString("name");
			address = arguments.getString("address");
			carType = arguments.getString("car_type");
			stId = arguments.getString("st_id");
			decide = arguments.getString("decide");
			treatment = arguments.getString("daiyu");
			friendNumber = arguments.getString("friend_number");
			dialogFlag = arguments.getString("Dia_PD");
			// Maps the service type id to its label; any other value, including a missing one,
			// becomes "1" with the default wash label, so a null st_id gives stId "1".
			if ("2".equals(stId)) {
				serviceTypeView.setText("座垫清洗");
			} else if ("3".equals(stId)) {
				serviceTypeView.setText("消毒");
			} else if ("4".equals(stId)) {
				serviceTypeView.setText("打蜡");
			} else {
				stId = "1";
				serviceTypeView.setText("洗车(送消毒)");
			}
			originalPriceView.setText(arguments.getString("price1"));
			priceView.setText(arguments.getString("price"));
		}
		storeNameView.setText(shopName);
		addressView.setText(address);

		// 绑定事件2
		helpLayout.setOnClickListener(new CommentButtonClickListener(this));
		commentCountView.setOnClickListener(new NextPageButtonClickListener(
				this));
		commentHintView.setOnClickListener(new MoreCommentsClickListener(
				this));

		// The handlers must exist before the load thread below starts, because it posts to
		// infoHandler.
		infoHandler = new ResultHandler(this);
		storeHandler = new CommentMessageHandler(this);
		evalHandler = new OrderResultHandler(this);
		// 显示数据更新Dialog
		showLoadingDialog();

		// "2" takes the variant load that also sends treatment, hides the service list and
		// disables the wash-detail row.
		if ("2".equals(dialogFlag)) {
			this.loadStoreInfoWithDaiyu();
			detailListView.setVisibility(View.GONE);// 隐藏列表
			washLayout.setEnabled(false);
		} else {
			this.loadStoreInfo();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// scheduler exists only after startRefreshTimer; shutdown stops further runs of the
		// auto-scroll task.
		if (scheduler != null)
			scheduler.shutdown();
		super.onStop();
	}

	/**
	 * Reaches only the dialog most recently created by showLoadingDialog, since each show call
	 * replaces the field.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void showLoadingDialog() {
		// Each call builds a new dialog; it is cancelable, so the user can close it before data
		// arrives.
		loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后...");
		loadingDialog.show();
	}

	/**
	 * popupWindow is built by showCaptionPopup, which must run first.
	 */
	final void showPopup() {
		popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * Keeps only the last item's caption in the caption field; the returned list is never filled,
	 * so callers get an empty list, or a JSONException when "result" is missing.
	 */
	public ArrayList parseCaption(String result) throws JSONException {
		ArrayList popupContents = null;

		JSONObject rootJson = new JSONObject(result);

		JSONArray contentArray = rootJson.getJSONArray("result");

		if (contentArray != null) {
			JSONObject itemJson;
			popupContents = new ArrayList();
			for (int index = 0; index < contentArray.length(); index++) {
				itemJson = contentArray.getJSONObject(index);
				caption = itemJson.optString("caption");
			}

		}
		return popupContents;
	}

	/**
	 * The catch covers only starting the thread; failures inside DetailLoadThread happen on that
	 * thread.
	 */
	public void loadStoreInfo() {
		try {
			DetailLoadThread detailLoadThread = new DetailLoadThread(this);
			detailLoadThread.start();
		} catch (Exception e) {
			Log.i("jk", e.getMessage());
		}
	}

	/**
	 * Reads the store object into fields and views, builds one DataRecord per "service" entry
	 * (name, price, type name, id, original price), lays out the banner dots and queues the banner
	 * image loads. It writes views, so it must run on the UI thread.
	 */
	public ArrayList parseStoreDetail(String detailJson) throws JSONException {
		ArrayList storeDetails = null;
		DataRecord headerRecord;

		storeJson = new JSONObject(detailJson);

		storeDetails = new ArrayList();

		headerRecord = new DataRecord();

		storeName = storeJson.optString("store_name");

		storeAddress = storeJson.optString("store_address");

		levelName = storeJson.optString("level_name");

		storeNameView.setText(storeJson.optString("store_name"));

		titleView.setText(storeJson.optString("store_name"));

		// 洗车地址
		addressView.setText(storeJson.optString("store_address"));

		// 洗车服务ID
		serviceWashId = storeJson.optString("service_wash_id");

		// 洗车营业时间 a-开始时间
		startTimeView.setText(storeJson.optString("store_start_time"));

		// 洗车营业时间 b-结束时间
		endTimeView.setText(storeJson.optString("store_end_time"));

		// 轮播图
		banner = storeJson.optString("store_banner");

		// 联系电话
		storeTel = storeJson.optString("store_tel");

		evalCount = storeJson.optString("eval_count");

		aroundView.setText(storeJson.optString("store_around"));

		DataRecord itemRecord;
		storeDetails.add(headerRecord);

		JSONArray itemArray = storeJson.getJSONArray("service");

		// getJSONArray throws when "service" is missing, so reaching here means an array exists
		// and the list is rebuilt; the header record added above is not in the returned list.
		if (itemArray != null && !itemArray.equals("[]")) {

			JSONObject itemJson;
			storeDetails = new ArrayList();
			for (int index = 0; index < itemArray.length(); index++) {

				itemRecord = new DataRecord();

				itemJson = itemArray.getJSONObject(index);

				// 服务名称
				itemRecord.setBirthday(itemJson.optString("service_name"));

				// 洗车价格
				itemRecord.setThumbnailUrl(itemJson.optString("service_price"));

				// 服务类型名称
				itemRecord.setLastName2(itemJson.optString("st_name"));

				itemRecord.setGender(itemJson.optString("service_id"));
				// 原价
				itemRecord.setImageUrl(itemJson.optString("service_price_z"));

				storeDetails.add(itemRecord);
			}
		}

		// "a.jpg,b.jpg,c.jpg" splits into three URLs and shows dots 0 to 2; an empty banner string
		// still splits into one element.
		String imageUrlDef = "" + banner;
		String[] imageUrls = imageUrlDef.split(",");
		bannerList = new ArrayList();
		// One worker runs the image loads in URL order; shutdown lets the queued loads finish
		// while refusing new ones.
		ExecutorService bannerExecutor = Executors.newSingleThreadExecutor();
		if (imageUrls.length == 2) {
			dotView0.setVisibility(View.VISIBLE);
			dotView1.setVisibility(View.VISIBLE);
			dotViews.add(dotView0);
			dotViews.add(dotView1);
		} else if (imageUrls.length == 3) {
			dotView0.setVisibility(View.VISIBLE);
			dotView1.setVisibility(View.VISIBLE);
			dotView2.setVisibility(View.VISIBLE);
			dotViews.add(dotView0);
			dotViews.add(dotView1);
			dotViews.add(dotView2);
		} else if (imageUrls.length == 4) {
			dotView0.setVisibility(View.VISIBLE);
			dotView1.setVisibility(View.VISIBLE);
			dotView2.setVisibility(View.VISIBLE);
			dotView3.setVisibility(View.VISIBLE);
			dotViews.add(dotView0);
			dotViews.add(dotView1);
			dotViews.add(dotView2);
			dotViews.add(dotView3);
		} else if (imageUrls.length == 5) {
			dotView0.setVisibility(View.VISIBLE);
			dotView1.setVisibility(View.VISIBLE);
			dotView2.setVisibility(View.VISIBLE);
			dotView3.setVisibility(View.VISIBLE);
			dotView4.setVisibility(View.VISIBLE);
			dotViews.add(dotView0);
			dotViews.add(dotView1);
			dotViews.add(dotView2);
			dotViews.add(dotView3);
			dotViews.add(dotView4);
		} else {
			dotView0.setVisibility(View.VISIBLE);
			dotViews.add(dotView0);
		}
		for (int i = 0; i < imageUrls.length; i++) {
			bannerExecutor.execute(new LoadImageThread(this, imageUrls, i));
		}
		bannerExecutor.shutdown();
		return storeDetails;
	}

	public void loadStoreInfoWithDaiyu() {
		try {
			ServiceLoadThread serviceLoadThread = new ServiceLoadThread(this);
			serviceLoadThread.start();
		} catch (Exception e) {
			Log.i("jk", e.getMessage());
		}
	}

	/**
	 * Each launcher below builds a new Thread per call, since a Thread can start only once; this
	 * one posts the ticket check as message 3 to evalHandler.
	 */
	public void checkUserTicket() {
		CommentLoadThread commentThread = new CommentLoadThread(this);
		commentThread.start();
	}

	public void loadWashInfo() {
		FetchDataThread fetchDataThread = new FetchDataThread(this);
		fetchDataThread.start();
	}

	public void loadPackages() {
		FetchDataWithDaiyuThread packageThread = new FetchDataWithDaiyuThread(
				this);
		packageThread.start();
	}

	public void loadCoupons() {
		FetchFilteredDataThread couponThread = new FetchFilteredDataThread(this);
		couponThread.start();
	}

	public void loadEvaluations() {
		FetchListThread evalThread = new FetchListThread(this);
		evalThread.start();
	}

	public void loadSchedule() {
		ScheduleLoadThread scheduleThread = new ScheduleLoadThread(this);
		scheduleThread.start();
	}

	public void openCarSelection() {
		FetchCategoryAThread carThread = new FetchCategoryAThread(this);
		carThread.start();
	}

	public void loadOrderInfo() {
		FetchCategoryBThread categoryBThread = new FetchCategoryBThread(this);
		categoryBThread.start();
	}

	public void showCaptionPopup() {
		// Builds the caption popup without showing it; showPopup displays it.
		context = (AppContext) getActivity().getApplicationContext();
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.car_wash_detailexx, null);
		popupWindow = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		TextView titleView = (TextView) popupView.findViewById(R.id.qiang_dd);
		TextView addressView = (TextView) popupView.findViewById(R.id.tv_tx1);
		TextView phoneView = (TextView) popupView.findViewById(R.id.tv_tx2);
		TextView timeView = (TextView) popupView.findViewById(R.id.tv_tx3);
		timeView.setVisibility(View.GONE);
		phoneView.setVisibility(View.GONE);
		// caption comes from parseCaption and must be set first; "<br>" markers become line
		// breaks, so "a<br>b" shows two lines.
		addressView.setText(caption.replace("<br>", "\n"));
		titleView.getPaint().setFakeBoldText(true); // 设置TextView字体加粗
		ImageView closeImage = (ImageView) popupView
				.findViewById(R.id.qiang_qq);
		closeImage.setOnClickListener(new DismissPopupClickListener(this));
	}

	public void submitOrder() {
		FetchCategoryCThread orderThread = new FetchCategoryCThread(this);
		orderThread.start();
	}

	public void startRefreshTimer() {
		// The first auto-scroll run comes 3 seconds after this call, then every 15 seconds until
		// onStop shuts the scheduler down.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 3L, 15L,
				TimeUnit.SECONDS);
	}

}
