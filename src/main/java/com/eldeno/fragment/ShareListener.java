/*
 * ShareSDK callback for sharing from My_CenterFragment. Cancel and error each show a short toast.
 * Completion starts a ReportShareThread, so the server report runs on its own thread and its
 * result returns to the fragment's handler as what 4.
 */
package com.eldeno.fragment;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareListener implements PlatformActionListener
{
    final My_CenterFragment my_CenterFragment;

    ShareListener( My_CenterFragment my_CenterFragment )
    {
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void onCancel( Platform arg0, int arg1 )
    {
        Toast.makeText(my_CenterFragment. getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete( Platform arg0, int arg1, HashMap arg2 )
    {
        // The thread reaches the fragment through this listener's my_CenterFragment field.
        ReportShareThread shareThread = new ReportShareThread( this );
        shareThread.start();
    }

    @Override
    public void onError( Platform arg0, int arg1, Throwable arg2 )
    {
        Toast.makeText(my_CenterFragment. getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
    }
}
