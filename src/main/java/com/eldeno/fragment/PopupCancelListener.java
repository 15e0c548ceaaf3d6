/*
 * Cancel-button handler in the avatar popup that dismisses UserInfoFragment's popupWindow, which
 * showAvatarPopup must already have created.
 */
package com.eldeno.fragment;

import android.view.View;

class PopupCancelListener implements View.OnClickListener
{
    final UserInfoFragment userInfoFragment;

    PopupCancelListener( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
    public void onClick( View v )
    {
        userInfoFragment.popupWindow.dismiss();
    }
}
