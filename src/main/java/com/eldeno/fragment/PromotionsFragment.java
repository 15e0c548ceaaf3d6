/*
 * Promotions screen with four tappable tiles, two gated on login and two that only show a
 * coming-soon toast. A gated tile first reloads the stored username; an empty name swaps a
 * LoginFragment into promotions_frame, otherwise a worker thread fetches the user's car info. The
 * worker posts its JSON reply to the PromotionsHandler created in onCreateView, which chooses the
 * next screen on the UI thread. Fields such as username, payType, userInfo and the current
 * transaction are package-visible so those helper classes can read and write them.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONObject;

public class PromotionsFragment extends Fragment implements View.OnClickListener
{

	String username;
	/**
	 * Read by PromotionsHandler for message 3; only the promotions tile sets it, always to "2",
	 * before starting the fetch.
	 */
	String payType;
	Handler handler;
	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	String carType;
	ApiClient apiClient=new ApiClient();
	JSONObject userInfo;
	Dialog progressDialog;
	LinearLayout zhijiayouButton;
	LinearLayout promotionsButton;
	LinearLayout jifButton;
	AppContext appContext;// 获取全局变量
	/**
	 * Does nothing while progressDialog is null; PromotionsHandler calls it on every message-2
	 * reply.
	 */
	final void dismissDialog()
	{
		
		if(progressDialog!=null)
			{progressDialog.dismiss();
			
			}
	}
	public  void fetchCarType()
	{
		FetchCarTypeThread thread=new FetchCarTypeThread(this);
		thread.start();
	}
	
	public void fetchUserInfo()
	{
		FetchUserInfoThread2 th=new FetchUserInfoThread2(this);
		th.start();
	}
	
@Override
public void onClick(View v) 
{
	switch (v.getId()) 
	{
	case R.id.tao_can:
		// Calls onResume directly to refresh username from preferences before the check, so a
		// login stored since the last resume is picked up.
		onResume();
		// "" is the default read in onResume, so it means no username is stored.
		if(username.equals(""))
		{
			Toast.makeText(getActivity(), "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
			fragmentManager=getFragmentManager();
			transaction=fragmentManager.beginTransaction();
			Bundle bundle =new Bundle();
			LoginFragment loginFragment=new LoginFragment();
			bundle.putString("Return", "promotions");
			bundle.putString("PD", "promotions");
			loginFragment.setArguments(bundle);
			transaction.replace(R.id.promotions_frame, loginFragment);
			transaction.addToBackStack("promotions");
			transaction.commit();
			// Only the login path hides the tab bar here; on the fetch path PromotionsHandler
			// hides it once the reply has been parsed.
			MainActivity.hideTabWidget();
		}
		else
		{
			fetchUserInfo();
		}
		
		break;
	case R.id.promotions:
		onResume();
		if(username.equals(""))
		{
			Toast.makeText(getActivity(), "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
			fragmentManager=getFragmentManager();
			transaction=fragmentManager.beginTransaction();
			Bundle bundle =new Bundle();
			LoginFragment loginFragment=new LoginFragment();
			bundle.putString("Return", "promotions");
			bundle.putString("PD", "promotions");
			loginFragment.setArguments(bundle);
			transaction.replace(R.id.promotions_frame, loginFragment);
			transaction.addToBackStack("promotions");
			transaction.commit();
		}
		else
		{
			// Set before the thread starts so the handler sees "2" and opens CarServiceFragment on
			// a code-200 reply.
			payType="2";
			fetchCarType();
		}
		
		// Hidden on both paths for this tile, even before the fetch reply arrives.
		MainActivity.hideTabWidget();
		break;
		
	case R.id.zhijiayou://汽车商城
		Toast.makeText(getActivity(), "星途商城即将上线,敬请期待", Toast.LENGTH_SHORT).show();
		break;
		
	case R.id.promotions_jif://积分兑换
		Toast.makeText(getActivity(), "星途积分兑换即将上线,敬请期待", Toast.LENGTH_SHORT).show();
		break;

	default:
		break;
	}
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) 
{
	View rootView = inflater.inflate(R.layout.promotions, container, false);
	
	View button1=rootView.findViewById(R.id.tao_can);
	promotionsButton=(LinearLayout)rootView.findViewById(R.id.promotions);
	zhijiayouButton=(LinearLayout)rootView.findViewById(R.id.zhijiayou);//汽车商城
	jifButton=(LinearLayout)rootView.findViewById(R.id.promotions_jif);//积分兑换
	
	jifButton.setOnClickListener(this);
	zhijiayouButton.setOnClickListener(this);
	
	button1.setOnClickListener(this);
	promotionsButton.setOnClickListener(this);
	
	// Built on the main thread here, so messages sent from the worker threads are handled on the
	// UI thread.
	handler=new PromotionsHandler(this);
	return rootView;
	
}
@Override
public void onResume() {
	
	// The application object holds the preferences; a missing "username" comes back as "", which
	// onClick treats as logged out.
	appContext = (AppContext)getActivity().getApplicationContext();
	username= appContext.getPreferences().getString("username", "");
	super.onResume();
}
@Override
public void onStop() {
	super.onStop();
}
}
