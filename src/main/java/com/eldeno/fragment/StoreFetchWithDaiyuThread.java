/*
 * Worker thread for the daiyu store request. It reads location, city, store type, sort order, sort
 * field, username and the daiyu flag from the fragment, calls getStoreListWithFriendCar, keeps the
 * reply in the fragment's response field and posts it as message 1 to resultHandler, where the
 * views are updated. A null reply is posted as well and is reported there as a network problem.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import com.eldeno.api.CarWashApi;

class StoreFetchWithDaiyuThread extends Thread {
   final CarWashFragment fragment;

   StoreFetchWithDaiyuThread(CarWashFragment fragment) {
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
      String daiyu = this.fragment.daiyuFlag;
      org.json.JSONObject result = api.getStoreListWithFriendCar(location, city, storeType, sortOrder, sortField, username, daiyu);
      this.fragment.response = result;
      Message message = new Message();
      message.what = 1;
      org.json.JSONObject response = this.fragment.response;
      message.obj = response;
      Handler handler = this.fragment.resultHandler;
      handler.sendMessage(message);
   }
}
