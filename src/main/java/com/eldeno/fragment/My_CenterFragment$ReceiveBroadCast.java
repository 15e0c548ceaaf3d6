package com.eldeno.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	 public class My_CenterFragment$ReceiveBroadCast extends BroadcastReceiver {
		 final My_CenterFragment     fragment;

			public My_CenterFragment$ReceiveBroadCast(My_CenterFragment fragment){
				this.fragment = fragment;
			}
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			fragment.loadLocalUser();
			fragment.refreshUserInfo();

		}

	}
