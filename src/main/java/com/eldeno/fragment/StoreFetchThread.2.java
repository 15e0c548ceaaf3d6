package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import com.eldeno.api.CarWashApi;

class StoreFetchThread extends Thread {
   final CarWashFragment fragment;

   StoreFetchThread(CarWashFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      super.run();
      CarWashApi api = this.fragment.carWashApi;
      String location = this.fragment.baiduLocation;
      String city = this.fragment.city;
      String storeType = this.fragment.storeType;
      String sortOrder = this.fragment.sortOrder;
      String sortField = this.fragment.sortField;
      String username = this.fragment.username;
      org.json.JSONObject result = api.getStoreList(location, city, storeType, sortOrder, sortField, username);
      this.fragment.response = result;
      Message message = new Message();
      message.what = 1;
      org.json.JSONObject response = this.fragment.response;
      message.obj = response;
      Handler handler = this.fragment.resultHandler;
      handler.sendMessage(message);
   }
}
