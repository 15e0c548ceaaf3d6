/*
 * Turns NearbyLoadThread2's car query reply into navigation. On code 200 it opens
 * Csy_Activity_Wzcx. On any other code it sets a DataRecord shared value of "3", shows the tab bar
 * and opens weizhangActivity with an empty username extra. A null reply, or a JSON error, opens
 * nothing.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.weizhang.Csy_Activity_Wzcx;
import com.eldeno.weizhang.weizhangActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据车辆查询结果打开对应的违章查询页面。
 */
class NearbyHandler extends Handler {
    final NearbyFragment nearbyFragment;

    NearbyHandler(NearbyFragment nearbyFragment) {
        super();
        this.nearbyFragment = nearbyFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                JSONObject rtnJsonObject = (JSONObject) msg.obj;
                if (rtnJsonObject != null) {
                    try {
                        // getInt throws when code is missing or not numeric. The catch then only
                        // logs, and the screen stays as it is.
                        if (rtnJsonObject.getInt("code") == 200) {
                            Intent intent = new Intent();
                            intent.setClass(nearbyFragment.getActivity(), Csy_Activity_Wzcx.class);
                            nearbyFragment.startActivity(intent);
                        } else {
                            DataRecord record = new DataRecord();
                            record.setSharedValue("3");
                            MainActivity.showTabWidget();
                            Intent intent = new Intent();
                            intent.putExtra("username", "");
                            intent.setClass(nearbyFragment.getActivity(), weizhangActivity.class);
                            nearbyFragment.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
