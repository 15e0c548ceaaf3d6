/*
 * Applies a TicketFetchThread reply on the main thread. It re-enables the tabs and closes the
 * dialog. On code 200, it parses the rows and either rebuilds the list for page 0 or appends and
 * notifies for later pages. Any other code shows the reply's msg as a toast. A null reply, or a
 * non-200 reply on page 0, shows the empty views.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldeno.adapter.OrderListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class TicketResultHandler extends Handler {
	final TicketListFragment fragment;

	TicketResultHandler(TicketListFragment ticketListFragment) {
		this.fragment = ticketListFragment;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			if (!TicketListFragment.filterType.equals(message.getData().getString("filterType"))) {
				break; // a reply for a tab the user has left since
			}
			this.fragment.dpjTab.setClickable(true);
			this.fragment.gqTab.setClickable(true);
			this.fragment.wsyTab.setClickable(true);
			this.fragment.ysTab.setClickable(true);
			JSONObject jsonObj = (JSONObject) message.obj;
			this.fragment.dismissLoadingDialog();
			if (jsonObj != null) {
				String json = jsonObj.toString();
				try {
					int code = jsonObj.getInt("code");
					if (code == 200) {
						TicketListFragment.ticketListView.setVisibility(View.GONE);
						this.fragment.tickets = this.fragment.parseTickets(json);
						// A page-0 reply replaces the rows, and any other page is appended to
						// them.
						if (TicketListFragment.pageIndex.equals("0")) {
							TicketListFragment.ticketList.clear();
						}
						TicketListFragment.ticketList.addAll(this.fragment.tickets);
						OrderListAdapter adapter = new OrderListAdapter(
								this.fragment.getActivity(),
								TicketListFragment.ticketList,
								this.fragment.ticketType,
								TicketListFragment.userName);
						TicketListFragment.ticketListView.setVisibility(View.VISIBLE);
						if (TicketListFragment.pageIndex.equals("0")) {
							// The new adapter is stored in the static field so later pages can
							// notify it instead of replacing it.
							TicketListFragment.ticketListView.setAdapter(TicketListFragment.ticketAdapter = adapter);
						} else {
							TicketListFragment.ticketAdapter.notifyDataSetChanged();
						}
					} else {
						// getString throws when "msg" is absent. The JSONException catch then
						// skips the empty views.
						Toast.makeText(TicketListFragment.hostActivity, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
						if (null != TicketListFragment.pageIndex
								&& TicketListFragment.pageIndex.equals("0")) {
							TicketListFragment.ticketListView.setVisibility(View.GONE);
							this.fragment.emptyViewA.setVisibility(View.VISIBLE);
							this.fragment.emptyViewB.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null reply on a later page leaves the current rows untouched.
				if (null != TicketListFragment.pageIndex
						&& TicketListFragment.pageIndex.equals("0")) {
					TicketListFragment.ticketListView.setVisibility(View.GONE);
					this.fragment.emptyViewA.setVisibility(View.VISIBLE);
					this.fragment.emptyViewB.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
