/*
 * Feeds the fragment's current page of POI results into its ListView. Every method reads
 * owner.pois directly, so replacing that list and calling notifyDataSetChanged is enough to
 * redraw. Each row binds name, address and phone, enables its dial button only when a phone number
 * exists, and attaches new dial and route listeners that carry the row position.
 */
package com.eldeno.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldeno.the_car.R;

/**
 * 周边信息列表的适配器
 */
class NearbyAdapter extends BaseAdapter {
	// 所属的周边碎片
	final NearbyFragment owner;

	// 存储列表项控件
	ItemViewHolder holder = null;

	NearbyAdapter(NearbyFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// 返回POI集合个数
		return owner.pois.size();
	}

	@Override
	public Object getItem(int position) {
		// 返回POI集合内的对应项
		return owner.pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position within the current page.
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "CutPasteId" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row: inflate one and tag it with a new holder;
		// otherwise the tag holds the holder built when that row was first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.getActivity()).inflate(
					R.layout.listview_nearby_item, null);
			holder = new ItemViewHolder(owner);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// 设置列表项控件的显示内容
		holder.nameView.setText(position + 1 + "."
				+ owner.pois.get(position).getTitle());
		// The name above is numbered from 1, so position 0 shows "1.Title"; the address is city,
		// district and snippet joined with no separator.
		holder.addressView.setText(owner.pois.get(position)
				.getCityName()
				+ owner.pois.get(position).getAdName()
				+ owner.pois.get(position).getSnippet());
		// The buttons are stored on the fragment, so each call repoints owner.dialButton and
		// owner.wayButton at the row being bound before configuring them.
		owner.dialButton = (Button) convertView
				.findViewById(R.id.btn_dial);
		owner.wayButton = (Button) convertView
				.findViewById(R.id.btn_way);
		owner.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);

		// 设置一键拨号按钮的显示状态
		if (!owner.pois.get(position).getTel().toString().equals("")) {
			holder.phoneView
					.setText(owner.pois.get(position).getTel());

			owner.dialButton.setTextColor(Color.rgb(72, 138, 219));
			owner.dialButton
					.setBackgroundResource(R.drawable.bg_borderbtn_n);
			convertView.findViewById(R.id.iimg_phone).setVisibility(
					View.VISIBLE);
			holder.phoneView.setVisibility(View.VISIBLE);
			owner.dialButton.setEnabled(true);
		} else {
			// With an empty phone string the button is disabled and greyed, and the phone icon and
			// text are hidden, so no confirmation dialog can open for this row.
			owner.dialButton.setTextColor(owner.getResources().getColor(R.color.black));
			owner.dialButton.setBackgroundResource(R.drawable.bg_dalibtn);
			convertView.findViewById(R.id.iimg_phone).setVisibility(
					View.GONE);
			holder.phoneView.setVisibility(View.GONE);
			owner.dialButton.setEnabled(false);
		}
		// 为一键拨号按钮添加事件监听器
		owner.dialButton.setOnClickListener(new CallConfirmListener(this, position));
		// 为路线规划按钮添加事件监听器
		owner.wayButton.setOnClickListener(new RoutePlanListener(this, position));
		return convertView;
	}

}
