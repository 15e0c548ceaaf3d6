package com.eldeno.the_car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.CarWashFragment;
import com.eldeno.fragment.FreeAdmissionFragment;
import com.eldeno.fragment.SettingFragment;
import com.eldeno.fragment.TicketListFragment;

import java.util.regex.Pattern;

public class MainActivity$NotificationReceiveBroadCast extends BroadcastReceiver {

	final MainActivity activity;

	public MainActivity$NotificationReceiveBroadCast(MainActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 解析收到的json
		String extra = intent.getExtras().getString("EXTRA");
		if (extra != null && !extra.equals("")) {
			String[] str = Pattern.compile(":").split(extra);
			extra = str[1].replace("}", "");
			extra = extra.substring(1, extra.length() - 1);

			FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
			
			Bundle bund = new Bundle();
			
			String username = activity.app.getPreferences().getString("username", null);
			
			if (username != null) {
				if (extra != null && extra.equals("my_account")) {
					AccountFragment accoutFragment = new AccountFragment();
					bund.putString("Return", activity.currentTab);
					accoutFragment.setArguments(bund);
					if (activity.currentTab.equals("index_")) {
						transaction.replace(R.id.index_frag, accoutFragment);
					} else if (activity.currentTab.equals("promotions")) {
						transaction.replace(R.id.promotions_frame, accoutFragment);
					} else if (activity.currentTab.equals("nearby_frame")) {
						transaction.replace(R.id.nearby_frame, accoutFragment);
					} else if (activity.currentTab.equals("My_Center")) {
						transaction.replace(R.id.my_center_frame, accoutFragment);
					}
					transaction.addToBackStack(activity.currentTab);
					transaction.commitAllowingStateLoss();
					MainActivity.hideTabWidget();
				}
				
				if (extra != null && extra.equals("service_1")) {
					CarWashFragment carwashFragment = new CarWashFragment();
					bund.putString("PD", "洗车");
					bund.putString("Return", activity.currentTab);
					carwashFragment.setArguments(bund);
					if (activity.currentTab.equals("index_")) {
						transaction.replace(R.id.index_frag, carwashFragment);
					} else if (activity.currentTab.equals("promotions")) {
						transaction.replace(R.id.promotions_frame, carwashFragment);
					} else if (activity.currentTab.equals("nearby_frame")) {
						transaction.replace(R.id.nearby_frame, carwashFragment);
					} else if (activity.currentTab.equals("My_Center")) {
						transaction.replace(R.id.my_center_frame, carwashFragment);
					}
					transaction.addToBackStack(activity.currentTab);
					transaction.commitAllowingStateLoss();
					MainActivity.hideTabWidget();
				}
				if (extra != null && extra.equals("my_give")) {
					FreeAdmissionFragment freeAdmissionFragment = new FreeAdmissionFragment();
					bund.putString("Return", activity.currentTab);
					freeAdmissionFragment.setArguments(bund);
					if (activity.currentTab.equals("index_")) {
						transaction.replace(R.id.index_frag, freeAdmissionFragment);
					} else if (activity.currentTab.equals("promotions")) {
						transaction.replace(R.id.promotions_frame, freeAdmissionFragment);
					} else if (activity.currentTab.equals("nearby_frame")) {
						transaction.replace(R.id.nearby_frame, freeAdmissionFragment);
					} else if (activity.currentTab.equals("My_Center")) {
						transaction.replace(R.id.my_center_frame, freeAdmissionFragment);
					}
					transaction.addToBackStack(activity.currentTab);
					transaction.commitAllowingStateLoss();
					MainActivity.hideTabWidget();
				}

				if (extra != null && extra.equals("version")) {
					SettingFragment settingFragment = new SettingFragment();
					bund.putString("Return", activity.currentTab);
					settingFragment.setArguments(bund);
					if (activity.currentTab.equals("index_")) {
						transaction.replace(R.id.index_frag, settingFragment);
					} else if (activity.currentTab.equals("promotions")) {
						transaction.replace(R.id.promotions_frame, settingFragment);
					} else if (activity.currentTab.equals("nearby_frame")) {
						transaction.replace(R.id.nearby_frame, settingFragment);
					} else if (activity.currentTab.equals("My_Center")) {
						transaction.replace(R.id.my_center_frame, settingFragment);
					}
					transaction.addToBackStack(activity.currentTab);
					transaction.commitAllowingStateLoss();
					MainActivity.hideTabWidget();
				}
				if (extra != null && extra.equals("ticket_eval")) {
					TicketListFragment ticketListFragment = new TicketListFragment();
					bund.putString("Return", activity.currentTab);
					bund.putString("sum", "2");
					ticketListFragment.setArguments(bund);
					if (activity.currentTab.equals("index_")) {
						transaction.replace(R.id.index_frag, ticketListFragment);
					} else if (activity.currentTab.equals("promotions")) {
						transaction.replace(R.id.promotions_frame, ticketListFragment);
					} else if (activity.currentTab.equals("nearby_frame")) {
						transaction.replace(R.id.nearby_frame, ticketListFragment);
					} else if (activity.currentTab.equals("My_Center")) {
						transaction.replace(R.id.my_center_frame, ticketListFragment);
					}
					transaction.addToBackStack(activity.currentTab);
					transaction.commitAllowingStateLoss();
					MainActivity.hideTabWidget();
				}
			}
		}
	}
}
