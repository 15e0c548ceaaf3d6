/*
 * Adapter for VIP recharge options held as DataRecord items. Each recharge_vip_a_list row shows
 * three texts taken from getWebsite2, getEmail2 and getPhone2 in the dj, money and disc views. A
 * fresh row and RechargeVipHolder are built on each getView call, and the row is tagged with the
 * holder.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldeno.the_car.R;
import com.eldeno.model.DataRecord;

import java.util.ArrayList;

public class RechargeVipAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each element must be a DataRecord; getView casts without a check and throws
	 * ClassCastException otherwise.
	 */
	ArrayList items;
	private DataRecord currentItem;

	/* RechargeVipAdapter 模板的构造 */
	public RechargeVipAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		RechargeVipHolder rechargeVipHolder = new RechargeVipHolder(this);

		/* 获取items中当前DataRecord的信息 */
		currentItem = (DataRecord) items.get(position);

		/* 获取相应的控件 */
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.recharge_vip_a_list, null);
		rechargeVipHolder.djView = (TextView) view
				.findViewById(R.id.vip_lis_dj);
		rechargeVipHolder.moneyView = (TextView) view
				.findViewById(R.id.vip_money);
		rechargeVipHolder.discView = (TextView) view
				.findViewById(R.id.vip_disc);
		
		rechargeVipHolder.djView.setText(currentItem.getWebsite2());
		rechargeVipHolder.moneyView.setText(currentItem.getEmail2());
		rechargeVipHolder.discView.setText(currentItem.getPhone2());
		
		view.setTag(rechargeVipHolder);

		return view;
	}
}
