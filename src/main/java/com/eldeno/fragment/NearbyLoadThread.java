/*
 * Worker that fetches service evaluations for the static position with argument "0" and posts them
 * as message 1 to storeHandler.
 */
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
    Message message = new Message();
    message.what = 1;
    message.obj = CarWashDetailFragment.responseJson;
    CarWashDetailFragment.storeHandler.sendMessage(message);
  }
}
