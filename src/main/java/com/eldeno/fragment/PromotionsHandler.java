/*
 * Runs on the UI thread and turns the car-info replies of the two fetch threads into navigation
 * inside promotions_frame. Message 2 comes from FetchUserInfoThread2 and message 3 from
 * FetchCarTypeThread; each carries a JSONObject whose integer "code" picks the target screen.
 * Every target is pushed under back-stack name "promotions" with a "Return" argument of
 * "promotions". A null reply or a JSONException leaves the current screen in place, and so does a
 * message-3 code other than 200 or 202.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

class PromotionsHandler extends Handler
{
	final private PromotionsFragment fragment;
	PromotionsHandler(PromotionsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	 public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
			case 2:
				JSONObject userInfo=(JSONObject)msg.obj;
				// Dismissed before the null check, so the dialog closes even when no reply came
				// back.
				fragment.dismissDialog();
				if(userInfo!=null)
				{
					try 
					{
						int code=userInfo.getInt("code");
						
						// Code 200 opens RechargeVipFragment tagged "recharge_vip_c"; any other
						// code opens MyCarFragment with PD "7" and a "myCar" marker.
						if(code==200)
						{
						
								fragment.fragmentManager =fragment.getFragmentManager();
								fragment.transaction=fragment.fragmentManager.beginTransaction();
								RechargeVipFragment rechargeVipFragment=new RechargeVipFragment();
								Bundle bundle=new Bundle();
								bundle.putString("Return", "promotions");
								rechargeVipFragment.setArguments(bundle);
								fragment.transaction.replace(R.id.promotions_frame, rechargeVipFragment, "recharge_vip_c");
								fragment.transaction.addToBackStack("promotions");
								fragment.transaction.commit();
							
						}
						else
						{
							fragment.fragmentManager =fragment.getFragmentManager();
							fragment.transaction=fragment.fragmentManager.beginTransaction();
							MyCarFragment myCarFragment=new MyCarFragment();
							Bundle bundle =new Bundle();
							bundle.putString("Return", "promotions");
							bundle.putString("PD", "7");
							bundle.putString("myCar", "myCar");
							myCarFragment.setArguments(bundle);
							fragment.transaction.replace(R.id.promotions_frame, myCarFragment, "myCar");
							fragment.transaction.addToBackStack("promotions");
							fragment.transaction.commit();
						}
						// Runs after either branch, but is skipped when getInt throws, leaving the
						// tab bar as it was.
						MainActivity.hideTabWidget();
						
					} catch (JSONException e) 
					{
						
						// A reply without an integer "code" lands here and no screen change
						// happens.
						e.printStackTrace();
					}
					
				}
			break;
			case 3:
				// Unlike message 2, this path does not dismiss the progress dialog.
				JSONObject carTypeObj=(JSONObject)msg.obj;
				if(carTypeObj!=null)
				{
					try 
					{
						int code=carTypeObj.getInt("code");
						if(code==200)
						{
							// payType picks the target for a successful reply: "2" opens
							// CarServiceFragment, "3" reads result.car_type and passes it on to
							// RechargeVipFragment.
							if(fragment.payType.equals("2"))
							{
								fragment.fragmentManager =fragment.getFragmentManager();
								fragment.transaction=fragment.fragmentManager.beginTransaction();
								CarServiceFragment carServiceFragment=new CarServiceFragment();
								Bundle bundle=new Bundle();
								bundle.putString("Return", "promotions");
								carServiceFragment.setArguments(bundle);
								fragment.transaction.replace(R.id.promotions_frame, carServiceFragment);
								fragment.transaction.addToBackStack("promotions");
								fragment.transaction.commit();
							}
							else if(fragment.payType.equals("3"))
							{
								// A reply without a "result" object or its "car_type" string
								// throws here, and the catch below skips the navigation.
								JSONObject result=carTypeObj.getJSONObject("result");
								fragment.carType=result.getString("car_type");
								System.out.println("car_type="+fragment.carType);
								fragment.fragmentManager =fragment.getFragmentManager();
								fragment.transaction=fragment.fragmentManager.beginTransaction();
								RechargeVipFragment rechargeVipFragment=new RechargeVipFragment();
								Bundle bundle=new Bundle();
								bundle.putString("Return", "promotions");
								bundle.putString("car_type", fragment.carType);
								rechargeVipFragment.setArguments(bundle);
								fragment.transaction.replace(R.id.promotions_frame, rechargeVipFragment, "recharge_vip_c");
								fragment.transaction.addToBackStack("promotions");
								fragment.transaction.commit();
							}
							
						}
						else if(carTypeObj.getInt("code")==202)
						{
							fragment.fragmentManager =fragment.getFragmentManager();
							fragment.transaction=fragment.fragmentManager.beginTransaction();
							MyCarFragment myCarFragment=new MyCarFragment();
							Bundle bundle =new Bundle();
							bundle.putString("Return", "promotions");
							bundle.putString("PD", "1");
							myCarFragment.setArguments(bundle);
							fragment.transaction.replace(R.id.promotions_frame, myCarFragment, "myCar");
							fragment.transaction.addToBackStack("promotions");
							fragment.transaction.commit();
						}
						// Called for every parsed code, including codes that changed no screen.
						MainActivity.hideTabWidget();
						
					} catch (JSONException e) 
					{
						
						e.printStackTrace();
					}
					
				}
			break;
		}
	}
}
