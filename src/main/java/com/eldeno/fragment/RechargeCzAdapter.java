/*
 * Binds recharge records to the rows of the list in RechargeCzFragment. Each new row inflates
 * recharge_cz_list once and caches its four TextViews in a RechargeCzViewHolder stored as the view
 * tag. On every bind it fills those views from the DataRecord at that position, whose fields
 * RechargeCzFragment.parseItems sets from the type, price and u_time keys.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

public class RechargeCzAdapter extends BaseAdapter {

	final RechargeCzFragment	rechargeCzFragment;

	Context context;
	/**
	 * Shared with the fragment, which appends to it, so the fragment must call
	 * notifyDataSetChanged after changing it.
	 */
	ArrayList items;
	/**
	 * Only a scratch reference to the record being bound in getView.
	 */
	private DataRecord curtItem;

	public RechargeCzAdapter(RechargeCzFragment rechargeCzFragment, Context context, ArrayList items) {
		this.rechargeCzFragment = rechargeCzFragment;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes when the list is cleared and
		// reloaded.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		this.curtItem = ((DataRecord) this.items.get(position));
		RechargeCzViewHolder mViewHolder;
		// Only a fresh inflation looks up the child views; recycled rows reuse the holder from
		// their tag.
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.recharge_cz_list, null);
			mViewHolder = new RechargeCzViewHolder(this);
			mViewHolder.chongzhi = ((TextView) view.findViewById(R.id.xf_recharge));
			mViewHolder.tiaoj = ((TextView) view.findViewById(R.id.car_adap_tj));
			mViewHolder.date = ((TextView) view.findViewById(R.id.car_adap_di));
			mViewHolder.money = ((TextView) view.findViewById(R.id.tv_cz));
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (RechargeCzViewHolder) view.getTag();
		}
		mViewHolder.chongzhi.setText(curtItem.getMiddleName2());
		mViewHolder.tiaoj.setText(curtItem.getFax());
		mViewHolder.date.setText(curtItem.getFirstName2());
		mViewHolder.money.setText(curtItem.getFax());
		return view;
	}
}
