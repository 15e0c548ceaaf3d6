/*
 * Reports a completed share by calling ApiClient.shareApp with the username of the
 * My_CenterFragment reached through ShareListener. It then posts the JSON result to that
 * fragment's handler as what 4.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

import org.json.JSONObject;

class ReportShareThread extends Thread
{
    final ShareListener shareListener;

    ReportShareThread( ShareListener shareListener )
    {
        this.shareListener = shareListener;
    }

    @Override
    public void run()
    {
        ApiClient apiClient = new ApiClient();
        JSONObject result = apiClient.shareApp(shareListener. my_CenterFragment.username );
        Message msg = new Message();
        msg.obj = result;
        msg.what = 4;
        shareListener. my_CenterFragment.handler.sendMessage( msg );
    }
}
