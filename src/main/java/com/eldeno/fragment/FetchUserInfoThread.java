/*
 * Fetches the profile for UserInfoFragment's username through ApiClient.getUserInfo off the main
 * thread, then posts the JSON to the fragment's handler as what 2, where handleMessage fills the
 * form or skips a null result.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class FetchUserInfoThread extends Thread
{
    final UserInfoFragment userInfoFragment;

    FetchUserInfoThread( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
    public void run()
    {
        JSONObject users = new ApiClient().getUserInfo( userInfoFragment.username );
        Message msg = new Message();
        msg.obj = users;
        msg.what = 2;
        userInfoFragment.handler.sendMessage( msg );
    }
}
