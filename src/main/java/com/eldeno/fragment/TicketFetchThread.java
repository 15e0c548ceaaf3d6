/*
 * Fetches one page of tickets off the main thread, using TicketListFragment's static user, page
 * and filter. It sends the reply to fetchHandler as a what-1 message, recording the filter it used
 * so stale replies can be told apart.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class TicketFetchThread extends Thread {
	public void run() {
		super.run();
		String filterType = TicketListFragment.filterType;
		JSONObject response = TicketListFragment.apiClient
				.getTicketList(TicketListFragment.userName,
						TicketListFragment.pageIndex,
						filterType);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = response;
		msg.getData().putString("filterType", filterType);
		TicketListFragment.fetchHandler.sendMessage(msg);
		System.out
				.println("jsonObj>>>>>>>>>>>=" + response);
	}
}
