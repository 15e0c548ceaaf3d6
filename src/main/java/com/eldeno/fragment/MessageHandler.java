/*
 * Receives the worker threads' JSON replies on the handler's thread and applies them to the owning
 * MessageFragment, dispatching on message.what: 1 from LoadMessagesThread, 2 from
 * MarkMessageReadThread and 3 from CheckAccountThread. For what 1 and 2, a reply counts as success
 * only when its "code" is 200, and other codes toast the server's "msg". It writes directly into
 * the fragment's package-private fields, including messages, adapter, fragmentManager and
 * fragmentTransaction.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldeno.adapter.MessageAdapter;
import com.eldeno.model.ContactRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageHandler extends Handler {
    final MessageFragment owner;

    MessageHandler(MessageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
        {
            // All six tab controls are re-enabled first, undoing the disable done by the tab
            // click, whatever the outcome.
            owner.geIcon.setClickable(true);
            owner.geLabel.setClickable(true);
            owner.xiIcon.setClickable(true);
            owner.xiLabel.setClickable(true);
            owner.guangIcon.setClickable(true);
            owner.guangLabel.setClickable(true);
            JSONObject jsonobject = (JSONObject)message.obj;
            // The loading dialog is closed for every outcome, including a null reply.
            owner.dismissLoadingDialog();
            if(jsonobject != null)
            {
                try
                {
                    // A 200 reply must carry a "result" array whose items each have all seven
                    // string keys. A missing key throws JSONException, which stops the loop; rows
                    // already added stay in messages, and the adapter is neither set nor notified.
                    if(jsonobject.getInt("code") == 200)
                    {
                        JSONArray jsonarray = jsonobject.getJSONArray("result");
                        // Rows are appended to owner.messages, so later pages extend earlier ones;
                        // an empty array still makes the list visible.
                        for(int k = 0; k < jsonarray.length(); k++)
                        {
                            JSONObject item = jsonarray.getJSONObject(k);
                            ContactRecord record = new ContactRecord();
                            record.setMsgId(item.getString("msg_id"));
                            record.setTitle(item.getString("title"));
                            record.setType(item.getString("type"));
                            record.setAddTime(item.getString("add_time"));
                            record.setContent(item.getString("content"));
                            record.setJumpUrl(item.getString("jump_url"));
                            record.setIsRead(item.getString("is_read"));
                            owner.messages.add(record);
                        }
                        owner.listView.setVisibility(View.VISIBLE);
                        // A new adapter is built every time but used only for page "0". For a
                        // later page such as "2", the adapter installed at page "0" is notified of
                        // the appended rows instead.
                        MessageAdapter messageadapter = new MessageAdapter(owner.activity, owner.messages, owner.msgType);
                        if(owner.page.equals("0"))
                        {
                            owner.adapter = messageadapter;
                            owner.listView.setAdapter(messageadapter);
                            break;
                        }
                        owner.adapter.notifyDataSetChanged();
                        break;
                    }
                    // For a non-200 reply, the empty panel is shown only on the first page, so a
                    // failed load-more keeps the rows already listed; the server's "msg" is then
                    // toasted.
                    if(owner.page != null && owner.page.equals("0"))
                    {
                        owner.emptyPanel.setVisibility(View.VISIBLE);
                        owner.emptyText.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(owner.activity, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                    break;
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                    break;
                }
            }
            // Reached only for a null reply. On the first page it shows the empty panel; on later
            // pages the list stays as it was.
            if(owner.page != null && owner.page.equals("0"))
            {
                owner.emptyPanel.setVisibility(View.VISIBLE);
                owner.emptyText.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 2:
        {
            JSONObject jsonobject = (JSONObject)message.obj;
            if(jsonobject != null)
                try
                {
                    // On 200 an "MsgMark" broadcast is sent; other codes toast "msg", and a null
                    // reply does nothing.
                    if(jsonobject.getInt("code") == 200)
                    {
                        Intent intent = new Intent();
                        intent.setAction("MsgMark");
                        owner.activity.sendBroadcast(intent);
                        break;
                    }
                    Toast.makeText(owner.activity, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
            break;
        }
        case 3:
        {
            JSONObject jsonobject = (JSONObject)message.obj;
            if(jsonobject != null)
                try
                {
                    // Code 200 opens RechargeFragment and code 202 opens MyCarFragment, both in
                    // my_center_frame regardless of the fragment's returnTarget. The first commits
                    // with commitAllowingStateLoss under back-stack name "My_MsgCent"; the second
                    // uses commit, tag "myCar" and back-stack name "My_Center".
                    if(jsonobject.getInt("code") == 200)
                    {
                        owner.fragmentManager = owner.getFragmentManager();
                        owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
                        RechargeFragment rechargefragment = new RechargeFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Back", "Msg");
                        bundle1.putString("Return", "My_Center");
                        bundle1.putString("PD", "2");
                        rechargefragment.setArguments(bundle1);
                        owner.fragmentTransaction.replace(R.id.my_center_frame, rechargefragment);
                        owner.fragmentTransaction.addToBackStack("My_MsgCent");
                        owner.fragmentTransaction.commitAllowingStateLoss();
                    } else
                    if(jsonobject.getInt("code") == 202)
                    {
                        owner.fragmentManager = owner.getFragmentManager();
                        owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
                        MyCarFragment mycarfragment = new MyCarFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("Return", "My_Center");
                        bundle.putString("PD", "1");
                        mycarfragment.setArguments(bundle);
                        owner.fragmentTransaction.replace(R.id.my_center_frame, mycarfragment, "myCar");
                        owner.fragmentTransaction.addToBackStack("My_Center");
                        owner.fragmentTransaction.commit();
                    }
                    // The tab bar is hidden for every parsed reply, including codes other than 200
                    // and 202 that open nothing.
                    MainActivity.hideTabWidget();
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
            break;
        }
        default:
            break;
        }
        super.handleMessage(message);
    }
}
