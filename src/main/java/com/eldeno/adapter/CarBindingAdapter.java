/*
 * List adapter that shows one text row per DataRecord in the supplied list, filled from the
 * record's getTypeCode value. Every getView call inflates car_binding_list afresh and builds a new
 * CarBindingHolder, and the view argument passed in is not reused. Position doubles as the item
 * id.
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

public class CarBindingAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list; each element must be a DataRecord, since getView casts without checking.
	 */
	ArrayList items;
	private DataRecord currentItem;

	/* CarBindingAdapter 模板的构造 */
	public CarBindingAdapter(Context context, ArrayList items) {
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
		CarBindingHolder carBindingHolder = new CarBindingHolder(this);

		/* 获取items中当前DataRecord的信息 */
		currentItem = (DataRecord) items.get(position);

		/* 获取相应的控件 */
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.car_binding_list, null);
		carBindingHolder.nameView = (TextView) view
				.findViewById(R.id.car_binding_name);
		carBindingHolder.nameView.setText(currentItem.getTypeCode());
		currentItem = (DataRecord) items.get(position);
		
		return view;
	}
}
