/*
 * Handles a tap on a package type row. With an empty username it swaps in FreeQuanFragment with
 * the return tag "tao_can"; otherwise it records the action, starts fetching the user's info, and
 * remembers the tapped position.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldeno.the_car.R;

class TaoCanItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PackageSelectFragment fragment;

    TaoCanItemClickListener(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // An empty username sends the tap to FreeQuanFragment, so fetchMyInfo is only called with
        // a non-empty one.
        if (fragment.username.equals("")) {
            fragment.fragmentManager = fragment.getFragmentManager();
            fragment.fragmentTransaction = fragment.fragmentManager
                    .beginTransaction();
            FreeQuanFragment freeQuanFragment = new FreeQuanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Return", "tao_can");
            freeQuanFragment.setArguments(bundle);
            fragment.fragmentTransaction.replace(R.id.tao_frame_,
                    freeQuanFragment);
            // Adding the transaction to the back stack lets Back return to this list.
            fragment.fragmentTransaction.addToBackStack("");
            fragment.fragmentTransaction.commit();
        } else {
            fragment.action = "tao_can_listy";
            fragment.fetchMyInfo();
            fragment.selectedIndex = position;
        }
    }
}
