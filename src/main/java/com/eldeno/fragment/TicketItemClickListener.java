/*
 * Opens the next screen for a tapped ticket row, chosen by the fragment's ticketType. In tab "1",
 * a row whose is_code is "1" only shows a toast; any other row opens FreeCarWashFragment with its
 * code, store and car fields. Tab "2" opens CarWashReviewFragment with the store and ticket ids,
 * while tabs "3" and "4" only show a toast. The new screen replaces the container chosen from
 * returnTag and is pushed on the back stack as "reel".
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldeno.model.OrderDetail;
import com.eldeno.the_car.R;

class TicketItemClickListener implements AdapterView.OnItemClickListener {

	final TicketListFragment fragment;

	TicketItemClickListener(TicketListFragment ticketListFragment) {
		super();
		this.fragment = ticketListFragment;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		// Getters return fields under their OrderDetail names, which
		// TicketListFragment.parseTickets filled from other reply keys. Discount holds
		// ticket_code, tax rate ticket_use_time, unit price store_name and customer phone
		// store_address. Delivery address holds level_name, order number ticket_id, customer name
		// the service name and product name is_code. Quantity holds store_id, create time the
		// shown car number, finish time car_type, pay time friend_car_num and ship time st_id.
		OrderDetail detail = (OrderDetail) adapter.getItem(position);
		String code = detail.getDiscount();
		String time = detail.getTaxRate();
		String name = detail.getUnitPrice();
		String address = detail.getCustomerPhone();
		String diz = detail.getDeliveryAddress();
		String order = detail.getOrderNo();
		detail.getRemark();
		detail.getInvoiceTitle();
		String ticketType = detail.getCustomerName();
		String status = detail.getProductName();
		String storeId = detail.getQuantity();
		String carNum = detail.getCreateTime();
		String carType = detail.getFinishTime();
		String friendCarNum = detail.getPayTime();
		String stId = detail.getShipTime();
		// ticketType comes from the "sum" argument or from the last tab tapped. It is the receiver
		// of equals, so it must be non-null. A value outside "1" to "4" makes a tap do nothing.
		if (this.fragment.ticketType.equals("1")) {
			if (status.equals("1")) {
				Toast.makeText(this.fragment.getActivity(), "你的预约劵正在服务中", Toast.LENGTH_SHORT)
						.show();
			} else {
				this.fragment.fragmentManager = this.fragment.getFragmentManager();
				this.fragment.transaction = this.fragment.fragmentManager
						.beginTransaction();
				FreeCarWashFragment freeCarWashFragment = new FreeCarWashFragment();
				Bundle b = new Bundle();
				b.putString("code", code);
				b.putString("use", time);
				b.putString("st_name", ticketType);
				b.putString("store_name", name);
				b.putString("store_id", storeId);
				b.putString("car_number", carNum);
				b.putString("car_type", carType);
				b.putString("friend_car_num", friendCarNum);
				b.putString("fun_pay", detail.getStatus());
				b.putString("name_diz", address);
				b.putString("level_name", diz);
				freeCarWashFragment.setArguments(b);
				// Chooses the container from returnTag. index_ and any unknown tag go to
				// index_frag; promotions, nearby_frame and My_Center go to their own frames.
				if (this.fragment.returnTag.equals("index_")) {
					this.fragment.transaction.replace(R.id.index_frag, freeCarWashFragment);
				} else if (this.fragment.returnTag.equals("promotions")) {
					this.fragment.transaction.replace(R.id.promotions_frame,
							freeCarWashFragment);
				} else if (this.fragment.returnTag.equals("nearby_frame")) {
					this.fragment.transaction.replace(R.id.nearby_frame, freeCarWashFragment);
				} else if (this.fragment.returnTag.equals("My_Center")) {
					this.fragment.transaction.replace(R.id.my_center_frame,
							freeCarWashFragment);
				} else {
					this.fragment.transaction.replace(R.id.index_frag, freeCarWashFragment);					
				}
				// Pushing the replace onto the back stack lets back return to this list.
				this.fragment.transaction.addToBackStack("reel");
				this.fragment.transaction.commit();
			}

		} else if (this.fragment.ticketType.equals("2")) {
			Bundle argus;
			this.fragment.fragmentManager = this.fragment.getFragmentManager();
			this.fragment.transaction = this.fragment.fragmentManager.beginTransaction();
			CarWashReviewFragment reviewFragment = new CarWashReviewFragment();
			argus = new Bundle();
			argus.putString("store_name", name);
			argus.putString("name_diz", address);
			argus.putString("level_name", diz);
			argus.putString("fun_pay", detail.getStatus());
			argus.putString("ticket_id", order);
			argus.putString("st_id", stId);
			reviewFragment.setArguments(argus);
			// The container is chosen from returnTag with the same mapping as the tab "1" branch.
			if (this.fragment.returnTag.equals("index_")) {
				this.fragment.transaction.replace(R.id.index_frag, reviewFragment);
			} else if (this.fragment.returnTag.equals("promotions")) {
				this.fragment.transaction
						.replace(R.id.promotions_frame, reviewFragment);
			} else if (this.fragment.returnTag.equals("nearby_frame")) {
				this.fragment.transaction.replace(R.id.nearby_frame, reviewFragment);
			} else if (this.fragment.returnTag.equals("My_Center")) {
				this.fragment.transaction.replace(R.id.my_center_frame, reviewFragment);
			} else {
				this.fragment.transaction.replace(R.id.index_frag, reviewFragment);				
			}
			this.fragment.transaction.addToBackStack("reel");
			this.fragment.transaction.commit();
		} else if (this.fragment.ticketType.equals("4")) {
			Toast.makeText(this.fragment.getActivity(), "亲爱的该卷你已评价", Toast.LENGTH_SHORT)
					.show();
		} else if (this.fragment.ticketType.equals("3")) {
			Toast.makeText(this.fragment.getActivity(), "亲爱的该卷已经过期", Toast.LENGTH_SHORT).show();
		}
	}

}
