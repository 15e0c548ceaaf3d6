/*
 * Handler behind listHandler; it receives the message ListRefreshRunnable posts before each fetch
 * and only casts its payload to a list.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class DataHandler extends Handler {
   final CarWashFragment fragment;

   DataHandler(CarWashFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message message) {
      ArrayList list = new ArrayList();
      list = (ArrayList)message.obj;
   }
}
