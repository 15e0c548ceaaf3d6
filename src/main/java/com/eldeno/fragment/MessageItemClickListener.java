package com.eldeno.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.eldeno.model.ContactRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	
    final MessageFragment owner;

    MessageItemClickListener(MessageFragment messagefragment)
    {
        owner = messagefragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        owner.msgId = ((ContactRecord)owner.messages.get(i - 1)).getName();
        String s = ((ContactRecord)owner.messages.get(i - 1)).getZip();
        ((ImageView)view.findViewById(R.id.img_hidez)).setVisibility(View.GONE);
        if(s.equals("0"))
            owner.restoreViewState();
        String s1 = ((ContactRecord)owner.messages.get(i - 1)).getCountry();
        owner.fragmentManager = owner.getFragmentManager();
        owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        int frame = owner.returnTarget.equals("index_") ? R.id.index_frag : R.id.my_center_frame;
        if(s1.equals("my_account"))
        {
            Object obj = new AccountFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("Return", owner.returnTarget);
            ((AccountFragment) (obj)).setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ((Fragment) (obj)));
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(s1.equals("my_give"))
        {
            Object obj1 = new FreeAdmissionFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("Return", owner.returnTarget);
            ((FreeAdmissionFragment) (obj1)).setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ((Fragment) (obj1)));
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(s1.equals("shop_index"))
        {
            owner.fragmentManager.popBackStack();
            MainActivity.showTabWidget();
            Intent intent3 = new Intent();
            intent3.putExtra("mIdex", 1);
            intent3.setAction("MSG");
            owner.getActivity().sendBroadcast(intent3);
        } else
        if(s1.equals("shop_act"))
        {
            owner.fragmentManager.popBackStack();
            MainActivity.showTabWidget();
            Intent intent2 = new Intent();
            intent2.putExtra("mIdex", 1);
            intent2.setAction("MSG");
            owner.getActivity().sendBroadcast(intent2);
        } else
        if(s1.equals("service_1"))
        {
            Object obj2 = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u6D17\u8F66");
            bundle.putString("Return", owner.returnTarget);
            ((CarWashFragment) (obj2)).setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ((Fragment) (obj2)));
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(s1.equals("service_2"))
        {
            Object obj3 = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u7EF4\u4FEE");
            bundle.putString("Return", owner.returnTarget);
            ((CarWashFragment) (obj3)).setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ((Fragment) (obj3)));
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(s1.equals("service_3"))
        {
            Object obj4 = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u7F8E\u5BB9");
            bundle.putString("Return", owner.returnTarget);
            ((CarWashFragment) (obj4)).setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ((Fragment) (obj4)));
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(s1.equals("service_4"))
        {
            Object obj5 = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u4FDD\u517B");
            bundle.putString("Return", owner.returnTarget);
            ((CarWashFragment) (obj5)).setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ((Fragment) (obj5)));
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(s1.equals("ticket_eval"))
        {
            Object obj6 = new TicketListFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("sum", "2");
            bundle.putString("Return", owner.returnTarget);
            ((TicketListFragment) (obj6)).setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ((Fragment) (obj6)));
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(!s1.equals("package"))
        {
            if(s1.equals("recharge"))
                owner.saveViewStateToArguments();
            else
            if(s1.equals("version"))
            {
                Object obj7 = new SettingFragment();
                bundle.putString("Back", "Msg");
                bundle.putString("Return", owner.returnTarget);
                bundle.putString("Teb", "hide");
                ((SettingFragment) (obj7)).setArguments(bundle);
                owner.fragmentTransaction.replace(frame, ((Fragment) (obj7)));
                owner.fragmentTransaction.addToBackStack("My_MsgCent");
                owner.fragmentTransaction.commitAllowingStateLoss();
            } else
            if(s1.equals("home"))
            {
                owner.fragmentManager.popBackStack();
                MainActivity.showTabWidget();
                Intent intent = new Intent();
                intent.putExtra("mIdex", 0);
                intent.setAction("MSG");
                owner.getActivity().sendBroadcast(intent);
            }
        }
    }
}
