/*
 * Opens RechargeVipFragment for the tapped level. It takes the row's DataRecord from the list's
 * adapter and passes its money (getEmail2) and level (getWebsite2), with Return="vip_a", as
 * arguments. It then replaces recharge_vip_a_frag under the back-stack name "vip_a".
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

class VipItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final RechargeVipFragment2 fragment;

    VipItemClickListener(RechargeVipFragment2 rechargevipfragment2)
    {
        super();
        fragment = rechargevipfragment2;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Adapter adapter = parent.getAdapter();
        // The cast requires the adapter's items to be DataRecords, as parseLevels builds them.
        DataRecord dataRecord = (DataRecord)adapter.getItem(position);
        String money = dataRecord.getEmail2();
        String level = dataRecord.getWebsite2();
        dataRecord.getPhone2();
        // The manager and transaction are stored in the fragment's shared fields, overwriting what
        // they held.
        fragment.fragmentManager = fragment.getFragmentManager();
        fragment.transaction= fragment.fragmentManager.beginTransaction();
        RechargeVipFragment rechargeVipFragment = new RechargeVipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("money", money );
        bundle.putString("level", level );
        bundle.putString("Return","vip_a");
        rechargeVipFragment.setArguments(bundle);
        fragment.transaction.replace(R.id.recharge_vip_a_frag, rechargeVipFragment);
        fragment.transaction.addToBackStack("vip_a");
        fragment.transaction.commit();
    }
}
