/*
 * Receives both background replies for PackageListFragment on the thread that created it: message
 * 1 becomes the package list and its adapter, and message 3 yields the current packageId. Each
 * case dismisses the loading dialog first.
 */
package com.eldeno.fragment;

import android.os.Handler;
import android.os.Message;

import com.eldeno.adapter.PackageListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class TaoCanHandler extends Handler {

	final PackageListFragment owner;
	TaoCanHandler(PackageListFragment fragment){
		 this.owner=fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			JSONObject result = (JSONObject) msg.obj;
			owner.dismissLoadingDialog();
			
			if(result!=null){
				try {
					String jsonList=result.toString();
					// A JSONException is only logged, and the list keeps its previous adapter.
					owner.packageList=PackageListFragment.parsePackages(jsonList);
					PackageListAdapter adapter=new PackageListAdapter(owner.getActivity(), owner.packageList);
					owner.packageListView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				System.out.println("返回对象为空对象");
			}
			  break;
			  case 3:
					JSONObject requestResult = (JSONObject) msg.obj;
					owner.dismissLoadingDialog();
					
					if(requestResult!=null){
						try {
							int status=requestResult.getInt("code");
							// packageId is written only for code 200; other codes leave it
							// unchanged.
							if(status==200){
								JSONObject packages =requestResult.getJSONObject("result");
								owner.packageId=packages.getString("package");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					  break;
			}
		
	}

}
