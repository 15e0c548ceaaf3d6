/*
 * Body of each reloadStores thread. It posts a message with an empty list to listHandler, sleeps
 * one second, then starts the daiyu fetch when diaPd is "2" and the plain fetch otherwise. An
 * interrupted sleep is printed and the loop repeats, posting again and waiting another second.
 */
package com.eldeno.fragment;

import android.os.Message;

import java.util.ArrayList;

class ListRefreshRunnable implements Runnable {
   final CarWashFragment fragment;

   ListRefreshRunnable(CarWashFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      ArrayList list = new ArrayList();

      while(true) {
         Message message = this.fragment.listHandler.obtainMessage(1, list);
         message.sendToTarget();

         try {
            Thread.sleep(1000L);
            if("2".equals(this.fragment.diaPd)) {
               this.fragment.fetchStoresWithDaiyu();
            } else {
               this.fragment.fetchStores();
            }
            break;
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
