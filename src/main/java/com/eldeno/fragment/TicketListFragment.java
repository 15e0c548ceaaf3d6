/*
 * Shows a ticket list with four filter tabs, paged by pull-to-refresh and pull-to-load on an
 * XListView. Most state is static and shared with TicketFetchThread, TicketResultHandler and
 * RefreshTicketRunnable: filter, page, user, rows, adapter, view and handlers. A load sets
 * filterType and pageIndex first. fetchTickets then starts TicketFetchThread, and
 * TicketResultHandler merges the reply into ticketList on the main thread. reloadFirstPage instead
 * goes through RefreshTicketRunnable, which waits a second before fetching. onCreateView must run
 * before any load, since it creates ticketList, apiClient and fetchHandler.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.adapter.OrderListAdapter;
import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.OrderDetail;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import me.maxwin.view.XListView;
import me.maxwin.view.IXListViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketListFragment extends LifecycleBaseFragment implements
		View.OnClickListener, IXListViewListener {
	TextView wsyTab;
	TextView ysTab;
	TextView gqTab;
	TextView dpjTab;
	ImageView backButton;
	ArrayList tickets;
	/**
	 * Rows shown across pages. A page-0 reply replaces them and later pages append.
	 */
	static ArrayList ticketList;
	/**
	 * Null until the first page-0 reply with code 200 sets it. Later pages only notify it.
	 */
	static OrderListAdapter ticketAdapter;
	static CarWashApi apiClient;
	private static Thread fetchThread;
	static Handler fetchHandler;
	/**
	 * API filter for the current tab: "" for tab "1", "eval" for "2", "time" for "3" and "ok" for
	 * "4". TicketResultHandler drops replies whose recorded filter differs.
	 */
	static String filterType = "";
	static Dialog loadingDialog;
	/**
	 * Tab code "1" to "4". It is also given to OrderListAdapter and read by the row click
	 * listener. onCreate overwrites it with the "sum" argument whenever arguments exist.
	 */
	String ticketType = "1";
	/**
	 * pageNum counts pages from 0, and pageIndex is its string form sent to the API. A pageIndex
	 * of "0" means the reply rebuilds the rows instead of appending.
	 */
	static String pageIndex = "0";
	static int pageNum = 0;
	static XListView ticketListView;
	/**
	 * From the "PD" argument. A value of "3" makes back pop up to and including the "ree_gm"
	 * entry.
	 */
	String pdTag;
	String returnTag;
	static FragmentActivity hostActivity;
	View emptyViewA;
	View emptyViewB;
	AppContext appContext;
	static String userName;
	/**
	 * From the "Back" argument. When it is non-null, back pops just the top entry.
	 */
	static String backTag;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;
	static JSONObject lastResponse;
	/**
	 * One shared runnable, which reloadFirstPage runs on a new thread each time.
	 */
	static Runnable pollTask = new RefreshTicketRunnable();
	/**
	 * Receives the list that RefreshTicketRunnable posts before each fetch.
	 */
	static Handler pollHandler = new TicketListMessageHandler();

	/**
	 * Starts a TicketFetchThread for the current filterType and pageIndex. It then ends both list
	 * pull indicators right away, before the reply arrives.
	 */
	public static void fetchTickets() {
		new TicketFetchThread().start();
		refreshListView();
	}

	public static void reloadFirstPage() {
		// Resets to page 0 and empties the shown rows, then fetches through RefreshTicketRunnable,
		// so the request starts about one second later. It needs hostActivity for the dialog.
		showLoadingDialog();
		ticketList.clear();
		if (ticketAdapter != null) {
			ticketAdapter.notifyDataSetChanged();
		}
		pageIndex = "0";
		pageNum = 0;
		fetchThread = new Thread(pollTask);
		fetchThread.start();
	}

	/** Reloads the current tab's list from its first page. */
	public static void reloadTickets() {
		reloadFirstPage();
	}

	@SuppressWarnings("deprecation")
	private static void showLoadingDialog() {
		loadingDialog = new Dialog(hostActivity, R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后...");
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private static void refreshListView() {
		ticketListView.stopRefresh();
		ticketListView.stopLoadMore();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList parseTickets(String json) throws JSONException {
		org.json.JSONObject jsonObj = new org.json.JSONObject(json);
		JSONArray array = jsonObj.getJSONArray("result");

		if (array == null || array.equals("[]")) {
			return null;
		}
		ArrayList tickets = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			OrderDetail orderInfo = new OrderDetail();
			// optString returns "" for absent keys, so missing fields arrive as empty strings and
			// never as null.
			JSONObject orderJson = array.getJSONObject(i);
			String friendCarNum = orderJson.optString("friend_car_num");
			orderInfo.setCustomerPhone(orderJson.optString("store_address"));
			orderInfo.setShippingFee(orderJson.optString("fail_time"));
			orderInfo.setDiscount(orderJson.optString("ticket_code"));
			orderInfo.setTaxRate(orderJson.optString("ticket_use_time"));
			orderInfo.setShippingFee(orderJson.optString("fail_time"));
			orderInfo.setCustomerName(orderJson.optString("service_name"));
			orderInfo.setUnitPrice(orderJson.optString("store_name"));
			orderInfo.setDeliveryAddress(orderJson.optString("level_name"));
			orderInfo.setOrderNo(orderJson.optString("ticket_id"));
			orderInfo.setRemark(orderJson.optString("is_eval"));
			orderInfo.setInvoiceTitle(orderJson.optString("is_check"));
			orderInfo.setProductName(orderJson.optString("is_code"));
			orderInfo.setStatus(orderJson.optString("fun_pay"));
			orderInfo.setQuantity(orderJson.optString("store_id"));
			orderInfo.setShipTime(orderJson.optString("st_id"));
			// A friend_car_num longer than two characters marks a ticket booked for someone else.
			// In that case the service name gets a suffix and that number becomes the shown car.
			// For example, "AB" keeps car_number, while "ABC" shows "ABC".
			if (friendCarNum.length() > 2) {
				orderInfo.setCustomerName(orderJson.optString("service_name")
						+ "(代预约)");
				orderInfo.setCreateTime(orderJson.optString("friend_car_num"));
			} else {
				orderInfo.setCustomerName(orderJson.optString("service_name"));
				orderInfo.setCreateTime(orderJson.optString("car_number"));
			}
			orderInfo.setTotalPrice(orderJson.optString("service_price_z"));
			orderInfo.setFinishTime(orderJson.optString("car_type"));
			orderInfo.setPayTime(orderJson.optString("friend_car_num"));
			orderInfo.setPaymentMethod(orderJson.optString("is_cancel"));
			tickets.add(orderInfo);
		}
		return tickets;
	}

	@Override
	public void onRefresh() {
		emptyViewA.setVisibility(View.GONE);
		emptyViewB.setVisibility(View.GONE);
		ticketList.clear();
		if (ticketAdapter != null) {
			ticketAdapter.notifyDataSetChanged();
		}
		pageIndex = "0";
		pageNum = 0;
		fetchTickets();

	}

	@Override
	public void onLoadMore() {
		emptyViewA.setVisibility(View.GONE);
		emptyViewB.setVisibility(View.GONE);
		pageNum += 1;
		pageIndex = String.valueOf(pageNum);
		fetchTickets();

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		// The listener is attached after onCreateView has assigned the static ticketListView.
		ticketListView
				.setOnItemClickListener(new TicketItemClickListener(this));
	}

	@SuppressWarnings("deprecation")
	public void onClick(View view) {

		// Each filter tab makes itself unclickable until a matching reply re-enables all tabs. It
		// then highlights itself, sets filterType and ticketType, and reloads page 0 with the list
		// hidden until a reply with code 200.
		switch (view.getId()) {
		case R.id.reel_wsy:
			wsyTab.setClickable(false);
			wsyTab.setTextColor(Color.parseColor("#3399FF"));
			ysTab.setTextColor(Color.parseColor("#000000"));
			gqTab.setTextColor(Color.parseColor("#000000"));
			dpjTab.setTextColor(Color.parseColor("#000000"));
			filterType = "";
			ticketType = "1";
			pageIndex = "0";
			pageNum = 0;
			ticketList.clear();
			reloadFirstPage();
			ticketListView.setVisibility(View.GONE);
			emptyViewA.setVisibility(View.GONE);
			emptyViewB.setVisibility(View.GONE);
			break;
		case R.id.reel_ys:
			ysTab.setClickable(false);
			ysTab.setTextColor(Color.parseColor("#3399FF"));
			wsyTab.setTextColor(Color.parseColor("#000000"));
			gqTab.setTextColor(Color.parseColor("#000000"));
			dpjTab.setTextColor(Color.parseColor("#000000"));
			filterType = "ok";
			ticketType = "4";
			pageIndex = "0";
			pageNum = 0;
			ticketList.clear();
			ticketListView.setVisibility(View.GONE);
			reloadFirstPage();
			emptyViewA.setVisibility(View.GONE);
			emptyViewB.setVisibility(View.GONE);
			break;
		case R.id.reel_gq:
			gqTab.setClickable(false);
			gqTab.setTextColor(Color.parseColor("#3399FF"));
			wsyTab.setTextColor(Color.parseColor("#000000"));
			ysTab.setTextColor(Color.parseColor("#000000"));
			dpjTab.setTextColor(Color.parseColor("#000000"));
			filterType = "time";
			pageIndex = "0";
			ticketType = "3";
			pageNum = 0;
			ticketList.clear();
			ticketListView.setVisibility(View.GONE);
			reloadFirstPage();
			emptyViewA.setVisibility(View.GONE);
			emptyViewB.setVisibility(View.GONE);
			break;
		case R.id.reel_back:
			fragmentManager = getFragmentManager();
			// With a "Back" argument, only the top entry is popped. With PD "3", entries are
			// popped up to and including "ree_gm". Otherwise entries are popped up to and
			// including the returnTag entry, and the main tab bar is shown.
			if (backTag != null) {
				fragmentManager.popBackStack();
			} else {
				if ("3".equals(pdTag)) {
					fragmentManager.popBackStack("ree_gm", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} else {
					fragmentManager = getFragmentManager();
					fragmentManager.popBackStack(returnTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					emptyViewA.setVisibility(View.GONE);
					emptyViewB.setVisibility(View.GONE);
					MainActivity.showTabWidget();
				}
			}
			break;
		case R.id.reel_dpj:
			dpjTab.setClickable(false);
			dpjTab.setTextColor(Color.parseColor("#3399FF"));
			gqTab.setTextColor(Color.parseColor("#000000"));
			wsyTab.setTextColor(Color.parseColor("#000000"));
			ysTab.setTextColor(Color.parseColor("#000000"));
			filterType = "eval";
			pageIndex = "0";
			ticketType = "2";
			ticketList.clear();
			pageNum = 0;
			ticketListView.setVisibility(View.GONE);
			reloadFirstPage();
			emptyViewA.setVisibility(View.GONE);
			emptyViewB.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate. Without arguments, ticketType keeps "1" and
		// pdTag and returnTag stay null.
		Bundle cacheParams = getArguments();

		if (cacheParams != null) {
			pdTag = cacheParams.getString("PD");
			returnTag = cacheParams.getString("Return");
			ticketType = cacheParams.getString("sum");
			backTag = cacheParams.getString("Back");
		}
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Saves the activity in a static field for the static dialog and toast code. It also
		// recreates the shared rows, API client and result handler, so each new view starts with
		// an empty ticketList.
		hostActivity = getActivity();
		View view = inflater.inflate(R.layout.my_reel, container, false);
		emptyViewA = view.findViewById(R.id.my_rei_frag);
		emptyViewB = view.findViewById(R.id.my_ret_frag);
		backButton = (ImageView) view.findViewById(R.id.reel_back);
		ticketListView = (XListView) view.findViewById(R.id.ree_listView);
		ticketListView.setPullLoadEnable(true);
		ticketListView.setPullRefreshEnable(true);
		ticketListView.setXListViewListener(this);
		wsyTab = (TextView) view.findViewById(R.id.reel_wsy);
		ysTab = (TextView) view.findViewById(R.id.reel_ys);
		gqTab = (TextView) view.findViewById(R.id.reel_gq);

		dpjTab = (TextView) view.findViewById(R.id.reel_dpj);
	
		backButton.setOnClickListener(this);
		wsyTab.setOnClickListener(this);
		ysTab.setOnClickListener(this);
		gqTab.setOnClickListener(this);
		dpjTab.setOnClickListener(this);

		apiClient = new CarWashApi();
		ticketList = new ArrayList();
		// Created on the main thread, so TicketFetchThread replies are handled there.
		fetchHandler = new TicketResultHandler(this);
		return view;
	}

	@SuppressWarnings("deprecation")
	public void onResume() {
		// Every resume reloads page 0: it reads the user name ("" if unset), shows the dialog and
		// clears the rows. filterType and the highlighted tab are set from ticketType before
		// fetchTickets reads them. An unknown ticketType leaves the previous filterType in place.
		appContext = (AppContext) getActivity().getApplicationContext();
		userName = appContext.getPreferences().getString("username",
				"");
		showLoadingDialog();
		pageIndex = "0";
		pageNum = 0;
		ticketList.clear();
		if (ticketAdapter != null) {
			ticketAdapter.notifyDataSetChanged();
		}
		if ("2".equals(ticketType)) {
			filterType = "eval";
			dpjTab.setTextColor(Color.parseColor("#3399FF"));
			gqTab.setTextColor(Color.parseColor("#000000"));
			wsyTab.setTextColor(Color.parseColor("#000000"));
			ysTab.setTextColor(Color.parseColor("#000000"));
		} else if ("3".equals(ticketType)) {
			filterType = "time";
			gqTab.setTextColor(Color.parseColor("#3399FF"));
			wsyTab.setTextColor(Color.parseColor("#000000"));
			ysTab.setTextColor(Color.parseColor("#000000"));
			dpjTab.setTextColor(Color.parseColor("#000000"));
		} else if ("4".equals(ticketType)) {
			filterType = "ok";
			ysTab.setTextColor(Color.parseColor("#3399FF"));
			wsyTab.setTextColor(Color.parseColor("#000000"));
			gqTab.setTextColor(Color.parseColor("#000000"));
			dpjTab.setTextColor(Color.parseColor("#000000"));
		} else if ("1".equals(ticketType)) {
			filterType = "";
			wsyTab.setTextColor(Color.parseColor("#3399FF"));
			ysTab.setTextColor(Color.parseColor("#000000"));
			gqTab.setTextColor(Color.parseColor("#000000"));
			dpjTab.setTextColor(Color.parseColor("#000000"));
		}
		fetchTickets();
		super.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
