/*
 * Adapter that renders each DataRecord in the list as a comment row: comment text from getSize,
 * time from getColor and the author from getWeight. An 11-character author value that
 * PhoneUtils.isMobileNumber accepts is shown with its middle four characters masked. Each getView
 * call inflates car_pl_list anew and tags the row with a fresh CarCommentHolder.
 */
package com.eldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldeno.the_car.R;
import com.eldeno.backkey.PhoneUtils;
import com.eldeno.model.DataRecord;

import java.util.ArrayList;

public class CarCommentAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private DataRecord currentItem;

	/* CarCommentAdapter 模板的构造 */
	public CarCommentAdapter(Context context, ArrayList items) {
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
		CarCommentHolder carCommentHolder = new CarCommentHolder(this);

		/* 获取items中当前DataRecord的信息 */
		currentItem = (DataRecord) items.get(position);

		/* 获取相应的控件 */
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.car_pl_list, null);

		carCommentHolder.commentView = (TextView) view
				.findViewById(R.id.car_pl);
		carCommentHolder.timeView = (TextView) view
				.findViewById(R.id.car_pl_time);
		carCommentHolder.nameView = (TextView) view
				.findViewById(R.id.car_pl_name);

		carCommentHolder.commentView.setText(currentItem.getSize());
		carCommentHolder.timeView.setText(currentItem.getColor());

		// 手机加***
		String account = currentItem.getWeight();
		// The length check runs first, so shorter or longer strings never reach subSequence(3, 7)
		// or the number test.
		if (account.length() == 11 && PhoneUtils.isMobileNumber(account)) {
			// Indices 3 to 6 give four characters; for example, 13812345678 yields 1234 and the
			// row shows 138****5678.
			CharSequence middleDigits = account.subSequence(3, 7);
			account = account.replace(middleDigits, "****");
		}

		carCommentHolder.nameView.setText(account);

		view.setTag(carCommentHolder);
		currentItem = (DataRecord) items.get(position);

		return view;
	}
}
