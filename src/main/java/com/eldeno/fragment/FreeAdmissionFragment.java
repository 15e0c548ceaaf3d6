/*
 * Shows the current user's free-admission tickets in a plain list. Each onResume re-reads the
 * username, hides the list, shows a loading dialog and starts a ReelLoadThread.
 * AdmissionResultHandler, held in resultHandler, handles the reply: it calls dismissLoadingDialog
 * and parseTickets, then sets a fresh OrderListAdapter on admissionList. Row taps go to
 * ServiceItemClickListener2. The back button pops the back stack, and the other tab swaps
 * FreeAdmissionFragment2 into the same container.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.OrderDetail;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeAdmissionFragment extends LifecycleBaseFragment implements
		View.OnClickListener {
	TextView gqTab;
	ImageView backButton;
	ListView admissionList;
	/**
	 * Holds the rows from the last reply with code 200, as OrderDetail objects.
	 * AdmissionResultHandler replaces the whole list each time.
	 */
	ArrayList items;
	/**
	 * Built and shown only on the first showLoadingDialog call. Later calls find it non-null and
	 * neither rebuild nor re-show it.
	 */
	Dialog loadingDialog;
	private final int defaultState = 1;
	AppContext appContext;
	String username;
	CarWashApi apiClient;
	Handler resultHandler;
	JSONObject lastResponse;
	View emptyViewB;
	View emptyViewA;
	/**
	 * Value of the "Return" argument, passed on unchanged to FreeAdmissionFragment2.
	 */
	String returnTag;
	/**
	 * Value of the "Back" argument. When it is non-null, the back button pops only the top
	 * back-stack entry.
	 */
	String backTag;
	String extraText;
	String pendingTag;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;

	public FreeAdmissionFragment() {
	}

	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			loadingDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView txtContent = (TextView) loadingDialog
					.findViewById(R.id.id_tv_loadingmsg);
			txtContent.setText("数据加载中,请稍后...");
			loadingDialog.show();
		}
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList parseTickets(String json) throws JSONException {
		org.json.JSONObject jsonObj = new org.json.JSONObject(json);
		JSONArray array = jsonObj.getJSONArray("result");
		if (array != null) {
			ArrayList tickets = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				// Reply keys go into setters with different names: ticket_code into discount,
				// ticket_use_time into tax rate, st_name into customer name and fail_time into
				// shipping fee. optString gives "" for a missing key.
				OrderDetail orderInfo = new OrderDetail();
				JSONObject orderJson = array.getJSONObject(i);
				orderInfo.setShippingFee(orderJson.optString("fail_time"));
				orderInfo.setDiscount(orderJson.optString("ticket_code"));
				orderInfo.setTaxRate(orderJson.optString("ticket_use_time"));
				orderInfo.setShippingFee(orderJson.optString("fail_time"));
				orderInfo.setCustomerName(orderJson.optString("st_name"));
				tickets.add(orderInfo);
			}
			return tickets;
		} else {
			return null;
		}
	}

	public void loadTickets() {
		new ReelLoadThread(this).start();
	}

	public boolean onBackPressed() {
		return false;
	}

	public String getLogTag() {
		return null;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reel_admission:
			fragmentManager = getFragmentManager();
			// With a "Back" argument, only the top entry is popped. Otherwise each of the four
			// named tab entries is popped inclusively, the empty views are hidden and the main tab
			// bar is shown again.
			if (backTag != null) {
				fragmentManager.popBackStack();
			} else {
				fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager
						.popBackStack("nearby_frame", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.popBackStack("promotions", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				emptyViewA.setVisibility(View.GONE);
				emptyViewB.setVisibility(View.GONE);
				MainActivity.showTabWidget();
			}
			break;
		case R.id.reel_gq:
			emptyViewA.setVisibility(View.GONE);
			emptyViewB.setVisibility(View.GONE);
			fragmentManager = getFragmentManager();
			// Replaces the my_reel_admi container with FreeAdmissionFragment2, passing on the same
			// "Return" tag. The entry is pushed under an empty name, so back returns to this
			// screen.
			transaction = fragmentManager.beginTransaction();
			FreeAdmissionFragment2 freeAdmissionFragment2 = new FreeAdmissionFragment2();
			Bundle bundle = new Bundle();
			bundle.putString("Return", returnTag);
			freeAdmissionFragment2.setArguments(bundle);
			transaction.replace(R.id.my_reel_admi, freeAdmissionFragment2);
			transaction.addToBackStack("");
			transaction.commit();

			break;
		}
	}

	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_free_admission, container,
				false);
		backButton = (ImageView) view.findViewById(R.id.reel_admission);
		admissionList = (ListView) view.findViewById(R.id.ree_admission_listView);
		gqTab = (TextView) view.findViewById(R.id.reel_gq);
		gqTab.setOnClickListener(this);
		backButton.setOnClickListener(this);
		emptyViewA = view.findViewById(R.id.my_re_frag);
		emptyViewB = view.findViewById(R.id.my_retv_frag);
		apiClient = new CarWashApi();
		// Starts empty so the field is non-null before the first reply arrives.
		items = new ArrayList();
		// Created in onCreateView, on the main thread, so the handler's messages run on that
		// thread's looper.
		resultHandler = new AdmissionResultHandler(this);
		Bundle cacheParams = getArguments();
		if (cacheParams != null) {
			returnTag = cacheParams.getString("Return");
			backTag = cacheParams.getString("Back");
		}
		admissionList
				.setOnItemClickListener(new ServiceItemClickListener2(this));
		return view;
	}

	public void onResume() {
		// Reloads on every resume. The username comes from preferences ("" when unset), and the
		// list stays hidden until a reply arrives. The dialog is shown before loadTickets starts
		// the request.
		appContext = (AppContext) getActivity().getApplicationContext();
		username = appContext.getPreferences().getString("username",
				"");
		admissionList.setVisibility(View.GONE);
		showLoadingDialog();
		loadTickets();
		super.onResume();
	}
}
