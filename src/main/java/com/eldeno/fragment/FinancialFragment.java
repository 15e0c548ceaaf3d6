/*
 * Lets the user pay for a purchase described by the fragment's arguments, either from the in-app
 * wallet with a six-digit pay password or by handing the same purchase data to PayFragment or
 * PayActivity. onCreateView copies the arguments into public fields, and onResume reads the
 * username from the application preferences. Tapping the wallet row fetches the wallet on a worker
 * thread. Its result, message 3, builds and shows the password popup. A full password starts one
 * of five purchase calls on another worker thread, chosen by decide and diaPd. The reply comes
 * back to handleMessage as message 1 or 2, which on success broadcasts "MsgMark" and replaces the
 * container named by returnTarget with AccountFragment or StoreDetailFragment.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.CarWashApi;
import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.alipay.PayFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import net.sourceforge.simcpux.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that replies from the worker threads are handled in
 * handleMessage, and OnClickListener for the four payment and back controls.
 */
public class FinancialFragment extends LifecycleBaseFragment implements android.os.Handler.Callback, OnClickListener {
	LinearLayout wxLayout,apiPayLayout;
	private LayoutInflater inflater;
	PopupWindow popupWindow;
	private View popupView;
	AppContext appContext;
	AppContext cachedAppContext;
	public String username;
	FragmentActivity activity;
	/**
	 * Chooses the container to replace after payment: "index_", "promotions", "nearby_frame",
	 * "My_Center", plus "Recharge_VipFragment" for PayFragment only.
	 */
	public String returnTarget;
	/**
	 * 套餐支付
	 * log_id,carwash_id,typeid,usenumber,pricearea,validday,decide
	 */
	public String logId;
	public String carWashId;
	/**
	 * Selects the purchase and the amount shown: "5" package price from priceArea, "4" fixed 9.9,
	 * "7" fixed 3.3, any other value uses price; "2" also hides the wallet row in onCreateView.
	 */
	public String decide;
	public String typeId;
	public String useNumber;
	public String priceArea;
	public String validDay;
	public String bindStatus;
	public String bcId;
	public String carPur;
	ImageView backImage;
	public String type;
	public String ticketId;
	public String priceA;
	public String storeId;

	/**
	 * 平台币支付成功返回结果集
	 */
	public String ticketCode;
	/**
	 * Forwarded unchanged to StoreDetailFragment and to both payment fragments.
	 */
	public String stId;
	public String failTime;
	/**
	 * When "2" and decide is none of "5", "4" or "7", the password starts the purchase that also
	 * sends daiyu and friendNumber.
	 */
	public String diaPd;
	public String daiyu;
	public String friendNumber;


