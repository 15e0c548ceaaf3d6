/*
 * Shows a paged comment list for the log_id passed in the arguments, with pull-to-refresh and
 * pull-to-load-more. loadComments starts a CommentLoadThread2, which fetches one page through
 * CarWashApi using logId and pageText and posts the reply to CommentHandler on the main thread.
 * The handler parses it with parseComments, appends it to items and stops the list's spinners.
 * onRefresh empties items and resets the page to 0, and onLoadMore advances it.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends LifecycleBaseFragment implements
		View.OnClickListener, me.maxwin.view.IXListViewListener {
	FragmentManager fragmentManager;
	XListView listView;
	/**
	 * items accumulates every page loaded since the last refresh and backs the list adapter;
	 * results holds only the most recently parsed page.
	 */
	ArrayList items, results;
	Handler handler;
	String logId, returnTag;
	Dialog loadingDialog;
	ImageView backButton;
	TextView titleView;
	String username, name ;
	AppContext appContext;
	JSONObject response;
	CarWashApi api;
	private final int loadType = 1;
	public final int initialPage = 1;
	/**
	 * Page number sent to the server as text, kept equal to pageIndex; CommentHandler checks its
	 * last character to choose between installing a new adapter and refreshing the current one.
	 */
	String pageText = "0";
	int pageIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appContext = (AppContext) getActivity().getApplicationContext();
		username = appContext.getPreferences().getString("username", "");
		View view = inflater.inflate(R.layout.car_det_con, container, false);
		// Shown before the first request; CommentHandler dismisses it when any reply arrives, even
		// a null one.
		showLoadingDialog();
		listView = (XListView) view.findViewById(R.id.car_det_xx_list);
		listView.setXListViewListener(this);

		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		backButton = (ImageView) view.findViewById(R.id.car_xx_back);
		titleView = (TextView) view.findViewById(R.id.car_det_tx);
		backButton.setOnClickListener(this);
		api = new CarWashApi();
		items = new ArrayList<DataRecord>();
		handler = new CommentHandler(this);
		Bundle bundle = getArguments();
		if (bundle != null && !bundle.equals("")) {
			logId = bundle.getString("log_id");
			returnTag = bundle.getString("Return");
			name = bundle.getString("name_xx");
		}
		titleView.setText("更多评论");
		loadComments();
		return view;
	}

	private void showLoadingDialog() {
		loadingDialog = new Dialog(this.getActivity(),
				R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后..");
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_xx_back:
			fragmentManager = getFragmentManager();
			// Pops back-stack entries down to and including the one named car_det.
			fragmentManager.popBackStack(
					"car_det", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		}
	}

	final void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	/**
	 * Turns the reply's result array into DataRecords, storing content, nickname and time in the
	 * size, weight and color fields; getJSONArray throws JSONException when result is missing or
	 * not an array, and an empty array gives an empty list.
	 */
	public ArrayList parseComments(String jsonStr) throws JSONException {
		ArrayList result = null;
		JSONObject jsonObjRoot = new JSONObject(jsonStr);
		JSONArray results = jsonObjRoot.getJSONArray("result");
		if (results != null && !results.equals("[]")) {
			result = new ArrayList();
			for (int i = 0; i < results.length(); i++) {
				DataRecord record = new DataRecord();
				JSONObject item = results.getJSONObject(i);
				record.setSize(item.optString("content"));
				record.setWeight(item.optString("nickname"));
				record.setColor(item.optString("time"));
				result.add(record);
			}

		}
		return result;
	}

	/** 启动新线程 */
	public void loadComments() {
		new CommentLoadThread2(this).start();
	}

	@Override
	public void onRefresh() {
		items.clear();
		// The adapter is read back as a HeaderViewListAdapter wrapper, so the inner adapter is
		// unwrapped to show the now-empty items at once; before the first reply there is no
		// adapter to notify.
		if (listView.getAdapter() != null) {
			((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
		// Page 0 makes the next reply install a fresh adapter rather than notify the old one.
		pageIndex = 0;
		pageText = "0";
		loadComments();

	}

	@Override
	public void onLoadMore() {
		// Example: starting from page 0, the first load-more requests page 1 and the next one page
		// 2.
		pageIndex = pageIndex + 1;
		pageText = String.valueOf(pageIndex);
		loadComments();

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}
}
