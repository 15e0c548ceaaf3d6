/*
 * Turns the ticket order reply into UI on the handler's thread. A code of 200 shows the server
 * message, then opens StoreDetailFragment with the new ticket code, expiry, car type and plate,
 * plus the fragment's address, distance, name and log id. Any other code only shows the message.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

class CarWashSingleHandler extends Handler{
	
	final CarWashSingleFragment fragment;

	CarWashSingleHandler(CarWashSingleFragment carWashSingleFragment) {
		super();
		this.fragment=carWashSingleFragment;
	}

	@Override  
    public void handleMessage(Message msg){
		// Only what 1 is handled, and both ticket threads send that value.
		switch(msg.what){
		case 1:
			JSONObject jsonObject=(JSONObject)msg.obj;                     
            // A null reply is dropped without any toast.
            if(jsonObject!=null){   
            	try {
					if (jsonObject.getInt("code")==200) {//请求成功
						// The toast appears before the result fields are read. If any field is
						// missing, getString throws, the catch prints the trace, and no navigation
						// happens.
						Toast.makeText(fragment.activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();	
						JSONObject result=jsonObject.getJSONObject("result");
						String ticketCode=result.getString("ticket_code");
						String failTime=result.getString("fail_time");
						fragment.fragmentManager =fragment.getFragmentManager();
						// getFragmentManager returns null once the fragment is detached, and in
						// that case navigation is skipped.
						if (fragment.fragmentManager != null) {
							fragment.transaction =fragment.fragmentManager.beginTransaction();
							StoreDetailFragment storeFragment= new StoreDetailFragment();
							Bundle bundle=new Bundle();
							bundle.putString("My_Center", "My_Center");
							bundle.putString("bj", ticketCode);//洗车券码
							bundle.putString("car_type", result.getString("car_type"));//车辆类型
							bundle.putString("car_number", result.getString("car_number"));//车牌号
							bundle.putString("Return", fragment.returnTo);//便于上个界面对比判断跳转
							bundle.putString("data", failTime);//过期时间
							bundle.putString("PD", "3");//洗车卷消费
							bundle.putString("level_name", fragment.levelName);//载入地址
							bundle.putString("diz", fragment.diz);//载入距离
							bundle.putString("name_xx", fragment.nameXx);//载入名称(洗车劵判断)
							bundle.putString("log_id", fragment.logId);//载入logid
							bundle.putString("daiyu", fragment.daiyu);//是否是代驭车辆
							bundle.putString("friend_number", fragment.friendNumber);//谁的车(车牌号)
							bundle.putString("Dia_PD", fragment.diaPd);//是否代驭车辆
							storeFragment.setArguments(bundle);
							// returnTo picks the container as in the fragment's onClick; an
							// unmatched value commits only the back stack entry.
							if (fragment.returnTo.equals("index_")) {
								fragment.transaction.replace(R.id.index_frag,storeFragment);
							}else if(fragment.returnTo.equals("promotions")){
								fragment.transaction.replace(R.id.promotions_frame,storeFragment);
							}else if(fragment.returnTo.equals("nearby_frame")){
								fragment.transaction.replace(R.id.nearby_frame,storeFragment);
							}else if(fragment.returnTo.equals("My_Center")){
								fragment.transaction.replace(R.id.my_center_frame,storeFragment);
							}
							fragment.transaction.addToBackStack("Car_Wash_Sing");
							// commitAllowingStateLoss lets the commit go through even if the
							// activity saved its state while the request was running.
							fragment.transaction.commitAllowingStateLoss();
						}
					}else {
						Toast.makeText(fragment.activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
		}	
	}
}
