package com.eldeno.fragment;

import android.os.Message;

class CommentLoadThread
  extends Thread
{
  final CarWashDetailFragment fragment;
  
  CommentLoadThread(CarWashDetailFragment paramCarWashDetailFragment)
  {
    fragment = paramCarWashDetailFragment;
  }
  
  @Override
  public void run()
  {
    super.run();
    CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.checkUserTicket(fragment.username, fragment.serviceWashId);
    Message localMessage = new Message();
    localMessage.what = 3;
    localMessage.obj = CarWashDetailFragment.responseJson;
    fragment.evalHandler.sendMessage(localMessage);
  }
}
