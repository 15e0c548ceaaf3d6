/*
 * Collects a post-service review for a car-wash order and submits it. Five rating bars each have a
 * listener that stores the rating in this fragment and shows a satisfaction word. Three icon and
 * label pairs act as a single-choice sentiment toggle kept in ninthFormValue. Two radio groups
 * have their own listeners. Store details, payment mode, st_id and ticket come from the fragment
 * arguments, and onResume reads the username. The submit button copies the ratings and comment
 * into string fields, then shows a loading dialog and starts a QuoteRequestThread. The back icon
 * pops the back stack.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CarWashReviewFragment extends LifecycleBaseFragment implements View.OnClickListener {

	/**
	 * Counts every tap on the three sentiment controls and is never reset.
	 */
	int       reviewMode=0;
	private final int pageType = 1;
	
	/**
	 * The initial "3" is the value the submit check treats as no disinfection choice made.
	 */
	String yesNoValue = "3";

	RatingBar ratingBar1;
	RatingBar ratingBar2;
	RatingBar ratingBar3;
	RatingBar ratingBar4;
	RatingBar ratingBar5;

	/**
	 * Latest value from each rating bar, written by its listener; each stays 0.0 until that
	 * listener runs.
	 */
	float rating1Value;
	float rating2Value;
	float rating3Value;
	float rating4Value;
	float rating5Value;

	TextView storeNameView;
	TextView levelNameView;

	TextView ratingTextA;
	TextView ratingTextB;
	TextView ratingTextC;
	TextView ratingTextD;
	TextView ratingTextE;

	Button submitButton;

	ImageView badIcon;
	ImageView goodIcon;
	ImageView normalIcon;

	ImageView backButtonIcon;

	TextView badLabel;
	TextView goodLabel;
	TextView normalLabel;
	RadioButton optionRadio1;
	RadioButton optionRadio2;
	RadioButton optionRadio3;
	RadioButton optionRadio4;

	LinearLayout detailLayout;
	LinearLayout mainOptionsLayout;

	EditText commentEdit;

	FragmentActivity hostActivity;

	Dialog loadingDialog;

	android.support.v4.app.FragmentManager fragmentManager;

	android.support.v4.app.FragmentTransaction fragmentTransaction;

	/**
	 * Comes from the "fun_pay" argument and must be non-null by the time submit is tapped.
	 */
	String funPay;
	String secondFormValue;
	String stId;

	String firstFormValue;
	String thirdFormValue;
	String fourthFormValue;
	String fifthFormValue;
	String sixthFormValue;
	String seventhFormValue;
	/**
	 * Selected sentiment: "inc", "normal", "dec", or "" when none is selected. onCreateView starts
	 * it at "inc", so the toggles never see null.
	 */
	String ninthFormValue;
	String tenthFormValue;

	ArrayList reviewTags;

	AppContext appContext;

	JSONObject submitResult;
	ApiClient reviewApi;
	Handler resultHandler;

	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}


	//提交评论信息
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.car_wash_con_back:

			fragmentManager = getFragmentManager();
			// POP_BACK_STACK_INCLUSIVE pops every entry down to and including the one named
			// "reel".
			fragmentManager.popBackStack("reel", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		case R.id.consu_image:
		case R.id.consu_text:
			reviewMode++;
			// Tapping a selected option clears it. For example, "inc" becomes "" and the pj_hp
			// icon returns; otherwise this option becomes selected.
			if (!ninthFormValue.equals("inc")) {
				Drawable drawableleft = getResources().getDrawable(R.drawable.pj_djhp);
				goodIcon.setBackgroundDrawable(drawableleft);

				goodLabel.setVisibility(View.GONE);
				ninthFormValue = "inc";
			} else {

				Drawable drawableleft = getResources().getDrawable(R.drawable.pj_hp);
				goodIcon.setBackgroundDrawable(drawableleft);
				goodLabel.setVisibility(View.VISIBLE);
				ninthFormValue = "";

			}
			// Whichever way the toggle went, the other two options are reset to their unselected
			// icons with labels shown, so at most one is selected.
			Drawable drawableleft = getResources().getDrawable(R.drawable.pj_zp);
			normalIcon.setBackgroundDrawable(drawableleft);
			normalLabel.setVisibility(View.VISIBLE);

			Drawable drawabl = getResources().getDrawable(R.drawable.pj_cp);
			badIcon.setBackgroundDrawable(drawabl);
			badLabel.setVisibility(View.VISIBLE);

			break;
			
	        //中评
		case R.id.consu_image_b:
		case R.id.consu_text_b:
			reviewMode++;
			// Same toggle as the first option, but for "normal", which uses the pj_djzp and pj_zp
			// icons.
			if (!ninthFormValue.equals("normal")) {

				Drawable drawable = getResources().getDrawable(R.drawable.pj_djzp);
				normalIcon.setBackgroundDrawable(drawable);
				normalLabel.setVisibility(View.GONE);
				ninthFormValue = "normal";
			} else {

				Drawable drawablel = getResources().getDrawable(R.drawable.pj_zp);
				normalIcon.setBackgroundDrawable(drawablel);
				normalLabel.setVisibility(View.VISIBLE);
				ninthFormValue = "";
			}
			Drawable drawableb = getResources().getDrawable(R.drawable.pj_hp);
			goodIcon.setBackgroundDrawable(drawableb);
			goodLabel.setVisibility(View.VISIBLE);

			Drawable drawabb = getResources().getDrawable(R.drawable.pj_cp);
			badIcon.setBackgroundDrawable(drawabb);
			badLabel.setVisibility(View.VISIBLE);

			break;
		case R.id.consu_image_c:
		case R.id.consu_text_c:
			reviewMode++;
			// Same toggle for "dec"; the selected icon is pj_djcp.
			if (!ninthFormValue.equals("dec")) {

				Drawable drawable = getResources().getDrawable(R.drawable.pj_djcp);
				badIcon.setBackgroundDrawable(drawable);
				badLabel.setVisibility(View.GONE);
				ninthFormValue = "dec";
			} else {

				Drawable drawablec = getResources().getDrawable(R.drawable.pj_cp);
				badIcon.setBackgroundDrawable(drawablec);
				badLabel.setVisibility(View.VISIBLE);
				ninthFormValue = "";
			}
			Drawable drawabcz = getResources().getDrawable(R.drawable.pj_zp);
			normalIcon.setBackgroundDrawable(drawabcz);
			normalLabel.setVisibility(View.VISIBLE);

			Drawable drawabhp = getResources().getDrawable(R.drawable.pj_hp);
			goodIcon.setBackgroundDrawable(drawabhp);
			goodLabel.setVisibility(View.VISIBLE);

			break;
		case R.id.consum_bt:

			// Float to string conversion, so four stars become "4.0" and an untouched bar becomes
			// "0.0".
			thirdFormValue = rating1Value + "";
			fourthFormValue = rating2Value + "";
			fifthFormValue = rating3Value + "";
			sixthFormValue = rating4Value + "";
			seventhFormValue = rating5Value + "";

			 tenthFormValue = commentEdit.getText().toString();

			// Online purchases ("在线购买") submit at once. Other orders are blocked with a toast
			// asking whether the car was disinfected while yesNoValue still holds its initial "3".
			if (funPay.equals("在线购买")) {
			 
				showLoadingDialog();
				submitReview();
			}else if (yesNoValue == "3" ) {
				Toast.makeText(appContext, "请选择是否消毒", Toast.LENGTH_SHORT).show();
			} else {
				 
				showLoadingDialog();
				submitReview();
			}

			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		hostActivity = getActivity();

		View viewContainer = inflater.inflate(R.layout.car_wash_consumption, container, false);
		backButtonIcon = (ImageView) viewContainer.findViewById(R.id.car_wash_con_back);

		ratingBar1 = (RatingBar) viewContainer.findViewById(R.id.evalution_rb1);
		ratingBar2 = (RatingBar) viewContainer.findViewById(R.id.evalution_rb2);
		ratingBar3 = (RatingBar) viewContainer.findViewById(R.id.evalution_rb3);
		ratingBar4 = (RatingBar) viewContainer.findViewById(R.id.evalution_rb4);
		ratingBar5 = (RatingBar) viewContainer.findViewById(R.id.evalution_rb5);

		mainOptionsLayout = (LinearLayout) viewContainer.findViewById(R.id.consumption_vl);
		detailLayout = (LinearLayout) viewContainer.findViewById(R.id.consumption_lv1);
		ratingTextA = (TextView) viewContainer.findViewById(R.id.text_pj_a);
		ratingTextB = (TextView) viewContainer.findViewById(R.id.text_pj_b);
		ratingTextC = (TextView) viewContainer.findViewById(R.id.text_pj_c);
		ratingTextD = (TextView) viewContainer.findViewById(R.id.text_pj_d);
		ratingTextE = (TextView) viewContainer.findViewById(R.id.text_pj_e);

		goodLabel = (TextView) viewContainer.findViewById(R.id.consu_text);
		normalLabel = (TextView) viewContainer.findViewById(R.id.consu_text_b);
		badLabel = (TextView) viewContainer.findViewById(R.id.consu_text_c);
		goodIcon = (ImageView) viewContainer.findViewById(R.id.consu_image);
		normalIcon = (ImageView) viewContainer.findViewById(R.id.consu_image_b);
		badIcon = (ImageView) viewContainer.findViewById(R.id.consu_image_c);
		optionRadio1 = (RadioButton) viewContainer.findViewById(R.id.con_radio);
		optionRadio2 = (RadioButton) viewContainer.findViewById(R.id.con_radio_a);
		optionRadio3 = (RadioButton) viewContainer.findViewById(R.id.con_radio1);
		optionRadio4 = (RadioButton) viewContainer.findViewById(R.id.con_radio_a1);

		commentEdit = (EditText) viewContainer.findViewById(R.id.car_wash_con_edit);
		submitButton = (Button) viewContainer.findViewById(R.id.consum_bt);
		storeNameView = (TextView) viewContainer.findViewById(R.id.consumption_name);
		levelNameView = (TextView) viewContainer.findViewById(R.id.consumption_level_name);

		ratingBar1.setOnRatingBarChangeListener(new OverallRatingListener(this));
		// 随机填入一条默认评价
		String[] pingjia = getResources().getStringArray(R.array.pingjia);
		// With five entries, Math.random() * 4 truncates to an index from 0 to 3; a single entry
		// gives index 0.
		int random = (int) (Math.random() * (pingjia.length - 1));
		commentEdit.setText(pingjia[random]);
		
		ratingBar2.setOnRatingBarChangeListener(new ServiceRatingListener(this));
		ratingBar3.setOnRatingBarChangeListener(new EnvironmentRatingListener(this));
		ratingBar4.setOnRatingBarChangeListener(new HygieneRatingListener(this));
		ratingBar5.setOnRatingBarChangeListener(new PriceRatingListener(this));

		RadioGroup group = (RadioGroup) viewContainer.findViewById(R.id.radioGroup);

		RadioGroup group1 = (RadioGroup) viewContainer.findViewById(R.id.radioGroup1);

		group.setOnCheckedChangeListener(new YesNoRadioListenerOne(this));

		group1.setOnCheckedChangeListener(new YesNoRadioListenerTwo(this));

		goodIcon.setOnClickListener(this);
		normalIcon.setOnClickListener(this);
		badIcon.setOnClickListener(this);
		backButtonIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		goodLabel.setOnClickListener(this);
		normalLabel.setOnClickListener(this);
		badLabel.setOnClickListener(this);

		reviewApi = new ApiClient();
		reviewTags = new ArrayList();
		// Created here on the main thread, so messages sent to it are handled on that thread.
		resultHandler = new FormResultHandler(this);

		 
		Bundle bundle = getArguments();
		 
		// When arguments exist, "st_id" must be present, because equals is called on it.
		if (bundle != null) {
			levelNameView.setText(bundle.getString("level_name"));
			storeNameView.setText(bundle.getString("store_name"));
			funPay = bundle.getString("fun_pay");
			
			stId = bundle.getString("st_id");
			// st_id "3" hides the main options layout and shows the detail layout instead.
			if(stId.equals("3")){
	            mainOptionsLayout.setVisibility(View.GONE);
	            detailLayout.setVisibility(View.VISIBLE);
			}
			
			secondFormValue = bundle.getString("ticket_id");
		}
		// Preselects the first sentiment option, so the form opens with it highlighted.
		Drawable drawable = getResources().getDrawable(R.drawable.pj_djhp);
		goodIcon.setBackgroundDrawable(drawable);
		goodLabel.setVisibility(View.GONE);
		ninthFormValue = "inc";
		return viewContainer;
	}

	@Override
	public void onResume() {
		// appContext is needed by the submit toast; firstFormValue falls back to "" when no
		// username is stored.
		appContext = (AppContext) getActivity().getApplicationContext();
		firstFormValue = appContext.getPreferences().getString("username", "");

		super.onResume();
	}

	private void showLoadingDialog() {
		// A new dialog is built on each call and replaces the reference, so dismissLoadingDialog
		// only closes the latest one.
		loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		loadingDialog.setCancelable(true);

		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后...");
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		// Does nothing if no dialog has been shown yet.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void submitReview() {

		// The request runs on a new thread, not the caller's thread.
		Thread thread = new QuoteRequestThread(this);
		thread.start();

	}

}
