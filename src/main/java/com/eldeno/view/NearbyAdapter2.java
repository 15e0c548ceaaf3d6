/*
 * Feeds the fragment's current page of POIs into the list, one row per item. Rows are recycled
 * through a holder kept as the view's tag. Each bind looks up the row's dial and route buttons,
 * writes them into the fragment's shared fields, and attaches listeners that capture the row
 * position. Those listeners read fragment.pois at click time, so they act on whatever list the
 * fragment holds then.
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

class NearbyAdapter2 extends BaseAdapter {
	final NearbyFragment2 fragment;
	ItemViewHolder2 holder = null;
	NearbyAdapter2(NearbyFragment2 fragment) {
		this.fragment = fragment;
	}

	public int getCount() {
		return this.fragment.pois.size();
	}

	public Object getItem(int position) {
		return this.fragment.pois.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"ResourceAsColor", "CutPasteId"})
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and has its text views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.fragment.getActivity())
					.inflate(R.layout.listview_nearby_item, null);
			this.holder = new ItemViewHolder2(this.fragment);
			this.holder.nameView = ((TextView) convertView
					.findViewById(R.id.tv_name));
			this.holder.addressView = ((TextView) convertView
					.findViewById(R.id.tv_address));
			this.holder.phoneView = ((TextView) convertView
					.findViewById(R.id.tv_phone));
			convertView.setTag(this.holder);
		} else {
			this.holder = ((ItemViewHolder2) convertView.getTag());
		}

		// Numbering is one-based: position 0 with the title "Gas" shows "1.Gas".
		this.holder.nameView.setText(""
				+ (1 + position)
				+ "."
				+ this.fragment.pois.get(position).getTitle());
		this.holder.addressView.setText(this.fragment.pois
				.get(position).getCityName()
				+ this.fragment.pois.get(position).getAdName()
				+ this.fragment.pois.get(position).getSnippet());
		// These fragment fields are overwritten on every bind, so afterwards they point at the
		// widgets of the last row bound.
		this.fragment.dialButton = ((Button) convertView
				.findViewById(R.id.btn_dial));
		this.fragment.wayButton = ((Button) convertView
				.findViewById(R.id.btn_way));
		this.fragment.phoneView = ((TextView) convertView
				.findViewById(R.id.tv_phone));
		// The dial button is styled and enabled only when the POI has a phone number. Otherwise
		// the phone icon and text are hidden, so a recycled row does not show the previous row's
		// number.
		if (!this.fragment.pois.get(position).getTel().toString().isEmpty()) {
			this.holder.phoneView.setText(this.fragment.pois
					.get(position).getTel());
			this.fragment.dialButton.setTextColor(Color.rgb(72, 138, 219));
			this.fragment.dialButton
					.setBackgroundResource(R.drawable.bg_borderbtn_n);
			convertView.findViewById(R.id.iimg_phone).setVisibility(View.VISIBLE);
			this.holder.phoneView.setVisibility(View.VISIBLE);
			this.fragment.dialButton.setEnabled(true);
		} else {
			this.fragment.dialButton.setTextColor(this.fragment.getResources().getColor(R.color.black));
			this.fragment.dialButton.setBackgroundResource(R.drawable.bg_dalibtn);
			convertView.findViewById(R.id.iimg_phone).setVisibility(View.GONE);
			this.holder.phoneView.setVisibility(View.GONE);
			this.fragment.dialButton.setEnabled(false);
		}
		this.fragment.dialButton.setOnClickListener(new DialClickListener(
				this, position));

		this.fragment.wayButton.setOnClickListener(new RoutePlanListener2(
				this, position));
		return convertView;
	}
}
