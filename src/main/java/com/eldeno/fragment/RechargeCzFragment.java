/*
 * Lists the user's wallet top-up records page by page in an XListView. onResume and onRefresh
 * clear the shared items list, reset the page to "0" and start a RechargeCzLoadThread; onLoadMore
 * advances the page and starts another. That thread reads username and pageParam and posts its
 * reply to a RechargeCzHandler. The handler parses it with parseItems, appends to items, installs
 * or refreshes the adapter, and then stops both list spinners. The button opens the spending
 * screen and the back image pops to "recharge_bao".
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import me.maxwin.view.IXListViewListener;
import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCzFragment extends LifecycleBaseFragment implements
		OnClickListener, IXListViewListener {
	XListView listView;

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	AppContext appContext;
	UserService apiClient;
	String username;
	JSONObject response;
	/**
	 * Holds a RechargeCzHandler assigned in onCreateView; it must exist before any load thread
	 * posts to it.
	 */
	Handler handler;

	Dialog loadingDialog;

	/**
	 * All rows loaded so far: cleared on resume and refresh, appended to by the handler, and
	 * handed to the adapter.
	 */
	ArrayList items;
	RechargeCzAdapter adapter;
	ArrayList newItems;

	/**
	 * pageParam is the string form of pageNumber that the load thread sends; every method that
	 * changes one also sets the other.
	 */
	String pageParam = "0";
	int pageNumber = 0;

	ImageView backImage;
	Button rechargeButton;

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
		case R.id.recharge_cz_bu:
			this.fragmentManager = getFragmentManager();
			this.transaction = this.fragmentManager.beginTransaction();
			RechargeXfFragment rechargeXfFragment = new RechargeXfFragment();
			this.transaction.replace(R.id.recharge_cz_far, rechargeXfFragment);
			this.transaction.addToBackStack("recharge_cz");
			this.transaction.commit();
			break;
		case R.id.rechargemy_xf_fh:
			this.fragmentManager = getFragmentManager();
			this.fragmentManager.popBackStack("recharge_bao", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.recharge_cz,
				container, false);
		listView = (XListView) view.findViewById(R.id.recharge_xf_list1);
		listView.setXListViewListener(this);
		// Both pulls are enabled; this fragment, set as listener above, receives onRefresh and
		// onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		backImage = (ImageView) view.findViewById(R.id.rechargemy_xf_fh);
		rechargeButton = (Button) view.findViewById(R.id.recharge_cz_bu);
		rechargeButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// The dialog opens before the first load, and the handler dismisses it on each reply.
		showLoadingDialog();
		this.apiClient = new UserService();
		this.items = new ArrayList();
		// Created here, before onResume starts the first load that posts to it.
		this.handler = new RechargeCzHandler(this);
		return view;
	}

	@Override
	public void onResume() {
		this.appContext = ((AppContext) getActivity().getApplicationContext());
		SharedPreferences preferences = this.appContext.getPreferences();
		this.username = preferences.getString("username", "");
		// Every resume starts over from page 0, so coming back from another screen reloads the
		// first page instead of adding to the old rows.
		this.items.clear();
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
		this.pageNumber = 0;
		this.pageParam = "0";
		loadRechargeRecords();
		super.onResume();
	}

	final void dismissLoadingDialog() {
		if (this.loadingDialog != null)
			this.loadingDialog.dismiss();
	}

	private void showLoadingDialog() {
		this.loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
		this.loadingDialog.setContentView(R.layout.dialog_tishi);
		this.loadingDialog.setCancelable(true);
		this.loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView loadingText = (TextView) this.loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		loadingText.setText("数据加载中,请稍后...");
		this.loadingDialog.show();
	}

	final void stopListRefresh() {
		// Both spinners are stopped, whichever pull started the load.
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
	}

	/**
	 * Turns a response string into DataRecords, putting price in fax, u_time in firstName2 and
	 * type in middleName2; optString reads a missing key as an empty string. Throws JSONException
	 * if the text is not an object or has no "result" array. For example
	 * {"result":[{"price":"50","type":"x"}]} yields one record with fax "50" and an empty
	 * firstName2.
	 */
	public ArrayList parseItems(String rawItems) throws JSONException {
		ArrayList arrayList = null;
		JSONArray listJSONArray = new JSONObject(rawItems).getJSONArray("result");
		if (listJSONArray != null) {
			arrayList = new ArrayList();
			int count = listJSONArray.length();
			for (int i = 0; i < count; ++i) {
				DataRecord data = new DataRecord();
				JSONObject item = listJSONArray.getJSONObject(i);
				String amount = item.optString("price");
				data.setFax(amount);
				String utime = item.optString("u_time");
				data.setFirstName2(utime);
				String type = item.optString("type");
				data.setMiddleName2(type);
				arrayList.add(data);
			}
		}
		return arrayList;
	}

	public void loadRechargeRecords() {
		RechargeCzLoadThread loadThread = new RechargeCzLoadThread(this);
		loadThread.start();
	}

	@Override
	public void onRefresh() {
		this.items.clear();
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
		this.pageParam = "0";
		this.pageNumber = 0;
		loadRechargeRecords();

	}

	@Override
	public void onLoadMore() {
		// Example: after pages 0 and 1 have loaded, pageNumber is 1; the next pull makes it 2 and
		// pageParam "2".
		this.pageNumber += 1;
		this.pageParam = this.pageNumber + "";
		loadRechargeRecords();

	}

}
