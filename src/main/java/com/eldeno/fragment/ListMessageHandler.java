/*
 * Receives a message and casts its object to an ArrayList, taking no further action.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ListMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		List comments = new ArrayList();
		comments = (ArrayList) msg.obj;
	}
}
