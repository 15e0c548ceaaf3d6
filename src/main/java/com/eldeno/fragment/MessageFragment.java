/*
 * Shows a paged, pull-to-refresh list of messages split into three tabs, whose server types are
 * "per", "sys" and "adv". Each load runs in a LoadMessagesThread that reads the fragment's
 * username, msgType and page fields. MessageHandler, created in onCreateView, receives the result
 * on the main thread, appends rows to messages and re-enables the tabs. Tab clicks, onResume and
 * onRefresh all reset page to "0" and clear messages before loading, while onLoadMore advances the
 * page. Row clicks go to MessageItemClickListener, which may mark a message read or open another
 * screen.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.adapter.MessageAdapter;
import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import me.maxwin.view.IXListViewListener;
import me.maxwin.view.XListView;

/**
 * 消息
 */
public class MessageFragment extends  LifecycleBaseFragment implements View.OnClickListener,IXListViewListener{
	
	ImageView backButton,geIcon,xiIcon,guangIcon;
	TextView geLabel,xiLabel,guangLabel;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * msgType is the message category sent to the server. page is the string form of pageIndex,
	 * and the value "0" tells MessageHandler to install a fresh adapter and to show the empty
	 * panel on failure. returnTarget comes from the "Return" argument, and msgId is set on each
	 * row click for MarkMessageReadThread.
	 */
	String msgType="per",returnTarget,username,msgId,page="0";
	Handler handler;
	ApiClient api=new ApiClient();
	FragmentActivity activity;
	/**
	 * Holds ContactRecord rows gathered across pages. It is cleared whenever page goes back to
	 * "0", so a new first page does not append to old rows.
	 */
	ArrayList messages=new ArrayList();
	MessageAdapter adapter;
	XListView listView;
	/**
	 * Counts pages loaded since the last reset; onLoadMore increments it and copies it into page.
	 */
	int pageIndex=0;
	View emptyPanel,emptyText;
	
	
	Dialog loadingDialog;
	/**
	 * Creates a new cancelable loading dialog on each call and keeps only the latest one in
	 * loadingDialog, so dismissLoadingDialog closes only the most recent dialog.
	 */
	private void showLoadingDialog(){
		loadingDialog=new Dialog(getActivity(), R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg=(TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后..");
		loadingDialog.show();
	}
	
	/**
	 * Called by MessageHandler when a list result arrives; it does nothing if no dialog was ever
	 * shown.
	 */
	final void dismissLoadingDialog(){
		if(loadingDialog!=null)
			loadingDialog.dismiss();
	}
	
	private void stopListLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Back pops this fragment off the back stack and shows the main tab bar again.
		case R.id.msg_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack();
			MainActivity.showTabWidget();
			break;
			
		case R.id.tv_msg_ge:
		case R.id.img_msg_ge:
			//下载个人消息
			geIcon.setClickable(false);
			// The chosen tab's icon and label stay disabled until MessageHandler case 1 re-enables
			// all six controls, so another tap on the same tab cannot start a second load while
			// one is pending; the other tabs stay clickable.
			geLabel.setClickable(false);
			emptyPanel.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			// The selected label gets #6198DE and the others #757575. Only the selected tab's icon
			// is visible, and the list stays hidden until a successful load shows it.
			geLabel.setTextColor(Color.parseColor("#6198DE"));
			xiLabel.setTextColor(Color.parseColor("#757575"));
			guangLabel.setTextColor(Color.parseColor("#757575"));
			geIcon.setVisibility(View.VISIBLE);
			xiIcon.setVisibility(View.GONE);
			guangIcon.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			// Resetting msgType, page and pageIndex and clearing messages before loadMessages
			// makes the thread fetch page "0" of the new type, which MessageHandler treats as a
			// fresh list.
			msgType="per";
			page="0";
			pageIndex=0;
			messages.clear();
			loadMessages();
			// The dialog is shown after the thread starts; MessageHandler dismisses it when the
			// reply arrives.
			showLoadingDialog();
			break;
			
		case R.id.img_msg_xi:
		case R.id.tv_msg_xi:
			xiIcon.setClickable(false);
			xiLabel.setClickable(false);
			emptyPanel.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			geLabel.setTextColor(Color.parseColor("#757575"));
			xiLabel.setTextColor(Color.parseColor("#6198DE"));
			guangLabel.setTextColor(Color.parseColor("#757575"));
			geIcon.setVisibility(View.GONE);
			xiIcon.setVisibility(View.VISIBLE);
			guangIcon.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			msgType="sys";
			page="0";
			pageIndex=0;
			messages.clear();
			loadMessages();
			showLoadingDialog();
			break;
			
		case R.id.img_msg_guang:
		case R.id.tv_msg_guang:
			guangIcon.setClickable(false);
			guangLabel.setClickable(false);
			emptyPanel.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			geLabel.setTextColor(Color.parseColor("#757575"));
			xiLabel.setTextColor(Color.parseColor("#757575"));
			guangLabel.setTextColor(Color.parseColor("#6198DE"));
			geIcon.setVisibility(View.GONE);
			xiIcon.setVisibility(View.GONE);
			guangIcon.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			msgType="adv";
			page="0";
			pageIndex=0;
			messages.clear();
			loadMessages();
			showLoadingDialog();
			break;

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity=getActivity();
		View view = inflater.inflate(R.layout.my_msg, container, false);
		backButton = (ImageView) view.findViewById(R.id.msg_back);
		backButton.setOnClickListener(this);
		
		geIcon = (ImageView) view.findViewById(R.id.img_msg_ge);
		xiIcon = (ImageView) view.findViewById(R.id.img_msg_xi);
		guangIcon = (ImageView) view.findViewById(R.id.img_msg_guang);
		geLabel = (TextView) view.findViewById(R.id.tv_msg_ge);
		xiLabel = (TextView) view.findViewById(R.id.tv_msg_xi);
		guangLabel = (TextView) view.findViewById(R.id.tv_msg_guang);
		
		geIcon.setOnClickListener(this);
		xiIcon.setOnClickListener(this);
		guangIcon.setOnClickListener(this);
		geLabel.setOnClickListener(this);
		xiLabel.setOnClickListener(this);
		guangLabel.setOnClickListener(this);
		
		listView=(XListView)view.findViewById(R.id.msg_listView);
		// Both pull gestures reach this fragment's onRefresh and onLoadMore through
		// setXListViewListener.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		ViewGroup.LayoutParams layoutParams=listView.getLayoutParams();
		// The list height is the display height in pixels minus 30; for example, a 1920-pixel
		// display gives 1890.
		layoutParams.height=activity.getWindowManager().getDefaultDisplay().getHeight()-30;
		listView.setLayoutParams(layoutParams);
		emptyText=view.findViewById(R.id.my_mstv_frag);
		emptyPanel=view.findViewById(R.id.my_msg_frag);

		Bundle bundle = getArguments(); 
		if (bundle != null) {
			// returnTarget is set only from the arguments. MessageItemClickListener compares it to
			// "index_" to pick the container frame.
			returnTarget=bundle.getString("Return");
		}
		// The handler is created on the thread running onCreateView, so the worker threads'
		// results are handled on that thread's looper.
		handler=new MessageHandler(this);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		return view;
	}
	
	@Override
	public void onResume() {
		// username is reread on every resume, so each load uses the currently stored account.
		SharedPreferences preferences=((AppContext)activity.getApplicationContext()).getPreferences();
		username=preferences.getString("username", null);
		// Every resume restarts at page "0" of the tab stored in msgType. Because msgType survives
		// pause and resume, the previously selected tab is reloaded rather than the first one.
		page="0";
		messages.clear();
		pageIndex=0;
		showLoadingDialog();
		loadMessages();
		// Repaints the tab bar for msgType the same way onClick does, but without disabling the
		// selected tab.
		if(msgType.endsWith("per")){
			emptyPanel.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			geLabel.setTextColor(Color.parseColor("#6198DE"));
			xiLabel.setTextColor(Color.parseColor("#757575"));
			guangLabel.setTextColor(Color.parseColor("#757575"));
			geIcon.setVisibility(View.VISIBLE);
			xiIcon.setVisibility(View.GONE);
			guangIcon.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}else if(msgType.endsWith("sys")){
			emptyPanel.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			geLabel.setTextColor(Color.parseColor("#757575"));
			xiLabel.setTextColor(Color.parseColor("#6198DE"));
			guangLabel.setTextColor(Color.parseColor("#757575"));
			geIcon.setVisibility(View.GONE);
			xiIcon.setVisibility(View.VISIBLE);
			guangIcon.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}else if(msgType.endsWith("adv")){
			emptyPanel.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			geLabel.setTextColor(Color.parseColor("#757575"));
			xiLabel.setTextColor(Color.parseColor("#757575"));
			guangLabel.setTextColor(Color.parseColor("#6198DE"));
			geIcon.setVisibility(View.GONE);
			xiIcon.setVisibility(View.GONE);
			guangIcon.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		super.onResume();
	}
	
	public void loadMessages() {
		// Each call starts a separate thread and nothing cancels an earlier one, so MessageHandler
		// handles the replies in the order they arrive.
		LoadMessagesThread thread=new LoadMessagesThread(this);
		thread.start();
		stopListLoading();
	}

	public void markMessageRead() {
		// MarkMessageReadThread reads msgId when it runs, so callers must set msgId first.
		MarkMessageReadThread thread=new MarkMessageReadThread(this);
		thread.start();
		
	}
	
	public void checkAccount() {
		// The reply is handled by MessageHandler case 3.
		CheckAccountThread thread=new CheckAccountThread(this);
		thread.start();
	}

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onLoadMore() {
		emptyPanel.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		// Worked example: after the first page, pageIndex is 0. One load-more makes it 1 and page
		// "1", so MessageHandler appends rows and notifies the existing adapter instead of
		// replacing it.
		pageIndex++;
		page=pageIndex+"";
		loadMessages();
	}

	@Override
	public void onRefresh() {
		emptyPanel.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		// Clearing rows and resetting to page "0" makes MessageHandler install a new adapter over
		// only the fresh results.
		messages.clear();
		page="0";
		pageIndex=0;
		loadMessages();
	}

}
