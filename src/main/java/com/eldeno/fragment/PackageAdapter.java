/*
 * List adapter that shows each DataRecord in items as one package row with name, wash count, price
 * and a checkbox. The checked state comes from the fragment's paramMap, keyed by position. getView
 * inflates a fresh row on every call instead of reusing paramView, and attaches the selection
 * listeners to the box. Those listeners write paramMap and call notifyDataSetChanged, which
 * redraws all rows from the map.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

class PackageAdapter extends BaseAdapter {
	Context context;
	ArrayList items; // 数据源
	private DataRecord currentItem;
	final CarWashPurchaseFragment fragment;
	/**
	 * While true, getView forces row 0 to selected; ItemSelectClickListener clears it on the first
	 * tap.
	 */
	Boolean firstLoad = true;

	public PackageAdapter(CarWashPurchaseFragment parent, Context context,
			ArrayList all) {
		fragment = parent;
		this.context = context;
		items = all;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		PackageViewHolder tag = new PackageViewHolder(this);
		currentItem = (DataRecord) this.items.get(position);
		paramView = LayoutInflater.from(this.context).inflate(
				R.layout.tao_list_1, null);
		tag.nameText = (TextView) paramView.findViewById(R.id.tao_name);
		tag.useCountText = (TextView) paramView.findViewById(R.id.tao_text2);
		tag.extraText = (TextView) paramView.findViewById(R.id.tao_text3);
		tag.priceText = (TextView) paramView.findViewById(R.id.toa_text4);
		tag.selectBox = (CheckBox) paramView.findViewById(R.id.check1);
		// This only marks row 0 in paramMap; it does not put that item into pendingItems.
		if (position == 0) {
			if (firstLoad) {
				fragment.paramMap.put(0, true);
			}
		}
		tag.selectBox.setOnClickListener(new ItemSelectClickListener(this,
				position));
		// Both listeners are set before setChecked below, so checking a row here already fires
		// ItemCheckChangeListener and makes the box unclickable.
		tag.selectBox.setOnCheckedChangeListener(new ItemCheckChangeListener(
				this, tag));
		String useCount = this.currentItem.getPhone();
		String price = this.currentItem.getEmail();
		tag.nameText.setText(this.currentItem.getLinkUrl());

		// A getPhone value of "0" means unlimited washes; any other value is shown as a count,
		// e.g. "5" gives 洗车次数:5次.
		if (useCount.equals("0")) {
			tag.useCountText.setText("洗车次数:" + "不限次数洗车");
		} else {
			tag.useCountText.setText("洗车次数:" + useCount + "次");
		}
		tag.priceText.setText(price);
		// paramMap needs an entry for every position; PurchaseResultHandler fills one per item
		// before it sets this adapter.
		tag.selectBox.setChecked((Boolean) fragment.paramMap.get(position));
		paramView.setTag(tag);
		currentItem = (DataRecord) this.items.get(position);
		return paramView;
	}
}
