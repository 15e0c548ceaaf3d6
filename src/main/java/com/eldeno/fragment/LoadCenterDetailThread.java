/*
 * Loads the user's wallet data through My_CenterFragment's userSession off the main thread and
 * stores it in the fragment's userJson field, which LoadCenterStatsThread also writes. It then
 * posts the result to the handler as what 3.
 */
package com.eldeno.fragment;

import android.os.Message;

class LoadCenterDetailThread extends Thread
{
    final My_CenterFragment my_CenterFragment;

    LoadCenterDetailThread( My_CenterFragment my_CenterFragment )
    {
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void run()
    {
        super.run();
        my_CenterFragment.userJson = my_CenterFragment.userSession.getWallet(my_CenterFragment.username );

        Message msg = new Message();
        msg.what = 3;
        msg.obj = my_CenterFragment.userJson;
        my_CenterFragment.handler.sendMessage( msg );
    }
}
