/*
 * Touch handler on the avatar popup's content view that shows or hides UserInfoFragment's
 * popupWindow at the bottom of the anchor view passed in at construction.
 */
package com.eldeno.fragment;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 弹出窗口拦截监听器
 */
class PopupTouchListener implements View.OnTouchListener
{
    
    private final View anchorView;

    PopupTouchListener( UserInfoFragment userInfoFragment, View anchor)
    {
        this.anchorView=anchor;
        this.userInfoFragment = userInfoFragment;
    }

    /**
     * 外部类引用
     */
    final UserInfoFragment userInfoFragment;

    /**
     * Returns false after dismissing a popup that was showing and true after showing it. The show
     * branch expects popupWindow to be non-null.
     */
    private boolean togglePopup()
    {
        if ( userInfoFragment.popupWindow != null && userInfoFragment.popupWindow.isShowing() )
        {
            userInfoFragment.popupWindow.dismiss();
            return false;
        }
        else
        {
            userInfoFragment.popupWindow.showAtLocation( anchorView, Gravity.BOTTOM, 0, 0 );// 显示PopupWindow
        }
        return true;
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        // Events other than DOWN return true. On DOWN, a dismiss gives !false, which is true, so
        // the touch is consumed. A show gives false, so the touch passes on.
        return event.getAction() != MotionEvent.ACTION_DOWN || !togglePopup();
    }

}
