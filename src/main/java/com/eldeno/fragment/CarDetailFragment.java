/*
 * Lists the services offered for one entry, given by the "log_id" argument, and reacts when one is
 * picked. onCreateView reads the arguments and the saved user name, shows a loading dialog and
 * starts ServiceListThread; its reply reaches CarDetailHandler, which fills the list through
 * parseServices. A tap goes to ServiceItemClickListener, which stores the chosen item in this
 * fragment's package-visible fields and calls loadServiceDetail; ServiceDetailThread's reply then
 * lets the handler open the next screen. Those fields are the state shared by the worker threads,
 * the handler and the listener.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class CarDetailFragment extends LifecycleBaseFragment implements
		View.OnClickListener {

	CarWashApi serviceApi;

	ArrayList services;

	ListView listView;

	String logId;

	private final int loadWhat = 1;

	ImageView backButton;

	String returnTarget;

	Handler handler;

	public final int resultWhat = 1;

	JSONObject response;

	TextView titleText;

	String serviceName;

	Dialog loadingDialog;

	String stId;

	String daiyu;

	String friendNumber;

	String diaPd;

	String decide;

	String carWashId;

	String itemCode;

	android.support.v4.app.FragmentTransaction transaction;

	android.support.v4.app.FragmentManager fragmentManager;

	AdapterView adapterView;

	int selectedPosition;

	String price;

	String price1;

	AppContext appContext;

	String carType;

	String userName;

	private void showLoadingDialog() {// 等待提示

		loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后..");
		loadingDialog.show();

	}

	/**
	 * Assumes showLoadingDialog already ran, as onCreateView does before any load, since
	 * loadingDialog is used without a null check.
	 */
	final void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}

	/**
	 * Maps each element of the "result" array to a DataRecord, storing service_name as birthday,
	 * service_price as imageUrl, service_price_z as thumbnailUrl, service_id as gender and st_name
	 * as lastName2; the handler and click listener read the fields back under these names. carType
	 * is overwritten on every pass, so with two elements it keeps the second one's car_type.
	 */
	public ArrayList parseServices(String json) throws JSONException {
		ArrayList services = null;
		JSONObject object = new JSONObject(json);
		JSONArray resultArray = object.getJSONArray("result");
		if (resultArray != null && !"[]".equals(resultArray)) {
			services = new ArrayList();
			for (int i = 0; i < resultArray.length(); i++) {
				DataRecord model = new DataRecord();
				JSONObject tempObject = resultArray.getJSONObject(i);
				model.setBirthday(tempObject.optString("service_name")); // 服务名
				model.setImageUrl(tempObject.optString("service_price"));
				model.setThumbnailUrl(tempObject.optString("service_price_z"));
				model.setGender(tempObject.optString("service_id")); // 服务id
				carType = tempObject.optString("car_type");
				model.setLastName2(tempObject.optString("st_name"));
				services.add(model);
			}
		}
		return services;

	}

	/**
	 * 在后台线程查询所选服务的信息
	 */
	public void loadServiceDetail() {

		new ServiceDetailThread(this).start();
	}

	/**
	 * 在后台线程加载服务列表
	 */
	public void loadServices() {
		new ServiceListThread(this).start();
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
		// listView is assigned in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated.
		listView.setOnItemClickListener(new ServiceItemClickListener(this));
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.car_xx_back:
			fragmentManager = getFragmentManager();
			// Pops every back stack entry down to and including the one named "car_det".
			fragmentManager.popBackStack("car_det", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		appContext = (AppContext) getActivity().getApplicationContext();
		userName = appContext.getPreferences().getString("username", "");
		View view = inflater.inflate(R.layout.car_det_xx, container, false);
		showLoadingDialog();
		listView = (ListView) view.findViewById(R.id.car_det_xx_list);
		backButton = (ImageView) view.findViewById(R.id.car_xx_back);
		titleText = (TextView) view.findViewById(R.id.car_det_tx);
		backButton.setOnClickListener(this);
		serviceApi = new CarWashApi();
		services = new ArrayList();
		// The handler is made here on the main thread, so replies posted from the worker threads
		// are handled on it.
		handler = new CarDetailHandler(this);
		Bundle arguments = getArguments();
		if (!"".equals(arguments) && arguments != null) {
			logId = arguments.getString("log_id");
			returnTarget = arguments.getString("Return");
			serviceName = arguments.getString("name_xx");
			titleText.setText(serviceName + "服务"); // 设置标题栏
			daiyu = arguments.getString("daiyu");
			friendNumber = arguments.getString("friend_number");
			diaPd = arguments.getString("Dia_PD");
		}
		// Started last because ServiceListThread reads logId, userName and daiyu, and posts to the
		// handler, all set above.
		loadServices();
		return view;
	}

}
