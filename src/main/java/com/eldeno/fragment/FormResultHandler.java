/*
 * Turns the outcome of a form submission into UI feedback for the owning review fragment, on the
 * thread this handler was created on. A message with what 1 carries a JSONObject result. The
 * loading dialog is dismissed first. A code of 200 broadcasts the "MsgMark" action, swaps in the
 * share page and toasts the server's msg; any other code only toasts msg.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fragment so it can reach its dialog, host activity and fragment manager fields.
 */
class FormResultHandler extends Handler {
    final CarWashReviewFragment fragment;

    FormResultHandler(CarWashReviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ShareFragment shareFragment;
        switch (msg.what) {
            case 1:
                JSONObject result = (JSONObject) msg.obj;
                // This runs before the null check, so the dialog closes even when no result came
                // back.
                fragment.dismissLoadingDialog();
                if (result != null) {
                    try {
                        if (result.getInt("code") == 200) {
                            Intent intent = new Intent();
                            intent.setAction("MsgMark");
                            fragment.hostActivity.sendBroadcast(intent);
                            // show the share page in place of the form, keeping the form on the back stack
                            fragment.fragmentManager = fragment.getFragmentManager();
                            fragment.fragmentTransaction = fragment.fragmentManager.beginTransaction();
                            shareFragment = new ShareFragment();
                            fragment.fragmentTransaction.replace(R.id.car_consum_frame, shareFragment);
                            fragment.fragmentTransaction.addToBackStack("");
                            fragment.fragmentTransaction.commit();
                            Toast.makeText(fragment.hostActivity, result.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(fragment.hostActivity, result.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // A null result is only printed to standard output, and the user sees no toast.
                System.out.println("返回对象为null");
                return;
            default:
                return;
        }
    }
}
