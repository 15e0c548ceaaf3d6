package com.eldeno.fragment;

import android.os.Message;

class TicketFetchThread extends Thread {
	public void run() {
		super.run();
		TicketListFragment.lastResponse = TicketListFragment.apiClient
				.getTicketList(TicketListFragment.userName,
						TicketListFragment.pageIndex,
						TicketListFragment.filterType);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = TicketListFragment.lastResponse;
		TicketListFragment.fetchHandler.sendMessage(msg);
		System.out
				.println("jsonObj>>>>>>>>>>>=" + TicketListFragment.lastResponse);
	}
}
