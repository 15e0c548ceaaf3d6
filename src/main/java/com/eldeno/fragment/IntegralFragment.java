/*
 * Shows a user's points history in a paged, pull-to-refresh list. onResume and onRefresh clear the
 * list and restart at page "0", while onLoadMore advances the page. Each path starts an
 * IntegralLoadThread, which reads userName and pageIndexText from this fragment and sends the
 * reply to IntegralHandler. The handler parses the reply with parseIntegralList, appends the
 * records to integralList, and ends the list's loading state. The header shows a total passed in
 * the "integral_a" argument.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.adapter.PointsAdapter;
import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralFragment extends LifecycleBaseFragment implements
		View.OnClickListener, me.maxwin.view.IXListViewListener {
	ImageView backButton;
	XListView listView;
	TextView integralText;
	android.support.v4.app.FragmentManager fragmentManager;
	ApiClient client;
	Handler handler;
	JSONObject result;
	/**
	 * Accumulates records across loaded pages and is shared with the adapter, so clearing it and
	 * notifying empties the shown list.
	 */
	ArrayList integralList;
	PointsAdapter adapter;
	AppContext appContext;
	FragmentActivity activity;
	private final int firstPage = 1;
	Dialog loadingDialog;
	String userName;
	/**
	 * Records from the most recently parsed page only.
	 */
	ArrayList newItems;
	/**
	 * pageIndexText and pageIndex hold the same page number as text and as int; the request and
	 * the handler use the text form.
	 */
	String pageIndexText = "0";
	int pageIndex = 0;

	/**
	 * Does nothing while loadingDialog is null.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	final void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Maps each "result" element to a DataRecord: behavior_int goes to gender2, behavior_name to
	 * nickname2, and behavior_time to birthday2. optString yields "" for missing keys, while a
	 * missing "result" array makes getJSONArray throw JSONException.
	 */
	public ArrayList parseIntegralList(final String jsonDetail)
			throws JSONException {
		ArrayList integralList = null;
		JSONArray result = null;
		final JSONObject json = new JSONObject(jsonDetail);
		result = json.getJSONArray("result");
		if (result != null) {
			integralList = new ArrayList();
			JSONObject myIntegral = null;
			for (int i = 0; i < result.length(); i++) {
				final DataRecord integralIndex = new DataRecord();
				myIntegral = result.getJSONObject(i);
				integralIndex
						.setGender2(myIntegral.optString("behavior_int"));
				integralIndex.setNickname2(myIntegral
						.optString("behavior_name"));
				integralIndex
						.setBirthday2(myIntegral.optString("behavior_time"));
				integralList.add(integralIndex);
			}
		}
		return integralList;
	}

	public void loadIntegralList() {
		new IntegralLoadThread(this).start();
	}

	@Override
	public void onRefresh() {
		// The old rows are cleared and the adapter notified so they vanish before page 0 arrives.
		pageIndexText = "0";
		pageIndex = 0;
		integralList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadIntegralList();
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 0 and 1 have loaded, pageIndex becomes 2 and pageIndexText becomes
		// "2".
		pageIndex += 1;
		pageIndexText = pageIndex + "";
		loadIntegralList();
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
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ji_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("maccountfragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Kept for the handler's toasts and adapter, and for onResume's application context.
		activity = getActivity();
		client = new ApiClient();

		final View view = inflater.inflate(R.layout.ji_quan, container, false);
		backButton = (ImageView) view.findViewById(R.id.ji_back);
		listView = (XListView) view.findViewById(R.id.ji_listView);
		integralText = (TextView) view.findViewById(R.id.ji_quan_f);
		backButton.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// integralList and handler are created here, before onResume's first load uses them.
		integralList = new ArrayList();
		handler = new IntegralHandler(this);

		final Bundle arguments = getArguments();
		if (arguments != null) {
			integralText.setText(arguments.getString("integral_a"));
		}
		return view;
	}

	@Override
	public void onResume() {
		// The user name is reread on every resume, and paging restarts from page 0, so returning
		// to the screen reloads the whole list.
		appContext = (AppContext) activity.getApplicationContext();
		userName = appContext.getPreferences().getString("username", "");
		integralList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIndexText = "0";
		pageIndex = 0;
		loadIntegralList();
		super.onResume();
	}

}
