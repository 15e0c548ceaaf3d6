/*
 * Shows the logged-in user's account. onCreateView reads the saved username, binds the text views
 * and click targets, opens a loading dialog and starts AccountFetchThread. That thread calls
 * api.getMyInfo off the UI thread and posts message 1 to handler, so handleMessage runs on the
 * handler's thread and fills the views from the JSON. Clicks either pop the back stack or replace
 * a container with the car-wash, integral or package-detail fragment. The fields returnTo, backTo
 * and integral carry state between these steps: they are set from the arguments or the response
 * and read later by onClick.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：账户页面
 * 
 */
public class AccountFragment extends LifecycleBaseFragment implements Handler.Callback,View.OnClickListener {
	public final int type=1;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction transaction;
	ImageView backView;
	RelativeLayout washCarVouchersLayout, vipLayout, integralLayout;
	TextView vipText, integralText, levelText, washQuanText, balanceText;
	TextView maintainText, repairText, beautyText, usedTimesText;
	TextView availableTimesText, expiryText, availableCountText;
	TextView dalaText, carQinxText, xiaoduText, carWashText, pointsText;
	TextView vipLevelText;
	/**
	 * returnTo and backTo come from the "Return" and "Back" arguments. integral is copied from the
	 * last successful response and passed on to IntegralFragment. packageName is the package text
	 * without its last character.
	 */
	String returnTo,integral,username,backTo,packageName;
	/**
	 * Bound to the looper of the thread that constructs the fragment. AccountFetchThread sends its
	 * result here so that the views are updated on that thread, not on the worker.
	 */
	Handler handler = new Handler(this);
	/**
	 * Used by AccountFetchThread from its worker thread.
	 */
	ApiClient api = new ApiClient();
	Dialog loadingDialog;//加载对话框
	
	/**
	 * Only the first call builds and shows the dialog. Dismissal keeps the reference, so any later
	 * call shows nothing.
	 */
	private void showLoadingDialog()
	{
		if(loadingDialog==null) {
			loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
			loadingDialog.setContentView(R.layout.dialog_tishi);
			// Cancelable, so the user can close it with back before the response arrives.
			loadingDialog.setCancelable(true);
			Window window = loadingDialog.getWindow();
			window.setBackgroundDrawableResource(android.R.color.transparent);
			TextView msg = (TextView) loadingDialog
					.findViewById(R.id.id_tv_loadingmsg);
			msg.setText("数据更新中,请稍后..");
			loadingDialog.show();
		}
	}

