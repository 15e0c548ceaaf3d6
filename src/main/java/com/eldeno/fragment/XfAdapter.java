/*
 * Binds the fragment's wallet-payment DataRecords to rows of the recharge_xf_list layout, reusing
 * recycled rows through a ViewHolder kept in the row's tag. items is the same list the fragment
 * appends to, so notifyDataSetChanged is enough to show new pages.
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

public class XfAdapter  extends BaseAdapter{
	Context context;
	ArrayList items;
	/**
	 * Set on each getView call to the record being bound, so it only holds the most recent row.
	 */
	private DataRecord currentItem; 
	final RechargeXfFragment fragment;
	
	public XfAdapter(RechargeXfFragment rechargexffragment,Context context,ArrayList items) {
		super();
		fragment = rechargexffragment;
		this.context=context;
		this.items=items;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 currentItem = (DataRecord)items.get(position);
		  if (convertView == null) {
			  convertView = LayoutInflater.from(context).inflate(R.layout.recharge_xf_list,null);
			  holder=new ViewHolder(this);
			  holder.rechargeView= (TextView) convertView.findViewById(R.id.xf_recharge);   //消费详情，充值，提交，地址。
			  holder.carView= (TextView)convertView.findViewById(R.id.car_adap_tj);
			  holder.addressView= (TextView) convertView.findViewById(R.id.car_adap_di);
			  holder.methodView = (TextView) convertView.findViewById(R.id.tv_xf);
			  convertView.setTag(holder);
			  }else{
			   holder=(ViewHolder)convertView.getTag();
			  }
			  // content fills rechargeView, price fills carView and u_time fills addressView,
			  // matching the setters used by parseItems; methodView gets a fixed label.
			  holder.rechargeView.setText(currentItem.getSize());
			  holder.carView.setText(currentItem.getFax());
			  holder.addressView.setText(currentItem.getFirstName2());
			  holder.methodView.setText("消费方式:");
			return convertView;
		}

}
