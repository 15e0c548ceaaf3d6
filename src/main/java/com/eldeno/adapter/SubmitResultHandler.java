package com.eldeno.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.fragment.TicketListFragment;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultHandler extends Handler {
    final OrderDetailClickListener parent;

    SubmitResultHandler(OrderDetailClickListener orderDetailClickListener) {
        parent = orderDetailClickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        JSONObject obj = null;
        switch (what) {
            case 1:
                obj = (JSONObject) msg.obj;
                if (obj != null) {

                    try {
                        if (obj.getInt("code") == 200) {
                            Intent i = new Intent();
                            i.setAction("MsgMark");
                            parent.adapter.context.sendBroadcast(i);
                            TicketListFragment.reloadTickets();
                            Toast.makeText(parent.adapter.context, obj.getString("msg"), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(parent.adapter.context, obj.getString("msg"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }

                }
                break;
        }
        super.handleMessage(msg);
    }

}
