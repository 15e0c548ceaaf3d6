/*
 * Screen with share text, a share button and a close image. The button opens a one-key share
 * dialog with the current text. A completed share makes ShareResultListener start
 * ShareNotifyThread, which reports it to the server and posts message 1 to handler. On code 200,
 * handleMessage then broadcasts "MsgMark", shows the server message and pops the back stack up to
 * and including "reel". The close image pops the same way at once.
 */
package com.eldeno.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends LifecycleBaseFragment implements
		View.OnClickListener, Handler.Callback {

	ImageView shareImage;
	TextView shareText;
	Button shareButton;
	String shareContent;
	String username;
	@Override
	public String getLogTag() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	FragmentManager fragmentManager;
	AppContext appContext;
	FragmentActivity activity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity=getActivity();
		appContext = (AppContext) getActivity().getApplicationContext();
		SharedPreferences pref = appContext.getPreferences();
		// Falls back to an empty username when none is saved; that value is what the share report
		// sends.
		username = pref.getString("username", "");
		View carShareView = inflater.inflate(R.layout.car_wash_share_it,
				container, false);
		shareImage = (ImageView) carShareView.findViewById(R.id.car_share_text);
		shareButton = (Button) carShareView.findViewById(R.id.new_login_bt);
		shareText = (TextView) carShareView.findViewById(R.id.tv_share);
		shareButton.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		return carShareView;
	}

	private void showShareDialog(String text) {

		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://www.carshare.example");
		oks.setText(text);
		oks.setImagePath("file:///android_asset/ic_launcher.png");
		oks.setUrl("http://www.carshare.example");
		oks.setComment(text);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.carshare.example");
		oks.setImageUrl("http://www.carshare.example/images/applogo1.png");
		// onComplete of this callback starts the server report whose reply arrives in
		// handleMessage.
		oks.setCallback(new ShareResultListener(this));
		oks.show(getActivity());
	}
	/**
	 * Created with the fragment, so it runs handleMessage on that thread's looper even when
	 * ShareNotifyThread posts from the background.
	 */
	Handler handler=new Handler(this);
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject json = (JSONObject) msg.obj;
			if (json != null) {
				try {
					// Codes other than 200 are dropped without any message; only a null reply
					// shows the network error.
					if (json.getInt("code") == 200) {
						Intent broadCastIntent = new Intent();
						broadCastIntent.setAction("MsgMark");
						activity.sendBroadcast(broadCastIntent);
						Toast.makeText(activity, json.getString("msg"),
								Toast.LENGTH_SHORT).show();
						fragmentManager = getFragmentManager();
						// getFragmentManager returns null once the fragment is detached, so the
						// pop is skipped then.
						if (fragmentManager != null)
							fragmentManager.popBackStack("reel", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "网络错误,请检查网络状况",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Returning false also lets the Handler's own handleMessage run, which does nothing by
		// default.
		return false;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.car_share_text:
			this.fragmentManager = getFragmentManager();
			// POP_BACK_STACK_INCLUSIVE removes the "reel" entry itself along with everything above
			// it.
			this.fragmentManager.popBackStack("reel", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;
		case R.id.new_login_bt:
			this.shareContent = this.shareText.getText().toString();
			showShareDialog(this.shareContent);
		}
	}
}
