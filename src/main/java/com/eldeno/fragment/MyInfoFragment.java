/*
 * Lets the logged-in user view and edit a profile: nickname, signature, sex and head image.
 * onCreateView reads the stored username and, if it is non-empty, shows a loading dialog and
 * starts FetchInfoThread. Worker threads post results to handler, and handleMessage dispatches on
 * what: 1 is the save result, 2 fills the form and 3 shows the downloaded head image. A new head
 * image comes from a bottom popup, then the system crop activity, and lands in headView through
 * onActivityResult. The helper listener and thread classes read and write this fragment's
 * package-private fields directly.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoFragment extends LifecycleBaseFragment implements Handler.Callback,
		View.OnClickListener {

	/**
	 * Built with this as its callback, so messages posted by the worker threads run handleMessage
	 * on the looper of the thread that created the fragment.
	 */
	Handler handler = new Handler(this);
	private String headPath = "/sdcard/myHead/head.jpg";
	private static String headDir = "/sdcard/myHead/";
	public final int type = 1;
	Dialog loadingDialog;
	/**
	 * Base64 head image set by UploadInfoThread just before the update call; it keeps its earlier
	 * value when the drawable has zero size.
	 */
	String headUrl;
	String ownerId;
	String nickname;
	/**
	 * Head image reference from the fetched profile; LoadHeadThread downloads it only when it is
	 * non-empty.
	 */
	String headImg;
	String sex;
	String signText;
	String integral;
	String level;
	Bitmap headBitmap;

	Spinner sexSpinner;
	View rootView;
	ImageView headView, backButton;
	FragmentManager fragmentManager;
	EditText nameEdit, signEdit;
	TextView sexLabel;
	/**
	 * Read from preferences in onCreateView; null when none is stored, and then no profile fetch
	 * starts.
	 */
	String username;
	FragmentActivity activity;
	Button saveButton;
	ApiClient apiClient = new ApiClient();
	/**
	 * Current head-image chooser, shared with PopupDismissListener2 and PopupTouchListener2 and
	 * dismissed after a successful crop.
	 */
	PopupWindow popupWindow;

	@SuppressLint("InlinedApi")
	private void showPopupWindow(final Context context, final View parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = inflater.inflate(R.layout.pop_window_userhead,
				null, false);

		popupView.findViewById(R.id.pop_layout).setOnClickListener(this);

		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_pop));

		popupView.setOnClickListener(this);
		// Touches on the popup's own content go to PopupTouchListener2, which toggles this popup
		// against parent on key down.
		popupView.setOnTouchListener(new PopupTouchListener2(this, parent));

		Button takePhoto = (Button) popupView
				.findViewById(R.id.btn_take_photo);
		takePhoto.setOnClickListener(new TakePhotoListener(this));

		Button pickPhoto = (Button) popupView
				.findViewById(R.id.btn_pick_photo);
		pickPhoto.setOnClickListener(new PickPhotoListener(this));

		Button cancelButton = (Button) popupView
				.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new PopupDismissListener2(this));

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	/**
	 * Each call makes a new cancelable dialog and stores it in loadingDialog, so
	 * dismissLoadingDialog closes the latest one when a result message arrives.
	 */
	private void showLoadingDialog() {
		loadingDialog = new Dialog(activity, R.style.progress_dialog);
		loadingDialog.setContentView(R.layout.dialog_tishi);
		loadingDialog.setCancelable(true);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("数据更新中,请稍后...");
		loadingDialog.show();
	}

	private void dismissLoadingDialog() {
		// The null check covers a result that arrives before any loading dialog was created.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * The result returns as message what=1 to handleMessage.
	 */
	public void uploadInfo() {
		new UploadInfoThread(this).start();
	}

	/**
	 * Requests a square 1:1 crop scaled to 150 by 150 pixels, returned as a bitmap in the "data"
	 * extra. Request code 3 routes the answer to the crop branch of onActivityResult.
	 */
	public void cropPhoto(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");// 设置裁剪
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出图片大小
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Save result: the dialog closes first. On code 200 it toasts the server text, sends a
		// "login" broadcast and stores the nickname and sex label in preferences. It then pops
		// through "My_Center" and shows the tab bar. Any other code only toasts the server text.
		case 1:
			JSONObject jsonObject = (JSONObject) msg.obj;
			dismissLoadingDialog();
			// The getActivity() check skips this work when the fragment is detached by the time
			// the upload finishes.
			if (jsonObject != null && getActivity() != null) {
				try {
					if (jsonObject.getInt("code") == 200) {
						Toast.makeText(activity, jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();

						Intent intent = new Intent();
						intent.putExtra("data", "login");
						intent.setAction("login");
						activity.sendBroadcast(intent);
						SharedPreferences prefs = ((AppContext) this.getActivity()
								.getApplicationContext()).getPreferences();
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("name", nameEdit.getText().toString());
						editor.putString("sex", sexLabel.getText().toString());
						editor.commit();
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack("My_Center",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						MainActivity.showTabWidget();

					} else {
						Toast.makeText(activity, jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// Profile result: on code 200 it copies the result fields into this fragment and the form.
		// A missing key throws JSONException, which is printed and stops the remaining updates.
		case 2:
			JSONObject jsonObject1 = (JSONObject) msg.obj;
			dismissLoadingDialog();
			if (jsonObject1 != null) {

				try {
					if (jsonObject1.getInt("code") == 200) {
						JSONObject jsonobject2 = jsonObject1
								.getJSONObject("result");
						ownerId = jsonobject2.getString("owner_id");
						nickname = jsonobject2.getString("nickname");
						headImg = jsonobject2.getString("head_img");
						sex = jsonobject2.getString("sex");
						signText = jsonobject2.getString("sign_text");
						integral = jsonobject2.getString("integral");
						level = jsonobject2.getString("level");

						nameEdit.setText(nickname);
						signEdit.setText(signText);
						// Only the exact value "男" selects position 0; any other value, including
						// empty, selects position 1.
						if (sex.equals("男")) {
							sexSpinner.setSelection(0);
						} else {
							sexSpinner.setSelection(1);
						}
						if (!headImg.equals("")) {
							new LoadHeadThread(this).start();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// A null bitmap is ignored, so the current head image stays.
		case 3:
			Bitmap userHead = (Bitmap) msg.obj;
			if (userHead != null) {

				headView.setImageBitmap(userHead);
			}

			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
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

	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 passes the returned content Uri straight to cropPhoto, while request 2 ignores
		// data and crops the fixed file head.jpg at the root of external storage.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				cropPhoto(data.getData());
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				cropPhoto(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/head.jpg")));

			}
			break;
		case 3:
			// Crop answer: the bitmap comes from the "data" extra that return-data asked for, then
			// it is shown and the chooser popup closes. A null data or bitmap changes nothing.
			if (data != null) {
				Bundle extras = data.getExtras();
				headBitmap = extras.getParcelable("data");
				if (headBitmap != null) {
					headView.setImageBitmap(headBitmap);
					popupWindow.dismiss();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View view) {
		switch (view.getId()) {

		// Pops through the "Setting" entry that SettingFragment records when it opens this screen.
		case R.id.myinfo_back:
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack("Setting", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.btn_img:
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden first so it does not cover the bottom popup.
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			showPopupWindow(activity, rootView);
			break;
		case R.id.ibtn_save:
			// Saving needs a network connection, a non-empty nickname and a head image drawable;
			// only then do the loading dialog and upload start.
			if (!AppContext.isNetworkConnected(activity)) {
				Toast.makeText(activity, getString(R.string.net_err),
						Toast.LENGTH_SHORT).show();
				break;
			}
			Drawable drawable = headView.getDrawable();
			if (nameEdit.getText().toString().equals("") || drawable == null) {
				Toast.makeText(activity, "请检查头像和昵称是否填写",
						Toast.LENGTH_SHORT).show();
			} else {
				showLoadingDialog();
				uploadInfo();
			}
			break;
		default:
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity and username are kept in fields because the listener and thread classes read
		// them from there.
		activity = getActivity();
		username = ((AppContext) activity.getApplicationContext())
				.getPreferences().getString("username", null);
		rootView = inflater.inflate(R.layout.myinfo, container, false);
		headView = (ImageView) rootView.findViewById(R.id.iv_img);
		rootView.findViewById(R.id.btn_img).setOnClickListener(this);

		backButton = (ImageView) rootView.findViewById(R.id.myinfo_back);
		backButton.setOnClickListener(this);
		sexLabel = (TextView) rootView.findViewById(R.id.tv_sex);

		nameEdit = (EditText) rootView.findViewById(R.id.et_name);
		// Puts the cursor at the end so the custom delete-key listeners remove from the end of the
		// text.
		nameEdit.setSelection(nameEdit.getText().length());
		nameEdit.setOnKeyListener(new NameKeyListener3(this));

		signEdit = (EditText) rootView.findViewById(R.id.tv_info);
		signEdit.setSelection(signEdit.getText().length());
		signEdit.setOnKeyListener(new InfoKeyListener(this));

		saveButton = (Button) rootView.findViewById(R.id.ibtn_save);
		saveButton.setOnClickListener(this);

		sexSpinner = (Spinner) rootView.findViewById(R.id.sp_sex);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				activity, R.array.sex, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexSpinner.setAdapter(adapter);
		sexSpinner.setOnTouchListener(new HideKeyboardTouchListener2(this));
		// The spinner choice is copied into sexLabel, and that label text is what is saved to
		// preferences after a successful upload.
		sexSpinner.setOnItemSelectedListener(new SexSelectedListener2(this));
		// The fetch starts only for a non-null, non-empty username; otherwise the form keeps its
		// layout defaults.
		if (username != null && !username.equals("") && username != null) {
			showLoadingDialog();
			new FetchInfoThread(this).start();
		}
		return rootView;
	}
}
