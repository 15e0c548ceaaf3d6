/*
 * Hosts five bottom tabs, each a fragment built on first use in one container while the others
 * stay hidden, and routes the back key and notification payloads. onCreate starts a service when
 * none with the expected class name runs, wires the tab widget and two broadcast receivers, trims
 * the launch EXTRA and starts JPush. onResume then reselects the stored tabIndex. Because the
 * static tabWidget is set only in initTabs, the static badge and visibility helpers need an
 * instance to have been created. The MSG receiver switches tabs by index, and the JpushMSG
 * receiver pushes a detail fragment over the current tab's frame.
 */
package com.eldeno.the_car;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.backkey.FragmentCallback;
import com.eldeno.custom.MyTableWidget;
import com.eldeno.custom.OnTabSelectedListener;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.CarWashFragment;
import com.eldeno.fragment.FreeAdmissionFragment;
import com.eldeno.fragment.IndexFragment;
import com.eldeno.fragment.LifecycleBaseFragment;
import com.eldeno.fragment.My_CenterFragment;
import com.eldeno.fragment.NearbyFragment;
import com.eldeno.fragment.PromotionsFragment;
import com.eldeno.fragment.SettingFragment;
import com.eldeno.fragment.TicketListFragment;
import com.eldeno.fragment.WebFragment;

import java.util.List;
import java.util.regex.Pattern;

public class MainActivity extends FragmentActivity implements OnTabSelectedListener, FragmentCallback {
	/**
	 * Filled at the end of onCreate with the default display's height.
	 */
	public static int screenHeight;
	/**
	 * Holds the value cut out of the launch intent's EXTRA string, which is later handed to a
	 * newly built IndexFragment.
	 */
	String extra;
	public static boolean resumed = false;

