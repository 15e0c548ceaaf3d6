/*
 * Edit version of the add form: it prefills the fields from the launching intent, joining two
 * extras to form the plate, and keeps the record id so that save sends an update for that record
 * instead of an add.
 */
package com.eldeno.weizhang;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/** 违章查询:修改一条车辆查询条件(ViolationAdapter 的修改按钮) */
public class weizhangUpdataActivity extends weizhangActivity {
	String cqId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		cqId = intent.getStringExtra("C_q_id");
		plateEdit.setText(intent.getStringExtra("newStr") + intent.getStringExtra("newStr_a"));
		frameEdit.setText(intent.getStringExtra("frame"));
		engineEdit.setText(intent.getStringExtra("engine"));
		cityEdit.setText(intent.getStringExtra("wzcx_city"));
	}

	@Override
	JSONObject save(String plate, String frame, String engine, String city) {
		return client.updateCarQuery(cqId, plate, frame, engine, city);
	}
}
