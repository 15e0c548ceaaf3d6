/*
 * Shows the user's VIP discount levels and opens a recharge screen for the one tapped. Each
 * onResume reads username and starts VipLoadThread, which fetches getUserDiscountInfo and posts it
 * to the VipHandler made in onCreateView. VipHandler turns the reply's "result" string into
 * DataRecords through parseLevels and sets a RechargeVipAdapter on vipList; VipItemClickListener
 * handles taps and the back image pops the stack.
 */
package com.eldeno.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeVipFragment2 extends Fragment implements View.OnClickListener{
	ImageView backButton;
	AppContext appContext;
	String username;
	CarWashApi api =new CarWashApi();
	ListView vipList;
	ArrayList levelList;
	Handler handler;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction; 
	
	/**
	 * Reads the "level_list" array from jsonStr into one DataRecord per entry: money via
	 * setEmail2, level via setWebsite2 and disc via setPhone2, which VipItemClickListener reads
	 * back with the matching getters. A missing or non-array "level_list" throws JSONException.
	 */
	public ArrayList parseLevels(String jsonStr) throws JSONException {
		JSONObject response = new JSONObject(jsonStr);
		ArrayList list = null;
		DataRecord dataRecord = new DataRecord();
		JSONArray array = response.getJSONArray("level_list");
		if (array != null && !array.equals("[]")) {
			list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				dataRecord = new DataRecord();
				JSONObject jsonObj = array.getJSONObject(i);
				String money = jsonObj.optString("money");
				dataRecord.setEmail2(money);
				String level =jsonObj.optString("level");
				dataRecord.setWebsite2(level);
				String discount =jsonObj.optString("disc");
				dataRecord.setPhone2(discount);
				list.add(dataRecord);
			}
		} else {
			list = new ArrayList();
		}
		return list;
	}
	
    public void loadLevels(){
    	Thread mThread = new VipLoadThread(this);
		mThread.start();
    }
	
	
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.recharge_vip_a_back:
			fragmentManager=getFragmentManager();
			// Pops back past the "CityChoice" entry, removing it as well.
			fragmentManager.popBackStack("CityChoice",FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.recharge_vip_a, container, false);
		backButton =(ImageView)v.findViewById(R.id.recharge_vip_a_back);
		vipList =(ListView) v.findViewById(R.id.recharge_vip_list);
		backButton.setOnClickListener(this);
		handler=new VipHandler(this);
		vipList.setOnItemClickListener(new VipItemClickListener(this));
		return v;
	}
	
	public void onResume() {
		appContext = (AppContext) this.getActivity().getApplicationContext();
		SharedPreferences preferences = appContext.getPreferences();
		username= preferences.getString("username", "");
		// Reloading on each resume refreshes the levels when the user comes back from the pushed
		// recharge screen; handler already exists by then because onCreateView runs first.
		loadLevels();
		 super.onResume();
	 }
	
}
