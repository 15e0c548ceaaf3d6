/*
 * Shows the user's wallet payment records in a pull-to-refresh XListView, one page at a time.
 * pageNum counts pages and pageText holds the same number as a string for the request. onRefresh
 * clears items and restarts at page 0, onLoadMore moves to the next page, and each calls loadData,
 * whose XfLoadThread fetches the page and posts it to XfHandler. XfHandler appends the parsed rows
 * to items, attaches or notifies the XfAdapter, dismisses the loading dialog shown in onCreateView
 * and stops the list's refresh and load-more indicators.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeXfFragment extends LifecycleBaseFragment implements View.OnClickListener, me.maxwin.view.IXListViewListener{

	ImageView backButton;
	Button recordButton;
	AppContext appContext;
	String username;
	UserService api;
	XListView listView;
	Handler handler;
	JSONObject result;
	ArrayList items ;
	XfAdapter adapter;
    ArrayList newItems ;
	String pageText="0";
	int pageNum=0;
	Dialog loadingDialog;
	
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;
	
	  /**
	   * Called by XfHandler on each reply; a null dialog is skipped.
	   */
	  final void dismissLoadingDialog()
	    {
	        if (loadingDialog != null)
	        {
	            loadingDialog.dismiss();
	        }
	    }
	    
	    private void showLoadingDialog()
	    {
	        loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
	        loadingDialog.setContentView(R.layout.dialog_tishi);
	        // Cancelable, so the back key can dismiss it even if no reply arrives.
	        loadingDialog.setCancelable(true);
	        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	        ((TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg)).setText("\u6570\u636E\u52A0\u8F7D\u4E2D,\u8BF7\u7A0D\u540E...");
	        loadingDialog.show();
	    }
	
	  /**
	   * Ends both the pull-to-refresh and the load-more indicator; XfHandler calls this after each
	   * reply, whatever its result.
	   */
	  final void stopListLoading(){
		  listView.stopRefresh();
		  listView.stopLoadMore();
	   }
	  /**
	   * Maps each object of the "result" array to a DataRecord: price via setFax, u_time via
	   * setFirstName2 and content via setSize, which XfAdapter shows in its row. A missing
	   * "result" array throws JSONException.
	   */
	  public ArrayList parseItems(String jsonStr) throws JSONException {
			JSONObject response = new JSONObject(jsonStr);
			ArrayList list = null;
			DataRecord dataRecord;
			JSONArray array = response.getJSONArray("result");
			if (array != null) {
				list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					dataRecord = new DataRecord();
					JSONObject jsonObj = array.getJSONObject(i);
					String price = jsonObj.optString("price");
					dataRecord.setFax(price);
					String date =jsonObj.optString("u_time");
					dataRecord.setFirstName2(date);
					String content =jsonObj.optString("content");
					dataRecord.setSize(content);
					list.add(dataRecord);
				}
			} 
			return list;
		}
	  
		public void loadData(){
			Thread mThread = new XfLoadThread(this);
			mThread.start();
		}
		
		// pull to refresh: start again from the first page
		@Override
		public void onRefresh() {
			// items is the list the adapter holds, so clearing it and notifying empties the shown
			// list before the first page comes back.
			items.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			pageText="0";
			pageNum=0;
			loadData();
		}
		
		// load the next page
		@Override
		public void onLoadMore() {
			pageNum++;
			// Example: after page 0 the first load-more makes pageNum 1 and pageText "1"; pageNum
			// is raised before the request, whether or not it succeeds.
			pageText=new StringBuilder(String.valueOf(pageNum)).toString();
			loadData();
		}
    
		@Override
		public String getLogTag() {
			return null;
		}
		
		@Override
		public boolean onBackPressed() {
			return false;
		}
    
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rechargemy_xf_fh:
				  fragmentManager=getFragmentManager();
				  // Pops back past the "recharge_bao" entry, inclusive.
				  fragmentManager.popBackStack("recharge_bao",FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			
			case R.id.recharge_xf_bu:
				  fragmentManager=getFragmentManager();
				  transaction=fragmentManager.beginTransaction();
					RechargeCzFragment rechargeCzFragment = new RechargeCzFragment();
					transaction.replace(R.id.recharge_xf_far, rechargeCzFragment);
					transaction.addToBackStack("recharge_xf"); 
					transaction.commit();
				break;

			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.recharge_xf, container, false);
			listView=(XListView) v.findViewById(R.id.recharge_xf_list);
			listView.setXListViewListener(this);
	     	listView.setPullLoadEnable(true);
		    listView.setPullRefreshEnable(true);
			backButton=(ImageView) v.findViewById(R.id.rechargemy_xf_fh);
			recordButton=(Button) v.findViewById(R.id.recharge_xf_bu);
			recordButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			showLoadingDialog();
			api=new UserService();
			// items is created here, before onActivityCreated clears it and before any refresh
			// uses it.
			items = new ArrayList();
			handler=new XfHandler(this);
			return v;
		}

	
		public void onActivityCreated(Bundle savedInstanceState) {
			appContext = (AppContext) this.getActivity().getApplicationContext();
			SharedPreferences preferences = appContext.getPreferences();
			username= preferences.getString("username", "");
			items.clear();
			// Resetting to page 0 means the first reply installs a new adapter.
			pageText="0";
			pageNum=0;
			 super.onActivityCreated(savedInstanceState);
		 }

}
