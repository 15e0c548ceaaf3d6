/*
 * Receives VipLoadThread's what=1 message on the thread that created it and puts the discount
 * levels into the fragment's list view.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import com.eldeno.adapter.RechargeVipAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class VipHandler extends Handler {
    final RechargeVipFragment2 fragment;

    VipHandler(RechargeVipFragment2 rechargevipfragment2)
    {
        super();
        fragment = rechargevipfragment2;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        default:
            return;

        case 1: 
            JSONObject jsonObj = (JSONObject)msg.obj;
            if (jsonObj != null)
            {
                try
                {
                    // The levels arrive as a JSON string under "result", which parseLevels parses
                    // again to read "level_list".
                    String jsonStr = jsonObj.getString("result");
                    fragment.levelList = fragment.parseLevels(jsonStr);
                    // A new adapter is built on each reply, replacing whatever vipList showed.
                    RechargeVipAdapter adapter = new RechargeVipAdapter(fragment.getActivity(), fragment.levelList);
                    fragment.vipList.setAdapter(adapter);
                }
               
                catch (JSONException e)
                {
                	e.printStackTrace();
                }
                break;
            }
           else
           {
               // A null reply leaves the list unchanged and only prints to standard output.
               System.out.println("\u8FD4\u56DE\u5BF9\u8C61\u4E3A\u7A7A\u5BF9\u8C61");
           }
            break;
        }
    }
}
