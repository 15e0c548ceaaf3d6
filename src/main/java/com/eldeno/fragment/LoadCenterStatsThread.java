/*
 * Fetches the message-mark data for My_CenterFragment's username with ApiClient.getMsgMark on a
 * worker thread, stores it in the shared userJson field, and posts it to the handler as what 5.
 */
package com.eldeno.fragment;

import android.os.Message;

import com.eldeno.api.ApiClient;

class LoadCenterStatsThread extends Thread
{
    final My_CenterFragment my_CenterFragment;

    LoadCenterStatsThread( My_CenterFragment my_CenterFragment )
    {
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void run()
    {
        super.run();

        ApiClient apiClient = new ApiClient();
        my_CenterFragment.userJson = apiClient.getMsgMark( my_CenterFragment.username );

        Message msg = new Message();
        msg.what = 5;
        msg.obj = my_CenterFragment.userJson;
        my_CenterFragment.handler.sendMessage( msg );
    }
}
