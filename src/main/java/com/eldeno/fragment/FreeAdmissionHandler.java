/*
 * Runs on the thread that created it and applies FreeAdmissionLoadThread's reply to
 * FreeAdmissionFragment2. For what 1 it first closes the loading dialog. On code 200 it shows the
 * parsed list. On any other code, or on a JSON error, it shows both panels. A null reply is only
 * logged.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldeno.adapter.OrderListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class FreeAdmissionHandler extends Handler {
    final FreeAdmissionFragment2 fragment;

    FreeAdmissionHandler(FreeAdmissionFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                JSONObject rtnJsonObject = (JSONObject) msg.obj;
                fragment.dismissLoadingDialog();
                if (rtnJsonObject == null) {
                    System.out.println("返回对象为空对象");
                } else {
                    String messageString = rtnJsonObject.toString();
                    try {
                        // Hidden first, so a failed parse below leaves no list visible.
                        fragment.admissionList.setVisibility(View.GONE);
                        if (rtnJsonObject.getInt("code") == 200) {
                            // A parse error jumps to the catch, which shows the panels instead.
                            fragment.admissionItems = fragment.parseAdmissions(messageString);
                            OrderListAdapter adapter = new OrderListAdapter(fragment.getActivity(), fragment.admissionItems, "", "");
                            fragment.admissionList.setVisibility(View.VISIBLE);
                            fragment.admissionList.setAdapter(adapter);
                        } else {
                            fragment.emptyPanel.setVisibility(View.VISIBLE);
                            fragment.contentPanel.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fragment.emptyPanel.setVisibility(View.VISIBLE);
                        fragment.contentPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
}
