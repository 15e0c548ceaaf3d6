/*
 * Fetches the user's car information with ApiClient.getMyCarInfo on a worker thread and posts the
 * JSON to My_CenterFragment's handler as what 6. Unlike the wallet and stats threads, it leaves
 * userJson alone.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class LoadCenterSummaryThread extends Thread
{
    final My_CenterFragment my_CenterFragment;

    LoadCenterSummaryThread( My_CenterFragment my_CenterFragment )
    {
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void run()
    {
        super.run();

        // 获取用户汽车信息
        JSONObject cars = new ApiClient().getMyCarInfo( my_CenterFragment.username );

        Message msg = new Message();
        msg.what = 6;
        msg.obj = cars;
        my_CenterFragment.handler.sendMessage( msg );
    }
}
