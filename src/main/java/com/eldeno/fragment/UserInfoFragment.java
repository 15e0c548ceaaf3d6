/*
 * Profile edit screen. onCreateView reads the username from app preferences and binds the
 * nickname, signature, sex spinner, avatar and save controls; for a non-empty username it shows a
 * loading dialog and starts FetchUserInfoThread. Worker threads report through handler to
 * handleMessage: what 1 is the save result, what 2 the fetched profile (which may start
 * LoadHeadImageThread), and what 3 the downloaded avatar. The avatar popup starts the image picker
 * (request 1) or the camera (request 2). Both lead to cropPhoto (request 3), whose bitmap goes
 * into headImage and is Base64-encoded by SaveUserInfoThread once Save passes its checks.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

/**
 * @category 个人信息页面
 */
public class UserInfoFragment extends LifecycleBaseFragment implements
		OnClickListener,Callback {
	public final int mode=1;
	View rootView;
	Button saveButton;
	ImageView backImage, headImage;
	TextView sexText;
	/**
	 * NameKeyListener2 and SignKeyListener also edit these two fields directly on Backspace.
	 */
	EditText nameEdit, signEdit;
	/**
	 * Profile values from the server, set in handleMessage case 2. headImgUrl feeds
	 * LoadHeadImageThread, and uploadedHeadPath holds the Base64 avatar that SaveUserInfoThread
	 * sends.
	 */
	String ownerId, nickname, headImgUrl, sex, username, signText,
			integral, level, uploadedHeadPath;
	Spinner sexSpinner;
	FragmentManager fragmentManager;
	FragmentActivity activity;
	/**
	 * Shared with SaveUserInfoThread for the encoding and the update call.
	 */
	ApiClient apiClient = new ApiClient();
	/**
	 * Built with this fragment as its Callback, so worker-thread messages run handleMessage on the
	 * looper of the thread that constructed the fragment.
	 */
	Handler handler = new Handler(this);
	private String headFilePath="/sdcard/myHead/head.jpg";
	/**
	 * Last bitmap returned by the crop step.
	 */
	private Bitmap headBitmap;
	private static String headDir="/sdcard/myHead/";
	/**
	 * Created by showAvatarPopup and used by PopupTouchListener, PopupCancelListener and the crop
	 * result. It is null until the avatar button is first pressed.
	 */
	PopupWindow popupWindow;
	/** 进度Dialog */
	Dialog loadingDialog;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        activity=this.getActivity();
        SharedPreferences preferences = ((AppContext) activity.getApplicationContext()).getPreferences();
        // Null when no user is stored, which skips the profile fetch below.
        username = preferences.getString("username", null);
        rootView = inflater.inflate(R.layout.myinfo, container, false);
        // 头像
        headImage = (ImageView) rootView.findViewById(R.id.iv_img);
        rootView.findViewById(R.id.btn_img).setOnClickListener(this);
        // 返回
        backImage = (ImageView) rootView.findViewById(R.id.myinfo_back);
        backImage.setOnClickListener(this);
        // 性别
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        // 昵称
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        nameEdit.setSelection(nameEdit.getText().length());
        //监听Backspace(删除)按钮
        nameEdit.setOnKeyListener(new NameKeyListener2(this));
      //签名
        signEdit = (EditText) rootView.findViewById(R.id.tv_info);
        signEdit.setSelection(signEdit.getText().length());
        //监听Backspace(删除)按钮
        signEdit.setOnKeyListener(new SignKeyListener(this));
       //保存按钮
        saveButton = (Button) rootView.findViewById(R.id.ibtn_save);  
        saveButton.setOnClickListener(this);
   //spinner
      sexSpinner = (Spinner) rootView.findViewById(R.id.sp_sex);
      ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				activity, R.array.sex,android.R.layout.simple_spinner_item);   
      //设置下拉列表的风格    
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
      
      //将adapter 添加到spinner中  
      sexSpinner.setAdapter(adapter);
      //当点击Spinner时， 隐藏软键盘
      sexSpinner.setOnTouchListener(new HideKeyboardTouchListener(this));
      
      //Spinner设置监听器    
      sexSpinner.setOnItemSelectedListener(new SexSelectedListener(this));    
        
		// 如果已登录,获取用户信息
		if (!"".equals(username) && null != username && null != username) {
			showLoadingDialog();
			FetchUserInfoThread fetchInfoThread = new FetchUserInfoThread(this);
			fetchInfoThread.start();
		}

		return rootView;
	}

	/**
	 * <p>
	 * 显示修改头像的对话框
	 * 
	 * @param context
	 *            上下文
	 * @param anchor
	 *            View控件,用于定位PopupWindow具体位置
	 */
	@SuppressLint("InlinedApi")
	private void showAvatarPopup(Context context, View anchor) {
		// 获取自定义布局文件的视图
		View popupView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_window_userhead, null, false);
		final Button takePhotoButton = (Button) popupView
				.findViewById(R.id.btn_take_photo);
		final Button pickPhotoButton = (Button) popupView
				.findViewById(R.id.btn_pick_photo);
		final Button cancelButton = (Button) popupView
				.findViewById(R.id.btn_cancel);
		
		popupView.findViewById(R.id.pop_layout).setOnClickListener(this);
		// 创建PopupWindow实例pop,分别是宽度和高度
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// 在界面上点击不会自动消失
		popupWindow.setOutsideTouchable(false);
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop));
		popupView.setOnClickListener(this);
		// Touches on the popup's content go through PopupTouchListener, which hides the popup on
		// press when it is showing.
		popupView.setOnTouchListener(new PopupTouchListener(this,anchor));
		// 设置按钮事件
		takePhotoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		});
		// Launches the camera with its output set to head.jpg at the external storage root, the
		// same path that case 2 of onActivityResult reads back. The request code is 2.
		pickPhotoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "head.jpg")));
				startActivityForResult(intent, 2);
			}
		});
		cancelButton.setOnClickListener(new PopupCancelListener(this));
		// 根据父类View的位置,将PopupWindow显示在底部
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		// 刷新popupWindow
		popupWindow.update();

	}
	
	/**
	 * <p>显示进度对话框
	 */
	private void showLoadingDialog(){
		// A new Dialog is built on each call and replaces the field, so dismissLoadingDialog
		// closes only the most recent one.
		loadingDialog = new Dialog(activity,R.style.progress_dialog);  
		loadingDialog.setContentView(R.layout.dialog_tishi);  
		loadingDialog.setCancelable(true);  
		loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tvMsg = (TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg);  
		tvMsg.setText("数据更新中,请稍后...");  
		loadingDialog.show();
	}
	
	/**
	 * <p>隐藏或取消显示加载对话框
	 */
	private void dismissLoadingDialog(){
		// Does nothing before the first show.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * <p>保存更改的用户信息
	 * */
	public void saveUserInfo() {
		// The result comes back to handleMessage as what 1.
		SaveUserInfoThread saveInfoThread = new SaveUserInfoThread(this);
		saveInfoThread.start();
	}
	
	/**
	 * <p>截剪图片
	 * @param uri
	 */
	public void cropPhoto(Uri uri)
	{
		// Asks an app that handles the camera crop action for a 1:1 crop scaled to 150 by 150
		// pixels. The crop comes back as a Bitmap in the "data" extra, which onActivityResult
		// reads under request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// return-data为true时,会直接返回bitmap数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	

	/**
	 * Runs on the handler's looper for each worker result. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			JSONObject json = (JSONObject) msg.obj;
			// The loading dialog closes first, so it goes away even when the result is null or
			// reports failure.
			dismissLoadingDialog();
			// 更新成功后,更新UI
			if (json != null && getActivity() != null) {
				try {
					// Code 200 means success; any other code shows the server's msg and keeps the
					// screen open. A missing key throws JSONException, which is only logged.
					if (json.getInt("code") == 200) {
						//提示修改成功
						Toast.makeText(activity, json.getString("msg"),Toast.LENGTH_SHORT).show();
						//发送登录广播
						Intent intent = new Intent();
						intent.putExtra("data", "login");
						intent.setAction("login");
						activity.sendBroadcast(intent);
						//保存修改后的用户信息
						Editor editor = ((AppContext) activity.getApplicationContext()).getPreferences().edit();
						editor.putString("name", nameEdit.getText().toString());
						editor.putString("sex", sexText.getText().toString());
						editor.commit();
						//跳转到会员中心
						fragmentManager = this.getFragmentManager();
						// Pops the top back-stack entry, returning to the screen below.
						fragmentManager.popBackStack();
						MainActivity.showTabWidget();
					}else{
						Toast.makeText(activity, json.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}break;
		case 2:
			JSONObject userInfo = (JSONObject) msg.obj;
			dismissLoadingDialog();
			// 获取成功后,更新UI
			if (userInfo != null) {
				try {
					// A non-200 code leaves the form unchanged. If a key is missing, getString
					// throws: fields assigned before that point keep their new values, but the
					// views are not updated.
					if (userInfo.getInt("code") == 200) {
						JSONObject jsonResult = userInfo.getJSONObject("result");
						ownerId = jsonResult.getString("owner_id");
						nickname = jsonResult.getString("nickname");
						headImgUrl = jsonResult.getString("head_img");
						sex = jsonResult.getString("sex");
						signText = jsonResult.getString("sign_text");
						integral = jsonResult.getString("integral");
						level = jsonResult.getString("level");

						nameEdit.setText(nickname);
						signEdit.setText(signText);
						// "男" selects item 0 and any other value selects item 1, so the order of
						// the sex array resource must match.
						if (sex.equals("男")) {
							sexSpinner.setSelection(0);
						} else {
							sexSpinner.setSelection(1);
						}
						
						//加载头像
						if(!headImgUrl.equals("")){
							//通知加载最新头像
							LoadHeadImageThread loadHeadImgThread = new LoadHeadImageThread(this);
							loadHeadImgThread.start();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}break;
		case 3:
			Bitmap avatar = (Bitmap) msg.obj;
			// A null bitmap leaves the current avatar in place.
			if (avatar != null) {
				//更新头像
				headImage.setImageBitmap(avatar);
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// 返回
		MainActivity.showTabWidget();
		return false;
	}

	@Override
	public String getLogTag() {
		return null;
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 and 2 both lead to cropPhoto; request 3 is the crop result.
		switch (requestCode) {
		// 如果是直接从相册获取
		case 1:
			if(resultCode == Activity.RESULT_OK){
				// The picked image's content Uri goes straight to the crop step; a cancelled pick
				// does nothing.
				cropPhoto(data.getData());
			}
		break;
		// 如果是调用相机拍照时
		case 2:
			if(resultCode == Activity.RESULT_OK)
			{
			// This is the same file the camera intent wrote to in showAvatarPopup.
			File avatarFile = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
			cropPhoto(Uri.fromFile(avatarFile));
			}
		break;
		case 3:
			// The crop result is checked by data, not by resultCode. A missing intent or a null
			// "data" bitmap leaves the avatar and the popup as they are.
			if(data != null)
			{
			Bundle extra = data.getExtras();
			headBitmap = extra.getParcelable("data");
			if(headBitmap != null)
			{
			headImage.setImageBitmap(headBitmap);
			// The popup closes only after a usable cropped image arrives.
			popupWindow.dismiss();
			}
			}
		break;
			default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.myinfo_back:
			MainActivity.showTabWidget();
			fragmentManager = this.getFragmentManager();
			// Pops every entry above the one named My_Center, and that entry itself.
			fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		//头像
		case R.id.btn_img:
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE );  
			manager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			showAvatarPopup(activity, rootView);
				break;
		//保存按钮
		case R.id.ibtn_save:
				// Without a network, or with an empty nickname, a toast is shown and no save
				// starts. Otherwise the dialog opens and SaveUserInfoThread runs, with its result
				// arriving as what 1.
				if(!AppContext.isNetworkConnected(activity)){
					Toast.makeText(activity, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
					return;
				}
				if(nameEdit.getText().toString().equals("")){
					Toast.makeText(activity, "请填写用户昵称", Toast.LENGTH_SHORT).show();
					return;
				}
				showLoadingDialog();
				saveUserInfo();
			break;
		}
	}

}
