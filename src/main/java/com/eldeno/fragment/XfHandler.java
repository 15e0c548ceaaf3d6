/*
 * Handles XfLoadThread's what=1 reply on the thread that created it. It closes the loading dialog,
 * appends a code-200 page to the fragment's items, shows a toast for other codes, then stops the
 * list's loading indicators.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class XfHandler extends Handler {
    final RechargeXfFragment fragment;

    XfHandler(RechargeXfFragment rechargexffragment)
    {
        super();
        fragment = rechargexffragment;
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
            fragment.dismissLoadingDialog();
            if (jsonObj != null && fragment.getActivity() != null)
            {
                try
                {
                	if(jsonObj.getInt("code")==200){
                		  // parseItems takes the whole reply and reads its "result" array.
                		  String jsonStr = jsonObj.toString();
                		  fragment.newItems =  fragment.parseItems(jsonStr);
                		  fragment.items.addAll(fragment.newItems);
                		  XfAdapter adapter = new XfAdapter(fragment,fragment.getActivity(), fragment.items);
                		  // endsWith("0") holds for page 0 and also for "10", "20" and so on;
                		  // those pages set a new adapter over the same items, while other pages
                		  // just notify the existing one.
                		  if(fragment.pageText.endsWith("0")){
                			  fragment.listView.setAdapter(fragment.adapter = adapter);
                		  }else{
                			  fragment.adapter.notifyDataSetChanged();  
                		  }
                	}else{
                		Toast.makeText(fragment.getActivity(),"没有数据", Toast.LENGTH_SHORT ).show();
                	}
                }
                catch (JSONException e)
                {
                	e.printStackTrace();
                }
            }
            else
            {
                System.out.println("\u8FD4\u56DE\u5BF9\u8C61\u4E3A\u7A7A\u5BF9\u8C61");
            }
            // Runs after success, error codes, JSON errors and null replies alike.
            fragment.stopListLoading();
            break;
        }
    }
}
