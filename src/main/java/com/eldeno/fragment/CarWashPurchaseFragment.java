/*
 * Shows a purchase screen for a car-service offer: onCreateView binds the views, fills labels from
 * the arguments bundle and, depending on "Dia_PD", "decide", "st_id" and "TaoPD", greys or
 * disables checkboxes, sets purchaseMode and installs checkbox listeners. onResume reads saved
 * user preferences and starts PackageLoadThread on every resume. parseItems turns a server
 * response into DataRecord entries, and the click handlers read package fields from purchaseItems
 * by position. onClick opens either a PackageFragment or a FinancialFragment in the container
 * named by the "Return" argument, always pushing the transaction onto the back stack as "car_pur".
 * The argument-derived fields, purchaseMode and decide are shared by view setup and click
 * handling, so onCreateView must run before any click.
 */
package com.eldeno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarWashPurchaseFragment extends LifecycleBaseFragment implements
		View.OnClickListener {


	CarWashApi apiClient = null;
	ImageView backImage;
	android.support.v4.app.FragmentManager fragmentManager;
	android.support.v4.app.FragmentTransaction fragmentTransaction;
	Button carPurButton;
	Button carPurButtonA;

	CheckBox purchaseTcCheckBox;
	CheckBox purchaseAncCheckBox;
	CheckBox purchaseXcjCheckBox;
	/**
	 * Every one of these labels is bound in onCreateView; taoPriceText, buyText, taoPrice2Text and
	 * buy2Text also get this fragment as click listener, so onClick handles them like buttons.
	 */
	TextView tyjText, tyj1Text, ptjText, nameText, syText, xcjText,
			xcjAltText, xcj1Text, carTypeText, taoNameText, taoCiText,
			taoComText, taoPriceText, taoName1Text, taoCi2Text, taoCom2Text,
			taoPrice2Text, buyText, buy2Text, singleTaocAText, singleTaocText,
			singleUcanText, ancGmsyText, ancGmText,tipText,serviceText;
	/**
	 * Rows here line up with purchaseItems by position, which the car_pur_bt handler relies on
	 * when it maps a visible row back to its DataRecord.
	 */
	ListView carWashListView = null;

	JSONObject jsonData;

	/**
	 * price is shown in tyjText and forwarded unchanged as the "price" argument of every
	 * FinancialFragment opened from here.
	 */
	String price, price1, carMeal, diaPd,type_name;
									  
	/**
	 * Read from the "st_id" argument; "2", "3" and "4" pick the service label, and any other
	 * value, including a missing one, is rewritten to "1" when arguments exist.
	 */
	String stId;																					  
	String taoPd;
	String carWashId, address, daiyu, nameXx;
	/**
	 * Filled with DataRecord objects; the package buttons read index 0 and index 1 directly, and
	 * the list button reads the index of each checked visible row.
	 */
	ArrayList<DataRecord> purchaseItems;
	private static Activity activity = null;
	/**
	 * Starts as "4"; onCreateView switches it to "3" in some argument combinations, and onClick
	 * branches on "3", "6" and "4".
	 */
	String purchaseMode = "4";
	String friendNumber;
	private static String cachedText = null;
	FragmentActivity hostActivity;
	Handler handler;
	private static ProgressDialog progressDialog = null;
	Map paramMap;
	String selectedTypeId;
	String selectedUseNumber;
	String selectedPriceArea;
	String selectedValidDay;
	String levelName;
	String ticketId;
	/**
	 * The default "4" is replaced by the "decide" argument whenever arguments exist, so it may
	 * become null; onClick compares it with "7".equals, which handles null.
	 */
	String decide = "4";
	String log_id;
	String returnTarget;
	String username;
	String typeName;
	String bindStore;


	String defaultDecide = "2";

	private final int viewType;

	List pendingItems;


	/**
	 * Sets the final viewType to 1 and starts with an empty pendingItems list.
	 */
	public CarWashPurchaseFragment() {
		super();
		this.viewType = 1;
		this.pendingItems = new ArrayList();

	}

	/**
	 * Parses a JSON object whose "result" array holds package entries, copying each key into a
	 * DataRecord setter whose name differs: type_name to linkUrl, level_name to language, content
	 * to size, use_number to phone, type_id to bannerUrl, valid_day to website, price_area to
	 * email, car_type to country, old_price to note. optString yields an empty string for a
	 * missing key, and an empty "result" array gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList parseItems(String response) throws JSONException {

		ArrayList items = null;
		JSONObject jsonRoot = new JSONObject(response);
		// getJSONArray throws JSONException when "result" is absent or not an array, so a
		// malformed response propagates to the caller.
		JSONArray jsonList = jsonRoot.getJSONArray("result");
		if (jsonList != null && !jsonList.equals("[]")) {
			items = new ArrayList();
			for (int i = 0; i < jsonList.length(); i++) {
				DataRecord item = new DataRecord();
				// getJSONObject throws if an element of the array is not an object, which aborts
				// the whole parse.
				JSONObject jsonTemp = jsonList.getJSONObject(i);
				item.setLinkUrl(jsonTemp.optString("type_name"));
				item.setLanguage(jsonTemp.optString("level_name"));
				item.setSize(jsonTemp.optString("content"));
				item.setPhone(jsonTemp.optString("use_number"));
				item.setBannerUrl(jsonTemp.optString("type_id"));
				item.setWebsite(jsonTemp.optString("valid_day"));
				item.setEmail(jsonTemp.optString("price_area"));
				item.setCountry(jsonTemp.optString("car_type"));
				item.setNote(jsonTemp.optString("old_price"));
				items.add(item);
			}
		}
		return items;
	}

	// 准备数据
	public void loadPackageTypes() {
		// Starts a new background thread on each call; onResume calls this, so the package list is
		// requested again on every resume.
		new PackageLoadThread(this).start();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			String payResult = bundle.getString("pay_result");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					hostActivity);
			builder.setTitle("支付结果通知");
			builder.setMessage(payResult);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			AlertDialog payResultDialog = builder.create();
			payResultDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pops every back-stack entry down to and including the one named "car_detailed", leaving
		// this screen and anything pushed after it.
		case R.id.car_wash_purchase_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("car_detailed", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.car_pur_bt:
			// A ListView only holds child views for visible rows, so the child index is the
			// position minus the first visible position; with first visible 3 and position 5 the
			// child is 2. Each checked visible row commits its own transaction.
			for (int i = carWashListView.getFirstVisiblePosition(); i <= carWashListView.getLastVisiblePosition(); i++) {
				LinearLayout linearLayout = (LinearLayout) carWashListView
						.getChildAt(i - carWashListView.getFirstVisiblePosition());
				CheckBox carCheckBox = (CheckBox) linearLayout
						.findViewById(R.id.check1);
				if (carCheckBox.isChecked()) {
					selectedTypeId = ((DataRecord) purchaseItems.get(i))
							.getBannerUrl();
					selectedUseNumber = ((DataRecord) purchaseItems.get(i))
							.getPhone();
					selectedPriceArea = ((DataRecord) purchaseItems.get(i))
							.getEmail();
					selectedValidDay = ((DataRecord) purchaseItems.get(i))
							.getWebsite();
					// The name passed on is the type_name followed directly by the level_name of
					// the same record.
					String linkUrl = ((DataRecord) purchaseItems.get(i))
							.getLinkUrl()
							+ ((DataRecord) purchaseItems.get(i)).getLanguage();

					fragmentManager = getFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					PackageFragment packageFragment = new PackageFragment();

					Bundle bundle = new Bundle();
					bundle.putString("name", linkUrl);
					bundle.putString("Return", returnTarget);
					bundle.putString("use_number", selectedUseNumber);
					bundle.putString("type_id", selectedTypeId);
					bundle.putString("price_area", selectedPriceArea);
					bundle.putString("valid_day", selectedValidDay);
					bundle.putString("old_price",
							((DataRecord) purchaseItems.get(i)).getNote());
					bundle.putString("crty1", "蓝湾汽服总行");
					bundle.putString("store_id", "0");
					bundle.putString("car_type",
							((DataRecord) purchaseItems.get(i)).getCountry());
					bundle.putString("ct", carTypeText.getText().toString());
					packageFragment.setArguments(bundle);

					// The container is chosen from returnTarget; when none of the four values
					// match, no replace is added but the back-stack entry is still committed.
					if (returnTarget.equals("index_")) {
						fragmentTransaction.replace(R.id.index_frag, packageFragment,
								"taocan");
					} else if (returnTarget.equals("promotions")) {
						fragmentTransaction.replace(R.id.promotions_frame,
								packageFragment, "taocan");
					} else if (returnTarget.equals("nearby_frame")) {
						fragmentTransaction.replace(R.id.nearby_frame,
								packageFragment, "taocan");
					} else if (returnTarget.equals("My_Center")) {
						fragmentTransaction.replace(R.id.my_center_frame,
								packageFragment, "taocan");
					}
					fragmentTransaction.addToBackStack("car_pur");
					fragmentTransaction.commit();
				}
			}
			break;
		case R.id.car_pur_bt_a:

			// Mode "3" forwards the ticket with decide "6" and also passes st_id, daiyu,
			// friend_number and Dia_PD, which the mode "4" paths do not send.
			if (purchaseMode.equals("3")) {
				fragmentManager = getFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				FinancialFragment financial = new FinancialFragment();
				Bundle bundle = new Bundle();
				bundle.putString("Return", returnTarget);
				bundle.putString("price", price);

				bundle.putString("car_pur", "car_pur");
				bundle.putString("log_id", log_id);
				bundle.putString("car_wash_id", carWashId);
				bundle.putString("ticket_id", ticketId);
				bundle.putString("st_id", stId);
				bundle.putString("daiyu", daiyu);
				bundle.putString("friend_number", friendNumber);
				bundle.putString("Dia_PD", diaPd);
				bundle.putString("type", "洗车卷");
				bundle.putString("decide", "6");
				financial.setArguments(bundle);
				if (returnTarget.equals("index_")) {
					fragmentTransaction.replace(R.id.index_frag, financial);
				} else if (returnTarget.equals("promotions")) {
					fragmentTransaction.replace(R.id.promotions_frame, financial);
				} else if (returnTarget.equals("nearby_frame")) {
					fragmentTransaction.replace(R.id.nearby_frame, financial);
				} else if (returnTarget.equals("My_Center")) {
					fragmentTransaction.replace(R.id.my_center_frame, financial);
				}
				fragmentTransaction.addToBackStack("car_pur");
				fragmentTransaction.commit();
			} else if (purchaseMode.equals("6")) {
				// Mode "6" opens nothing and only asks the user to pick a purchase method.
				Toast.makeText(hostActivity, "请选择一种购买方式",
						Toast.LENGTH_SHORT).show();
			} else if (purchaseMode.equals("4")) {
				System.out.println("decidedecide=" + decide);
				// With decide "7" the financial screen is opened with decide "7"; unlike the
				// earlier branches, an unmatched returnTarget falls back to index_frag.
				if ("7".equals(decide)) {
					fragmentManager = getFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					FinancialFragment financial = new FinancialFragment();
					Bundle bundle = new Bundle();
					bundle.putString("Return", returnTarget);
					bundle.putString("price", price);

					bundle.putString("car_pur", "car_pur");
					bundle.putString("log_id", log_id);
					bundle.putString("car_wash_id", carWashId);
					bundle.putString("ticket_id", ticketId);
					bundle.putString("type", "3元3洗车劵");
					// Bundle.putString replaces an existing key, so "type" carries the second
					// string.
					bundle.putString("type", "三元三消毒劵");
					bundle.putString("decide", "7");

					financial.setArguments(bundle);
					if (returnTarget.equals("index_")) {
						fragmentTransaction.replace(R.id.index_frag, financial);
					} else if (returnTarget.equals("promotions")) {
						fragmentTransaction.replace(R.id.promotions_frame, financial);
					} else if (returnTarget.equals("nearby_frame")) {
						fragmentTransaction.replace(R.id.nearby_frame, financial);
					} else if (returnTarget.equals("My_Center")) {
						fragmentTransaction.replace(R.id.my_center_frame, financial);
					} else {
						fragmentTransaction.replace(R.id.index_frag, financial);
					}
					fragmentTransaction.addToBackStack("car_pur");
					fragmentTransaction.commit();
					// Leaves the switch here so the decide "4" transaction below is not also built
					// and committed.
					break;
				}
				// Any decide other than "7", including null, reaches this path and sends decide
				// "4", again falling back to index_frag for an unmatched returnTarget.
				fragmentManager = getFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				FinancialFragment financial = new FinancialFragment();
				Bundle bundle = new Bundle();
				bundle.putString("Return", returnTarget);
				bundle.putString("price", price);

				bundle.putString("car_pur", "car_pur");
				bundle.putString("log_id", log_id);
				bundle.putString("car_wash_id", carWashId);
				bundle.putString("ticket_id", ticketId);
				bundle.putString("type", "九元九洗车劵");
				bundle.putString("decide", "4");
				financial.setArguments(bundle);
				if (returnTarget.equals("index_")) {
					fragmentTransaction.replace(R.id.index_frag, financial);
				} else if (returnTarget.equals("promotions")) {
					fragmentTransaction.replace(R.id.promotions_frame, financial);
				} else if (returnTarget.equals("nearby_frame")) {
					fragmentTransaction.replace(R.id.nearby_frame, financial);
				} else if (returnTarget.equals("My_Center")) {
					fragmentTransaction.replace(R.id.my_center_frame, financial);
				} else {
					fragmentTransaction.replace(R.id.index_frag, financial);
				}
				fragmentTransaction.addToBackStack("car_pur");
				fragmentTransaction.commit();
			}
			break;
		// Both views for the second package card read item 0, so purchaseItems must already hold
		// at least one record; this path also sets "VIPTIAO" to "4" and "PDTC" to "2".
		case R.id.toa_pice2:
		case R.id.tv_buy2:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			PackageFragment packageFragment = new PackageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("name",
					((DataRecord) purchaseItems.get(0)).getLinkUrl());

			bundle.putString("use_number",
					((DataRecord) purchaseItems.get(0)).getPhone());
			bundle.putString("type_id",
					((DataRecord) purchaseItems.get(0)).getBannerUrl());
			bundle.putString("price_area",
					((DataRecord) purchaseItems.get(0)).getEmail());
			bundle.putString("old_price",
					((DataRecord) purchaseItems.get(0)).getNote());
			bundle.putString("valid_day",
					((DataRecord) purchaseItems.get(0)).getWebsite());
			bundle.putString("car_type",
					((DataRecord) purchaseItems.get(0)).getCountry());
			bundle.putString("crty1", "蓝湾汽服总行");
			bundle.putString("VIPTIAO", "4");
			bundle.putString("PDTC", "2");
			bundle.putString("ct", carTypeText.getText().toString());
			bundle.putString("Return", returnTarget);
			// bindStore comes from preferences in onResume, so it is an empty string when that key
			// was never saved.
			bundle.putString("PDSFBC", bindStore);
			bundle.putString("store_id", "0");
			packageFragment.setArguments(bundle);
			if (returnTarget.equals("index_")) {
				fragmentTransaction.replace(R.id.index_frag, packageFragment,
						"taocan");
			} else if (returnTarget.equals("promotions")) {
				fragmentTransaction.replace(R.id.promotions_frame, packageFragment,
						"taocan");
			} else if (returnTarget.equals("nearby_frame")) {
				fragmentTransaction.replace(R.id.nearby_frame, packageFragment,
						"taocan");
			} else if (returnTarget.equals("My_Center")) {
				fragmentTransaction.replace(R.id.my_center_frame, packageFragment,
						"taocan");
			}
			fragmentTransaction.addToBackStack("car_pur");
			fragmentTransaction.commit();
			break;
		case R.id.toa_pice:
		case R.id.tv_buy:
			// The first package card uses item 1, so with fewer than two loaded records the click
			// is ignored.
			if (purchaseItems.size() < 2) {
				break;
			}
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			PackageFragment packageFragment1 = new PackageFragment();
			Bundle bundle1 = new Bundle();
			String text = ((DataRecord) purchaseItems.get(1)).getLinkUrl();
			bundle1.putString("name", text);
			bundle1.putString("Return", returnTarget);
			bundle1.putString("use_number",
					((DataRecord) purchaseItems.get(1)).getPhone());
			bundle1.putString("type_id",
					((DataRecord) purchaseItems.get(1)).getBannerUrl());
			bundle1.putString("price_area",
					((DataRecord) purchaseItems.get(1)).getEmail());
			bundle1.putString("old_price",
					((DataRecord) purchaseItems.get(1)).getNote());
			bundle1.putString("valid_day",
					((DataRecord) purchaseItems.get(1)).getWebsite());
			bundle1.putString("car_type",
					((DataRecord) purchaseItems.get(1)).getCountry());
			bundle1.putString("crty1", "蓝湾汽服总行");
			bundle1.putString("store_id", "0");
			// "PDTC" is set only on an exact name match with one of these two strings; any other
			// name leaves the key out of the bundle.
			if (text.equals("月卡")) {
				bundle1.putString("PDTC", "1");
			} else if (text.equals("月卡不限")) {
				bundle1.putString("PDTC", "3");
			}
			bundle1.putString("PDSFBC", bindStore);
			bundle1.putString("ct", carTypeText.getText().toString());

			packageFragment1.setArguments(bundle1);
			if (returnTarget.equals("index_")) {
				fragmentTransaction.replace(R.id.index_frag, packageFragment1,
						"taocan");
			} else if (returnTarget.equals("promotions")) {
				fragmentTransaction.replace(R.id.promotions_frame, packageFragment1,
						"taocan");
			} else if (returnTarget.equals("nearby_frame")) {
				fragmentTransaction.replace(R.id.nearby_frame, packageFragment1,
						"taocan");
			} else if (returnTarget.equals("My_Center")) {
				fragmentTransaction.replace(R.id.my_center_frame, packageFragment1,
						"taocan");
			}
			fragmentTransaction.addToBackStack("car_pur");
			fragmentTransaction.commit();
			break;
		}

	}

	AppContext appContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached for dialogs, toasts and the application context read in onResume.
		hostActivity = getActivity();

		View view = inflater.inflate(R.layout.car_wash_purchase, container,
				false);
		tipText = (TextView) view.findViewById(R.id.tv_cartishi);																				
		serviceText = (TextView) view.findViewById(R.id.tv_fw);																		  

		// A fresh client and an empty package list are created each time the view is built, so
		// records from an earlier view are dropped.
		apiClient = new CarWashApi();
		purchaseItems = new ArrayList();
		backImage = (ImageView) view.findViewById(R.id.car_wash_purchase_back);
		carPurButton = (Button) view.findViewById(R.id.car_pur_bt);
		carPurButtonA = (Button) view.findViewById(R.id.car_pur_bt_a);


		carWashListView = (ListView) view.findViewById(R.id.car_wash_list);

		purchaseTcCheckBox = (CheckBox) view.findViewById(R.id.purchase_tc);
		purchaseAncCheckBox = (CheckBox) view.findViewById(R.id.purchase_anc);
		purchaseXcjCheckBox = (CheckBox) view.findViewById(R.id.purchase_xcj);
		tyjText = (TextView) view.findViewById(R.id.car_tyj);
		tyj1Text = (TextView) view.findViewById(R.id.car_tyj1);
		ptjText = (TextView) view.findViewById(R.id.car_ptj);
		syText = (TextView) view.findViewById(R.id.purchase_sy);
		nameText = (TextView) view.findViewById(R.id.pur_name);
		xcjText = (TextView) view.findViewById(R.id.purchase_textxcj);
		xcjAltText = (TextView) view.findViewById(R.id.purchase_textxcj_);
		carTypeText = (TextView) view.findViewById(R.id.pur_z);

		xcj1Text = (TextView) view.findViewById(R.id.purchase_textxcj1);

		carPurButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		carPurButtonA.setOnClickListener(this);

		taoNameText = (TextView) view.findViewById(R.id.tao_name);
		taoCiText = (TextView) view.findViewById(R.id.tao_ci);
		taoComText = (TextView) view.findViewById(R.id.tao_com);
		taoPriceText = (TextView) view.findViewById(R.id.toa_pice);
		buyText = (TextView) view.findViewById(R.id.tv_buy);
		taoName1Text = (TextView) view.findViewById(R.id.tao_name1);
		taoCi2Text = (TextView) view.findViewById(R.id.tao_ci2);
		taoCom2Text = (TextView) view.findViewById(R.id.tao_com2);
		taoPrice2Text = (TextView) view.findViewById(R.id.toa_pice2);
		buy2Text = (TextView) view.findViewById(R.id.tv_buy2);
		singleTaocAText = (TextView) view.findViewById(R.id.single_taoc_a);
		singleTaocText = (TextView) view.findViewById(R.id.single_taoc);
		singleUcanText = (TextView) view.findViewById(R.id.single_ucan);
		ancGmsyText = (TextView) view.findViewById(R.id.purchase_ancgmsy);
		ancGmText = (TextView) view.findViewById(R.id.purchase_ancgm);



		taoPriceText.setOnClickListener(this);
		buy2Text.setOnClickListener(this);
		buyText.setOnClickListener(this);
		taoPrice2Text.setOnClickListener(this);


		handler = new PurchaseResultHandler(this);

		// These two listeners are defaults; setOnCheckedChangeListener keeps only the latest
		// listener, so the branches below may replace them for purchaseAncCheckBox and
		// purchaseXcjCheckBox.
		purchaseTcCheckBox
				.setOnCheckedChangeListener(new OptionAResetListener(this));
		purchaseAncCheckBox
				.setOnCheckedChangeListener(new OptionPairListener(this));

		// Without arguments, returnTarget, taoPd, stId and the price fields stay null and none of
		// the labels below are filled.
		Bundle bundle = getArguments();
		if (bundle != null) {
			returnTarget = bundle.getString("Return");
			price = bundle.getString("price");
			price1 = bundle.getString("price1");
			carMeal = bundle.getString("car_meal");
			log_id = bundle.getString("log_id");
			carWashId = bundle.getString("car_wash_id");
			levelName = bundle.getString("level_name");
			address = bundle.getString("diz");
			type_name = bundle.getString("st_id_san");						  
			decide = bundle.getString("decide");
			nameXx = bundle.getString("name_xx");
			taoPd = bundle.getString("TaoPD");
			ticketId = bundle.getString("ticket_id");
			diaPd = bundle.getString("Dia_PD");
			friendNumber = bundle.getString("friend_number");
			daiyu = bundle.getString("daiyu");																   
			tyjText.setText(price);
		tyj1Text.setText("9.9");
			ptjText.setText(price1);
			// Both flags are set together so the original price is drawn struck through while
			// keeping smooth text.
			ptjText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			nameText.setText(bundle.getString("name"));
			xcj1Text.setText(bundle.getString("ticket_count"));
			carTypeText.setText(bundle.getString("car_type"));

			// taoPd must be non-null here because equals is called on it; "2" disables and greys
			// the xcj option, any other value shows the tip line instead.
			if (taoPd.equals("2")) {
				purchaseXcjCheckBox.setChecked(false);
				purchaseXcjCheckBox.setEnabled(false);
				xcjText.setTextColor(Color.parseColor("#999999"));
				xcjAltText.setTextColor(Color.parseColor("#999999"));
				xcj1Text.setTextColor(Color.parseColor("#999999"));
				syText.setTextColor(Color.parseColor("#999999"));
			} else {
				tipText.setVisibility(View.VISIBLE);
			}			
			stId = bundle.getString("st_id");
		// Example: st_id "3" shows one service label, while a missing or unknown value becomes "1"
		// and shows the default label.
		if("2".equals(stId)){
			serviceText.setText("座垫清洗");
		}else if("3".equals(stId)){
			serviceText.setText("消毒");
		}else if("4".equals(stId)){
			serviceText.setText("打蜡");
		}else{
			stId = "1";
			serviceText.setText("洗车");
		}
		}

		// "Dia_PD" of "2" takes precedence over decide and st_id: the xcj option is disabled, anc
		// is preselected, tyj1Text shows the passed price and anc gets its own listener.
		if ("2".equals(diaPd)) {
			xcjText.setTextColor(Color.parseColor("#999999"));
			xcj1Text.setTextColor(Color.parseColor("#999999"));
			xcjAltText.setTextColor(Color.parseColor("#999999"));
			syText.setTextColor(Color.parseColor("#999999"));
			purchaseXcjCheckBox.setEnabled(false);
			purchaseAncCheckBox.setChecked(true);
			tyj1Text.setText(price);
			purchaseAncCheckBox
					.setOnCheckedChangeListener(new OptionQ3Listener(this));
		} else {
			// decide "7" disables the anc option instead, relabels the xcj line, shows a fixed
			// price in tyj1Text and gives xcj a dedicated listener.
			if ("7".equals(decide)) {
				xcjText.setText("3.3块雨天消毒劵");
				ancGmsyText.setTextColor(Color.parseColor("#999999"));
				ancGmText.setTextColor(Color.parseColor("#999999"));
				purchaseAncCheckBox.setEnabled(false);

				tyj1Text.setText("3.3");
				purchaseXcjCheckBox
						.setOnCheckedChangeListener(new OptionQ4Listener(this));
			} else {
				// This branch clears the single-package labels, greys the xcj option and hides the
				// tip, checks only anc and sets purchaseMode to "3", then installs new listeners
				// for xcj and anc.
				if (stId != "1") {
					singleTaocAText.setText("");
					singleTaocText.setText("");
					singleUcanText.setTextColor(Color.parseColor("#999999"));
					syText.setTextColor(Color.parseColor("#999999"));
					purchaseXcjCheckBox.setTextColor(Color
							.parseColor("#999999"));
					singleTaocText
							.setTextColor(Color.parseColor("#999999"));
					xcjAltText.setTextColor(Color.parseColor("#999999"));
					xcj1Text.setTextColor(Color.parseColor("#999999"));
					xcjText.setTextColor(Color.parseColor("#999999"));
					tipText.setVisibility(View.GONE);
					tyj1Text.setText(price);
					purchaseXcjCheckBox
							.setOnCheckedChangeListener(new OptionBListener(
									this));
					purchaseTcCheckBox.setChecked(false);
					purchaseXcjCheckBox.setChecked(false);
					purchaseAncCheckBox.setChecked(true);
					purchaseMode = "3";
			purchaseAncCheckBox
			.setOnCheckedChangeListener(new OptionGroupListener(this));

				} else {
					// On the remaining path taoPd "2" preselects anc and sets purchaseMode "3";
					// otherwise purchaseMode keeps its "4" default and xcj gets Option99Listener.
					if (taoPd.equals("2")) {
						purchaseAncCheckBox.setChecked(true);
						purchaseMode = "3";
						tyj1Text.setText(price);
						purchaseXcjCheckBox
								.setOnCheckedChangeListener(new OptionBResetListener(
										this));
					} else {
						purchaseXcjCheckBox
								.setOnCheckedChangeListener(new Option99Listener(
										this));															   

					}
				}
			}

		}

		carWashListView
				.setOnItemClickListener(new PackageItemClickListener(this));
		// The root view gets its own touch listener, which is passed this fragment.
		view.setOnTouchListener(new TouchConsumeListener(this));

		super.onViewCreated(view, savedInstanceState);

		return view;
	}

	@Override
	public void onResume() {
		// The application context is cast to AppContext, whose preferences supply username,
		// type_name and bind_store, each defaulting to an empty string; this runs before
		// loadPackageTypes so the values are set before the reload starts.
		appContext = (AppContext) hostActivity.getApplicationContext();
		username = appContext.getPreferences().getString("username", "");
		typeName = appContext.getPreferences().getString("type_name", "");
		bindStore = appContext.getPreferences().getString("bind_store", "");
		loadPackageTypes();
		super.onResume();
	}



}
