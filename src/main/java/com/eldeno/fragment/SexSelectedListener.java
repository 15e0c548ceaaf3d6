package com.eldeno.fragment;

import android.view.View;
import android.widget.AdapterView;

class SexSelectedListener implements AdapterView.OnItemSelectedListener
{
    final UserInfoFragment userInfoFragment;

    SexSelectedListener( UserInfoFragment userInfoFragment )
    {
        this.userInfoFragment = userInfoFragment;
    }

    @Override
    public void onItemSelected( AdapterView<?> arg0, View arg1, int arg2,
            long arg3 )
    {
        String chooseSex = arg0.getItemAtPosition( arg2 ).toString();
        userInfoFragment.sexText.setText(chooseSex);
    }

    @Override
    public void onNothingSelected( AdapterView<?> arg0 )
    {
    }
}