	/* 获取屏幕高度 */
	public static int getScreenHeight(Context activity) {
		// Asks the window service for the default display's full height; any Context can serve as
		// the argument.
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * The badge and visibility helpers act on the static tabWidget, so calling them before any
	 * instance has run initTabs fails on a null field; index selects the tab.
	 */
	public static void showTabBadge(Context context, int index) {
		tabWidget.setIndicatorVisible(context, index, true);
	}

	public static void hideTabBadge(Context context, int index) {
		tabWidget.setIndicatorVisible(context, index, false);
	}

	public static void hideTabWidget() {
		tabWidget.setVisibility(View.GONE);
	}

	public static void showTabWidget() {
		tabWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * Tab fragments stay null until their tab is first selected; after that onTabSelected only
	 * shows them and hideFragments hides them.
	 */
	private Fragment indexFragment;

	private PromotionsFragment promotionsFragment;

	private NearbyFragment nearbyFragment;
	public static My_CenterFragment centerFragment;

	private WebFragment webFragment;

	/**
	 * Last selected tab, 0 to 4; it is saved across recreation and reapplied in onResume.
	 */
	int tabIndex = 0;

	FragmentManager fragmentManager;
	AppContext appContext;

	/**
	 * Latest fragment reported through onFragmentReady; onKeyDown offers it the back key before
	 * touching the back stack.
	 */
	private LifecycleBaseFragment backKeyHandler;
	
	SharedPreferences.Editor editor;
	
	AppContext app;

	private void initTabs() {
		fragmentManager = getSupportFragmentManager();
		tabWidget = (MyTableWidget) findViewById(R.id.tab_widget);
	}

	/**
	 * Needs tabWidget from initTabs, so onCreate calls it second; the MSG receiver lets any sender
	 * switch tabs by index.
	 */
	private void initReceivers() {
		tabWidget.setOnTabSelectedListener(this);
		appContext = (AppContext) this.getApplicationContext();
		MsgReceiveBroadCast broadCast = new MsgReceiveBroadCast(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSG");
		this.registerReceiver(broadCast, filter);
	}

	/**
	 * Empty, so the default finish on back never runs here; onKeyDown carries the back logic
	 * instead.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Set by the first back press at the root; MainHandler clears it when the delayed message
	 * arrives, which closes the exit window.
	 */
	boolean exitPending = false;

	Handler exitHandler = new MainHandler(this);

	/**
	 * Example: a first press sets exitPending, shows a toast and queues message 0 for 3000 ms
	 * later; a second press within those 3 seconds opens the home screen and ends the process with
	 * System.exit(0).
	 */
	private void handleBackPress() {
		if (exitPending) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			System.exit(0);
		} else {
			exitPending = true;
			Toast.makeText(MainActivity.this, "再点一次退出程序!", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	/**
	 * Hides every tab fragment built so far, then adds or shows the one for type in center_layout,
	 * all in one transaction. commitAllowingStateLoss lets the switch run from onResume or a
	 * broadcast even after state was saved. A type outside 0 to 4 leaves every tab hidden but is
	 * still stored in tabIndex.
	 */
	@Override
	public void onTabSelected(int type) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (type) {
		case 0:
			// A missing connection only raises a toast; the tab still switches.
			if (!AppContext.isNetworkConnected(MainActivity.this)) {
				Toast.makeText(MainActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
			}

			// The notification receiver reads currentTab to pick the frame to replace and to name
			// the back-stack entry.
			currentTab = "index_";
			if (indexFragment == null) {
				indexFragment = new IndexFragment();
				
				// The launch EXTRA reaches the index tab only when this fragment is first built;
				// later shows do not pass it again.
				if (extra != null) {
					Bundle bundle = new Bundle();
					bundle.putString("EXTRA", extra);
					indexFragment.setArguments(bundle);
				}
				
				transaction.add(R.id.center_layout, indexFragment, "mIndexFragment");
			} else
				transaction.show(indexFragment);
			break;
		case 1:
			if (!AppContext.isNetworkConnected(MainActivity.this)) {
				Toast.makeText(MainActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
			}
			currentTab = "promotions";
			if (promotionsFragment == null) {
				promotionsFragment = new PromotionsFragment();
				transaction.add(R.id.center_layout, promotionsFragment);
			} else
				transaction.show(promotionsFragment);
			break;
		case 2:
			if (!AppContext.isNetworkConnected(MainActivity.this)) {
				Toast.makeText(MainActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
			}
			if (webFragment == null) {
				webFragment = new WebFragment();
				transaction.add(R.id.center_layout, webFragment);
			} else
				transaction.show(webFragment);
			break;
		case 3:
			if (!AppContext.isNetworkConnected(MainActivity.this)) {
				Toast.makeText(MainActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
			}
			currentTab = "nearby_frame";
			if (nearbyFragment == null) {
				nearbyFragment = new NearbyFragment();
				transaction.add(R.id.center_layout, nearbyFragment);
			} else
				transaction.show(nearbyFragment);
			break;
		case 4:
			if (!AppContext.isNetworkConnected(MainActivity.this)) {
				Toast.makeText(MainActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
			}
			currentTab = "My_Center";
			if (centerFragment == null) {
				centerFragment = new My_CenterFragment();
				transaction.add(R.id.center_layout, centerFragment, "mMy_CenterFragment");
			} else
				transaction.show(centerFragment);
			break;
		}
		tabIndex = type;
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onFragmentReady(LifecycleBaseFragment fragment) {
		// Each call replaces the previous handler, so only the most recent fragment gets the back
		// key.
		backKeyHandler = fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (AppContext)getApplicationContext();
		
		setContentView(R.layout.activity_main);
		// Starts the service for this action inside this package with op 1, unless a running
		// service reports exactly the class name MyJpushService.
		boolean serviceRunning = isServiceRunning(this, "MyJpushService");
		if (!serviceRunning) {
			Intent serviceIntent = new Intent("com.homer.service.musicService");
			serviceIntent.setPackage(getPackageName());
			Bundle bundle = new Bundle();
			bundle.putInt("op", 1);
			serviceIntent.putExtras(bundle);
			startService(serviceIntent);
		}
		initTabs();
		initReceivers();
		
		extra = getIntent().getStringExtra("EXTRA");
		
		// Keeps the segment between the first and second colon, removes closing braces and cuts
		// one character off each end: {"type":"my_account"} gives "my_account" and then
		// my_account. Input without a colon makes parts[1] throw.
		if (extra != null && !extra.equals("")) {
			String[] parts = Pattern.compile(":").split(extra);
			extra = parts[1].replace("}", "");
			extra = extra.substring(1, extra.length() - 1);
		}
		
		cn.jpush.android.api.JPushInterface.init(getApplicationContext());

		// Registered after initTabs has set fragmentManager, which this receiver uses to build its
		// transactions.
		NotificationReceiveBroadCast notificationReceiveBroadCast = new NotificationReceiveBroadCast(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("JpushMSG");
		this.registerReceiver(notificationReceiveBroadCast, filter);

		// 获取当前手机屏幕的高度
		screenHeight = getScreenHeight(this);
	}
	
	@Override  
    protected void onDestroy() {
		// Wipes every entry of the loction preferences before the process is ended with
		// System.exit(0).
		editor = app.getSharedPreferences("loction", MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
		
		super.onDestroy();
		System.exit(0); 
	}

	/**
	 * Checks at most 100 running services for an exact class-name match; an empty list returns
	 * false straight away.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is tried in order: first a web view with history steps back a page and consumes the
		// key. Next comes the fragment from onFragmentReady, then the double-press exit when the
		// back stack is empty. Otherwise the top back-stack entry is popped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (WebFragment.webView != null && WebFragment.webView.canGoBack()) {
				WebFragment.webView.onPause();
				WebFragment.webView.goBack();
				return true;
			} else if (backKeyHandler != null && backKeyHandler.onBackPressed()) {
				// the current fragment consumed the back key
				return false;
			} else if (getSupportFragmentManager().getBackStackEntryCount() == 0)
				handleBackPress();
			else {
				// One entry left means this pop returns to a plain tab page, so the tab bar ends
				// up visible again.
				if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
					hideTabWidget();
					showTabWidget();
				}
				getSupportFragmentManager().popBackStack();
			}
		}
		// Every path except the web-view one reports the key as not handled.
		return false;
	}

	private void hideFragments(FragmentTransaction transaction) {
		// Every tab switch also reloads the shared static web view if one exists; fragments not
		// yet built are skipped.
		if (WebFragment.webView != null) {
			WebFragment.webView.reload();
		}
		if (indexFragment != null) {
			transaction.hide(indexFragment);
		}
		if (nearbyFragment != null) {
			transaction.hide(nearbyFragment);
		}
		if (promotionsFragment != null) {
			transaction.hide(promotionsFragment);
		}
		if (webFragment != null) {
			transaction.hide(webFragment);
		}
		if (centerFragment != null) {
			transaction.hide(centerFragment);
		}
	}
	
	@Override  
    protected void onPause() {
		resumed = false;
		cn.jpush.android.api.JPushInterface.onPause(this);
		super.onPause();
	}
	
	 @Override  
	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
		 // Reads the index key written by onSaveInstanceState before onResume reselects that tab.
		 tabIndex=savedInstanceState.getInt("index");
	 }   

	@Override
	protected void onResume() {
		resumed = true;
		cn.jpush.android.api.JPushInterface.onResume(this);
		super.onResume();
		onTabSelected(this.tabIndex);
		tabWidget.selectTab(this, tabIndex);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("index",tabIndex);
	}
	String currentTab;

	/**
	 * Static so the static helpers can reach it; assigned in initTabs.
	 */
	static MyTableWidget tabWidget;

	/**
	 * Switches to the tab sent in the mIdex int extra, or tab 0 when it is absent, and highlights
	 * it on the widget.
	 */
	public static class MsgReceiveBroadCast extends BroadcastReceiver {

		public MsgReceiveBroadCast(MainActivity activity) {
			this.activity = activity;
		}

		final MainActivity activity;

		@Override
		public void onReceive(final Context context, Intent intent) {
			activity.tabIndex = intent.getIntExtra("mIdex", 0);
			activity.onTabSelected(activity.tabIndex);
			MainActivity.tabWidget.selectTab(context, activity.tabIndex);
		}

	}

	public static class NotificationReceiveBroadCast extends BroadcastReceiver {

		final MainActivity activity;

		public NotificationReceiveBroadCast(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 解析收到的json
			String extra = intent.getExtras().getString("EXTRA");
			// Acts only on a non-empty EXTRA, trimmed as in onCreate, and only when a username is
			// stored. The trimmed value then picks one detail fragment, and any other value does
			// nothing.
			if (extra != null && !extra.equals("")) {
				String[] parts = Pattern.compile(":").split(extra);
				extra = parts[1].replace("}", "");
				extra = extra.substring(1, extra.length() - 1);

				FragmentTransaction transaction = activity.fragmentManager.beginTransaction();

				Bundle bundle = new Bundle();

				String username = activity.app.getPreferences().getString("username", null);

				// Each branch below builds its fragment, passes the current tab name as Return,
				// replaces that tab's frame, records the tab name on the back stack and hides the
				// tab bar. A currentTab outside the four names replaces nothing.
				if (username != null) {
					if (extra != null && extra.equals("my_account")) {
						AccountFragment accountFragment = new AccountFragment();
						bundle.putString("Return", activity.currentTab);
						accountFragment.setArguments(bundle);
						if (activity.currentTab.equals("index_")) {
							transaction.replace(R.id.index_frag, accountFragment);
						} else if (activity.currentTab.equals("promotions")) {
							transaction.replace(R.id.promotions_frame, accountFragment);
						} else if (activity.currentTab.equals("nearby_frame")) {
							transaction.replace(R.id.nearby_frame, accountFragment);
						} else if (activity.currentTab.equals("My_Center")) {
							transaction.replace(R.id.my_center_frame, accountFragment);
						}
						// onKeyDown pops this named back-stack entry, and popping the last one
						// brings the tab bar back.
						transaction.addToBackStack(activity.currentTab);
						transaction.commitAllowingStateLoss();
						MainActivity.hideTabWidget();
					}
	
					if (extra != null && extra.equals("service_1")) {
						CarWashFragment carwashFragment = new CarWashFragment();
						bundle.putString("PD", "洗车");
						bundle.putString("Return", activity.currentTab);
						carwashFragment.setArguments(bundle);
						if (activity.currentTab.equals("index_")) {
							transaction.replace(R.id.index_frag, carwashFragment);
						} else if (activity.currentTab.equals("promotions")) {
							transaction.replace(R.id.promotions_frame, carwashFragment);
						} else if (activity.currentTab.equals("nearby_frame")) {
							transaction.replace(R.id.nearby_frame, carwashFragment);
						} else if (activity.currentTab.equals("My_Center")) {
							transaction.replace(R.id.my_center_frame, carwashFragment);
						}
						transaction.addToBackStack(activity.currentTab);
						transaction.commitAllowingStateLoss();
						MainActivity.hideTabWidget();
					}
					if (extra != null && extra.equals("my_give")) {
						FreeAdmissionFragment freeAdmissionFragment = new FreeAdmissionFragment();
						bundle.putString("Return", activity.currentTab);
						freeAdmissionFragment.setArguments(bundle);
						if (activity.currentTab.equals("index_")) {
							transaction.replace(R.id.index_frag, freeAdmissionFragment);
						} else if (activity.currentTab.equals("promotions")) {
							transaction.replace(R.id.promotions_frame, freeAdmissionFragment);
						} else if (activity.currentTab.equals("nearby_frame")) {
							transaction.replace(R.id.nearby_frame, freeAdmissionFragment);
						} else if (activity.currentTab.equals("My_Center")) {
							transaction.replace(R.id.my_center_frame, freeAdmissionFragment);
						}
						transaction.addToBackStack(activity.currentTab);
						transaction.commitAllowingStateLoss();
						MainActivity.hideTabWidget();
					}

					if (extra != null && extra.equals("version")) {
						SettingFragment settingFragment = new SettingFragment();
						bundle.putString("Return", activity.currentTab);
						settingFragment.setArguments(bundle);
						if (activity.currentTab.equals("index_")) {
							transaction.replace(R.id.index_frag, settingFragment);
						} else if (activity.currentTab.equals("promotions")) {
							transaction.replace(R.id.promotions_frame, settingFragment);
						} else if (activity.currentTab.equals("nearby_frame")) {
							transaction.replace(R.id.nearby_frame, settingFragment);
						} else if (activity.currentTab.equals("My_Center")) {
							transaction.replace(R.id.my_center_frame, settingFragment);
						}
						transaction.addToBackStack(activity.currentTab);
						transaction.commitAllowingStateLoss();
						MainActivity.hideTabWidget();
					}
					if (extra != null && extra.equals("ticket_eval")) {
						TicketListFragment ticketListFragment = new TicketListFragment();
						bundle.putString("Return", activity.currentTab);
						bundle.putString("sum", "2");
						ticketListFragment.setArguments(bundle);
						if (activity.currentTab.equals("index_")) {
							transaction.replace(R.id.index_frag, ticketListFragment);
						} else if (activity.currentTab.equals("promotions")) {
							transaction.replace(R.id.promotions_frame, ticketListFragment);
						} else if (activity.currentTab.equals("nearby_frame")) {
							transaction.replace(R.id.nearby_frame, ticketListFragment);
						} else if (activity.currentTab.equals("My_Center")) {
							transaction.replace(R.id.my_center_frame, ticketListFragment);
						}
						transaction.addToBackStack(activity.currentTab);
						transaction.commitAllowingStateLoss();
						MainActivity.hideTabWidget();
					}
				}
			}
		}
	}
}
