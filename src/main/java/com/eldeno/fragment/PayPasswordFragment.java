/*
 * Lets the user set a six-character pay password, then moves to a screen chosen by its arguments.
 * onCreateView wires the buttons and edit texts and reads the "back" and "Tiao" arguments into
 * backTarget and target, and onResume reads username from the app preferences. The confirm button
 * checks both entries and starts PasswordCheckThread, which posts the server reply to handler.
 * handleMessage shows the reply's msg and, on code 200, broadcasts "MsgMark" and pops or replaces
 * fragments, while cancel pops the back stack according to the same two arguments.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordFragment extends LifecycleBaseFragment implements View.OnClickListener, android.os.Handler.Callback {
    /**
     * Created with this fragment as its Callback, so replies from PasswordCheckThread reach
     * handleMessage on the thread whose Looper was current at construction, not on the worker.
     */
    Handler handler = new Handler(this);
	Button confirmButton,cancelButton;
	EditText passwordEdit,confirmEdit;
	AppContext appContext;
	String  password,passwordAgain,backTarget,target;
	String username;
	UserService api;
	JSONObject result;
	Dialog loadingDialog;
	FragmentActivity activity;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;
	
	private void dismissLoadingDialog(){
	        if (loadingDialog != null){
	            loadingDialog.dismiss();
	        }
	}
    
    public void checkPassword(){
		Thread thread = new PasswordCheckThread(this);
		thread.start();	
	}
    
    @Override
	public boolean handleMessage(Message msg) {
    	switch (msg.what){
		   case 1 :             
                  JSONObject jsonObj = (JSONObject) msg.obj;
                  // The dialog is dismissed before the reply is checked, so it closes whether the
                  // call succeeded, failed or returned null.
                  dismissLoadingDialog();
		       // A null activity means the fragment is no longer attached, so no toast or
		       // navigation is attempted.
		       if (jsonObj != null && getActivity() != null){
		    	   try{
		               if(jsonObj.getInt("code")==200){ 
		            	   Toast.makeText(this.getActivity(), jsonObj.getString("msg").toString(),Toast.LENGTH_SHORT).show();
		            	   Intent intent = new Intent();
		            	   intent.setAction("MsgMark");
		            	   activity.sendBroadcast(intent);
		                   
		            	   // backTarget "back" wins over any target: the stack is popped back past
		            	   // the "recharge_bao" entry.
		            	   if("back".equals(backTarget)){ 
		                       fragmentManager=this.getFragmentManager();
		                       fragmentManager.popBackStack("recharge_bao", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		            	   }else if("index_frag".equals(target)){
		                	   MainActivity.showTabWidget();
		                	   fragmentManager=this.getFragmentManager();
		            		   fragmentManager.popBackStack("index_frag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		                   }else{
						       fragmentManager = this.getFragmentManager();
						       transaction = fragmentManager.beginTransaction();
						       Fragment fragment;
								// For "my_ticket_cz" a RechargeFragment opens in my_center_frame
								// with Return=My_Center and PD=2; with a null or unknown target a
								// RechargeBaoFragment opens there instead.
								if(target !=null && target.equals("my_ticket_cz")){
									fragment= new RechargeFragment();
									Bundle bundle =new Bundle();
									bundle.putString("Return","My_Center");
									bundle.putString("PD","2");
									fragment.setArguments(bundle);
							        transaction.replace(R.id.my_center_frame,fragment);
								}else if(target !=null && target.equals("Recharge_VipFragment")){
									fragmentManager=getFragmentManager();
									fragmentManager.popBackStack(target,FragmentManager.POP_BACK_STACK_INCLUSIVE);
									// This break leaves the switch, so the transaction begun above
									// is never given a back-stack name or committed; only the pop
									// runs.
									break;
								}else{
							      fragment= new RechargeBaoFragment();
							      transaction.replace(R.id.my_center_frame,fragment); 
								}
								// Both replace paths share this entry name, so a later pop of
								// "My_Center" inclusive removes the opened screen.
								transaction.addToBackStack("My_Center");
						       transaction.commit();
		                   }       
		                }else{
		                	Toast.makeText(this.getActivity(), jsonObj.getString("msg"), Toast.LENGTH_SHORT ).show();
		               }    
		       }catch(JSONException e){
		                 e.printStackTrace();
		        }
		    }
		break;
    	}
    	 // Returning false lets the Handler go on to its own handleMessage, which for a plain
    	 // Handler does nothing.
    	 return false;
	}
    
	@Override
	public boolean onBackPressed() {
		return false;
	}
	@Override
	public String getLogTag() {
		return null;
	}
    
    public void onClick(View v) {
		switch (v.getId()) {
		// Cancel checks target before backTarget, the reverse of handleMessage: with back="back"
		// and Tiao="index_frag", cancel pops to "index_frag" while success pops to "recharge_bao".
		case R.id.bao_di_xic:
			fragmentManager = this.getFragmentManager();
			if("Recharge_VipFragment".equals(target)){
				fragmentManager.popBackStack(target,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}else if("index_frag".equals(target)){
            	   MainActivity.showTabWidget();
            	   fragmentManager.popBackStack("index_frag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}else if(!"back".equals(backTarget)){
				MainActivity.showTabWidget();
				fragmentManager.popBackStack("My_Center",FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}else{
				// Only when backTarget is "back" and target matches neither name is just the top
				// entry popped.
				fragmentManager.popBackStack();
			}
			break;
		case  R.id.bao_di_liul:
			password=passwordEdit.getText().toString();
			passwordAgain=confirmEdit.getText().toString();	
			// Only the length is checked, so any six characters pass; a wrong length or a mismatch
			// shows a toast and starts no request.
			if(password.length()==6){
			    if(password.equals(passwordAgain)){
			      checkPassword();
			    }else{
			      Toast.makeText(this.getActivity(),"二次密码不一致" ,Toast.LENGTH_SHORT).show();
			    }
			}else{
			  Toast.makeText(this.getActivity(),"请输入六位密码" ,Toast.LENGTH_SHORT).show();
			}
		    break;
		  }
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity = this.getActivity();
		View v = inflater.inflate(R.layout.recharge_zjiama, container, false);
		api=new UserService();
		confirmButton=(Button) v.findViewById(R.id.bao_di_liul);
		cancelButton=(Button) v.findViewById(R.id.bao_di_xic);
		passwordEdit=(EditText) v.findViewById(R.id.edittext2);
		confirmEdit=(EditText) v.findViewById(R.id.edittext3);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		passwordEdit.setOnKeyListener(new PasswordKeyListener2(this));
		// "back" and "Tiao" tell where to go once the password is set
		Bundle args =getArguments();
		// Without arguments both stay null, so cancel pops "My_Center" and success opens a
		// RechargeBaoFragment.
		if(args!=null){
            backTarget=args.getString("back");
            target=args.getString("Tiao");
		}
		return v;
	}
    
	public void onResume() {
		appContext = (AppContext) this.getActivity().getApplicationContext();
		SharedPreferences preferences = appContext.getPreferences();
		// Re-read on every resume; the worker thread sends this value, and resume comes before any
		// button can be clicked.
		username= preferences.getString("username", "");
	    super.onResume();
	}
	
}
