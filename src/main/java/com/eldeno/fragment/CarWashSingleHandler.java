package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

class CarWashSingleHandler extends Handler{
	
	final CarWashSingleFragment carWashFragment;

	CarWashSingleHandler(CarWashSingleFragment carWashSingleFragment) {
		super();
		this.carWashFragment=carWashSingleFragment;
	}

	@Override  
    public void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			JSONObject jsonObject=(JSONObject)msg.obj;                     
            if(jsonObject!=null){   
            	try {
					if (jsonObject.getInt("code")==200) {//请求成功
						Toast.makeText(carWashFragment.activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();	
						JSONObject result=jsonObject.getJSONObject("result");
						String ticketCode=result.getString("ticket_code");
						String failTime=result.getString("fail_time");
						carWashFragment.fragmentManager =carWashFragment.getFragmentManager();
						if (carWashFragment.fragmentManager != null) {
							carWashFragment.transaction =carWashFragment.fragmentManager.beginTransaction();
							StoreDetailFragment storeFragment= new StoreDetailFragment();
							Bundle bundle=new Bundle();
							bundle.putString("My_Center", "My_Center");
							bundle.putString("bj", ticketCode);//洗车券码
							bundle.putString("car_type", result.getString("car_type"));//车辆类型
							bundle.putString("car_number", result.getString("car_number"));//车牌号
							bundle.putString("Return", carWashFragment.returnTo);//便于上个界面对比判断跳转
							bundle.putString("data", failTime);//过期时间
							bundle.putString("PD", "3");//洗车卷消费
							bundle.putString("level_name", carWashFragment.levelName);//载入地址
							bundle.putString("diz", carWashFragment.diz);//载入距离
							bundle.putString("name_xx", carWashFragment.nameXx);//载入名称(洗车劵判断)
							bundle.putString("log_id", carWashFragment.logId);//载入logid
							bundle.putString("daiyu", carWashFragment.daiyu);//是否是代驭车辆
							bundle.putString("friend_number", carWashFragment.friendNumber);//谁的车(车牌号)
							bundle.putString("Dia_PD", carWashFragment.diaPd);//是否代驭车辆
							storeFragment.setArguments(bundle);
							if (carWashFragment.returnTo.equals("index_")) {
								carWashFragment.transaction.replace(R.id.index_frag,storeFragment);
							}else if(carWashFragment.returnTo.equals("promotions")){
								carWashFragment.transaction.replace(R.id.promotions_frame,storeFragment);
							}else if(carWashFragment.returnTo.equals("nearby_frame")){
								carWashFragment.transaction.replace(R.id.nearby_frame,storeFragment);
							}else if(carWashFragment.returnTo.equals("My_Center")){
								carWashFragment.transaction.replace(R.id.my_center_frame,storeFragment);
							}
							carWashFragment.transaction.addToBackStack("Car_Wash_Sing");
							carWashFragment.transaction.commitAllowingStateLoss();
						}
					}else {
						Toast.makeText(carWashFragment.activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
		}	
	}
}
