/*
 * Lists package types and packages for purchase, and opens the buy or pay screen for the chosen
 * one. onCreateView reads username and bindStore from preferences, shows a loading dialog, creates
 * a ResultHandler2 and starts two fetch threads; onActivityCreated then attaches click listeners
 * to both lists. The buy link either sends a user who is not logged in to FreeQuanFragment, or
 * records action and starts PackageFetchThread. openSelectedPackage reads pendingState, items and
 * selectedIndex, which must be set before it runs. Navigation replaces the container picked from
 * returnTag and pushes a "car_pur" back stack entry.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定类型套餐选择列表
 * 
 */
public class PackageSelectFragment extends LifecycleBaseFragment implements
		View.OnClickListener{
	ListView packageListView;
	TextView buyLink;
	ListView checkListView;
	List selectedList=new ArrayList();
	int selectedIndex;//item选中位置
	ArrayList typeNames;
	Map itemMap;
	String username;
	/**
	 * promotions holds the back stack name that the back button pops; when it equals "promotions",
	 * that button also shows the tab widget.
	 */
	String promotions;
	/**
	 * items holds the DataRecords behind the checkListView rows, and openSelectedPackage indexes
	 * it with adapter positions.
	 */
	ArrayList items;
	/**
	 * On the buy link path, the four selected* fields take the checked row's type_id, use_number,
	 * price_area and valid_day.
	 */
	String selectedTypeId;
	ArrayList extraItems;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction fragmentTransaction;
	String selectedUseNumber;
	String selectedPriceArea;
	String selectedValidDay;
	/**
	 * returnTag selects the host container: "index_" means index_frag, "ree_gm" means
	 * car_detailed_frame, and anything else means promotions_frame.
	 */
	String returnTag;
	ImageView button;
	JSONObject couponJson;
	FragmentActivity activity;
	/**
	 * action becomes "tv_ljgm" only after a logged-in user taps the buy link; it then switches
	 * openSelectedPackage to the checkbox scan.
	 */
	String action;
	CarWashApi api;
	Handler handler;
	Dialog loadingDialog;
	AppContext appContext;
	ApiClient userApi;
	/**
	 * A bindStore of "-1" sends a purchase to PackageFragment; any other value sends it to
	 * FinancialFragment.
	 */
	String bindStore;
	/**
	 * pendingState must be "" for a purchase to go ahead; any other value shows a toast instead.
	 */
	String pendingState;
	private final int loadingCode=1;
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity is stored first because showLoading builds its dialog from it.
		activity= this.getActivity();
		appContext=(AppContext)activity.getApplicationContext();
		username=appContext.getPreferences().getString("username", "");
		bindStore=appContext.getPreferences().getString("bind_store", "");
		View root = inflater.inflate(R.layout.tao_can_, container, false);
		packageListView =(ListView) root.findViewById(R.id.tao_can_list);
		checkListView= (ListView)root.findViewById(R.id.tao_can_listy);
		buyLink = (TextView) root.findViewById(R.id.tv_ljgm);//链接购买
		buyLink.setOnClickListener(this);
		button=(ImageView)root.findViewById(R.id.tao_can_but);
		button.setOnClickListener(this);
		this.showLoading();
		api=new CarWashApi();
		typeNames=new ArrayList();
		userApi=new ApiClient();
		extraItems=new ArrayList();
		handler= new ResultHandler2(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			promotions = bundle.getString("promotions");
			returnTag = bundle.getString("Return");
			
		}
		
		fetchMonthCards();
		fetchAllCards();
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		checkListView.setOnItemClickListener(new  TaoCanItemClickListener(this));
		packageListView.setOnItemClickListener(new CarTypeItemClickListener(this));
		
	}
	final void hideLoading(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
	/**
	 * Keeps only type_name from each "result" object, stored through setLinkUrl, so a reply with
	 * three objects gives three records. getJSONArray throws JSONException if "result" is missing
	 * or is not an array.
	 */
	public static ArrayList parseTypeNames(String responseString)
			throws JSONException {
		ArrayList typeList = null;
		JSONObject json = new JSONObject(responseString);
		JSONArray resultArray = json.getJSONArray("result");
		if (resultArray != null && !resultArray.equals("[]")) {
			typeList = new ArrayList();
			for (int i = 0; i < resultArray.length(); i++) {
				DataRecord record = new DataRecord();
				JSONObject object = resultArray.getJSONObject(i);
				record.setLinkUrl(object.optString("type_name"));
				typeList.add(record);
			}
		}
		return typeList;
	}
	/**
	 * Uses the same field mapping as PackageListFragment.parsePackages: type_name to linkUrl,
	 * level_name to language, content to size, use_number to phone, type_id to bannerUrl,
	 * valid_day to website, price_area to email, old_price to note and car_type to country.
	 * optString turns any missing key into "".
	 */
	public ArrayList parsePackageDetails(String responseString)
			throws JSONException {
		ArrayList packageList = null;
		JSONObject json = new JSONObject(responseString);
		JSONArray resultArray = json.getJSONArray("result");
		if (resultArray != null && !resultArray.equals("[]")) {
			packageList = new ArrayList();
			for (int i = 0; i < resultArray.length(); i++) {
				DataRecord record = new DataRecord();
				JSONObject object = resultArray.getJSONObject(i);
				record.setLinkUrl(object.optString("type_name"));
				record.setLanguage(object.optString("level_name"));
				record.setSize(object.optString("content"));
				record.setPhone(object.optString("use_number"));
				record.setBannerUrl(object.optString("type_id"));
				record.setWebsite(object.optString("valid_day"));
				record.setEmail(object.optString("price_area"));
				record.setNote(object.optString("old_price"));
				record.setCountry(object.optString("car_type"));
				packageList.add(record);
			}
		}
		return packageList;
	}
	private void showLoading(){
		// Only the first call builds and shows the dialog; later calls leave the existing one
		// alone.
		if(loadingDialog==null){
			loadingDialog=new Dialog(activity, R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			
			TextView text=(TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg);
			text.setText("加载数据重.请稍后...");
			loadingDialog.show();
		}
	}
	public void fetchMonthCards() {
		 MonthCardFetchThread card2=new MonthCardFetchThread(this);
		 card2.start();
	}

	public void fetchMyInfo() {
		PackageFetchThread packageFetchThread=new PackageFetchThread(this);
	    packageFetchThread.start();
	}

	public void fetchAllCards() {
		AllCardsFetchThread allCardsFetchThread=new AllCardsFetchThread(this);
		allCardsFetchThread.start();
	}

	/**
	 * Opens the purchase flow for the chosen package unless pendingState is non-empty. On the buy
	 * link path it uses each checked visible checkbox row; otherwise it uses the row at
	 * selectedIndex. bindStore then picks either PackageFragment, which gets full details plus
	 * Return and PDTC "1", or FinancialFragment, which gets payment data with decide "5" and type.
	 */
	public void openSelectedPackage() {
		if(pendingState.equals("")){
			
			if(action=="tv_ljgm"){
				 // Only rows on screen have child views, so the scan runs from the first to the
				 // last visible adapter position and maps each to a child index. For example, with
				 // positions 3 to 7 visible, position 5 is child 2.
				 for(int i=checkListView.getFirstVisiblePosition();i<=checkListView.getLastVisiblePosition();i++){
					   LinearLayout layout=(LinearLayout) checkListView.getChildAt(i-checkListView.getFirstVisiblePosition());
					   CheckBox checkBox=(CheckBox) layout.findViewById(R.id.check1);
					   if(checkBox.isChecked()){
						      // Adapter position i indexes items directly, so items must be in the
						      // same order as the list's adapter.
						      selectedTypeId=((DataRecord) items.get(i)).getBannerUrl();
						      selectedUseNumber=((DataRecord) items.get(i)).getPhone();
						      selectedPriceArea=((DataRecord) items.get(i)).getEmail();
						      selectedValidDay=((DataRecord) items.get(i)).getWebsite();
						      // The name joins the row's type_name and level_name.
						      String packageName=((DataRecord) items.get(i)).getLinkUrl()+((DataRecord) items.get(i)).getLanguage();
							 if(bindStore.equals("-1")){
								     fragmentManager=getFragmentManager();
									 fragmentTransaction=fragmentManager.beginTransaction();
									 PackageFragment packageFragment=new PackageFragment();
								     Bundle args=new Bundle();
								     args.putString("name", packageName);
								     args.putString("use_number", selectedUseNumber);
								     args.putString("type_id", selectedTypeId);
								     args.putString("price_area", selectedPriceArea);
								     args.putString("valid_day", selectedValidDay);
								     args.putString("old_price", ((DataRecord)items.get(i)).getNote());
								     args.putString("crty1", "星途总行");
									 args.putString("store_id", "0");
									 args.putString("car_type", ((DataRecord)items.get(i)).getCountry());
									 args.putString("Return", returnTag);
									 args.putString("PDTC", "1");
									 packageFragment.setArguments(args);
									 // Calling equals on the literal keeps a null returnTag on the
									 // promotions_frame branch.
									 if("index_".equals(returnTag)){
									   fragmentTransaction.replace(R.id.index_frag, packageFragment,"taocan");
									 }else if("ree_gm".equals(returnTag)){
									   fragmentTransaction.replace(R.id.car_detailed_frame, packageFragment,"taocan");
									 }else{
									   fragmentTransaction.replace(R.id.promotions_frame, packageFragment,"taocan");
									 }
									 fragmentTransaction.addToBackStack("car_pur");
									 fragmentTransaction.commit();
								 }else{
									     fragmentManager=getFragmentManager();
										 fragmentTransaction=fragmentManager.beginTransaction();
										 FinancialFragment financialFragment=new FinancialFragment();
									     Bundle args=new Bundle();
									     // Here Return is fixed to "car_pur" rather than taken
									     // from returnTag.
									     args.putString("Return", "car_pur");
									     args.putString("decide", "5");
									     args.putString("type_id", selectedTypeId);
									     args.putString("use_number", selectedUseNumber);
									     args.putString("price_area", selectedPriceArea);
									     args.putString("valid_day", selectedValidDay);
									     args.putString("car_pur", "car_pur");
									     args.putString("store_id", "0");
									     args.putString("type", "购买套餐");
									     financialFragment.setArguments(args);
										 if("index_".equals(returnTag)){
										   fragmentTransaction.replace(R.id.index_frag, financialFragment);
										 }else if("ree_gm".equals(returnTag)){
											fragmentTransaction.replace(R.id.car_detailed_frame, financialFragment);
										 }else{
											 fragmentTransaction.replace(R.id.promotions_frame, financialFragment);
										 }
										 fragmentTransaction.addToBackStack("car_pur");
										 fragmentTransaction.commit();
								 }
						}
					}
				 // This returns whether or not any box was checked, so the selectedIndex path
				 // below never runs for the buy link.
				 return;
			}
			     // On the other path the row at selectedIndex is read, so it must be a valid index
			     // into items.
			     if(bindStore.equals("-1")){
				     fragmentManager=getFragmentManager();
					 fragmentTransaction=fragmentManager.beginTransaction();
					 PackageFragment packageFragment=new PackageFragment();
				     Bundle args=new Bundle();
				     String packageName=((DataRecord) items.get(selectedIndex)).getLinkUrl()+((DataRecord) items.get(selectedIndex)).getLanguage();
				     args.putString("name", packageName);
				     args.putString("use_number", ((DataRecord) items.get(selectedIndex)).getPhone());
				     args.putString("type_id", ((DataRecord) items.get(selectedIndex)).getBannerUrl());
				     args.putString("price_area", ((DataRecord) items.get(selectedIndex)).getEmail());
				     args.putString("old_price", ((DataRecord)items.get(selectedIndex)).getNote());
				     args.putString("valid_day", ((DataRecord) items.get(selectedIndex)).getWebsite());
				     args.putString("car_type", ((DataRecord) items.get(selectedIndex)).getCountry());
					 args.putString("crty1", "星途总行");
					 args.putString("store_id", "0");
					 args.putString("Return", returnTag);
					 args.putString("PDTC", "1");
					 packageFragment.setArguments(args);
					 if("index_".equals(returnTag)){
					    fragmentTransaction.replace(R.id.index_frag, packageFragment,"taocan");
					 }else if("ree_gm".equals(returnTag)){
					    fragmentTransaction.replace(R.id.car_detailed_frame, packageFragment,"taocan");
					 }else{
					    fragmentTransaction.replace(R.id.promotions_frame, packageFragment,"taocan");
					 }
					 fragmentTransaction.addToBackStack("car_pur");
					 fragmentTransaction.commit();
				 }else{
					     fragmentManager=getFragmentManager();
						 fragmentTransaction=fragmentManager.beginTransaction();
						 FinancialFragment financialFragment=new FinancialFragment();
					     Bundle args=new Bundle();
					     args.putString("Return", "car_pur");
					     args.putString("decide", "5");
					     args.putString("type_id", ((DataRecord) items.get(selectedIndex)).getBannerUrl());
					     args.putString("use_number", ((DataRecord) items.get(selectedIndex)).getPhone());
					     args.putString("price_area", ((DataRecord) items.get(selectedIndex)).getEmail());
					     args.putString("valid_day", ((DataRecord) items.get(selectedIndex)).getWebsite());
					     args.putString("car_pur", "car_pur");
					     args.putString("store_id", "0");
					     args.putString("type", "购买套餐");
					     financialFragment.setArguments(args);
						 if("index_".equals(returnTag)){
						    fragmentTransaction.replace(R.id.index_frag, financialFragment);
						 }else if("ree_gm".equals(returnTag)){
						    fragmentTransaction.replace(R.id.car_detailed_frame, financialFragment);
						 }else{
						    fragmentTransaction.replace(R.id.promotions_frame, financialFragment);
						 }
						 fragmentTransaction.addToBackStack("car_pur");
						 fragmentTransaction.commit();
				 }
		}else{			
				Toast.makeText(activity, "您当前套餐尚未用完，请消费完再购买",
					     Toast.LENGTH_SHORT).show();
			}

	}

	@Override
	public String getLogTag() {
		return null;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.tao_can_but:
			fragmentManager=getFragmentManager();
		    // Pops back to and including the entry named by promotions.
		    fragmentManager.popBackStack(promotions, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// If both conditions hold, the tab widget ends up hidden, because hideTabWidget runs
			// last.
			if(promotions.equals("promotions")){
				MainActivity.showTabWidget();
			}
			if("index_".equals(returnTag)){
				MainActivity.hideTabWidget();
			}
			break;
		case R.id.tv_ljgm:
			// With no stored username, the buy link opens FreeQuanFragment in tao_frame_ for login
			// and pushes it under an empty back stack name.
			if(username.equals("")){
		 fragmentManager=getFragmentManager();
		 fragmentTransaction=fragmentManager.beginTransaction();
		 FreeQuanFragment freeQuanFragment=new FreeQuanFragment();
	     Bundle args=new Bundle();
	     args.putString("Return", "tao_can");
	     freeQuanFragment.setArguments(args);
		 fragmentTransaction.replace(R.id.tao_frame_, freeQuanFragment);
		 fragmentTransaction.addToBackStack("");
		 fragmentTransaction.commit();
			}else{
				// action must be set before the fetch so that openSelectedPackage, when it runs
				// later, takes the checkbox path.
				action="tv_ljgm";
				fetchMyInfo();
			}
			 break;
		}
	}
}
