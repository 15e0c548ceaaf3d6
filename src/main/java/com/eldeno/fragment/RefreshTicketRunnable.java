/*
 * Posts an empty list to pollHandler, waits one second, then calls fetchTickets once. An interrupt
 * during the wait repeats both the post and the wait.
 */
package com.eldeno.fragment;

import java.util.ArrayList;

class RefreshTicketRunnable implements Runnable {
	public void run() {

		ArrayList prices = new ArrayList();
		while (true) {
			TicketListFragment.pollHandler
					.obtainMessage(1, prices).sendToTarget();
			try {
				Thread.sleep(1000L);
				TicketListFragment.fetchTickets();
				break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
