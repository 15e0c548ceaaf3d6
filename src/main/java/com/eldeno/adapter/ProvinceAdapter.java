/*
 * Adapter over a fixed String array of provinces, where each position is one province_adapter row
 * showing that string. getView inflates a new row and ProvinceHolder on every call and ignores the
 * recycled view.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldeno.the_car.R;

public class ProvinceAdapter extends BaseAdapter {

	TextView placeholderView = null;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing array; getCount and getItem index it directly, so a null array throws on first use.
	 */
	private String[] provinces;

	public ProvinceAdapter(Context context, int textViewResourceId,
			String[] provinces) {
		super();
		this.context = context;
		this.provinces = provinces;
		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return this.provinces.length;
	}

	public Object getItem(int i) {
		return this.provinces[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		ProvinceHolder holder = new ProvinceHolder(this);

		/* 获取相应的控件 */
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.province_adapter, null);
		holder.textView = (TextView) view
				.findViewById(R.id.provine_ada_text);

		/* 设置相应的值 */
		holder.textView.setText(provinces[position]);
		view.setTag(holder);

		return view;
	}

}
