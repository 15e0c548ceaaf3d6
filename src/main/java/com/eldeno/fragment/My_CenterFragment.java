/*
 * Runs the personal-center screen: it fills the header from stored preferences, refreshes the
 * profile and the red-dot badges on background threads, and routes each tap to a fragment that
 * replaces the center frame. Background results come back as Messages to handleMessage, which
 * branches on the what code to update views, round and save the head image, or open the next
 * screen. The fields username and pendingAction are shared between click handling and message
 * handling: a null username sends most taps to login, and pendingAction, set before checkAccount,
 * picks the screen opened when the reply arrives. onCreateView must run first, because it captures
 * the activity, finds every view and registers two broadcast receivers that onDestroyView
 * unregisters; onResume then reloads local data and starts a network refresh.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldeno.api.UserService;
import com.eldeno.application.AppContext;
import com.eldeno.backkey.CacheCleaner;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.imitation.Zxing.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Handler callback for its own handler and as the click listener for every tappable
 * view in the layout, so both entry points share the fields below.
 */
public class My_CenterFragment extends Fragment implements Handler.Callback,
		View.OnClickListener {
	/**
	 * Message what codes that handleMessage switches on; each selects exactly one branch, and a
	 * code not listed here is ignored.
	 */
	private static final int RESULT_LOCAL_SUCCESS = 1;// 获取头像成功
	private static final int RESULT_NET_SUCCESS = 2;// 获取个人信息成功
	/**
	 * Reply to checkAccount: code 200 refreshes the red dots, and code 202 opens the
	 * payment-password screen, carrying pendingAction.
	 */
	private static final int RESULT_ACCOUNT_SUCCESS = 3;
	private static final int RESULT_MSG_READ = 4;// 消息已读
	private static final int RESULT_SUMMARY_SUCCESS = 5;// 获取汇总信息
	/**
	 * Reply that decides between the recharge screens and the car screen, based on the server code
	 * and on pendingAction.
	 */
	private static final int REQUEST_CHECK = 6;// 是否有车牌

	/**
	 * Directory that saveHead creates on external storage before it writes head1.jpg.
	 */
	@SuppressLint("SdCardPath")
	private static String headDir = "/sdcard/myHead/"; // 图片所在目录
	/**
	 * Captured in onCreateView; any method that uses it relies on onCreateView having run first.
	 */
	FragmentActivity activity;
	/**
	 * Loaded from AppContext on each loadLocalUser call, so it always reflects the latest stored
	 * login.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Reassigned on every navigation, and each transaction begun from it is committed once in the
	 * same branch.
	 */
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	JSONObject userJson;
	UserService userSession;

	/**
	 * A null username means nobody is logged in; the other values default to an empty string when
	 * no value is stored.
	 */
	String username, nickName, sex, ownerId, level, integral;
	String headImgUrl;

	/**
	 * Set to "my_qbao" or "my_ticket_cz" just before checkAccount; it is read when the reply
	 * arrives and is passed to the payment-password screen under the key "Tiao".
	 */
	String pendingAction;

	/**
	 * Kept as fields so that onDestroyView can unregister the same instances that onCreateView
	 * registered.
	 */
	private ReceiveBroadCast loginReceiver;
	private MsgReceiveBroadCast msgReceive;
	LinearLayout idLayout;
	ImageView headImage, sexImage, reeImage, qbaoImage,
			redMsgImage, redAccountImage;
	TextView nameText, phoneView, settingView, idText, reeText, qbaoText,
			levelText, loginOutLine, loginOutLine2;
	Button logoutButton;
	Dialog progressDialog;
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs the fragment, so every
	 * message is handled on that thread by handleMessage.
	 */
	Handler handler = new Handler(this);
	@SuppressLint("SdCardPath")
	String headPath = "/sdcard/myHead/head.jpg";
	String signText;

	/**
	 * Draws an opaque rounded rectangle into a transparent bitmap of the same size, then draws the
	 * source over it with SRC_IN, so only the pixels inside the rectangle survive. The corner
	 * radii are width/rd and height/rd; with rd = 2 a 200x200 image gets radii of 100, which turns
	 * it into a circle.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, float rd) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the output to fully transparent, so pixels outside the rounded mask remain
		// invisible.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, bitmap.getWidth() / rd,
				bitmap.getHeight() / rd, paint);
		// SRC_IN keeps source pixels only where the destination already has alpha, which means
		// inside the rounded rectangle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Reloads only the stored user data, without starting a network refresh.
	 */
	public class LoginReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadLocalUser();
		}
	}

	/**
	 * Re-fetches the red-dot flags whenever it receives a broadcast.
	 */
	public class CarCheckReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			fetchRedDots();
		}

	}

	/**
	 * A static receiver that holds an explicit reference to the fragment. It is registered for the
	 * "login" action, and on each broadcast it reloads stored data first and then starts a network
	 * refresh.
	 */
	public static class ReceiveBroadCast extends BroadcastReceiver {
		final My_CenterFragment fragment;

		public ReceiveBroadCast(My_CenterFragment fragment){
			this.fragment = fragment;
		}
	
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			fragment.loadLocalUser();
			fragment.refreshUserInfo();

		}

	}

	/**
	 * Registered for "MsgMark", which the message-read branch of handleMessage sends, so marking a
	 * message read causes a stats refresh.
	 */
	public static class MsgReceiveBroadCast extends BroadcastReceiver {
		final My_CenterFragment fragment;

		public MsgReceiveBroadCast(My_CenterFragment fragment){
			this.fragment = fragment;
		}
	
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			fragment.refreshUserInfo();
		}

	}

	/**
	 * Writes the bitmap only while external storage is mounted. It overwrites head1.jpg as a
	 * quality-100 JPEG, and the finally block flushes and closes the stream whenever it was
	 * opened.
	 */
	private void saveHead(Bitmap bmp) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 如果SD卡存在
			// 创建路径
			new File(headDir).mkdirs();
			String filename = headDir + "head1.jpg";
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(filename);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		// The SDK is initialised before OnekeyShare is built, and the share UI is shown last,
		// after every field and the callback have been set.
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.carbeauty.example");
		// text是分享文本
		oks.setText("洁途，全国上万家洗车店加盟，您值得信赖的汽车美容专家。");
		// imagePath是图片的本地路径
		oks.setImagePath("file:///android_asset/ic_launcher.png");
		// url是分享的链接
		oks.setUrl("http://www.carbeauty.example");
		// comment是我对这条分享的评论
		oks.setComment("洁途，全国上万家洗车店加盟，您值得信赖的汽车美容专家。");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.carbeauty.example");

		oks.setImageUrl("http://www.carbeauty.example/images/carbeauty_applogo1.png");
		// The share outcome is reported to a ShareListener built with this fragment.
		oks.setCallback(new ShareListener(this));
		// 启动分享GUI
		oks.show(activity);
	}

	/**
	 * 关闭进度栏
	 */
	private void dismissDialog() {
		// Does nothing when no dialog has been assigned.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Each call starts a new thread, so repeated calls can overlap; each result arrives separately
	 * through the handler.
	 */
	public void refreshUserInfo() {
		LoadCenterStatsThread loadNetThread = new LoadCenterStatsThread(this);
		loadNetThread.start();
	}
	
	/**
	 * Rebuilds the header from stored preferences. It only shows views and never hides them, so a
	 * view made visible earlier stays visible until it is changed elsewhere.
	 */
	public void loadLocalUser() {
		AppContext appContext = (AppContext) activity.getApplicationContext();
		preferences = appContext.getPreferences();
		preferencesEditor = preferences.edit();
		username = preferences.getString("username", null);
		nickName = preferences.getString("name", "");
		ownerId = preferences.getString("id", "");
		level = preferences.getString("level", "");
		sex = preferences.getString("sex", "");
		// ownerId defaults to "", so when no id is stored the id text is set to an empty string.
		if (ownerId != null)
			idText.setText(ownerId);
		if (!nickName.equals(""))
			nameText.setText(nickName);
		// The text is always set, and the view becomes visible only for a non-empty level; a
		// stored "3", for example, shows "VIP3".
		levelText.setText("VIP" + level);
		if (level != null && !level.equals("")) {
			levelText.setVisibility(View.VISIBLE);
		}
		// "男" shows the male icon along with the logout button and its two separator lines; "女"
		// does the same with the female icon; any other value leaves these views unchanged.
		if (sex.equals("男") && !sex.equals("") && sex != null) {
			sexImage.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
			loginOutLine2.setVisibility(View.VISIBLE);
			loginOutLine.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.icon_male);
		}
		if (sex.equals("女") && !sex.equals("") && sex != null) {
			logoutButton.setVisibility(View.VISIBLE);
			loginOutLine2.setVisibility(View.VISIBLE);
			loginOutLine.setVisibility(View.VISIBLE);
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.icon_female);
		}
		userSession = new UserService();
		// The summary thread is started only for a logged-in user.
		if (username != null) {
			LoadCenterInfoThread loadSummaryThread = new LoadCenterInfoThread(
					this);
			loadSummaryThread.start();
		}
	}

	/**
	 * The positive slot carries the cancel label and only dismisses the dialog, while the negative
	 * slot carries the confirm label and runs the logout listener.
	 */
	protected void showLogoutDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setMessage("确认退出吗？");
		dialogBuilder.setTitle("提示");
		dialogBuilder.setPositiveButton("取消", new DismissDialogListener(this,
				dialogBuilder));
		dialogBuilder.setNegativeButton("确认", new LogoutConfirmListener(
				My_CenterFragment.this));
		dialogBuilder.create().show();
	}

	/**
	 * Callers set pendingAction before this call, because the reply branches on it.
	 */
	public void checkAccount() {
		LoadCenterDetailThread loadCenterThread = new LoadCenterDetailThread(
				this);
		loadCenterThread.start();
	}

	/**
	 * Starts the thread whose RESULT_SUMMARY_SUCCESS reply toggles the red dots and the tab
	 * badges.
	 */
	public void fetchRedDots() {
		LoadCenterSummaryThread loadCenterThread = new LoadCenterSummaryThread(
				this);
		loadCenterThread.start();
	}

	/**
	 * Runs on the handler's Looper thread, which is where every view update below takes place. It
	 * always returns false.
	 */
	@Override
	@SuppressLint("CommitPrefEdits")
	public boolean handleMessage(Message msg) {
		JSONObject jsonObj = null;
		switch (msg.what) {
		// The view shows a rounded copy made with rd 2, while saveHead stores the original
		// unrounded bitmap.
		case RESULT_LOCAL_SUCCESS:
			Bitmap bmpmap = (Bitmap) msg.obj;
			if (bmpmap != null) {
				Bitmap round = roundBitmap(bmpmap, 2.0f);
				saveHead(bmpmap);
				headImage.setImageBitmap(round);
			}
			break;
		// Any dialog is dismissed first, whatever the result. Only code 200 updates the fields and
		// views; if a result key is missing, getString throws, and the catch skips the remaining
		// updates, although fields assigned before the missing key keep their new values.
		case RESULT_NET_SUCCESS:
			jsonObj = (JSONObject) msg.obj;
			dismissDialog();
			try {
				if (jsonObj != null && jsonObj.getInt("code") == 200) {
					JSONObject result = jsonObj.getJSONObject("result");
					ownerId = result.getString("owner_id");
					nickName = result.getString("nickname");
					headImgUrl = result.getString("head_img");
					sex = result.getString("sex");
					signText = result.getString("sign_text");
					integral = result.getString("integral");
					level = result.getString("level");
					idText.setText(ownerId);
					nameText.setText(nickName);
					levelText.setText("VIP" + level);
					if (level != null && !level.equals("")) {
						levelText.setVisibility(View.VISIBLE);
					}
					// The else-if lets at most one sex icon be applied for each reply.
					if (sex.equals("男") && !sex.equals("")) {
						sexImage.setVisibility(View.VISIBLE);
						logoutButton.setVisibility(View.VISIBLE);
						loginOutLine2.setVisibility(View.VISIBLE);
						loginOutLine.setVisibility(View.VISIBLE);
						sexImage.setImageResource(R.drawable.icon_male);
					} else if (sex.equals("女") && !sex.equals("")) {
						logoutButton.setVisibility(View.VISIBLE);
						loginOutLine2.setVisibility(View.VISIBLE);
						loginOutLine.setVisibility(View.VISIBLE);
						sexImage.setVisibility(View.VISIBLE);
						sexImage.setImageResource(R.drawable.icon_female);
					}
					// A non-empty head_img starts the thread whose bitmap returns as
					// RESULT_LOCAL_SUCCESS.
					if (!headImgUrl.equals("")) {
						new LoadLocalHeadThread(this).start();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// A null object means the request failed, and a toast is shown. Code 200 goes on to fetch
		// the red dots, code 202 asks the user to set a payment password, and any other code does
		// nothing.
		case RESULT_ACCOUNT_SUCCESS:
			jsonObj = (JSONObject) msg.obj;
			if (jsonObj != null) {
				try {
					if (jsonObj.getInt("code") == 200) {
						fetchRedDots();
					} else if (jsonObj.getInt("code") == 202) {
						fragmentManager = getFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						PayPasswordFragment payPasswordFragment = new PayPasswordFragment();
						Bundle bundleOne = new Bundle();
						bundleOne.putString("Tiao", pendingAction);
						payPasswordFragment.setArguments(bundleOne);
						fragmentTransaction.replace(R.id.my_center_frame,
								payPasswordFragment);
						fragmentTransaction.addToBackStack("My_Center");
						fragmentTransaction.commit();
						MainActivity.hideTabWidget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "网络错误,请检查网络..", Toast.LENGTH_SHORT).show();
			}
			break;

		// Each flag shows its marker only for the exact string "1" and hides it otherwise. For
		// example, red_account "1" with red_msg "0" shows the account dot and removes the message
		// dot; red_my and red_shop drive the tab badges at indexes 4 and 1.
		case RESULT_SUMMARY_SUCCESS:
			jsonObj = (JSONObject) msg.obj;
			if (jsonObj != null) {
				try {
					if (jsonObj.getInt("code") == 200) {
						JSONObject jsonObject = jsonObj
								.getJSONObject("result");
						String redAccountNum = jsonObject
								.getString("red_account");
						if (redAccountNum != null
								&& redAccountNum.equals("1")) {
							redAccountImage.setVisibility(View.VISIBLE);
						} else {
							redAccountImage.setVisibility(View.GONE);
						}
						String redMsgNum = jsonObject.getString("red_msg");
						if (redMsgNum != null && redMsgNum.equals("1")) {
							redMsgImage.setVisibility(View.VISIBLE);
						} else {
							redMsgImage.setVisibility(View.GONE);
						}
						String redMe = jsonObject.getString("red_my");
						if (redMe != null && redMe.equals("1")) {
							MainActivity.showTabBadge(getActivity(), 4);
						} else {
							MainActivity.hideTabBadge(getActivity(), 4);
						}

						String redShop = jsonObject.getString("red_shop");
						if (redShop != null && redShop.equals("1")) {
							MainActivity.showTabBadge(getActivity(), 1);
						} else {
							MainActivity.hideTabBadge(getActivity(), 1);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// On code 200 the server's msg text is shown and "MsgMark" is broadcast, and
		// MsgReceiveBroadCast answers that broadcast by refreshing the stats.
		case RESULT_MSG_READ:
			jsonObj = (JSONObject) msg.obj;
			if (jsonObj != null) {
				try {
					if (jsonObj.getInt("code") == 200) {
						Toast.makeText(activity, jsonObj.getString("msg"),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setAction("MsgMark");
						activity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "网络错误,请检查网络..", Toast.LENGTH_SHORT).show();
			}
			break;
		// Code 200 opens RechargeBaoFragment when pendingAction is "my_qbao" and RechargeFragment
		// otherwise, while code 202 opens MyCarFragment with PD "1". A null object does nothing
		// here.
		case REQUEST_CHECK:
			jsonObj = (JSONObject) msg.obj;
			if (jsonObj != null) {
				try {
					if (jsonObj.getInt("code") == 200) {
						if ("my_qbao".equals(pendingAction)) {

							fragmentManager = getFragmentManager();
							fragmentTransaction = fragmentManager
									.beginTransaction();
							RechargeBaoFragment rechargeFragment = new RechargeBaoFragment();
							Bundle bundle2 = new Bundle();
							bundle2.putString("Return", "My_Center");
							bundle2.putString("PD", "2");
							rechargeFragment.setArguments(bundle2);
							fragmentTransaction.replace(R.id.my_center_frame,
									rechargeFragment);
							fragmentTransaction.addToBackStack("My_Center");
							fragmentTransaction.commit();
						} else {
							JSONObject result = jsonObj
									.getJSONObject("result");
							// The value is discarded, but getString throws JSONException when
							// car_type is absent, so the catch skips the recharge screen.
							result.getString("car_type");

							fragmentManager = getFragmentManager();
							fragmentTransaction = fragmentManager
									.beginTransaction();
							RechargeFragment rechargeFragment = new RechargeFragment();
							Bundle bundle2 = new Bundle();
							bundle2.putString("Return", "My_Center");
							bundle2.putString("PD", "2");
							rechargeFragment.setArguments(bundle2);
							fragmentTransaction.replace(R.id.my_center_frame,
									rechargeFragment);
							fragmentTransaction.addToBackStack("My_Center");
							fragmentTransaction.commit();

						}
					} else if (jsonObj.getInt("code") == 202) {

						fragmentManager = getFragmentManager();
						fragmentTransaction = fragmentManager
								.beginTransaction();
						MyCarFragment myCarFragment = new MyCarFragment();
						Bundle bundleOne = new Bundle();
						bundleOne.putString("Return", "My_Center");
						bundleOne.putString("PD", "1");
						myCarFragment.setArguments(bundleOne);
						fragmentTransaction.replace(R.id.my_center_frame,
								myCarFragment, "myCar");
						fragmentTransaction.addToBackStack("My_Center");
						fragmentTransaction.commit();
					}
					// This runs after any code that parses, including codes other than 200 and 202
					// that open no screen.
					MainActivity.hideTabWidget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Most branches follow one pattern: open LoginFragment when username is null and the target
	 * screen otherwise, replace the center frame, push onto the back stack under "My_Center",
	 * commit, and hide the tab widget.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The transaction is begun and committed with no operations, so a tap here leaves the
		// screen unchanged.
		case R.id.login_top:// 个人信息栏
		case R.id.my_id:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.commit();
			break;
		case R.id.img1:// 个人信息
		case R.id.usename:
		case R.id.phone:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			if (username == null) {
				LoginFragment loginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						loginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {
				// The connectivity check here only shows a toast, and navigation still goes ahead
				// when the device is offline.
				if (!AppContext.isNetworkConnected(activity)) {
					Toast.makeText(activity, getString(R.string.net_err),
							Toast.LENGTH_SHORT).show();
				}
				UserInfoFragment userInfoFragment = new UserInfoFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						userInfoFragment);
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.center_ree:// 我的车券
		case R.id.center_ree_:
			if (!AppContext.isNetworkConnected(activity)) {
				Toast.makeText(activity, getString(R.string.net_err),
						Toast.LENGTH_SHORT).show();
			}
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			if (username == null) {
				LoginFragment difLoginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						difLoginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {
				TicketListFragment accountFragment = new TicketListFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("Return", "My_Center");
				bundle1.putString("sum", "1");
				accountFragment.setArguments(bundle1);

				fragmentTransaction.replace(R.id.my_center_frame,
						accountFragment);
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;

		// Unlike the other branches, being offline stops this branch before any transaction. When
		// logged in, no fragment is added and an empty transaction is committed; the screen change
		// waits for the checkAccount reply.
		case R.id.my_qbao:
		case R.id.my_qbao_:
			if (!AppContext.isNetworkConnected(activity)) {
				Toast.makeText(activity, getString(R.string.net_err),
						Toast.LENGTH_SHORT).show();
				break;
			}
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			if (username == null) {
				MainActivity.hideTabWidget();
				LoginFragment difLoginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						difLoginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {
				pendingAction = "my_qbao";
				checkAccount();
			}

			fragmentTransaction.commit();
			break;
		case R.id.maccount:// 我的账户
			MainActivity.hideTabWidget();
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			if (username == null) {
				LoginFragment difLoginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						difLoginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {
				AccountFragment accountFragment = new AccountFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("Return", "My_Center");
				accountFragment.setArguments(bundle1);

				fragmentTransaction.replace(R.id.my_center_frame,
						accountFragment);
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.my_ticket_zs:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			if (username == null) {
				LoginFragment loginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						loginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {

				FreeAdmissionFragment freeAdmissionFragment = new FreeAdmissionFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("Return", "My_Center");
				freeAdmissionFragment.setArguments(bundle1);

				fragmentTransaction.replace(R.id.my_center_frame,
						freeAdmissionFragment);
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		// The transaction is committed only on the login path; when logged in, navigation is left
		// to the checkAccount reply, with pendingAction marking this entry.
		case R.id.my_ticket_cz:

			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			if (username == null) {
				MainActivity.hideTabWidget();
				LoginFragment difLoginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						difLoginFragment);
				fragmentTransaction.addToBackStack("My_Center");
				fragmentTransaction.commit();
			} else {
				pendingAction = "my_ticket_cz";
				checkAccount();
			}

			break;

		case R.id.collection:// 收藏列表
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			if (username == null) {
				LoginFragment loginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						loginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {
				CollectFragment collectFragment = new CollectFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						collectFragment);
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.my_push_msg:// 我的消息
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			if (username == null) {
				LoginFragment loginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						loginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {

				if (!AppContext.isNetworkConnected(activity)) {
					Toast.makeText(activity, getString(R.string.net_err),
							Toast.LENGTH_SHORT).show();
				}

				MessageFragment messageFragment = new MessageFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("Return", "My_Center");
				messageFragment.setArguments(bundle1);
				fragmentTransaction.replace(R.id.my_center_frame,
						messageFragment);
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.mycar:// 我的车辆
			if (!AppContext.isNetworkConnected(activity)) {
				Toast.makeText(activity, getString(R.string.net_err),
						Toast.LENGTH_SHORT).show();
			}
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			if (username == null) {
				LoginFragment loginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						loginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {
				MyCarFragment myMyCarFragment = new MyCarFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						myMyCarFragment, "myCar");
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.movecar:// 移动车辆
			if (!AppContext.isNetworkConnected(activity)) {
				Toast.makeText(activity, getString(R.string.net_err),
						Toast.LENGTH_SHORT).show();
			}
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			if (username == null) {
				LoginFragment loginFragment = new LoginFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						loginFragment);
				fragmentTransaction.addToBackStack("My_Center");
			} else {
				MoveCarFragment moveCarFragment = new MoveCarFragment();
				fragmentTransaction.replace(R.id.my_center_frame,
						moveCarFragment, "MoveCar");
				fragmentTransaction.addToBackStack("My_Center");
			}
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.scan:// 扫一扫
			startActivity(new Intent(activity, CaptureActivity.class));
			break;
		case R.id.share:// 邀请好友
			share();
			break;
		case R.id.feedback:// 意见反馈
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			FeedbackFragment feedbackFragment = new FeedbackFragment();
			fragmentTransaction.replace(R.id.my_center_frame, feedbackFragment);
			fragmentTransaction.addToBackStack("My_Center");
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		// Clears both cache and data through CacheCleaner and then shows the success toast with no
		// further check.
		case R.id.clear:
			CacheCleaner.clearCache(getActivity());
			CacheCleaner.clearData(getActivity());
			Toast.makeText(getActivity(), "清除成功!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.Setting:// 设置
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();

			SettingFragment settingFragment = new SettingFragment();
			fragmentTransaction.replace(R.id.my_center_frame, settingFragment);
			fragmentTransaction.addToBackStack("My_Center");
			fragmentTransaction.commit();
			MainActivity.hideTabWidget();
			break;
		case R.id.btn_loginout:
			showLogoutDialog();
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint({ "HandlerLeak", "ShowToast" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is captured before any other step because listeners, receivers and later
		// methods use it.
		activity = getActivity();
		View view = inflater.inflate(R.layout.my_center, container, false);
		loginOutLine = (TextView) view.findViewById(R.id.line_login_out);
		loginOutLine2 = (TextView) view.findViewById(R.id.line_login_out_2);
		logoutButton = (Button) view.findViewById(R.id.btn_loginout);
		logoutButton.setOnClickListener(this);
		redAccountImage = (ImageView) view.findViewById(R.id.img_redmaccount);
		redMsgImage = (ImageView) view.findViewById(R.id.img_redmsg);
		qbaoImage = (ImageView) view.findViewById(R.id.my_qbao);
		qbaoImage.setOnClickListener(this);
		qbaoText = (TextView) view.findViewById(R.id.my_qbao_);
		qbaoText.setOnClickListener(this);
		idLayout = (LinearLayout) view.findViewById(R.id.my_id);
		idLayout.setOnClickListener(this);
		phoneView = (TextView) view.findViewById(R.id.phone);
		phoneView.setOnClickListener(this);
		settingView = (TextView) view.findViewById(R.id.Setting);
		settingView.setOnClickListener(this);
		view.findViewById(R.id.login_top).setOnClickListener(this);
		nameText = (TextView) view.findViewById(R.id.usename);
		nameText.setOnClickListener(this);
		reeImage = (ImageView) view.findViewById(R.id.center_ree);
		reeImage.setOnClickListener(this);
		reeText = (TextView) view.findViewById(R.id.center_ree_);
		reeText.setOnClickListener(this);
		view.findViewById(R.id.maccount).setOnClickListener(this);// 我的账户布局
		view.findViewById(R.id.my_push_msg).setOnClickListener(this);// 我的消息
		view.findViewById(R.id.collection).setOnClickListener(this);// 收藏列表
		view.findViewById(R.id.mycar).setOnClickListener(this);// 我的车辆
		view.findViewById(R.id.movecar).setOnClickListener(this);// 移动车辆
		view.findViewById(R.id.scan).setOnClickListener(this);// 扫一扫
		view.findViewById(R.id.share).setOnClickListener(this);// 邀请好友
		view.findViewById(R.id.feedback).setOnClickListener(this);// 意见反馈
		view.findViewById(R.id.ll_login).setOnClickListener(this);// 点击登陆
		view.findViewById(R.id.my_ticket_zs).setOnClickListener(this);// 我的车券
		view.findViewById(R.id.my_ticket_cz).setOnClickListener(this);
		view.findViewById(R.id.clear).setOnClickListener(this);// 清除缓存
		headImage = (ImageView) view.findViewById(R.id.img1);
		headImage.setOnClickListener(this);
		sexImage = (ImageView) view.findViewById(R.id.img_sex);
		idText = (TextView) view.findViewById(R.id.number);
		levelText = (TextView) view.findViewById(R.id.tv_level);
		// Both receivers are registered on the activity each time the view is created, and the
		// matching unregister calls are in onDestroyView.
		loginReceiver = new ReceiveBroadCast(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("login");
		activity.registerReceiver(loginReceiver, filter);
		msgReceive = new MsgReceiveBroadCast(this);
		IntentFilter msgfilter = new IntentFilter();
		msgfilter.addAction("MsgMark");
		activity.registerReceiver(msgReceive, msgfilter);

		return view;
	}

	/**
	 * Each time the screen resumes, stored data is shown at once and a network refresh is started.
	 */
	@Override
	public void onResume() {
		loadLocalUser();
		refreshUserInfo();
		super.onResume();
	}

	/**
	 * Unregisters the instances that onCreateView registered. Unregistering a receiver that is not
	 * registered throws IllegalArgumentException, so this must stay paired with that registration.
	 */
	@Override
	public void onDestroyView() {
		activity.unregisterReceiver(loginReceiver);
		activity.unregisterReceiver(msgReceive);
		super.onDestroyView();
	}

}
