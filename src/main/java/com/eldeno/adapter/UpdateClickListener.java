/*
 * Edit-button handler for one ViolationAdapter row. It reads the row's plate, cjh, fdjh and city,
 * splits the plate after its first character, and opens weizhangUpdataActivity with these values
 * and the record id as extras.
 */
package com.eldeno.adapter;

import android.content.Intent;
import android.view.View;

import com.eldeno.weizhang.weizhangUpdataActivity;
import com.eldeno.model.DataRecord;

/* 修改按钮的点击监听 */
class UpdateClickListener implements View.OnClickListener {
	final ViolationAdapter adapter;
	private final int position;

	UpdateClickListener(ViolationAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		/* 获取items中当前DataRecord的信息 */
		adapter.currentItem = (DataRecord) adapter.items.get(position);
		String plate = adapter.currentItem.getThumbnailUrl2();
		String cjh = adapter.currentItem.getBannerUrl2();
		String fdjh = adapter.currentItem.getLinkUrl2();
		String city = adapter.currentItem.getLanguage2();

		// A plate X12345 gives X and 12345; an empty plate makes substring(0, 1) throw.
		String plateProvince = plate.substring(0, 1);
		String plateNumber = plate.substring(1, plate.length());

		Intent intent = new Intent();
		intent.putExtra("newStr", plateProvince);
		intent.putExtra("newStr_a", plateNumber);
		intent.putExtra("frame", cjh);
		intent.putExtra("engine", fdjh);
		intent.putExtra("wzcx_city", city);
		// This is the same getImageUrl2 value that DeleteClickListener stores as cqId.
		intent.putExtra("C_q_id", adapter.currentItem.getImageUrl2());

		/* 跳转到记录修改页面 */
		intent.setClass(adapter.context, weizhangUpdataActivity.class);
		adapter.context.startActivity(intent);
	}
}
