package com.eldeno.fragment;

import android.os.Message;

class ServiceLoadThread
  extends Thread
{
  final CarWashDetailFragment fragment;
  
  ServiceLoadThread(CarWashDetailFragment paramCarWashDetailFragment)
  {
    fragment = paramCarWashDetailFragment;
  }
  
  @Override
  public void run()
  {
    super.run();
    CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.getStoreInfoWithFriendCar(CarWashDetailFragment.position, fragment.username, fragment.stId,fragment.treatment);
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = CarWashDetailFragment.responseJson;
    fragment.infoHandler.sendMessage(localMessage);
    System.out.println("nearby_jsonObjd="+CarWashDetailFragment.responseJson);
  }
}
