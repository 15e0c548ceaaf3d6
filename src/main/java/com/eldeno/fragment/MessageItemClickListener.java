/*
 * Handles taps on message rows. It records the tapped message's id in the fragment, hides the
 * row's img_hidez view, asks the server to mark the message read when is_read is "0", and then
 * routes by the message's jump_url value. Most values replace the fragment's container with
 * another fragment, passing "Back" = "Msg" and the fragment's returnTarget. The shop and home
 * values pop the message screen and broadcast "MSG", and "recharge" defers to a server check.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.eldeno.model.ContactRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	
    final MessageFragment owner;

    MessageItemClickListener(MessageFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The row for messages index i is reported at position i + 1, hence position - 1. msgId is
        // stored on the fragment before markMessageRead because the worker thread reads it from
        // there.
        owner.msgId = ((ContactRecord)owner.messages.get(position - 1)).getMsgId();
        String isRead = ((ContactRecord)owner.messages.get(position - 1)).getIsRead();
        ((ImageView)view.findViewById(R.id.img_hidez)).setVisibility(View.GONE);
        // Only "0" triggers the server call; any other is_read value skips it, while the row's
        // img_hidez view is hidden either way.
        if(isRead.equals("0"))
            owner.markMessageRead();
        String jumpUrl = ((ContactRecord)owner.messages.get(position - 1)).getJumpUrl();
        // A transaction is begun up front for all branches, but only the fragment-replacing
        // branches add to it and commit.
        owner.fragmentManager = owner.getFragmentManager();
        owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // A returnTarget of "index_" targets R.id.index_frag and any other value targets
        // my_center_frame; for example, "My_Center" picks my_center_frame.
        int frame = owner.returnTarget.equals("index_") ? R.id.index_frag : R.id.my_center_frame;
        // Each replacing branch adds the change to the back stack under "My_MsgCent" and commits
        // with commitAllowingStateLoss, so the back stack can return to this list.
        if(jumpUrl.equals("my_account"))
        {
            AccountFragment accountFragment = new AccountFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("Return", owner.returnTarget);
            accountFragment.setArguments(bundle);
            owner.fragmentTransaction.replace(frame, accountFragment);
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(jumpUrl.equals("my_give"))
        {
            FreeAdmissionFragment freeAdmissionFragment = new FreeAdmissionFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("Return", owner.returnTarget);
            freeAdmissionFragment.setArguments(bundle);
            owner.fragmentTransaction.replace(frame, freeAdmissionFragment);
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(jumpUrl.equals("shop_index"))
        {
            // Pops the message screen, shows the tab bar and broadcasts "MSG" with mIdex 1.
            // shop_act below does the same, and "home" sends mIdex 0.
            owner.fragmentManager.popBackStack();
            MainActivity.showTabWidget();
            Intent intent = new Intent();
            intent.putExtra("mIdex", 1);
            intent.setAction("MSG");
            owner.getActivity().sendBroadcast(intent);
        } else
        if(jumpUrl.equals("shop_act"))
        {
            owner.fragmentManager.popBackStack();
            MainActivity.showTabWidget();
            Intent intent = new Intent();
            intent.putExtra("mIdex", 1);
            intent.setAction("MSG");
            owner.getActivity().sendBroadcast(intent);
        } else
        if(jumpUrl.equals("service_1"))
        {
            // service_1 to service_4 all open CarWashFragment and differ only in the "PD" string
            // passed.
            CarWashFragment carWashFragment = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u6D17\u8F66");
            bundle.putString("Return", owner.returnTarget);
            carWashFragment.setArguments(bundle);
            owner.fragmentTransaction.replace(frame, carWashFragment);
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(jumpUrl.equals("service_2"))
        {
            CarWashFragment carWashFragment = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u7EF4\u4FEE");
            bundle.putString("Return", owner.returnTarget);
            carWashFragment.setArguments(bundle);
            owner.fragmentTransaction.replace(frame, carWashFragment);
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(jumpUrl.equals("service_3"))
        {
            CarWashFragment carWashFragment = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u7F8E\u5BB9");
            bundle.putString("Return", owner.returnTarget);
            carWashFragment.setArguments(bundle);
            owner.fragmentTransaction.replace(frame, carWashFragment);
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(jumpUrl.equals("service_4"))
        {
            CarWashFragment carWashFragment = new CarWashFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("PD", "\u4FDD\u517B");
            bundle.putString("Return", owner.returnTarget);
            carWashFragment.setArguments(bundle);
            owner.fragmentTransaction.replace(frame, carWashFragment);
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(jumpUrl.equals("ticket_eval"))
        {
            TicketListFragment ticketListFragment = new TicketListFragment();
            bundle.putString("Back", "Msg");
            bundle.putString("sum", "2");
            bundle.putString("Return", owner.returnTarget);
            ticketListFragment.setArguments(bundle);
            owner.fragmentTransaction.replace(frame, ticketListFragment);
            owner.fragmentTransaction.addToBackStack("My_MsgCent");
            owner.fragmentTransaction.commitAllowingStateLoss();
        } else
        if(!jumpUrl.equals("package"))
        {
            // recharge opens nothing here. CheckAccountThread's reply decides in MessageHandler
            // between RechargeFragment (code 200) and MyCarFragment (code 202).
            if(jumpUrl.equals("recharge"))
                owner.checkAccount();
            else
            if(jumpUrl.equals("version"))
            {
                // Passes "Teb" = "hide" in addition to the usual arguments.
                SettingFragment settingFragment = new SettingFragment();
                bundle.putString("Back", "Msg");
                bundle.putString("Return", owner.returnTarget);
                bundle.putString("Teb", "hide");
                settingFragment.setArguments(bundle);
                owner.fragmentTransaction.replace(frame, settingFragment);
                owner.fragmentTransaction.addToBackStack("My_MsgCent");
                owner.fragmentTransaction.commitAllowingStateLoss();
            } else
            if(jumpUrl.equals("home"))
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
