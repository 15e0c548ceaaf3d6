/*
 * Form for adding a vehicle to the violation-query list. The four trimmed fields must all be
 * non-empty; then save runs on a worker thread and its JSON reply goes to the main-thread handler.
 * The handler toasts the server's msg and, on code 200, reloads any open list screen and closes
 * the form. Overriding save changes where the fields are sent without touching this flow.
 */
package com.eldeno.weizhang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

/** 违章查询:添加一条车辆查询条件 */
public class weizhangActivity extends Activity implements View.OnClickListener {
	EditText plateEdit, frameEdit, engineEdit, cityEdit;
	String username;
	ApiClient client = new ApiClient();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			// A null reply is treated as a network failure, and the form stays open for another
			// try.
			if (json == null) {
				Toast.makeText(weizhangActivity.this, "网络错误,请检查网络状况..", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// The msg is toasted for every reply, success or not. A reply lacking msg or code
				// throws here, and the exception is only printed.
				Toast.makeText(weizhangActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				if (json.getInt("code") == 200) {
					Csy_Activity_Wzcx.refreshList();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wz_edit);
		username = ((AppContext) getApplicationContext()).getPreferences().getString("username", null);
		plateEdit = (EditText) findViewById(R.id.wz_plate);
		frameEdit = (EditText) findViewById(R.id.wz_frame);
		engineEdit = (EditText) findViewById(R.id.wz_engine);
		cityEdit = (EditText) findViewById(R.id.wz_city);
		findViewById(R.id.wz_save).setOnClickListener(this);
		findViewById(R.id.wz_back).setOnClickListener(this);
	}

	/** 提交到服务器 */
	JSONObject save(String plate, String frame, String engine, String city) {
		return client.addCarQuery(username, plate, frame, engine, city);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wz_save:
			final String plate = plateEdit.getText().toString().trim();
			final String frame = frameEdit.getText().toString().trim();
			final String engine = engineEdit.getText().toString().trim();
			final String city = cityEdit.getText().toString().trim();
			// trim ran first, so a field holding only spaces also counts as blank and stops the
			// submit.
			if (plate.equals("") || frame.equals("") || engine.equals("") || city.equals("")) {
				Toast.makeText(this, "请填写必要信息", Toast.LENGTH_SHORT).show();
				break;
			}
			new Thread() {
				@Override
				public void run() {
					// save, including any override, runs on this worker thread. Its result, even a
					// null one, is always handed to the handler.
					handler.obtainMessage(1, save(plate, frame, engine, city)).sendToTarget();
				}
			}.start();
			break;
		case R.id.wz_back:
			finish();
			break;
		}
	}
}
