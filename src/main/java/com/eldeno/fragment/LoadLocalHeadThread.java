/*
 * Downloads the avatar at My_CenterFragment's headImgUrl off the main thread and posts the Bitmap
 * to the fragment's handler as what 1.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class LoadLocalHeadThread extends Thread
{
    final My_CenterFragment my_CenterFragment;

    LoadLocalHeadThread( My_CenterFragment my_CenterFragment )
    {
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void run()
    {
        try
        {
            Bitmap bitmap =  ApiClient.downloadBitmap(my_CenterFragment.headImgUrl);
            Message msg = new Message();
            msg.obj = bitmap;
            msg.what = 1;
            my_CenterFragment.handler.sendMessage( msg );
        }
        catch (IOException e)
        {
            // A failed download sends no message, so the handler never learns of it.
            e.printStackTrace();
        }
    }
}
