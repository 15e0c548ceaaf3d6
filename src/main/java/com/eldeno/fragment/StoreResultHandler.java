/*
 * Applies store replies to the fragment's views on the handler's thread. Message 1 carries the
 * JSON reply: code 200 replaces storeList with the parsed records and installs a fresh
 * CarWashAdapter, while any other code or a null reply shows the empty layout with a toast.
 * Message 2 only closes the dialog and reports a failure.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class StoreResultHandler extends Handler {
   final CarWashFragment fragment;

   StoreResultHandler(CarWashFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 1:
         JSONObject result = (JSONObject)message.obj;
         // The dialog is closed before the reply is checked, so it goes away whatever the outcome.
         this.fragment.dismissLoadingDialog();
         if(result != null) {
            try {
               if(result.getInt("code") == 200) {
                  this.fragment.listView.setVisibility(View.VISIBLE);
                  String json = result.toString();
                  this.fragment.storeList = this.fragment.parseStoreList(json);
                  CarWashAdapter adapter = new CarWashAdapter(this.fragment, this.fragment.activity, this.fragment.storeList);
                  this.fragment.listView.setAdapter(adapter);
                  this.fragment.emptyLayout.setVisibility(View.GONE);
               } else {
                  Toast.makeText(this.fragment.activity, "没有数据", Toast.LENGTH_SHORT).show();
                  this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                  this.fragment.listView.setVisibility(View.GONE);
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.emptyLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this.fragment.activity, "网络问题,请检查网络", Toast.LENGTH_SHORT).show();
         }

         // Reached for every message 1 and ends the pull-to-refresh indicator.
         this.fragment.stopRefreshing();
         break;
      case 2:
         this.fragment.dismissLoadingDialog();
         Toast.makeText(this.fragment.activity, "数据获取失败!", Toast.LENGTH_SHORT).show();
         break;
      default:
         break;
      }
   }
}
