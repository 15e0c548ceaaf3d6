/*
 * Fetches the profile for My_CenterFragment's username with ApiClient.getUserInfo on a worker
 * thread and hands the JSON, unchecked, to the fragment's handler as what 2.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class LoadCenterInfoThread extends Thread
{
    final My_CenterFragment my_CenterFragment;

    LoadCenterInfoThread( My_CenterFragment my_CenterFragment )
    {
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void run()
    {
        // 获取用户信息
        JSONObject users = new ApiClient().getUserInfo( my_CenterFragment.username );
        Message msg = new Message();
        msg.obj = users;
        msg.what = 2;
        my_CenterFragment.handler.sendMessage( msg );
    }
}
