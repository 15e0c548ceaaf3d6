/*
 * Sends UserInfoFragment's edited profile from a worker thread. It Base64-encodes the current
 * avatar when the image has a size, then calls updateUserInfo with the username, nickname, avatar,
 * selected sex and signature. The result goes to the handler as what 1, where the loading dialog
 * closes and success or failure is shown.
 */
package com.eldeno.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import org.json.JSONObject;

class SaveUserInfoThread extends Thread
{
    final UserInfoFragment userInfoFragment;

    SaveUserInfoThread( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
    public void run()
    {
        super.run();

        int width = userInfoFragment.headImage.getDrawable().getIntrinsicWidth();
        int height = userInfoFragment.headImage.getDrawable().getIntrinsicHeight();

        // If either intrinsic dimension is 0, the avatar is not encoded and uploadedHeadPath keeps
        // its previous value, which is null if it was never set.
        if ( !( height == 0 || width == 0 ) )
        {
            // The cast requires headImage to hold a BitmapDrawable.
            Bitmap icon = ( ( BitmapDrawable ) userInfoFragment.headImage
                    .getDrawable() ).getBitmap();
            userInfoFragment.uploadedHeadPath = userInfoFragment.apiClient.encodeBitmapToBase64( icon );
        }

        JSONObject json = userInfoFragment.apiClient.updateUserInfo( userInfoFragment.username, userInfoFragment.nameEdit.getText().toString(),
                userInfoFragment.uploadedHeadPath, userInfoFragment.sexSpinner.getSelectedItem().toString(),
                userInfoFragment.signEdit.getText().toString());

        Message msg = new Message();
        msg.what = 1;
        msg.obj = json;
        userInfoFragment.handler.sendMessage( msg );
    }
}
