/*
 * Turns the cancelTicket result into UI feedback on the thread the handler was created on, showing
 * the server's msg text as a toast.
 */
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
        JSONObject result = null;
        // Only message 1 is handled, and a null result shows no toast.
        switch (what) {
            case 1:
                result = (JSONObject) msg.obj;
                if (result != null) {

                    try {
                        // On code 200 it broadcasts the MsgMark action and calls
                        // TicketListFragment.reloadTickets before the toast; any other code only
                        // shows the toast.
                        if (result.getInt("code") == 200) {
                            Intent intent = new Intent();
                            intent.setAction("MsgMark");
                            parent.adapter.context.sendBroadcast(intent);
                            TicketListFragment.reloadTickets();
                            Toast.makeText(parent.adapter.context, result.getString("msg"), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(parent.adapter.context, result.getString("msg"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        // A missing code or msg key ends handling with only a stack trace and no
                        // toast.
                        e.printStackTrace();
                    }

                }
                break;
        }
        super.handleMessage(msg);
    }

}
