/*
 * Turns JSON server replies, delivered as Message objects whose what value picks one of four
 * flows, into UI steps on the handler's thread. For each flow it reads the reply's code: anything
 * but 200 only shows the server's msg as a toast, while 200 broadcasts the MsgMark action and
 * replaces a container's content with the next screen. Cases 1 and 3 may also clear the bind_store
 * preference, and cases 2 and 4 store the returned ticket code and fail time on the shared
 * PayFragment before passing them on as arguments. The fragment is shared state throughout: it
 * supplies returnTarget, bdCode and ticket details, and receives the new transaction.
 */
package com.eldeno.alipay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.RechargeBaoFragment;
import com.eldeno.fragment.StoreDetailFragment;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

/**此类用于处理支付查询的结果*/
class PayResultHandler2 extends Handler {
	/**
	 * Source of the navigation target, binding flag and ticket fields, and the place where the
	 * parsed ticket code, fail time and current transaction are stored.
	 */
	final PayFragment	 fragment;
	PayResultHandler2(PayFragment fragment)
	{
		this.fragment=fragment;
	}
	  /**
	   * A message whose obj is null, or whose what is not 1 to 4, does nothing.
	   */
	  public void handleMessage(Message msg) {                    
          switch (msg.what) {
          case 1:
              // The cast expects the sender to have put a JSONObject or null in obj; any other
              // type throws ClassCastException.
              JSONObject jsonObject0=(JSONObject) msg.obj;
              if (jsonObject0 != null)
              {
                  try
                  {
                	   // getInt throws JSONException when code is missing or not numeric; the
                	   // catch only prints the trace, so no toast or navigation follows.
                	   int codeResult = jsonObject0.getInt("code");
                	  if (codeResult == 200) 
                	  {
                		  Toast.makeText(fragment.getActivity(), jsonObject0.getString("msg"), Toast.LENGTH_SHORT).show();
                		  // Only the exact value 绑定 rewrites bind_store; null just logs, and any
                		  // other value skips both the log and the write.
                		  if (fragment.bdCode == null) {
                        	  System.out.println("已经绑定过车行了");
                          }else if(fragment.bdCode.equals("绑定")){
                        	  
                        	  System.out.println("当第一次绑定车行进行更改值");
                        	  AppContext appContext=((AppContext) fragment.getActivity().getApplicationContext()); 
                      	 	  // Uses the SharedPreferences opened in AppContext.onCreate; commit
                      	 	  // writes synchronously on this thread.
                      	 	  SharedPreferences.Editor sharedata = appContext.getPreferences().edit();
                      		  sharedata.putString("bind_store", "0");
                      		  sharedata.commit();
                          }  
 					    // The broadcast is sent on every success of this case, whatever bdCode
 					    // holds, and before the screen switch.
 					    Intent intent=new Intent();  
        	            intent.setAction("MsgMark");  
        	            fragment.getActivity().sendBroadcast(intent); 
                		  // A new transaction is started each time and kept on the fragment,
                		  // replacing any earlier one stored there.
                		  fragment.fragmentManager=fragment.getFragmentManager();
                		  fragment.fragmentTransaction=fragment.fragmentManager.beginTransaction();
                	      AccountFragment accountFragment=new   AccountFragment();
                		  Bundle bundle=new Bundle(); 
                	      bundle.putSerializable("Return",fragment.returnTarget);//返回标志
                		  accountFragment.setArguments(bundle);
                		 // returnTarget must be non-null because equals is called on it; a value
                		 // matching none of the four names adds no replace, yet the transaction is
                		 // still added to the back stack and committed.
                		 if (fragment.returnTarget.equals("index_")) {
       							fragment.fragmentTransaction.replace(R.id.index_frag, accountFragment);
       			 }else if (fragment.returnTarget.equals("promotions")) {
       							fragment.fragmentTransaction.replace(R.id.promotions_frame, accountFragment);
       			 }else if (fragment.returnTarget.equals("nearby_frame")) {
       							fragment.fragmentTransaction.replace(R.id.nearby_frame, accountFragment);
       			 }else if (fragment.returnTarget.equals("My_Center")) {
       							fragment.fragmentTransaction.replace(R.id.my_center_frame, accountFragment);
       			 }
                       fragment.fragmentTransaction.addToBackStack("pay_frag");//tag
                       // commitAllowingStateLoss lets the commit go ahead even after the activity
                       // saved its state, where a plain commit would throw; the change may then be
                       // lost if the state is restored.
                       fragment.fragmentTransaction.commitAllowingStateLoss();
                	   } 
                	  else {
              			Toast.makeText(fragment.getActivity(), jsonObject0.getString("msg"), Toast.LENGTH_SHORT).show();
              		}    
              	} 
                catch (JSONException e)
                  {
              		e.printStackTrace();
              	  }
              } 
              break;
          case 2:
        	  JSONObject jsonObject1=(JSONObject) msg.obj;
              if (jsonObject1 != null)
              {
                  try 
                  {
                	  int codeResult = jsonObject1.getInt("code");
                	  // Success here means a ticket came back: the broadcast and toast happen
                	  // first, then the result object is read.
                	  if (codeResult == 200) 
                	  {
                		     Intent intent=new Intent();  
                	         intent.setAction("MsgMark");  
                	         fragment.getActivity().sendBroadcast(intent); 
                		     // accountId first holds the reply's msg only so it can be shown, then
                		     // is overwritten with result.fail_time, which is what reaches the
                		     // next screen under data.
                		     fragment.accountId=jsonObject1.getString("msg");
                		     Toast.makeText(fragment.getActivity(), fragment.accountId, Toast.LENGTH_SHORT).show();
                		     // If result or any key read from it is missing, JSONException jumps
                		     // to the catch after the broadcast and toast have already happened,
                		     // so navigation is skipped.
                		     JSONObject obj =jsonObject1.getJSONObject("result");
                		     fragment.orderNo=obj.getString("ticket_code");
                		     fragment.accountId=obj.getString("fail_time");
            				 fragment.fragmentManager=fragment.getFragmentManager();
           					 fragment.fragmentTransaction=fragment.fragmentManager.beginTransaction();
           					 StoreDetailFragment storeDetailFragment =new StoreDetailFragment(); 
                         	 Bundle bundle=new Bundle();
                         	 // car_type and car_number come from this reply, while the other
                         	 // arguments come from fields already set on the fragment.
                         	 bundle.putString("car_type",obj.getString("car_type"));
                         	 bundle.putString("car_number",obj.getString("car_number"));
                         	 bundle.putSerializable("Return",fragment.returnTarget);
                         	 bundle.putSerializable("level_name",fragment.levelName);
           				 	 bundle.putSerializable("diz",fragment.diz);
           				 	 bundle.putSerializable("name_xx",fragment.nameXx);
           				 	 bundle.putSerializable("data",fragment.accountId);
           				 	 bundle.putSerializable("bj",fragment.orderNo);
           				   bundle.putString("log_id",fragment.logId);
	           			   bundle.putString("st_id",fragment.stId);
	           			   bundle.putString("type",fragment.type);
           				   storeDetailFragment.setArguments(bundle);
           				   // Same container choice as case 1, with no fallback: an unrecognised
           				   // returnTarget commits a transaction that replaces nothing.
           				   if (fragment.returnTarget.equals("index_")) {
          							fragment.fragmentTransaction.replace(R.id.index_frag, storeDetailFragment);
   			 		   }else if (fragment.returnTarget.equals("promotions")) {
          							fragment.fragmentTransaction.replace(R.id.promotions_frame, storeDetailFragment);
   			 		   }else if (fragment.returnTarget.equals("nearby_frame")) {
          							fragment.fragmentTransaction.replace(R.id.nearby_frame, storeDetailFragment);
   	 			 	   }else if (fragment.returnTarget.equals("My_Center")) {
          							fragment.fragmentTransaction.replace(R.id.my_center_frame, storeDetailFragment);
   			 			}
                         // This back stack entry is named pay here and in case 4, but pay_frag in
                         // case 1.
                         fragment.fragmentTransaction.addToBackStack("pay");
                         fragment.fragmentTransaction.commitAllowingStateLoss();
                  } 
                	  else {
              			Toast.makeText(fragment.getActivity(), jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
              		}    
                  }
                 catch (JSONException e)
                  {
              		e.printStackTrace();
              	  }
              } 
              break;
              
          case 3:
        	  
                  JSONObject jsonObject2=(JSONObject) msg.obj;
                  if (jsonObject2 != null) 
                  {
                      try
                      {
                    	   
                    	  // getInt throws JSONException on a missing code, which the catch prints
                    	  // without showing anything.
                    	  if((jsonObject2.getInt("code")==200))
                    	   {
                    		  // Same bind_store handling as case 1: only bdCode equal to 绑定 writes
                    		  // the preference.
                    		  if (fragment.bdCode == null) {
                            	  System.out.println("已经绑定过车行了");
                              }else if(fragment.bdCode.equals("绑定")){
                            	  
                            	  System.out.println("当第一次绑定车行进行更改值");
                            	  AppContext appContext=((AppContext) fragment.getActivity().getApplicationContext()); 
                          	 	  SharedPreferences.Editor sharedata = appContext.getPreferences().edit();
                          		  sharedata.putString("bind_store", "0");
                          		  sharedata.commit();
                              }  
                    			Intent intent=new Intent();  
             	            intent.setAction("MsgMark");  
             	            // Broadcasts through fragment.activity instead of getActivity(), so
             	            // that field must be set for this case to succeed.
             	            fragment.activity.sendBroadcast(intent);
                	      // Here the toast follows the broadcast and preference write, so it only
                	      // appears once those steps have run.
                	      Toast.makeText(fragment.getActivity(), jsonObject2.getString("msg"), Toast.LENGTH_SHORT).show();
                			fragment.fragmentManager=fragment.getFragmentManager();
                			fragment.fragmentTransaction=fragment.fragmentManager.beginTransaction();
                			RechargeBaoFragment rbFrangment=new RechargeBaoFragment();
                			Bundle bundleRb=new Bundle(); 
	                	        bundleRb.putSerializable("Return",fragment.returnTarget);//返回标志
                			rbFrangment.setArguments(bundleRb);
                			
                			// The container is fixed to recharge_vip_fra whatever returnTarget
                			// holds; returnTarget is only passed on as the Return argument.
                			fragment.fragmentTransaction.replace(R.id.recharge_vip_fra, rbFrangment);
                			// The back stack entry gets an empty name.
                			fragment.fragmentTransaction.addToBackStack("");
                				fragment.fragmentTransaction.commitAllowingStateLoss();
                    		}else{
                    			Toast.makeText(fragment.getActivity(), jsonObject2.getString("msg"), Toast.LENGTH_SHORT).show();
                       	 }   
                      }catch (JSONException e){
                    		e.printStackTrace();
                    	 }
                  } 
          
              break;
          case 4:
              JSONObject jsonObject3=(JSONObject) msg.obj;
              if (jsonObject3 != null)
              {
                  try
                  {
                	  int codeResult = jsonObject3.getInt("code");
                	  // Same flow as case 2, except that the fragment's decide value is also
                	  // passed on and an unrecognised returnTarget falls back to index_frag.
                	  if (codeResult == 200) {
                	    	 
                		     Intent intent=new Intent();  
        	                intent.setAction("MsgMark");  
        	                fragment.getActivity().sendBroadcast(intent); 
        	                 fragment.accountId=jsonObject3.getString("msg");
                		     Toast.makeText(fragment.getActivity(), fragment.accountId, Toast.LENGTH_SHORT).show();
                		     JSONObject obj =jsonObject3.getJSONObject("result");
                		     // Reading fail_time before ticket_code gives the same result as the
                		     // order in case 2, since the two fields are independent.
                		     fragment.accountId=obj.getString("fail_time");
                		     fragment.orderNo=obj.getString("ticket_code");
    					     fragment.fragmentManager=fragment.getFragmentManager();
   							 fragment.fragmentTransaction=fragment.fragmentManager.beginTransaction(); 
   							 StoreDetailFragment storeDetailFragment=new StoreDetailFragment();
   							 Bundle bundle=new Bundle();
   							 bundle.putSerializable("Return",fragment.returnTarget);
   							 bundle.putSerializable("decide",fragment.decide);
   							 bundle.putSerializable("level_name",fragment.levelName);
   							 bundle.putString("car_type",obj.getString("car_type"));
                         	 bundle.putString("car_number",obj.getString("car_number"));
               			     bundle.putSerializable("diz",fragment.diz);
               				 bundle.putSerializable("name_xx",fragment.nameXx);
               				 bundle.putSerializable("data",fragment.accountId);
               				 bundle.putSerializable("bj",fragment.orderNo);
               				 bundle.putString("st_id",fragment.stId);
               				 bundle.putString("log_id",fragment.logId);
               				 bundle.putString("type",fragment.type);
               	    		 storeDetailFragment.setArguments(bundle);
               	    		 if (fragment.returnTarget.equals("index_")) {
       							fragment.fragmentTransaction.replace(R.id.index_frag, storeDetailFragment);
               	    		 }else if (fragment.returnTarget.equals("promotions")) {
       							fragment.fragmentTransaction.replace(R.id.promotions_frame, storeDetailFragment);
               	    		 }else if (fragment.returnTarget.equals("nearby_frame")) {
       							fragment.fragmentTransaction.replace(R.id.nearby_frame, storeDetailFragment);
               	    		 }else if (fragment.returnTarget.equals("My_Center")) {
       							fragment.fragmentTransaction.replace(R.id.my_center_frame, storeDetailFragment);
               	    		 }else {
       							fragment.fragmentTransaction.replace(R.id.index_frag, storeDetailFragment);
               	    		 }
               	    		 fragment.fragmentTransaction.addToBackStack("pay");//tag
   							fragment.fragmentTransaction.commitAllowingStateLoss();
                	  } 
                	  else {
              			// A non-200 code only shows the server's msg; no broadcast, preference
              			// write or navigation happens.
              			Toast.makeText(fragment.getActivity(), jsonObject3.getString("msg"), Toast.LENGTH_SHORT).show();
              		}    
              	} 
                catch (JSONException e) 
                  {
              		e.printStackTrace();
              	  }
              } 
              break;
          }
	  }
}