	private void dismissLoadingDialog()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}

	 /**
	  * Returns at once; the result arrives later through handleMessage case 1.
	  */
	 public void fetchMyInfo() {
	    	   AccountFetchThread thread=new AccountFetchThread(this);
	    	   thread.start();
	}

	/**
	 * Message 1 always dismisses the dialog first. It fills the views only if the JSON is non-null
	 * and the fragment is still attached, because a response can arrive after the user has left.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			dismissLoadingDialog();
			if (jsonObject!=null && getActivity()!=null) {
				try {
					// Any code other than 200 shows the server's msg text as a toast instead.
					if (jsonObject.getInt("code")==200) {
						JSONObject result=jsonObject.getJSONObject("result");
						// Expects at least four ticket entries. Entry n supplies both the label
						// for one view and the count for another; for example, entry 0 labels
						// carWashText and counts into washQuanText. With fewer entries,
						// getJSONObject throws JSONException, which is caught below, and every
						// view from that point on is left unchanged.
						JSONArray jsonArray=result.getJSONArray("tickets");
						JSONObject st_name_1st=jsonArray.getJSONObject(0);
						carWashText.setText(st_name_1st.getString("st_name")+"券");
						JSONObject st_name_2st=jsonArray.getJSONObject(1);
						xiaoduText.setText(st_name_2st.getString("st_name")+"券");
						JSONObject st_name_3st=jsonArray.getJSONObject(2);
						carQinxText.setText(st_name_3st.getString("st_name")+"券");
						JSONObject st_name_4st=jsonArray.getJSONObject(3);
						dalaText.setText(st_name_4st.getString("st_name")+"券");
						
						JSONObject use_count_1st=jsonArray.getJSONObject(0);
						washQuanText.setText(use_count_1st.getString("count"));
						JSONObject use_count_2st=jsonArray.getJSONObject(1);
						repairText.setText(use_count_2st.getString("count"));
						JSONObject use_count_3st=jsonArray.getJSONObject(2);
						beautyText.setText(use_count_3st.getString("count"));
						JSONObject use_count_4st=jsonArray.getJSONObject(3);
						maintainText.setText(use_count_4st.getString("count"));
						
						// Kept for the integral click, which passes it to IntegralFragment.
						integral=result.getString("integral");
						integralText.setText(result.getString("integral")+"分");
						levelText.setText("LV."+result.getString("level"));
						vipText.setText(result.getString("package"));
						usedTimesText.setText(result.getString("use_times")+"次");
						balanceText.setText(result.getString("money")+"元");
						vipLevelText.setText("VIP"+result.getString("level"));
						String pa_end_time=result.getString("pa_end_time");
						String package_ = result.getString("package");
						// An empty package string means there is no plan. Both counts show zero,
						// and vipText gets the no-plan text that the lvip click checks.
						if(package_.length()==0){
							availableTimesText.setText("0次");
							availableCountText.setText("0次");
							vipText.setText("没有套餐");
						}else{
							// Drops the last character of the package text; for example, a
							// 6-character package yields its first 5 characters.
							packageName = package_.substring(0, package_.length()-1);
							// Unlimited plans show 不限次 for both counts. Otherwise the remaining
							// count is use_number minus use_times; for example, 10 and 3 give 7次.
							if (packageName.contains("终身VIP")||packageName.contains("月卡不限")||packageName.contains("年卡不限")) {
								availableTimesText.setText("不限次");
								availableCountText.setText("不限次");
							}else {
								availableTimesText.setText(result.getString("use_number")+"次");
								int kecis=Integer.parseInt(result.getString("use_number"))-Integer.parseInt(result.getString("use_times"));
								availableCountText.setText(kecis+"次");
							}
							// An all-zero timestamp is shown as no expiry, 不限.
							if (pa_end_time.equals("0000-00-00 00:00:00")) {
								expiryText.setText("不限");
							}else {
								expiryText.setText(result.getString("pa_end_time"));
							}
						}
					}else {
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		// Returning false lets Handler also call its own handleMessage, which does nothing by
		// default.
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ma_back:
			fragmentManager = getFragmentManager();
			// With a "Back" argument, pops only the top entry. Otherwise it shows the tab bar
			// again and pops everything down to and including the returnTo entry.
			if (backTo!=null) {
				fragmentManager.popBackStack();
			}else {
				MainActivity.showTabWidget();
				fragmentManager.popBackStack(returnTo, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			break;
		// The washcarvouchers layout also sends its clicks to this method, but it has no case, so
		// it falls to default.
		case R.id.ly_unum:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			CarWashFragment carWashFragment = new CarWashFragment();
			Bundle bundle = new Bundle();
			bundle.putString("Return", returnTo);
			carWashFragment.setArguments(bundle);
			// Picks the container to replace from returnTo, which must be non-null. If the value
			// matches none of these, nothing is replaced, but the transaction is still added to
			// the back stack and committed.
			if(returnTo.equals("index_")){
				transaction.replace(R.id.index_frag, carWashFragment);
			}else if(returnTo.equals("promotions")){
				transaction.replace(R.id.promotions_frame, carWashFragment);
			}else if(returnTo.equals("nearby_frame")){
				transaction.replace(R.id.nearby_frame, carWashFragment);
			}else if(returnTo.equals("My_Center")){
				transaction.replace(R.id.my_center_frame, carWashFragment);
			}
			// Named "car_wash" so that it can be popped by name.
			transaction.addToBackStack("car_wash");
			transaction.commit();
			break;
		// integral stays null until a successful response has arrived.
		case R.id.maccount_jif:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			IntegralFragment integralFragment = new IntegralFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("integral_a", integral);
			integralFragment.setArguments(bundle1);
			transaction.replace(R.id.maccountfragment, integralFragment);
			transaction.addToBackStack("maccountfragment");
			transaction.commit();
			break;
		case R.id.lvip:
			// Package details open unless handleMessage has set the no-plan text.
			if (!vipText.getText().toString().equals("没有套餐")) {
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.maccountfragment, new PackageDetailFragment());
				transaction.addToBackStack("maccountfragment");
				transaction.commit();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before the fetch starts, because AccountFetchThread reads username on the worker.
		username=((AppContext)getActivity().getApplicationContext()).getPreferences().getString("username", null);
		View view = inflater.inflate(R.layout.maccount, container, false);
		view.findViewById(R.id.ly_unum).setOnClickListener(this);
		vipText = (TextView) view.findViewById(R.id.vip1); 
		integralText = (TextView) view.findViewById(R.id.maccout_jf);
		levelText = (TextView) view.findViewById(R.id.grade);
		washQuanText = (TextView) view.findViewById(R.id.wash_quan);
		balanceText = (TextView) view.findViewById(R.id.yue);
		repairText = (TextView) view.findViewById(R.id.weixiu);
		beautyText = (TextView) view.findViewById(R.id.meirong);
		maintainText = (TextView) view.findViewById(R.id.baoyang);
		usedTimesText = (TextView) view.findViewById(R.id.macc_sycs);
		availableTimesText = (TextView) view.findViewById(R.id.macc_kycs);
		expiryText = (TextView) view.findViewById(R.id.yxq);
		availableCountText = (TextView) view.findViewById(R.id.macc_kcan);
		dalaText = (TextView) view.findViewById(R.id.dala);
		carQinxText = (TextView) view.findViewById(R.id.carqinx);
		xiaoduText = (TextView) view.findViewById(R.id.xiaodu);
		carWashText = (TextView) view.findViewById(R.id.carwash);
		// Binds the same view id as integralText, so both fields refer to one view.
		pointsText = (TextView) view.findViewById(R.id.maccout_jf);
		vipLevelText = (TextView) view.findViewById(R.id.myaccount_level);
		
		washCarVouchersLayout = (RelativeLayout) view.findViewById(R.id.washcarvouchers);
		integralLayout = (RelativeLayout) view.findViewById(R.id.maccount_jif);
		integralLayout.setOnClickListener(this);
		washCarVouchersLayout.setOnClickListener(this);
		backView = (ImageView) view.findViewById(R.id.ma_back);
		vipLayout=(RelativeLayout)view.findViewById(R.id.lvip);
		vipLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		// The dialog is shown before the fetch starts so that handleMessage has a dialog to
		// dismiss.
		showLoadingDialog();
		fetchMyInfo();
		// Read after the fetch has started; only onClick uses these values, so the order does not
		// affect the response.
		Bundle bundle = getArguments();
		if (bundle != null) {
			returnTo = bundle.getString("Return");
			backTo = bundle.getString("Back");
		}
		return view;
	}
}
