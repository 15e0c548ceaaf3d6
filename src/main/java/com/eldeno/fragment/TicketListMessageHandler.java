/*
 * Receives the list that RefreshTicketRunnable posts and casts it, touching no view or shared
 * state.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class TicketListMessageHandler extends Handler {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void handleMessage(Message message) {
		ArrayList list = new ArrayList();
		list = (ArrayList) message.obj;
	}
}
