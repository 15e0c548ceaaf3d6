package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.UserService;

import org.json.JSONObject;

class ServiceFetchThread extends Thread{
	final LoginFragment p;
	ServiceFetchThread(LoginFragment p){
		this.p=p;
	}
	@Override
	public void run() {
		super.run();
		UserService srv=new UserService(); 
		JSONObject jObject=srv.login(p.username,p.password);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = jObject;
		p.handler.sendMessage(msg);
	}
}
