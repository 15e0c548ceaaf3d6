/*
 * Shows the car models for the brand passed in the "brand" argument. onCreateView wires the views
 * and starts a CarTypeLoadThread handed this fragment. handleMessage consumes messages whose what
 * equals requestType and expects a JSONObject. On code 200 it adds each result entry's model_name
 * to modelNames, then gives the list a CartAdapter and a CarTypeClickListener built over this
 * fragment. The back image pops the "CarTypeChoice" back-stack entry.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型选择Fragment
 */
public class CarTypeChoiceFragment extends LifecycleBaseFragment implements
		Handler.Callback, OnClickListener
{

	FragmentManager fragmentManager;

	RelativeLayout rootLayout;
	TextView titleText;
	TextView brandNameText;

	ImageView backImage;

	Handler handler = new Handler(this);
	private ListView carList;
	/**
	 * Names are appended on each successful response and never cleared here, so the list keeps
	 * whatever earlier loads added.
	 */
	ArrayList modelNames = new ArrayList();
	String brand;
	/**
	 * Final with a constant initializer, which lets it serve as a case label in handleMessage.
	 */
	public final int requestType = 1;

	public void fetchCarTypes()
	{
		CarTypeLoadThread loadThread = new CarTypeLoadThread(this);
		loadThread.start();
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public String getLogTag()
	{
		return null;
	}


	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case requestType:
				JSONObject response = (JSONObject) msg.obj;
				// A null object changes nothing. A code other than 200 only shows a toast. A
				// JSONException prints its trace, and any names added before the failing entry
				// stay in modelNames.
				if (response != null)
				{
					try
					{
						if (response.getInt("code") == 200)
						{
							JSONArray result = response.getJSONArray("result");
							for (int i = 0; i < result.length(); i++ )
							{
								JSONObject item = result.getJSONObject(i);
								String name = item.getString("model_name");
								modelNames.add(name);
							}
							// Adapter and click listener are set after the loop so they are built
							// over the full name list.
							carList.setAdapter(new CartAdapter(this));
							carList.setOnItemClickListener(new CarTypeClickListener(
									this));
						}
						else
						{
							Toast.makeText(getActivity(), "获取数据错误", Toast.LENGTH_SHORT)
									.show();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cart_back:
				fragmentManager = getFragmentManager();
				// Pops the entry named "CarTypeChoice" and every entry above it, which leaves this
				// screen.
				fragmentManager.popBackStack("CarTypeChoice", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.list_t, container, false);
		rootLayout = (RelativeLayout) view.findViewById(R.id.lly);
		// Clicks on the root layout also arrive in onClick, where its id matches no case.
		rootLayout.setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.head_title);
		titleText.setText("选择车型");
		carList = (ListView) view.findViewById(R.id.list_cart);
		brandNameText = (TextView) view.findViewById(R.id.brank_name);
		backImage = (ImageView) view.findViewById(R.id.cart_back);
		backImage.setOnClickListener(this);
		// 获取从上一个进入时传递而来的品牌
		Bundle bundle = getArguments();
		// Without arguments brand stays null.
		if (bundle != null)
		{
			brand = bundle.getString("brand");
		}
		brandNameText.setText(brand);
		// Loading starts only after every view is looked up, since handleMessage writes into
		// carList.
		fetchCarTypes();
		return view;
	}
}
