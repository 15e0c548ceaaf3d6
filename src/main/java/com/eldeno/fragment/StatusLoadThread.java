/*
 * Requests the info for the owner's username off the main thread and posts the reply to the
 * owner's handler as message 3.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class StatusLoadThread extends Thread {
	final PackageListFragment owner;
	StatusLoadThread(PackageListFragment fragment){
		 this.owner=fragment;
	}
	@Override
	public void run() {
		super.run();
		 JSONObject response=owner.userApi.getMyInfo(owner.username);
	  	 Message message=new Message();
	  	 message.what=3;
	  	 message.obj=response;
	     owner.handler.sendMessage(message);
	}}
