/*
 * Fetches the user's discount info with api.getUserDiscountInfo off the main thread, posts the
 * reply as a what=1 message to the fragment's VipHandler, then prints it.
 */
package com.eldeno.fragment;

import android.os.Message;

import org.json.JSONObject;

class VipLoadThread extends Thread
{
    final RechargeVipFragment2 fragment;

    VipLoadThread(RechargeVipFragment2 rechargevipfragment2)
    {
        super();
        fragment = rechargevipfragment2;
    }

    public void run()
    {
        super.run();
        JSONObject result = fragment.api.getUserDiscountInfo(fragment.username);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        fragment.handler.sendMessage(msg);
        System.out.println((new StringBuilder("json=")).append(result).toString());
    }
}
