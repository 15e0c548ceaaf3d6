/*
 * Receives broadcasts and acts only on the custom message-received action. It builds a text from
 * the intent's "message" extra, adds the "extras" extra when that is not empty, and writes the
 * result to the debug log.
 */
package com.eldeno.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.eldeno.backkey.CommonUtils;

/**
 * 自定义接收器
 */
public class IndexFragment$MessageReceiver extends BroadcastReceiver
{
	final IndexFragment fragment;
	
	public IndexFragment$MessageReceiver(IndexFragment fragment) {
		
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("com.eldeno.the_car.MESSAGE_RECEIVED_ACTION".equals(intent.getAction()))
		{
			String message = intent.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			StringBuilder showMsg = new StringBuilder();
			showMsg.append("message : " + message + "\n");
			// A null message still prints as "null" through string concatenation, while extras are
			// left out whenever CommonUtils reports them empty.
			if (!CommonUtils.isEmpty(extras))
			{
				showMsg.append("extras : " + extras + "\n");
			}
			
			Log.d("JPush", "[MessageReceiver]" + showMsg.toString());
		}
	}
}
