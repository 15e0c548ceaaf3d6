/*
 * Performs the login call with the fragment's username and password on a worker thread, then posts
 * the returned JSON to the fragment's handler as message 1.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

class ServiceFetchThread extends Thread{
	final LoginFragment fragment;
	ServiceFetchThread(LoginFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void run() {
		super.run();
		UserService service=new UserService(); 
		JSONObject result=service.login(fragment.username,fragment.password);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		fragment.handler.sendMessage(msg);
	}
}
