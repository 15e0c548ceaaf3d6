/*
 * Turns a tap on a package row into navigation, using state that the owning PackageListFragment
 * loaded earlier. With no stored username it shows a toast and opens FreeQuanFragment for login.
 * With a non-empty packageId it only shows a toast and does not navigate. Otherwise bindStore
 * picks the target: "-1" opens PackageFragment with the package details, and any other value opens
 * FinancialFragment to pay. Both targets replace the container chosen by returnTag and are pushed
 * under the back stack name "car_pur".
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

class PackageClickListener  implements AdapterView.OnItemClickListener{

	final PackageListFragment owner;
	PackageClickListener(PackageListFragment fragment){
		 this.owner=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		 // The row is a DataRecord built by parsePackages, so its generic getters carry package
		 // fields: getLinkUrl is type_name, getLanguage is level_name, getPhone is use_number,
		 // getEmail is price_area, getWebsite is valid_day and getBannerUrl is type_id.
		 DataRecord records = (DataRecord) parent.getAdapter().getItem(position);
		 String packageCode=records.getCode();
		 String packageDetail=records.getSize();
		 // The display name joins type and level, so a type_name of "Gold" and a level_name of
		 // "VIP" give "GoldVIP".
		 String typeName=records.getLinkUrl()+records.getLanguage();
		 String typePrice=records.getPhone();
		 String priceArea=records.getEmail();
		 String validityDay=records.getWebsite();
		 String typeId=records.getBannerUrl();
		 // username and bindStore come from preferences in onResume, while packageId is set only
		 // when TaoCanHandler gets a status reply with code 200.
		 if(!owner.username.equals("")){
		   if(owner.packageId.equals("")){
			 if(owner.bindStore.equals("-1")){
				 
				  owner.fragmentManager=owner.getFragmentManager();
					owner.fragmentTransaction=owner.fragmentManager.beginTransaction();
					PackageFragment packageFragment=new PackageFragment();
				    Bundle args=new Bundle();
				    args.putString("name", typeName);
					args.putString("use_number", typePrice);
					args.putString("type_id", typeId);
					args.putString("price_area", priceArea);
					args.putString("old_price", records.getNote());
					args.putString("valid_day",validityDay);
					args.putString("car_type", records.getCountry());
					args.putString("crty1", "星途总行");
					args.putString("store_id", "0");
					packageFragment.setArguments(args);
					// The container follows the returnTag the list was opened with; anything that
					// does not match the first two branches falls back to promotions_frame.
					if(owner.returnTag=="index_"){
						 owner.fragmentTransaction.replace(R.id.index_frag, packageFragment,"taocan");
					 }else if(owner.returnTag=="ree_gm"){
						 owner.fragmentTransaction.replace(R.id.car_detailed_frame, packageFragment,"taocan");
					 }else{
						 owner.fragmentTransaction.replace(R.id.promotions_frame, packageFragment,"taocan");
					 }
					
					 owner.fragmentTransaction.addToBackStack("car_pur");
					 owner.fragmentTransaction.commit();
			 }else{
				    owner.fragmentManager=owner.getFragmentManager();
					owner.fragmentTransaction=owner.fragmentManager.beginTransaction();
					FinancialFragment financialFragment=new FinancialFragment();
					Bundle args=new Bundle();
					args.putString("Return", "car_pur");
					args.putString("decide", "5");
					args.putString("type_id", typeId);
					args.putString("use_number", typePrice);
					args.putString("price_area", priceArea);
					args.putString("valid_day",validityDay);
					args.putString("car_pur", "car_pur");
					args.putString("store_id", "0");
					args.putString("type", "购买套餐");
					financialFragment.setArguments(args);
					if(owner.returnTag=="index_"){
						 owner.fragmentTransaction.replace(R.id.index_frag, financialFragment);
					 }else if(owner.returnTag=="ree_gm"){
						 owner.fragmentTransaction.replace(R.id.car_detailed_frame, financialFragment);
					 }else{
						 owner.fragmentTransaction.replace(R.id.promotions_frame, financialFragment);
					 }
					
					
					 owner.fragmentTransaction.addToBackStack("car_pur");
					 owner.fragmentTransaction.commit();
			 }
			 }else{
					Toast.makeText(owner.getActivity(), "你当前套餐尚未用完，请消费完再购买",
						     Toast.LENGTH_SHORT).show();
				}
		}else{
			Toast.makeText(owner.getActivity(), "亲爱的你还未登陆",
				     Toast.LENGTH_SHORT).show();
			owner.fragmentManager=owner.getFragmentManager();
			owner.fragmentTransaction=owner.fragmentManager.beginTransaction();
			FreeQuanFragment freeQuanFragment=new FreeQuanFragment();
		    Bundle args=new Bundle();
		     args.putString("Return", "tao_can");
		     freeQuanFragment.setArguments(args);
			// The login screen goes into tao_frame_, not the container chosen by returnTag.
			owner.fragmentTransaction.replace(R.id.tao_frame_, freeQuanFragment);
			owner.fragmentTransaction.addToBackStack("");
			owner.fragmentTransaction.commit();
		}
	}

}
