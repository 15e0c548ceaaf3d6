/*
 * Background worker that fetches store info by the static position, username and stId, keeps it in
 * the static responseJson and posts it as message 1 to infoHandler.
 */
package com.eldeno.fragment;

import android.os.Message;

class DetailLoadThread
  extends Thread
{
  final CarWashDetailFragment fragment;
  
  DetailLoadThread(CarWashDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    super.run();
    CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.getStoreInfo(CarWashDetailFragment.position, fragment.username, fragment.stId);
    Message msg = new Message();
    msg.what = 1;
    msg.obj = CarWashDetailFragment.responseJson;
    fragment.infoHandler.sendMessage(msg);
  }
}
