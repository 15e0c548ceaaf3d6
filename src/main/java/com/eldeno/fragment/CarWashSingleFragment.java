/*
 * Shows the checkout page for one car wash service and lets the user pay by package, pay-per-use
 * or wash ticket. onCreateView fills the page from the fragment arguments. Based on the service
 * id, TaoPD and Dia_PD, it greys out options and attaches one of several checkbox listeners. Those
 * listeners write purchaseChoice, which is the one piece of state the pay button reads. Package
 * payment starts a background thread whose JSON reply comes back through handler, while the other
 * two kinds open FinancialFragment in the container named by returnTo.
 */
package com.eldeno.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

public class CarWashSingleFragment extends LifecycleBaseFragment implements OnClickListener{

	TextView carSinPrice,textCarSingle1,singleTao,singleDiz,singleTaoc,singleTao1,singleTextxcj,singleTextxcj1,singeZ,singleSy;
	TextView singleTextxcjCount;//洗车卷可用张数
	TextView tvFws,tvTaocan,tvSingsy,singleTaocA,singleUcan;//提示文字颜色控制
	TextView tvCartishi;//提示文字
	//复选框
	CheckBox xcjCheckBox,taocanCheckBox,ancCheckBox;
	String username;  
	String stId;//服务Id
	String levelName;
	String diz;
	//洗车卷状态判断
	String taoPd;
	String nameXx;
	String typeName;
	/**
	 * price is the default amount passed on to FinancialFragment, and also the text shown when
	 * pay-per-use is picked.
	 */
	String price,ticketId,daiyu,friendNumber;
    String price1,returnTo,logId,carWashId,diaPd;//原价,返回,日志Id,洗车Id,代驭标志
    //支付方式判断
    String purchaseChoice="2";//2:套餐,3:按次,4:洗车劵,6:请选择
    String unusedCode="4";
	AppContext appContext;
	public final int messageWhat=1;
	
	Button submitButton;
	ImageView backImage;
	android.support.v4.app.FragmentManager fragmentManager;
	FragmentTransaction transaction;
	/**
	 * Captured in onCreateView and later used for toasts and, in onResume, to reach the
	 * application context.
	 */
	FragmentActivity activity;

	/**
	 * Starts a CarWashQueryThread and returns at once; the reply arrives later on handler as
	 * message 1.
	 */
	public void addTicket(){
		new CarWashQueryThread(this).start();
	};

