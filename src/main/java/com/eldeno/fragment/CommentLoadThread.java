/*
 * Background worker that asks checkUserTicket about the fragment's username and serviceWashId,
 * keeps the reply in the static responseJson and posts it to evalHandler as message 3.
 */
package com.eldeno.fragment;

import android.os.Message;

class CommentLoadThread
  extends Thread
{
  final CarWashDetailFragment fragment;
  
  CommentLoadThread(CarWashDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    super.run();
    CarWashDetailFragment.responseJson = CarWashDetailFragment.carWashApi.checkUserTicket(fragment.username, fragment.serviceWashId);
    Message message = new Message();
    message.what = 3;
    message.obj = CarWashDetailFragment.responseJson;
    fragment.evalHandler.sendMessage(message);
  }
}
