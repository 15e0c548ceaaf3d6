/*
 * Shows the packages fetched for the type_name passed in its arguments and lets the user pick one.
 * onCreateView shows a loading dialog and creates the API clients and a TaoCanHandler. onResume
 * reads login data from preferences and starts two background threads: one loads the package list
 * (message 1) and one loads the user's status (message 3). The handler parses both replies, fills
 * the list adapter and stores packageId, which PackageClickListener checks before allowing a
 * purchase. Fields are package-private so these helper classes can read and write them.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeno.api.ApiClient;
import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListFragment  extends LifecycleBaseFragment implements View.OnClickListener{
	ListView packageListView;
	ArrayList packageList;
	ImageView moreButton;
	String typeName;
	Handler handler;
	CarWashApi api;
	JSONObject response;
	Dialog loadingDialog;
	AppContext appContext;
	ApiClient userApi;
	String username;
	String prefTypeName;
	String bindStore;
	String returnTag;
	String packageId;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction fragmentTransaction;
	String carPur;
	private final int loadingCode=1;
	@Override
	public boolean onBackPressed() {
		return false;
	}
	@Override
	public String getLogTag() {
		return null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root=inflater.inflate(R.layout.tao_can, container,false);
		packageListView=(ListView)root.findViewById(R.id.tao_list);
		moreButton = (ImageView) root.findViewById(R.id.tao_but);
		moreButton.setOnClickListener(this);
		// The dialog is shown before any fetch starts, and the handler dismisses it when either
		// reply arrives.
		showLoadingDialog();
		api=new CarWashApi();
		userApi=new ApiClient();
		packageList=new ArrayList();
		// The handler is created here on the main thread, so handleMessage runs there and may
		// touch views.
		handler=new TaoCanHandler(this);
		Bundle bundle=getArguments();
		// If there are no arguments, typeName, carPur and returnTag stay null.
		if(bundle!=null){
			typeName=bundle.getString("type_name");
			carPur=bundle.getString("car_pur");
		    returnTag=bundle.getString("Return");
		}
		return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		packageListView.setOnItemClickListener(new PackageClickListener(this));
	}
	/**
	 * Maps each object of the reply's "result" array to a DataRecord, reusing its generic setters
	 * for package fields (type_name to linkUrl, level_name to language, use_number to phone,
	 * type_id to bannerUrl, and so on); two objects give two records. optString turns a missing
	 * key into "", and getJSONArray throws JSONException if "result" is missing or is not an
	 * array.
	 */
	public static ArrayList parsePackages(String responseString) throws JSONException{
		ArrayList packageList=null;
		JSONObject json=new JSONObject(responseString);
		JSONArray resultArray=json.getJSONArray("result");
		if(resultArray!=null && !resultArray.equals("[]")){
			packageList=new ArrayList();
			for(int i=0;i<resultArray.length();i++){
				DataRecord record=new DataRecord();
				JSONObject object=resultArray.getJSONObject(i);
				record.setNote(object.optString("old_price"));
				record.setLinkUrl(object.optString("type_name"));
				record.setLanguage(object.optString("level_name"));
				record.setSize(object.optString("content"));
				record.setPhone(object.optString("use_number"));
				record.setBannerUrl(object.optString("type_id"));
				record.setWebsite(object.optString("valid_day"));
				record.setEmail(object.optString("price_area"));
				record.setCountry(object.optString("car_type"));
				packageList.add(record);
			}
		}
		
		return packageList;
	}
	private void showLoadingDialog(){
		// Only the first call builds and shows the dialog; later calls do nothing while the field
		// is set.
		if(loadingDialog==null){
    		loadingDialog=new Dialog(getActivity(), R.style.progress_dialog);
    		loadingDialog.setContentView(R.layout.dialog_tishi);
			loadingDialog.setCancelable(true);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			
			TextView text=(TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg);
			text.setText("数据加载中,请稍后...");
			loadingDialog.show();
    	}
	}
	final void dismissLoadingDialog(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
    	case R.id.tao_but:
    		fragmentManager=getFragmentManager();
    	    // Pops back to and including the entry named by the car_pur argument; a null name pops
    	    // only the top entry.
    	    fragmentManager.popBackStack(carPur, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    		break;	
    	}
	}
	public void loadPackages(){
		    PackageLoadThread2 packageLoadThread2=new PackageLoadThread2(this);
	    	packageLoadThread2.start();
	}
	public void fetchMyInfo(){
		StatusLoadThread statusLoadThread=new StatusLoadThread(this);
	    statusLoadThread.start();
	}
	/**
	 * 获取登陆名，
	 *
	 */
	@Override
	public void onResume() {
		 // These preference fields must be read before fetchMyInfo, because its thread sends
		 // username to getMyInfo.
		 appContext=(AppContext)this.getActivity().getApplicationContext();
	     username=appContext.getPreferences().getString("username", "");
	     prefTypeName=appContext.getPreferences().getString("type_name", "");
	     bindStore=appContext.getPreferences().getString("bind_store", "");
	     this.loadPackages();
			  this.fetchMyInfo();
	     super.onResume();
		
	}
}
