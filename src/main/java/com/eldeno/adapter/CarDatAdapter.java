/*
 * Adapter that turns each DataRecord into a service row with an icon, a name, two price texts and
 * a status label. getView inflates car_dat_list on every call, strikes through the text of the
 * view held as priceView, copies four record fields into the texts, and picks the icon by matching
 * the status text against three fixed labels. Each row is tagged with a new CarDatHolder.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.the_car.R;
import com.eldeno.model.DataRecord;

import java.util.ArrayList;

public class CarDatAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private DataRecord currentItem;

	/* CarDatAdapter 模板的构造 */
	public CarDatAdapter(Context context, ArrayList items) {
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
		CarDatHolder carDatHolder = new CarDatHolder(this);

		/* 获取items中当前DataRecord的信息 */
		currentItem = (DataRecord) items.get(position);

		/* 获取相应的控件 */
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.car_dat_list, null);

		carDatHolder.iconView = (ImageView) view.findViewById(R.id.img_ico);
		carDatHolder.nameView = (TextView) view.findViewById(R.id.car_dat_name);
		carDatHolder.priceView = (TextView) view
				.findViewById(R.id.car_dat_price);
		carDatHolder.originalPriceView = (TextView) view
				.findViewById(R.id.car_dat_price_z);
		carDatHolder.statusView = (TextView) view.findViewById(R.id.car_dat_st);

		// 删除线效果
		carDatHolder.priceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// The setFlags call above replaces the whole flag set of the price paint with
		// strike-through plus anti-aliasing.
		carDatHolder.nameView.setText(currentItem.getBirthday());
		carDatHolder.priceView.setText(currentItem.getImageUrl());
		carDatHolder.originalPriceView.setText(currentItem.getThumbnailUrl());
		carDatHolder.statusView.setText(currentItem.getLastName2());

		// This is an exact, case-sensitive match on getLastName2. Any other label keeps the
		// layout's own icon, and because the row is freshly inflated, no icon from another record
		// remains.
		if (currentItem.getLastName2().toString().equals("座垫清洗")) {
			carDatHolder.iconView.setImageResource(R.drawable.xczxxq_zdqx);
		} else if (currentItem.getLastName2().toString().equals("消毒")) {
			carDatHolder.iconView.setImageResource(R.drawable.xczxxq_xd);
		} else if (currentItem.getLastName2().toString().equals("打蜡")) {
			carDatHolder.iconView.setImageResource(R.drawable.xczxxq_dl);
		}

		view.setTag(carDatHolder);
		currentItem = (DataRecord) items.get(position);

		return view;
	}
}
