/*
 * Adapter for a points history list of DataRecord items that inflates a fresh ji_quan_list row on
 * every getView call. The points text comes from getGender2, and getNickname2 and getBirthday2
 * fill the other two texts. A new PointsHolder is tagged on each row.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.the_car.R;
import com.eldeno.model.DataRecord;

import java.util.ArrayList;

public class PointsAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private DataRecord currentItem;

	/* PointsAdapter 模板的构造 */
	public PointsAdapter(Context context, ArrayList items) {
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
		PointsHolder pointsHolder = new PointsHolder(this);

		/* 获取items中当前DataRecord的信息 */
		currentItem = (DataRecord) items.get(position);

		/* 获取相应的控件 */
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.ji_quan_list, null);
		pointsHolder.fcView = (TextView) view.findViewById(R.id.ji_quan_fc);
		pointsHolder.pjView = (TextView) view.findViewById(R.id.ji_quan_pj);
		pointsHolder.dataView = (TextView) view.findViewById(R.id.ji_quan_data);
		pointsHolder.fenView = (TextView) view.findViewById(R.id.ji_quan_fen);
		pointsHolder.pointsIcon = (ImageView) view.findViewById(R.id.jifen);
		String points = currentItem.getGender2();

		// Any minus sign counts. For example, -20 gives the two point texts the fixed colour and
		// swaps the icon, while 20 or +20 keeps the layout's look. No reset branch is needed
		// because the row is never recycled.
		if (points.contains("-")) {
			pointsHolder.fcView.setTextColor(Color.parseColor("#00b050"));
			pointsHolder.fenView.setTextColor(Color.parseColor("#00b050"));
			pointsHolder.pointsIcon.setImageResource(R.drawable.jifeg);
		}

		pointsHolder.fcView.setText(currentItem.getGender2());
		pointsHolder.pjView.setText(currentItem.getNickname2());
		pointsHolder.dataView.setText(currentItem.getBirthday2());

		view.setTag(pointsHolder);
		currentItem = (DataRecord) items.get(position);

		return view;
	}
}
