/*
 * Runs when logout is confirmed. It clears the stored user preferences, adds a new
 * My_CenterFragment to the center frame and deletes the cached head file. It then broadcasts a
 * "Jpush" action with data "login" and hides the account and message badges on the fragment and on
 * tabs 4 and 1.
 */
package com.eldeno.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.io.File;

class LogoutConfirmListener implements DialogInterface.OnClickListener
{
    final My_CenterFragment my_CenterFragment;

    LogoutConfirmListener( My_CenterFragment my_CenterFragment )
    {
        this.my_CenterFragment = my_CenterFragment;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // 清空用户信息
        my_CenterFragment.preferencesEditor.clear();
        // commit() writes synchronously, so the preferences are already empty before the steps
        // below run.
        my_CenterFragment.preferencesEditor.commit();

        my_CenterFragment.fragmentManager = my_CenterFragment.getFragmentManager();
        my_CenterFragment.fragmentTransaction = my_CenterFragment.fragmentManager.beginTransaction();
        My_CenterFragment fragment = new My_CenterFragment();
        // add, not replace, places the new fragment over the current one in the same container,
        // and the transaction is not put on the back stack.
        my_CenterFragment.fragmentTransaction.add( R.id.my_center_frame, fragment );
        my_CenterFragment.fragmentTransaction.commit();

        File file = new File( my_CenterFragment.headPath );
        // delete() reports a missing file by returning false, and that result is ignored here.
        file.delete();

        Intent intent = new Intent();
        intent.putExtra( "data", "login" );
        intent.setAction( "Jpush" );
        my_CenterFragment.getActivity().sendBroadcast( intent );

        my_CenterFragment.redAccountImage.setVisibility( View.GONE );
        my_CenterFragment.redMsgImage.setVisibility( View.GONE );
        // Both tab badges are cleared through MainActivity, on top of the two badge images on this
        // fragment.
        MainActivity.hideTabBadge( my_CenterFragment.activity, 4 );
        MainActivity.hideTabBadge( my_CenterFragment.activity, 1 );
    }
}