	ImageView lineImage;
	LinearLayout wechatLayout;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction fragmentTransaction;
	/**
	 * A public no-argument constructor lets the framework recreate the fragment; all data arrives
	 * through setArguments instead.
	 */
	public FinancialFragment() {
	}
	
	
	/**
	 * Centres the popup over the window using wxLayout as the anchor, so restoreViewState must
	 * have built popupWindow first.
	 */
	private void showPopup(){
		popupWindow.showAtLocation(wxLayout,Gravity.CENTER,0,0);
	}
	
	
	/**
	 * Always returns false, so this fragment never intercepts the back press.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	};

	public final int resultWhat = 1;
	/**
	 * Default amount, overwritten in onCreateView with the "price" argument, which
	 * Bundle.getString turns into null when the key is absent.
	 */
	public String price = "200";
	public String password;
	/**
	 * Latest wallet reply, written by the worker thread in restoreStateFromArguments before it is
	 * posted to the handler.
	 */
	JSONObject result;
	/**
	 * Runs on the looper thread that built handler, so views and fragment transactions can be
	 * touched here. what 1 is the package purchase, 2 any ticket purchase, 3 the wallet check. It
	 * returns false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			if (jsonObject != null) {
				try {

					if (jsonObject.getInt("code") == 200) {
						popupWindow.dismiss();
						Intent intent = new Intent();
						intent.setAction("MsgMark");
						activity.sendBroadcast(intent);
						// A null bindStatus leaves preferences alone; only the exact binding
						// marker resets "bind_store" to "0", with commit writing synchronously.
						if(bindStatus==null){
							System.out.println("已经绑定过车行了");
						}else if(bindStatus.equals("绑定")){
							System.out.println("当第一次绑定车行进行更改值");
							SharedPreferences preferences = ((AppContext)(activity.getApplicationContext())).getPreferences();
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("bind_store", "0");
							editor.commit();
						}
						fragmentManager = activity.getSupportFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						AccountFragment accountFragment1 = new AccountFragment();
						Bundle bundle_accountFragment1 = new Bundle();
						bundle_accountFragment1.putSerializable("Return",
								returnTarget);
						accountFragment1.setArguments(bundle_accountFragment1);
						// There is no fallback branch here, so a returnTarget outside the four
						// names commits a transaction that only adds the "pay" back-stack entry.
						if (returnTarget.equals("index_")) {
							fragmentTransaction.replace(
									R.id.index_frag,accountFragment1);
						} else if (returnTarget.equals("promotions")) {
							fragmentTransaction.replace(
									R.id.promotions_frame,accountFragment1);
						} else if (returnTarget.equals("nearby_frame")){
							fragmentTransaction.replace(
									R.id.nearby_frame,accountFragment1);
						} else if (returnTarget.equals("My_Center")){
							fragmentTransaction.replace(
									R.id.my_center_frame,accountFragment1);
						}
						fragmentTransaction
								.addToBackStack("pay");;
						// The reply arrives asynchronously and may land after the activity saved
						// its state, where a plain commit would throw IllegalStateException.
						fragmentTransaction.commitAllowingStateLoss();
						Toast.makeText(activity,
								jsonObject.getString("msg").toString(),
								Toast.LENGTH_SHORT).show();
					} else {
						popupWindow.dismiss();
						Toast.makeText(activity,
								jsonObject.getString("msg").toString(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			break;
		case 2:
			JSONObject jsonObject1 = (JSONObject) msg.obj;
			if (jsonObject1 != null) {
				try {
					if (jsonObject1.getInt("code") == 200) {
						popupWindow.dismiss();
						Toast.makeText(activity, jsonObject1.getString("msg"),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setAction("MsgMark");
						activity.sendBroadcast(intent);
						// The "result" object must hold ticket_code, fail_time, car_number and
						// car_type; any missing key throws JSONException, which skips navigation
						// after the toast and broadcast.
						JSONObject js = jsonObject1.getJSONObject("result");
						ticketCode = js.getString("ticket_code");
						failTime = js.getString("fail_time");
						String car_number = js.getString("car_number");
						fragmentManager = activity.getSupportFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						StoreDetailFragment storeDetailFragment = new StoreDetailFragment();
						Bundle bundle_vipCenterFragment = new Bundle();
						bundle_vipCenterFragment.putSerializable("Return",
								returnTarget);
						// failTime and ticketCode are also kept in fields, and travel under the
						// keys "data" and "bj".
						bundle_vipCenterFragment.putSerializable("data",
								failTime);
						bundle_vipCenterFragment.putSerializable("bj",
								ticketCode);
						bundle_vipCenterFragment.putString("st_id", stId);
						bundle_vipCenterFragment.putString("car_type", js.getString("car_type"));
						bundle_vipCenterFragment.putString("car_number", car_number);
						bundle_vipCenterFragment.putString("decide", decide);
						bundle_vipCenterFragment.putString("log_id", logId);
						storeDetailFragment
								.setArguments(bundle_vipCenterFragment);
						if (returnTarget.equals("index_")) {
							fragmentTransaction.replace(R.id.index_frag,
									storeDetailFragment);
						} else if (returnTarget.equals("promotions")) {
							fragmentTransaction.replace(R.id.promotions_frame,
									storeDetailFragment);
						} else if (returnTarget.equals("nearby_frame")){
							fragmentTransaction.replace(R.id.nearby_frame,
									storeDetailFragment);
						} else if (returnTarget.equals("My_Center")){
							fragmentTransaction.replace(R.id.my_center_frame,
									storeDetailFragment);
						} else {
							fragmentTransaction.replace(R.id.index_frag,
									storeDetailFragment);
						}

						fragmentTransaction
								.addToBackStack("pay");;
						fragmentTransaction.commitAllowingStateLoss();

					} else {
						popupWindow.dismiss();
						Toast.makeText(activity,
								jsonObject1.getString("msg").toString(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null reply means the API returned nothing; the popup was already dismissed
				// when the password was completed.
				Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			JSONObject jsonObject3 = (JSONObject) msg.obj;
			
			// A detached fragment has no activity for toasts or transactions, so the reply is
			// dropped and wxLayout stays unclickable.
			if (getActivity() == null) {
				break;
			}
			if (jsonObject3 != null) {
				try {
					if (jsonObject3.getInt("code") == 200) {

						// restoreViewState replaces popupWindow with a freshly built window before
						// the isShowing check runs.
						restoreViewState();
						if (!popupWindow.isShowing()) {
							showPopup();
						}else{
							wxLayout.setClickable(true);
							popupWindow.dismiss();
						}
					} else if (jsonObject3.getInt("code") == 202) {

						fragmentManager = getFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						PayPasswordFragment payPasswordFragment = new PayPasswordFragment();
						Bundle bundle = new Bundle();
						bundle.putString("back", "back");
						payPasswordFragment.setArguments(bundle);
						fragmentTransaction.replace(R.id.financial_frag,
								payPasswordFragment);
						fragmentTransaction
								.addToBackStack("recharge_bao");
						fragmentTransaction.commit();
						MainActivity.hideTabWidget();
						wxLayout.setClickable(true);
					} else {
						// Any other code re-enables the wallet row, which was disabled on click,
						// and shows the server message.
						wxLayout.setClickable(true);
						Toast.makeText(activity, jsonObject3.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				wxLayout.setClickable(true);
				Toast.makeText(activity, "网络问题,请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

		return false;
	}
	/**
	 * Built during construction, so it uses the looper of the thread that creates the fragment;
	 * every worker thread posts its reply here.
	 */
	Handler handler = new Handler(this);

