/*
 * Shows a list of stores fetched in the background and lets the user pick one. onCreateView reads
 * the Bundle arguments and the saved username, shows a loading dialog, builds the API client and a
 * StoreListHandler, then calls fetchStores. fetchStores starts a StoreListThread, which calls
 * getStoreList and posts the reply as what=1 to that handler. The handler dismisses the dialog and
 * either fills the ListView through parseStores or shows the empty view. onActivityCreated
 * attaches a StoreItemClickListener, which writes the chosen store into another fragment and pops
 * back past the CityChoice entry.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用车绑定基础界面
 *
 */
public class CarBindingFragment extends LifecycleBaseFragment implements OnClickListener {

	/**
	 * Set at the start of onCreateView; StoreItemClickListener reads its tiao key, so it must be
	 * non-null before a row is tapped.
	 */
	Bundle arguments ;//获取bundle数据    
	ListView storeList;//门店列表
	/**
	 * Written by StoreListThread on its worker thread and also sent as the message object.
	 */
	JSONObject response;
	CarWashApi api;
	FragmentManager fragmentManager;
	/**
	 * Must exist before fetchStores runs, since StoreListThread posts its result to it.
	 */
	Handler handler;
	AppContext appContext;
    String location,cityType,username,returnTarget,logId,typeId,useNumber,priceArea,validDay;
    ArrayList stores;
    private final int initialMode=1;
	public final int defaultMode=initialMode;
    //声明控件
    ImageView backButton;
    LinearLayout emptyView;
    
    //弹出窗体
    Dialog loadingDialog;
 // 显示加载框
	private void showLoadingDialog() {
		// A new dialog is built on each call and replaces the reference, so dismissLoadingDialog
		// closes the most recent one.
		loadingDialog=new Dialog(getActivity(),R.style.progress_dialog);
		
		loadingDialog.setContentView(R.layout.dialog_tishi);
		// Cancelable, so the back key can close it before the list arrives.
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后..");
		loadingDialog.show();
	}
   /**
    * Called from StoreListHandler; relies on showLoadingDialog having run, which onCreateView does
    * before fetching.
    */
   final void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}
   //解析Json对象
   public ArrayList parseStores(String jsonString) throws JSONException {
		// Each element of the result array becomes a DataRecord with store_name in typeCode and
		// store_id in code; optString gives an empty string for a missing key. getJSONArray throws
		// JSONException when result is absent or not an array, and that reaches the handler's
		// catch.
		JSONObject jsonObject = new JSONObject(jsonString);
		ArrayList datarecords = null;
		JSONArray results = jsonObject.getJSONArray("result");
		if (results != null && !results.equals("[]")) {
			datarecords = new ArrayList();
			for (int i = 0; i < results.length(); i++) {
				DataRecord record = new DataRecord();
				JSONObject item = results.getJSONObject(i);
				record.setTypeCode(item.optString("store_name"));
				record.setCode(item.optString("store_id"));
				datarecords.add(record);
			}
		}
		return datarecords;
	}

	public void fetchStores() {
		new StoreListThread(this).start();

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
		// storeList is assigned in onCreateView, which runs before this callback, so it is set
		// here.
		storeList.setOnItemClickListener(new StoreItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_binding_back:
			fragmentManager = getFragmentManager();
			// Pops every entry down to and including the one tagged CityChoice.
			fragmentManager.popBackStack("CityChoice",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		arguments = getArguments();//可以获取到对应的Bundle
		appContext = (AppContext) getActivity().getApplicationContext();
		// Empty string when no username is saved; it is passed on to getStoreList.
		username = appContext.getPreferences().getString("username", "");
		View view = inflater.inflate(R.layout.car_binding, container, false);
		//显示加载框
		showLoadingDialog();
		emptyView = (LinearLayout) view.findViewById(R.id.car_txicsj);
		storeList = (ListView) view.findViewById(R.id.car_binding_xx_list);
		backButton = (ImageView) view.findViewById(R.id.car_binding_back);
		backButton.setOnClickListener(this);
		api = new CarWashApi();
		stores = new ArrayList();
		// Created during onCreateView on the main thread, so handleMessage runs there and may
		// touch views.
		handler= new StoreListHandler(this);
		// This local shadows the field of the same name; both hold getArguments().
		Bundle arguments = getArguments();
		if (arguments != null) {
			logId=arguments.getString("log_id");//得到Activity传递过来的数据
			returnTarget=arguments.getString("Return");
			typeId=arguments.getString("type_id");
			cityType=arguments.getString("crty");
			useNumber=arguments.getString("use_number");
			priceArea=arguments.getString("price_area");
			validDay=arguments.getString("valid_day");
			location=arguments.getString("baiduloction");
			
		}
		// Must come last: api, username, location, cityType and handler are read by the worker
		// thread.
		fetchStores();
		return view;

	}

}
