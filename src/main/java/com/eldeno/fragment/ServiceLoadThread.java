/*
 * Variant of the store-info load that also passes treatment; it keeps the reply in the static
 * responseJson, posts it as message 1 to infoHandler, then prints it to standard output.
 */
package com.eldeno.fragment;

import android.os.Message;

class ServiceLoadThread
  extends Thread
{
  final CarWashDetailFragment fragment;
  
  ServiceLoadThread(CarWashDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    super.run();
    CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.getStoreInfoWithFriendCar(CarWashDetailFragment.position, fragment.username, fragment.stId,fragment.treatment);
    Message message = new Message();
    message.what = 1;
    message.obj = CarWashDetailFragment.responseJson;
    fragment.infoHandler.sendMessage(message);
    System.out.println("nearby_jsonObjd="+CarWashDetailFragment.responseJson);
  }
}
