/*
 * Intro screen for the move-car sticker mail-out. The back icon restores the tab bar and pops the
 * back stack through the "My_Center" entry. The send button swaps MoveCarSendFragment into
 * movecar_frame under the back-stack name "MoveCarSend"; that fragment pops this same name when it
 * closes.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

/**
 * 功能描述：移车贴邮简介
 * 
 */

public class MoveCarFragment extends LifecycleBaseFragment implements Handler.Callback,View.OnClickListener {
	public final int type=1;
	/**
	 * Its callback ignores every message, and nothing in this class posts to it.
	 */
	private Handler handler= new Handler(this);
	ImageView backView;
	Button sendButton;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;
	public boolean handleMessage(Message msg) {
		return false;
	}

	
	@Override
	public boolean onBackPressed() {
		// Restores the tab bar, then returns false to the caller.
		MainActivity.showTabWidget();
		return false;
	}
	@Override
	public String getLogTag() {
		return null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mymove_back:
			MainActivity.showTabWidget();
			fragmentManager = getFragmentManager();
			// POP_BACK_STACK_INCLUSIVE removes the "My_Center" entry itself as well as everything
			// above it.
			fragmentManager.popBackStack("My_Center",FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
        case R.id.btn_send:
        	fragmentManager = getFragmentManager();
			transaction=fragmentManager.beginTransaction();
			MoveCarSendFragment moveCarSendFragment=new MoveCarSendFragment();
			// Tagged "moveCarSend" for lookup. The back-stack name "MoveCarSend" differs in case,
			// and it is the name that gets popped.
			transaction.replace(R.id.movecar_frame, moveCarSendFragment,"moveCarSend");
			transaction.addToBackStack("MoveCarSend");
			transaction.commit();
			break;
		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.mymovecar, container, false);
		backView=(ImageView)view.findViewById(R.id.mymove_back);
		backView.setOnClickListener(this);
		sendButton=(Button)view.findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		return view;
	}	
}
