/*
 * Lists the violation-query vehicles saved for the logged-in user. Loading runs the ApiClient call
 * on a worker thread and posts the JSON reply to the main-thread handler, which rebuilds the items
 * list that the adapter shows. The static instance lets the add and edit screens ask a live list
 * to reload after a successful save. It is set in onCreate and cleared in onDestroy.
 */
package com.eldeno.weizhang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.eldeno.adapter.ViolationAdapter;
import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 违章查询:已保存的车辆查询条件列表 */
public class Csy_Activity_Wzcx extends Activity implements View.OnClickListener {
	/**
	 * Holds only the most recently created screen. onDestroy clears it only while it still points
	 * at that screen, so an older screen's teardown cannot drop a newer one.
	 */
	static Csy_Activity_Wzcx instance;
	ArrayList<DataRecord> items = new ArrayList<DataRecord>();
	ViolationAdapter adapter;
	String username;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null reply means the request failed: the toast shows and the rows already listed
			// stay as they were.
			JSONObject json = (JSONObject) msg.obj;
			if (json == null) {
				Toast.makeText(Csy_Activity_Wzcx.this, "网络错误,请检查网络状况..", Toast.LENGTH_SHORT).show();
				return;
			}
			// The list is cleared before parsing. A reply whose code is not 200 leaves it empty,
			// and a reply that breaks mid-parse leaves only the rows read before the error.
			items.clear();
			try {
				if (json.getInt("code") == 200) {
					JSONArray result = json.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						JSONObject row = result.getJSONObject(i);
						DataRecord record = new DataRecord();
						record.setThumbnailUrl2(row.getString("car_number"));
						record.setBannerUrl2(row.getString("frame_code"));
						record.setLinkUrl2(row.getString("engine_code"));
						record.setLanguage2(row.getString("city"));
						record.setImageUrl2(row.getString("c_q_id"));
						record.setCountry2(row.getString("vehicle_id"));
						items.add(record);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		}
	};

	/** 重新加载当前列表(修改、删除、添加之后) */
	public static void refreshList() {
		if (instance != null) {
			instance.loadList();
		}
	}

	void loadList() {
		new Thread() {
			@Override
			public void run() {
				JSONObject json = new ApiClient().getCarQueryList(username);
				handler.obtainMessage(1, json).sendToTarget();
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_list);
		instance = this;
		username = ((AppContext) getApplicationContext()).getPreferences().getString("username", null);
		adapter = new ViolationAdapter(this, items);
		((ListView) findViewById(R.id.wz_listview)).setAdapter(adapter);
		findViewById(R.id.wz_add).setOnClickListener(this);
		findViewById(R.id.wz_back).setOnClickListener(this);
		loadList();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wz_add:
			startActivity(new Intent(this, weizhangActivity.class));
			break;
		case R.id.wz_back:
			finish();
			break;
		}
	}
}
