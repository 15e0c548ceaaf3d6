/*
 * Makes the same car-info request as FetchCarTypeThread, but also stores the reply in the
 * fragment's userInfo field before posting it to the handler as message 2.
 */
package com.eldeno.fragment;

import android.os.Message;

class FetchUserInfoThread2 extends Thread 
{
	
	final PromotionsFragment fragment;
	FetchUserInfoThread2(PromotionsFragment promotionsFragment) {
		super();
		this.fragment = promotionsFragment;
	}

	@Override
	public void run() {
		super.run();
		fragment.userInfo=fragment.apiClient.getMyCarInfo(fragment.username);
		Message msg=new Message();
		msg.what=2;
		msg.obj=fragment.userInfo;
		fragment.handler.sendMessage(msg);
	}
}
