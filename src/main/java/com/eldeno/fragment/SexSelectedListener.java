/*
 * Copies the text of the sex Spinner's selected item into UserInfoFragment's sexText, which
 * handleMessage later saves to preferences as "sex".
 */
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
    public void onItemSelected( AdapterView<?> parent, View view, int position,
            long id )
    {
        String chooseSex = parent.getItemAtPosition( position ).toString();
        userInfoFragment.sexText.setText(chooseSex);
    }

    @Override
    public void onNothingSelected( AdapterView<?> parent )
    {
    }
}
