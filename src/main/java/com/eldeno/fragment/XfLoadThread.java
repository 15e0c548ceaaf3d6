/*
 * Requests one page of wallet payments with api.getWalletPayList(username, pageText) off the main
 * thread. It keeps the reply in fragment.result, posts it as a what=1 message to XfHandler, then
 * prints it.
 */
package com.eldeno.fragment;

import android.os.Message;

class XfLoadThread extends Thread
{
    final RechargeXfFragment fragment;

    XfLoadThread(RechargeXfFragment rechargexffragment)
    {
        super();
        fragment = rechargexffragment;
    }

    public void run()
    {
        super.run();
        fragment.result = fragment.api.getWalletPayList(fragment.username,fragment.pageText);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = fragment.result;
        fragment.handler.sendMessage(msg);
        System.out.println((new StringBuilder("jsonObjd\u652F\u4ED8\u524D\u9A8C\u8BC1=")).append(String.valueOf(fragment.result)).toString());
    }
}