	/**
	 * Used instead of addTicket when Dia_PD is 2; this thread also sends daiyu and friendNumber.
	 */
	public void addTicketForFriend(){
		new CarWashSubmitThread(this).start();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	};
	
	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		// Pops the back stack up to and including the entry named car_detailed.
		case R.id.car_wash_single_back://返回
			fragmentManager  =getFragmentManager();
			fragmentManager.popBackStack("car_detailed", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.car_single_bt_a://支付
			//支付方式判断
              if(purchaseChoice.equals("2")){//套餐支付
            	// Dia_PD equal to 2 routes the order through the variant that also sends daiyu and
            	// friendNumber. Any other value, null included, uses addTicket.
            	if("2".equals(diaPd)){
            		addTicketForFriend();	
				}else {
					addTicket();
				}
			}else if(purchaseChoice.equals("3")){//按次支付-----------------------------------正常支付
				fragmentManager  =getFragmentManager();
		    	transaction  =fragmentManager.beginTransaction();
		    	FinancialFragment financialFragment= new FinancialFragment();
		    	Bundle bundle = new Bundle();   	    	
		    	bundle.putString("price", price);
		    	bundle.putString("car_pur", "car_pur");
		    	bundle.putString("log_id", logId);//日志Id
		    	bundle.putString("Return", returnTo);
		    	bundle.putString("car_wash_id", carWashId);
		    	bundle.putString("type", "洗车卷");
		    	// decide is 6 on this path and 4 on the wash ticket path, so the next page
		    	// receives different values for the two kinds of payment.
		    	bundle.putString("decide", "6");
		    	bundle.putString("st_id", stId);
		    	bundle.putString("daiyu", daiyu);
		    	bundle.putString("friend_number", friendNumber);
		    	bundle.putString("Dia_PD", diaPd);//是否是代驭标志
		    	financialFragment.setArguments(bundle);	
		    	// returnTo must be non-null here because equals is called on it. A value matching
		    	// none of the four names commits only the back stack entry, with no replace.
		    	if (returnTo.equals("index_")) {
		    		transaction.replace(R.id.index_frag,financialFragment);
				}else if(returnTo.equals("promotions")){
					 transaction.replace(R.id.promotions_frame,financialFragment);
				}else if(returnTo.equals("nearby_frame")){
					 transaction.replace(R.id.nearby_frame,financialFragment);
				}else if(returnTo.equals("My_Center")){
					 transaction.replace(R.id.my_center_frame,financialFragment);
				}
		    	// Recording the replace on the back stack lets a back press return to this page.
		    	transaction .addToBackStack("car_pur");
		    	transaction .commit(); 
			}else if(purchaseChoice.equals("6")){//请选择
				Toast.makeText(activity, "请选择一种购买方式", Toast.LENGTH_SHORT).show();
			}else if(purchaseChoice.equals("4")){//洗车劵----------------------------------正常支付
				fragmentManager  =getFragmentManager();
		    	transaction  =fragmentManager.beginTransaction();
		    	FinancialFragment financialFragment= new FinancialFragment();
		    	Bundle bundle = new Bundle();   	    	
		    	bundle.putString("price", price);
		    	bundle.putString("car_pur", "car_pur");
		    	bundle.putString("Return", returnTo);
		    	bundle.putString("log_id", logId);//日志Id
		    	bundle.putString("car_wash_id", carWashId);
		    	bundle.putString("ticket_id", ticketId);//洗车劵ID
		    	// The ticket path sends a fixed amount of 9.9, the same text XcjPriceListener
		    	// shows, and does not send price.
		    	bundle.putString("type", "九元九洗车卷");
		    	bundle.putString("JG", "9.9");
		    	bundle.putString("decide", "4");
		    	financialFragment.setArguments(bundle);
		    	if (returnTo.equals("index_")) {
		    		transaction.replace(R.id.index_frag,financialFragment);
				}else if(returnTo.equals("promotions")){
					transaction.replace(R.id.promotions_frame,financialFragment);
				}else if(returnTo.equals("nearby_frame")){
					transaction.replace(R.id.nearby_frame,financialFragment);
				}else if(returnTo.equals("My_Center")){
					transaction.replace(R.id.my_center_frame,financialFragment);
				}
		    	transaction .addToBackStack("car_pur");
		    	transaction .commit();  				
			}
			break;

		default:
			break;
		} 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity=getActivity();
		View view=inflater.inflate(R.layout.car_wash_single_, container, false);
		//---------------------------------初始化控件-------------------------------------
		tvCartishi=(TextView) view.findViewById(R.id.tv_cartishi);
		tvTaocan=(TextView) view.findViewById(R.id.tv_taocan);
		tvSingsy=(TextView) view.findViewById(R.id.tv_singsy);
		tvFws=(TextView) view.findViewById(R.id.tv_fws);//服务
		textCarSingle1=(TextView) view.findViewById(R.id.text_car_single1);//原价
		carSinPrice=(TextView) view.findViewById(R.id.car_sin_price);//现价
		singleTao=(TextView) view.findViewById(R.id.single_tao);//套餐价格
		singleDiz=(TextView) view.findViewById(R.id.single_diz);//地址
		singleTaoc=(TextView) view.findViewById(R.id.single_taoc);//套餐数量
		singleTao1=(TextView) view.findViewById(R.id.single_tao1);
		singleTextxcj=(TextView) view.findViewById(R.id.single_textxcj);//洗车卷
		singleTextxcjCount=(TextView) view.findViewById(R.id.single_textxcj_);//洗车卷可用数量
		singleUcan=(TextView) view.findViewById(R.id.single_ucan);//可用
		singleSy=(TextView) view.findViewById(R.id.single_sy);//张
		singleTextxcj1=(TextView) view.findViewById(R.id.single_textxcj1);//张数
		singeZ=(TextView) view.findViewById(R.id.singe_z);
		singleTaocA=(TextView) view.findViewById(R.id.single_taoc_a);
		//复选框
		xcjCheckBox=(CheckBox) view.findViewById(R.id.single_xcj);//洗车卷复选框
		taocanCheckBox=(CheckBox) view.findViewById(R.id.single_tc);//套餐复选框
		ancCheckBox=(CheckBox) view.findViewById(R.id.single_anc);//按次复选框
		//---------------------------------按钮------------------------------------------
		submitButton=(Button) view.findViewById(R.id.car_single_bt_a);//完成,支付
		backImage=(ImageView) view.findViewById(R.id.car_wash_single_back);//返回
		// setFlags replaces the paint's existing flags, so anti-aliasing is set again alongside
		// the strike-through on the original price.
		textCarSingle1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		//---------------------------------按钮事件-------------------------------------
		submitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		//----------------------------为控件赋值-----------------------------------------
		Bundle carWashBundle =getArguments();
		// Without arguments every field stays null, stId does not equal 1, and the page falls into
		// the non-wash layout below.
		if (carWashBundle!=null) {
			returnTo=carWashBundle.getString("Return");
			price=carWashBundle.getString("price");//默认支付价格
			price1=carWashBundle.getString("price1");
			logId=carWashBundle.getString("log_id");//日志Id
			carWashId=carWashBundle.getString("car_wash_id");//洗车Id
			typeName=carWashBundle.getString("type_name");//服务名称
			ticketId=carWashBundle.getString("ticket_id");//可用洗车卷Id
			levelName=carWashBundle.getString("level_name");//地址
			taoPd=carWashBundle.getString("TaoPD");//套餐标志
			diz=carWashBundle.getString("diz");//距离
			nameXx=carWashBundle.getString("name_xx");//名称
			diaPd=carWashBundle.getString("Dia_PD");//是否是代驭标志
			friendNumber=carWashBundle.getString("friend_number");//确定是谁的车车牌号
			daiyu=carWashBundle.getString("daiyu");//是否代驭车辆
			singleTao.setText(price);
			stId=carWashBundle.getString("st_id");//服务Id
			singleTaocA.setText(carWashBundle.getString("use_number"));//套餐次数
			// Ids 2, 3 and 4 get their own labels. Any other id, null included, is rewritten to 1
			// and labelled as washing; for example, 7 becomes 1, so the wash branch below runs.
			if ("2".equals(stId)) {
				tvFws.setText("座垫清洗");
			}else if ("3".equals(stId)) {
				tvFws.setText("消毒");
			}else if ("4".equals(stId)) {
				tvFws.setText("打蜡");
			}else {
				stId="1";
				tvFws.setText("洗车");
			}
			singleDiz.setText(carWashBundle.getString("name"));//名称
			singleTaoc.setText(typeName);//服务名称
			singleTao1.setText("套餐支付");//默认支付方式
			textCarSingle1.setText(price1);//原价
			singleTextxcj1.setText(carWashBundle.getString("ticket_count"));//取出的可用洗车卷张数
			singeZ.setText(carWashBundle.getString("car_type"));//车型
		}
		// Only the wash ticket option is greyed and disabled here; the package and pay-per-use
		// boxes stay usable.
		if ("2".equals(diaPd)) {//例外处理(排除洗车劵支付方式)
			singleTextxcj.setTextColor(Color.parseColor("#999999"));
			singleTextxcj1.setTextColor(Color.parseColor("#999999"));
			singleTextxcjCount.setTextColor(Color.parseColor("#999999"));
			singleSy.setTextColor(Color.parseColor("#999999"));
			xcjCheckBox.setEnabled(false);
		}
		//非洗车服务时排除套餐和洗车卷购买方式
		if (!"1".equals(stId)) {
			singleTaocA.setText("");//套餐次数
			singleTaoc.setText("");//服务项目
			tvCartishi.setVisibility(View.GONE);//客户支付提示
			tvTaocan.setTextColor(Color.parseColor("#999999"));
			tvSingsy.setTextColor(Color.parseColor("#999999"));
			singleTaoc.setTextColor(Color.parseColor("#999999"));
			singleTextxcj.setTextColor(Color.parseColor("#999999"));
			singleTextxcjCount.setTextColor(Color.parseColor("#999999"));
			singleTextxcj1.setTextColor(Color.parseColor("#999999"));
			singleTaocA.setTextColor(Color.parseColor("#999999"));
			singleUcan.setTextColor(Color.parseColor("#999999"));
			singleSy.setTextColor(Color.parseColor("#999999"));
			// This blocks only user clicks; setChecked calls from code still change the box.
			taocanCheckBox.setClickable(false);
			singleTao1.setText(price);
			//洗车卷无法选中
			xcjCheckBox.setOnCheckedChangeListener(new XcjCheckListener(this));
			//默认按次支付
			xcjCheckBox.setChecked(false);
			taocanCheckBox.setChecked(false);
			// The pay-per-use listener is attached only after these calls, so checking the box
			// here fires nothing. That is why purchaseChoice is set to 3 by hand.
			ancCheckBox.setChecked(true);
			purchaseChoice="3";
			ancCheckBox.setOnCheckedChangeListener(new AncChoiceListener(this));
		}else{//复选框控制
			// taoPd must be non-null on this branch because it is dereferenced. A value of 2 greys
			// the ticket text and attaches a listener that will not let the ticket box stay
			// checked.
			if (taoPd.equals("2")) {
				singleTextxcj.setTextColor(Color.parseColor("#999999"));
				singleTextxcjCount.setTextColor(Color.parseColor("#999999"));
				singleTextxcj1.setTextColor(Color.parseColor("#999999"));
				singleSy.setTextColor(Color.parseColor("#999999"));
				singleTao1.setText("套餐支付");
				xcjCheckBox.setOnCheckedChangeListener(new XcjOnlyListener(this));				
			}else {
				tvCartishi.setVisibility(View.VISIBLE);//提示
				xcjCheckBox.setOnCheckedChangeListener(new XcjPriceListener(this));//洗车券价格		
			}
			//套餐复选框事件
			taocanCheckBox.setOnCheckedChangeListener(new TaocanChoiceListener(this));
			//按次复选框事件
			ancCheckBox.setOnCheckedChangeListener(new AncPriceListener(this));			
		}
		// Consumes touches that reach the page's root view so they do not fall through to views
		// beneath it.
		view.setOnTouchListener(new TouchBlockListener(this));
		super.onViewCreated(view, savedInstanceState);
		return view;
	}
	@Override
	public void onResume() {
		// Runs after onCreateView, so activity is already set. username falls back to an empty
		// string when none is stored, and the ticket threads read it from here.
		appContext=(AppContext)activity.getApplicationContext();
		username=appContext.getPreferences().getString("username", "");
		super.onResume();
	}	
	
	/**
	 * Created when the fragment is constructed and bound to that thread's Looper. Both ticket
	 * threads post their replies to it.
	 */
	Handler handler=new CarWashSingleHandler(this);
	

}
