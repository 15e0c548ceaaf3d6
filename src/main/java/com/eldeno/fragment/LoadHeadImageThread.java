/*
 * Downloads the avatar at UserInfoFragment's headImgUrl on a worker thread and posts the Bitmap as
 * what 3, where handleMessage sets it only if it is non-null.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.os.Message;

import com.eldeno.api.ApiClient;

import java.io.IOException;

class LoadHeadImageThread extends Thread
{
    final UserInfoFragment userInfoFragment;

    LoadHeadImageThread( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
    public void run()
    {
        try
        {
            Bitmap bitmap =  ApiClient.downloadBitmap(userInfoFragment.headImgUrl);
            Message msg = new Message();
            msg.obj = bitmap;
            msg.what = 3;
            userInfoFragment.handler.sendMessage( msg );
        }
        catch (IOException e)
        {
            // On IOException no message is sent, so the current image stays.
            e.printStackTrace();
        }
    }
}