	UserService apiClient = new UserService();

	/**
	 * Rebuilds the full-screen, focusable password popup from R.layout.alipayt. The fixed 9.9 and
	 * 3.3 shown here match the amounts that startSubmitXc and startSubmitXd send.
	 */
	public void restoreViewState() {
		inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.alipayt, null);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// msgView and epaypass look up the same view id, so the bold style applies to the amount
		// text set below.
		TextView msgView = (TextView) popupView
				.findViewById(R.id.alipayt_money);
		final EditText edpass = (EditText) popupView.findViewById(R.id.alipayt_password);
		TextView epaypass = (TextView) popupView.findViewById(R.id.alipayt_money);
		if ("5".equals(decide)) {
			epaypass.setText(priceArea);
		} else if ("4".equals(decide)) {
			epaypass.setText("9.9");
		} else if("7".equals(decide)){
			epaypass.setText("3.3");
		} else {
			epaypass.setText(price);
		}
		msgView.getPaint().setFakeBoldText(true);
		// Each edit re-enables the wallet row and stores the current text in password, which the
		// purchase threads read.
		edpass.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				wxLayout.setClickable(true);
				int editStart = edpass.getText().length();
				password = edpass.getText().toString();
				// a six-digit pay password triggers the payment
				if (editStart == 6) {
					popupWindow.dismiss();
					// decide is checked before diaPd. For example decide "5" with diaPd "2" still
					// runs startTicketPay, and decide "3" with diaPd "2" runs buildViewState.
					if ("5".equals(decide)) {
						startTicketPay();
					} else if ("4".equals(decide)) {
						startSubmitXc();
					} else if("7".equals(decide)){
						startSubmitXd();
					} else if("2".equals(diaPd)){
						buildViewState();
					} else {
						saveViewStateToArguments();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		ImageView qiangImageView = (ImageView) popupView
				.findViewById(R.id.qiang_qq);
		// The close icon dismisses the popup without paying and re-enables the wallet row.
		qiangImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wxLayout.setClickable(true);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Buys a service ticket for the user's own car with the current price, off the main thread,
	 * and posts the reply as message 2.
	 */
	public void saveViewStateToArguments() {
		
		
		new Thread() {

			@Override
			public void run() {
				super.run();
				JSONObject jsonObject = new CarWashApi().buyServiceTicketSelf(username,
						password, carWashId, logId, price);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = jsonObject;
				handler.sendMessage(msg);
			};
		}.start();

	}


	/**
	 * Same as saveViewStateToArguments, but it also sends daiyu and friendNumber; the reply is
	 * handled by the same message 2 branch.
	 */
	public void buildViewState() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				JSONObject jsonObject = new CarWashApi().buyServiceTicketSelfForFriend(username,
						password, carWashId, logId, price,daiyu,friendNumber);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = jsonObject;
				handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Fetches the wallet for username off the main thread and posts the result, possibly null, as
	 * message 3.
	 */
	public void restoreStateFromArguments() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				result =  apiClient.getWallet(username);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);

			};
		}.start();
	}
	
	/**
	 * The only sender of message 1, so only this purchase leads to AccountFragment and the
	 * bind_store update.
	 */
	public void startTicketPay() {
		System.out.println("套餐支付log_id"+logId);
		new Thread() {
			@Override
			public void run() {
				super.run();
				JSONObject json = new CarWashApi().buyPackageSelf(username, password, typeId,
						useNumber, priceArea, validDay, logId);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = json;
				handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Sends a fixed amount of "9.9" with the "xc" kind, whatever price holds.
	 */
	public void startSubmitXc() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				CarWashApi client = new CarWashApi();
				JSONObject json = client.buyAct2TicketSelf(username, password,
						carWashId, logId, ticketId, "9.9",
						"xc");
				Message msg = new Message();
				msg.what = 2;
				msg.obj = json;
				handler.sendMessage(msg);
			};
		}.start();

	}
	/**
	 * Sends a fixed amount of "3.3" with the "xd" kind; the reply goes through message 2 like the
	 * other ticket purchases.
	 */
	public void startSubmitXd() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				CarWashApi client = new CarWashApi();
				JSONObject json = client.buyAct2TicketSelf(username, password,
						carWashId, logId, ticketId, "3.3",
						"xd");
				Message msg = new Message();
				msg.what = 2;
				msg.obj = json;
				handler.sendMessage(msg);
				System.out.println("jsonObject="+json);
			};
		}.start();

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// onResume is called directly to reload username before the wallet request. The row stays
		// unclickable until a reply, the popup, or an edit re-enables it, which blocks repeated
		// requests.
		case R.id.my_wx:
			onResume();
			wxLayout.setClickable(false);
			restoreStateFromArguments();
			break;
		case R.id.fin_back:
			fragmentManager = getFragmentManager();
			// Pops back to and including the back-stack entry named by the "car_pur" argument.
			fragmentManager.popBackStack(carPur,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		// Forwards every purchase field to PayFragment. "price_a" carries the original "price"
		// argument. The transaction is pushed as "financial_" and uses a plain commit because it
		// runs on a user click.
		case R.id.new_zhuan_apipay:
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            PayFragment payFragment = new PayFragment();
            Bundle bundle_PayFragment = new Bundle();
            bundle_PayFragment.putString("username", username);
			bundle_PayFragment.putString("type_id", typeId);
            bundle_PayFragment.putString("use_number", useNumber);
            bundle_PayFragment.putString("price_area", priceArea);
            bundle_PayFragment.putString("valid_day", validDay);
            bundle_PayFragment.putString("decide", decide);
            bundle_PayFragment.putString("log_id", logId);
			bundle_PayFragment.putString("car_wash_id", carWashId);
			bundle_PayFragment.putString("type",type);
			bundle_PayFragment.putString("price_a", priceA);
			bundle_PayFragment.putString("BD", bindStatus);
			bundle_PayFragment.putString("ticket_id", ticketId);
			bundle_PayFragment.putString("store_id", storeId);
			bundle_PayFragment.putString("st_id", stId);
            bundle_PayFragment.putString("Return", returnTarget);
            bundle_PayFragment.putString("bc_id", bcId);
            bundle_PayFragment.putString("Dia_PD", diaPd);
            bundle_PayFragment.putString("daiyu", daiyu);
            bundle_PayFragment.putString("friend_number", friendNumber);

			payFragment.setArguments(bundle_PayFragment);
            if (returnTarget.equals("index_")) {
                fragmentTransaction.replace(R.id.index_frag,
                        payFragment);
            } else if (returnTarget.equals("promotions")) {
                fragmentTransaction.replace(R.id.promotions_frame,
                        payFragment);
            } else if (returnTarget.equals("nearby_frame")){
                fragmentTransaction.replace(R.id.nearby_frame,
                        payFragment);
            } else if (returnTarget.equals("My_Center")){
                fragmentTransaction.replace(R.id.my_center_frame,
                        payFragment);
            } else if (returnTarget.equals("Recharge_VipFragment")){
                fragmentTransaction.replace(R.id.recharge_vip_fra,
                        payFragment);
            } else {
                fragmentTransaction.replace(R.id.index_frag,
                        payFragment);
            }
            fragmentTransaction
                    .addToBackStack("financial_");;
            fragmentTransaction.commit();
            break;
		case R.id.new_wechat:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			PayActivity WXpay = new PayActivity();
			// Reuses the bundle variable declared in the previous case, since switch cases share
			// one scope, but assigns a new Bundle.
			bundle_PayFragment = new Bundle();
			bundle_PayFragment.putString("username", username);
			bundle_PayFragment.putString("type_id", typeId);
			bundle_PayFragment.putString("use_number", useNumber);
			bundle_PayFragment.putString("price_area", priceArea);
			bundle_PayFragment.putString("valid_day", validDay);
			bundle_PayFragment.putString("decide", decide);
			bundle_PayFragment.putString("log_id", logId);
			bundle_PayFragment.putString("car_wash_id", carWashId);
			bundle_PayFragment.putString("type",type);
			bundle_PayFragment.putString("price_a", priceA);
			bundle_PayFragment.putString("BD", bindStatus);
			bundle_PayFragment.putString("Return", returnTarget);
			bundle_PayFragment.putString("ticket_id", ticketId);
			bundle_PayFragment.putString("store_id", storeId);
			bundle_PayFragment.putString("st_id", stId);
			bundle_PayFragment.putString("bc_id", bcId);
			bundle_PayFragment.putString("Dia_PD", diaPd);
            bundle_PayFragment.putString("daiyu", daiyu);
            bundle_PayFragment.putString("friend_number", friendNumber);


			WXpay.setArguments(bundle_PayFragment);
			// Unlike PayFragment, this always replaces financial_frag, whatever returnTarget
			// holds.
			fragmentTransaction.replace(R.id.financial_frag,
					WXpay);
			fragmentTransaction
					.addToBackStack("financial_");;
			fragmentTransaction.commit();
			break;

		}
	}

	/**
	 * Caches activity and appContext before restoreViewState and handleMessage use them. Without
	 * arguments, price stays "200" and returnTarget stays null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		appContext = (AppContext) activity.getApplicationContext();
		View view = inflater.inflate(R.layout.my_financial, container, false);
		backImage = (ImageView)view.findViewById(R.id.fin_back);
		wxLayout = (LinearLayout) view.findViewById(R.id.my_wx);
		wechatLayout = (LinearLayout)view.findViewById(R.id.new_wechat);
		lineImage = (ImageView)view.findViewById(R.id.my_fin_line);
		apiPayLayout = (LinearLayout)view.findViewById(R.id.new_zhuan_apipay);
		apiPayLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		Bundle bundleArguments = this.getArguments();
		if (null != bundleArguments) {
			returnTarget = bundleArguments.getString("Return");
			price = bundleArguments.getString("price");
			// priceA keeps its own copy of the "price" argument for the payment fragments.
			priceA = bundleArguments.getString("price");
			logId = bundleArguments.getString("log_id");
			carWashId = bundleArguments.getString("car_wash_id");
			decide = bundleArguments.getString("decide");
			typeId = bundleArguments.getString("type_id");
			useNumber = bundleArguments.getString("use_number");
			priceArea = bundleArguments.getString("price_area");
			validDay = bundleArguments.getString("valid_day");
			carPur = bundleArguments.getString("car_pur");
			type = bundleArguments.getString("type");
			ticketId = bundleArguments.getString("ticket_id");
			stId = bundleArguments.getString("st_id");
			bindStatus = bundleArguments.getString("BD");
			bcId = bundleArguments.getString("bc_id");
			daiyu = bundleArguments.getString("daiyu");
			friendNumber = bundleArguments.getString("friend_number");
			diaPd = bundleArguments.getString("Dia_PD");
			// With decide "2" the wallet row and its divider line are hidden, leaving only the two
			// external payment options.
			if ("2".equals(decide)) {
				wxLayout.setVisibility(View.GONE);
				lineImage.setVisibility(View.GONE);
			}

		}
		return view;
	}

	/**
	 * Reloads username from the application preferences, defaulting to an empty string, on every
	 * resume and before each wallet request.
	 */
	@Override
	public void onResume() {
		cachedAppContext = ((AppContext) (activity
				.getApplicationContext()));
		SharedPreferences preferences = cachedAppContext.getPreferences();
		username = preferences.getString("username", "");
		super.onResume();
	}



	/**
	 * Returns null as this fragment's log tag.
	 */
	@Override
	public String getLogTag() {
		return null;
	}
}
