/*
 * Opens CarWashFragment when an item in FreeAdmissionFragment's list is tapped. The PD argument
 * comes from the tapped item's customer name. The container comes from returnTag, falling back to
 * my_center_frame when the tag is null or unmatched. The transaction goes on the back stack as
 * My_Ree_Admission.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldeno.model.OrderDetail;
import com.eldeno.the_car.R;

class ServiceItemClickListener2 implements AdapterView.OnItemClickListener {
    final FreeAdmissionFragment fragment;

    ServiceItemClickListener2(FreeAdmissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.fragmentManager = fragment.getFragmentManager();
        fragment.transaction = fragment.fragmentManager.beginTransaction();
        CarWashFragment carWashFragment = new CarWashFragment();
        Bundle bundle = new Bundle();
        // Forwards the list screen's returnTag, which may be null, so the car wash screen returns
        // to the same container.
        bundle.putString("Return", fragment.returnTag);
        // position indexes fragment.items directly, so items must be in the same order as the
        // adapter rows. A null name throws on the equals below.
        String serviceName = ((OrderDetail) fragment.items.get(position)).getCustomerName();
        // Example: an item named 消毒 gets PD 美容, and any name not listed gets 洗车.
        if (serviceName.equals("车垫清洗")) {

            bundle.putString("PD", "维修");
        } else if (serviceName.equals("消毒")) {

            bundle.putString("PD", "美容");
        } else if (serviceName.equals("打蜡")) {

            bundle.putString("PD", "保养");
        } else {
            bundle.putString("PD", "洗车");
        }
        carWashFragment.setArguments(bundle);
        // The null checks send a missing tag to the final fallback container instead of throwing.
        if (fragment.returnTag != null && fragment.returnTag.equals("index_")) {
            fragment.transaction.replace(R.id.index_frag, carWashFragment);

        } else if (fragment.returnTag != null && fragment.returnTag.equals("promotions")) {

            fragment.transaction.replace(R.id.promotions_frame, carWashFragment);

        } else if (fragment.returnTag != null && fragment.returnTag.equals("nearby_frame")) {

            fragment.transaction.replace(R.id.nearby_frame, carWashFragment);

        } else {
            fragment.transaction.replace(R.id.my_center_frame, carWashFragment);
        }


        fragment.transaction.addToBackStack("My_Ree_Admission");
        fragment.transaction.commit();
    }
}
