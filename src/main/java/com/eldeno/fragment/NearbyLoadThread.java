package com.eldeno.fragment;

import android.os.Message;

class NearbyLoadThread
  extends Thread
{
  @Override
  public void run()
  {
    super.run();
    CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.getServiceEvaluation(CarWashDetailFragment.position, "0");
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = CarWashDetailFragment.responseJson;
    CarWashDetailFragment.storeHandler.sendMessage(localMessage);
  }
}
