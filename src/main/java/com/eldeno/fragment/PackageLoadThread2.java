/*
 * Fetches the package list for the owner's typeName off the main thread and posts the JSON reply
 * to the owner's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

class PackageLoadThread2 extends Thread {
	final PackageListFragment owner;
	PackageLoadThread2(PackageListFragment fragment){
		 this.owner=fragment;
	}
	@Override
	public void run() {
		super.run();
		owner.response=owner.api.getPackageTypeList(owner.typeName,"");
		Message message=new Message();
	    message.what=1;
	    message.obj=owner.response;
	    owner.handler.sendMessage(message);	
	}}
