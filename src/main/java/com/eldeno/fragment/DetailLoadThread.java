package com.eldeno.fragment;

import android.os.Message;

class DetailLoadThread
  extends Thread
{
  final CarWashDetailFragment fragment;
  
  DetailLoadThread(CarWashDetailFragment paramCarWashDetailFragment)
  {
    fragment = paramCarWashDetailFragment;
  }
  
  @Override
  public void run()
  {
    super.run();
    CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.getStoreInfo(CarWashDetailFragment.position, fragment.username, fragment.stId);
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = CarWashDetailFragment.responseJson;
    fragment.infoHandler.sendMessage(localMessage);
  }
}
