/*
 * Delete-button handler for one ViolationAdapter row: it stores the row's record, cqId and
 * vehicleId on the adapter, then opens the confirm dialog whose confirm path later reads them.
 */
package com.eldeno.adapter;

import android.view.View;

import com.eldeno.model.DataRecord;

class DeleteClickListener implements View.OnClickListener {
	final ViolationAdapter adapter;
	private final int position;

	DeleteClickListener(ViolationAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		/* 获取items中当前DataRecord的信息 */
		adapter.currentItem = (DataRecord) adapter.items.get(position);
		adapter.cqId = adapter.currentItem.getImageUrl2();
		adapter.vehicleId = adapter.currentItem.getCountry2();
		adapter.showDeleteDialog();
	}
}
