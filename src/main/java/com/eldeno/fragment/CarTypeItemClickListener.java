/*
 * Handles a tap on a list row by opening a PackageListFragment in the tao_frame_ container. It
 * passes the tapped record's link URL as the type name, together with the fragment's return tag.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

class CarTypeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PackageSelectFragment fragment;

    CarTypeItemClickListener(PackageSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row's link URL field is what gets passed on as the type name, and the adapter must
        // hold DataRecord items or this cast throws.
        String typeName = ((DataRecord) ((Adapter) parent.getAdapter())
                .getItem(position)).getLinkUrl();
        fragment.fragmentManager = fragment.getFragmentManager();
        fragment.fragmentTransaction = fragment.fragmentManager
                .beginTransaction();
        PackageListFragment listFragment = new PackageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_name", typeName);
        bundle.putString("car_pur", "car_pur");
        bundle.putString("Return", fragment.returnTag);
        listFragment.setArguments(bundle);
        fragment.fragmentTransaction.replace(R.id.tao_frame_,
                listFragment);
        // Adding the transaction to the back stack under "car_pur" lets Back return to this
        // selection screen rather than leaving the container.
        fragment.fragmentTransaction.addToBackStack("car_pur");
        fragment.fragmentTransaction.commit();
    }
}
