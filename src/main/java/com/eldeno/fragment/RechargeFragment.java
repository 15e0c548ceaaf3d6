/*
 * Recharge screen: the user enters an amount, picks Alipay or WeChat with two mutually exclusive
 * check boxes, and taps recharge to open the matching payment page in recharge_fra. Helper
 * listeners in this package share its package-visible fields: the two check-box listeners set
 * payType, RechargeKeyListener edits amountInput, and AmountTextWatcher receives the fragment as
 * well. The "Return", "PD" and "Back" arguments read in onCreateView decide how the back button
 * leaves the screen. onResume reloads the username that is passed to the payment page.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.alipay.PayFragment;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import net.sourceforge.simcpux.PayActivity;

/**
 * 积分充值  点击充值跳转至支付页面
 * 
 */
public class RechargeFragment extends LifecycleBaseFragment implements View.OnClickListener 
{

	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	Button rechargeButton;
	EditText amountInput;
	String username;
	String amount;
	ImageView backButton;
	TextView cashTextView;
	CheckBox alipayCheckBox; // 支付宝核选
	CheckBox wechatCheckBox; // 微信支付核选
	TextView salesAmountView;
	/**
	 * Back-stack name popped inclusively by the back button; also forwarded to RechargeMyFragment.
	 */
	String returnTarget;
     /**
      * When non-null, the back button pops a single entry instead of popping to returnTarget.
      */
     String backTarget;
	String pdType;
	  /**
	   * "2" means Alipay and "3" WeChat, kept in step by the check-box listeners; Alipay applies
	   * until a box changes.
	   */
	  String payType="2"; // 支付方式
     AppContext appContext;// 获取全局变量
	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		// Restores the tab bar before leaving, then returns false so the press is not consumed.
		MainActivity.showTabWidget();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_fh:
			fragmentManager = getFragmentManager();
			if(backTarget !=null)
			{
				fragmentManager.popBackStack();
			}
			else
			{
				// Only PD "2" restores the tab bar; calling equals on the literal tolerates a null
				// pdType.
				if ("2".equals(pdType)) {
					MainActivity.showTabWidget();
				}
				// Inclusive pop removes the entry named returnTarget as well; a null name pops
				// only the top entry.
				fragmentManager.popBackStack(returnTarget, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			
			break;

		case R.id.recharge_cka:
			fragmentManager = getFragmentManager();
			transaction = fragmentManager.beginTransaction();
			// Forwards Return and PD unchanged, and pushes under "recharge" so back returns here.
			RechargeMyFragment rechargeMyFragment = new RechargeMyFragment();
			Bundle rechargebundle = new Bundle();
			rechargebundle.putString("Return", returnTarget);
			rechargebundle.putString("PD", pdType);
			rechargeMyFragment.setArguments(rechargebundle);
			transaction.replace(R.id.recharge_fra, rechargeMyFragment);
			transaction.addToBackStack("recharge");
			transaction.commit();
			break;

		case R.id.recharge_bt:
			amount = amountInput.getText().toString();
			// Only emptiness is checked; the typed text is passed on as price_area as it stands.
			if(amount.equals(""))
			{
				Toast.makeText(getActivity(), "金额不能为空", Toast.LENGTH_SHORT).show();
			}
			else if(payType.equals("2"))//支付宝支付
			{
				fragmentManager = getFragmentManager();
				transaction = fragmentManager.beginTransaction();
				/**
				 * 创建 一个积分充值支付页
				 */
				PayFragment payFragment = new PayFragment();
				Bundle bundle = new Bundle();// 由于是编码创建,需要new出来
				bundle.putString("username", username);
				bundle.putString("type", "在线充值");
				// type, decide and price_area are the same for both payment pages, so only the
				// page class differs between the branches.
				bundle.putString("decide", "2");
				bundle.putString("price_area", amount);
				payFragment.setArguments(bundle);
				transaction.replace(R.id.recharge_fra, payFragment);
				transaction.addToBackStack("recharge");
				transaction.commit();
			}
			else if(payType.equals("3"))//微信支付
			{
						fragmentManager = getFragmentManager();
						transaction = fragmentManager.beginTransaction();
						/**
						 * 创建 一个积分充值支付页
						 */
						PayActivity payActivity = new PayActivity();
						Bundle bundle = new Bundle();// 由于是编码创建,需要new出来
						bundle.putString("username", username);
						bundle.putString("type", "在线充值");
						bundle.putString("decide", "2");
						bundle.putString("price_area", amount);
						payActivity.setArguments(bundle);
						transaction.replace(R.id.recharge_fra, payActivity);
						transaction.addToBackStack("recharge");
						transaction.commit();
			}
			else if(payType.equals("6"))
			{
				Toast.makeText(getActivity(), "请选择一种支付方式", Toast.LENGTH_SHORT).show();
			}
			break;

		
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recharge, container, false);
		
		backButton = (ImageView)rootView.findViewById(R.id.recharge_fh);
		cashTextView = (TextView)rootView.findViewById(R.id.recharge_cka);
		amountInput = (EditText) rootView.findViewById(R.id.recharge_je);
		salesAmountView = (TextView) rootView.findViewById(R.id.recharge_xsje);
		rechargeButton = (Button) rootView.findViewById(R.id.recharge_bt);
		alipayCheckBox = (CheckBox) rootView.findViewById(R.id.car_wash_check);
		wechatCheckBox = (CheckBox) rootView.findViewById(R.id.car_wash_check_a);
		rechargeButton.setOnClickListener(this);
		cashTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 给文本框添加键盘监听事件
		amountInput.setOnKeyListener(new RechargeKeyListener(this));
		alipayCheckBox
				.setOnCheckedChangeListener(new AlipayCheckChangeListener(this));
		wechatCheckBox
				.setOnCheckedChangeListener(new WechatCheckChangeListener(this));
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
		// Arguments are optional; without them returnTarget, pdType and backTarget stay null, and
		// the back button pops only the top entry.
		Bundle bundle = getArguments();
		if (bundle != null) {
			returnTarget = bundle.getString("Return");
			pdType = bundle.getString("PD");
			backTarget=bundle.getString("Back");
		}
	
		return rootView;
	}
	@Override
	public void onResume() {
		// Reloaded on every resume so the payment page gets the current login; "" means none is
		// stored.
		appContext = (AppContext)this.getActivity().getApplicationContext();
        username= appContext.getPreferences().getString("username", "");
		
		super.onResume();
		
	}

}
