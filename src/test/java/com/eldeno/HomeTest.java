/*
 * Covers the home tab of MainActivity: the header built from location, weather, wash advice, oil
 * prices and a turning banner, the city picker with its letter side bar, the two nearest stores,
 * the service and category shortcuts, red-dot badges, notifications routed by key, and the
 * self-update flow. Sub pages opened from home land in index_frag, which page reads, and home
 * starts the activity and blocks until the city and the nearest store name have loaded, so tests
 * can read server-backed text at once. Login state comes from UserService.register and session.
 * The test that needs another city sets the amap.location system property and clears it in
 * finally.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.eldeno.api.ApiClient;
import com.eldeno.api.UserService;
import com.eldeno.broadcastreceiver.MyReceiver;
import com.eldeno.custom.SideBar;
import com.eldeno.fragment.CanCanFragment;
import com.eldeno.fragment.CarServiceFragment;
import com.eldeno.fragment.CarWashDetailFragment;
import com.eldeno.fragment.CarWashFragment;
import com.eldeno.fragment.CityChoiceFragment;
import com.eldeno.fragment.DaiYuyFragment;
import com.eldeno.fragment.FreeAdmissionFragment;
import com.eldeno.fragment.LoginFragment;
import com.eldeno.fragment.MessageFragment;
import com.eldeno.fragment.MyCarFragment;
import com.eldeno.fragment.PayPasswordFragment;
import com.eldeno.fragment.SettingFragment;
import com.eldeno.fragment.TicketListFragment;
import com.eldeno.model.StringPair;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5-J11: the home tab (IndexFragment). */
public class HomeTest extends AppTest {

	private static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.index_frag);
	}

	private static MainActivity home() {
		MainActivity main = startMain();
		// Waiting on both shows that the location and the store list have each loaded.
		waitFor(() -> "深圳".equals(text(main, R.id.tv_loction)) && text(main, R.id.tv_sname).length() > 0);
		return main;
	}

	@Test
	public void headerShowsCityWeatherWashIndexOilAndBanner() {
		MainActivity main = home();
		// Weather and oil prices load separately, so the test waits for both before asserting.
		waitFor(() -> text(main, R.id.gasoline3).endsWith("/L") && text(main, R.id.tv_whe).length() > 0);
		assertEquals("多云", text(main, R.id.tv_whe));
		assertEquals("30 ~ 24℃", text(main, R.id.tv_air));
		assertEquals("今天适宜洗车", text(main, R.id.tv_wash));
		// getCreatedFromResId tells which drawable resource the weather icon was built from.
		assertEquals(R.drawable.cloudy2, shadowOf(((ImageView) main.findViewById(R.id.img_whe)).getDrawable()).getCreatedFromResId());
		assertEquals("7.62/L", text(main, R.id.gasoline1));
		assertEquals("8.25/L", text(main, R.id.gasoline2));
		assertEquals("7.28/L", text(main, R.id.gasoline3));
		// banner: 5 pages, turned every 3 s, the title follows the page
		ViewPager banner = (ViewPager) main.findViewById(R.id.vp);
		assertEquals(5, banner.getAdapter().getCount());
		// Records the starting page, waits for the automatic turn, then checks that the title
		// follows the new page; % 5 maps the current item onto the five titles.
		int first = banner.getCurrentItem();
		waitFor(() -> banner.getCurrentItem() != first);
		String[] titles = { "安行的广告页面测试版", "为什么付出那么多", "你还是让我感到悲伤难过", "是我自己太过的软弱", "还是上辈子欠你的太多" };
		assertEquals(titles[banner.getCurrentItem() % 5], text(main, R.id.tv_title));
	}

	@Test
	public void chooseCityByHand() {
		MainActivity main = home();
		click(main, R.id.tv_loction);
		CityChoiceFragment choice = (CityChoiceFragment) page(main);
		ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
		waitFor(() -> list.getAdapter() != null);
		// row 0 is the located city, 1-4 the hot cities, then the server's cities by pinyin
		assertEquals(1 + 4 + 6, list.getAdapter().getCount());
		// Position 2 is the second hot city; choosing it reloads weather, the store and oil prices
		// for 北京, and the second store row is hidden for that city.
		list.performItemClick(null, 2, 0);
		waitFor(() -> "北京".equals(text(main, R.id.tv_loction)) && "晴".equals(text(main, R.id.tv_whe))
				&& "北京朝阳洗车中心".equals(text(main, R.id.tv_sname)) && "7.55/L".equals(text(main, R.id.gasoline1)));
		assertEquals(View.GONE, main.findViewById(R.id.car_washxx_index1).getVisibility());
		// The picker leaves after a pick; either state passes, since its removal may still be in
		// progress.
		assertTrue(choice.isRemoving() || !choice.isAdded());
	}

	@Test
	public void sideBarJumpsToTheTouchedLetter() {
		MainActivity main = home();
		click(main, R.id.tv_loction);
		ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
		waitFor(() -> list.getAdapter() != null);
		SideBar bar = (SideBar) main.findViewById(R.id.sidrbar);
		int exactly = View.MeasureSpec.EXACTLY;
		// The side bar is measured and laid out by hand at 30 by 280 so each letter gets a 10 px
		// band; a touch at g * 10 + 5 falls in the middle of the G band.
		bar.measure(View.MeasureSpec.makeMeasureSpec(30, exactly), View.MeasureSpec.makeMeasureSpec(280, exactly));
		bar.layout(0, 0, 30, 280); // 28 letters, 10 px each
		int g = Arrays.asList(SideBar.letters).indexOf("G");
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, g * 10 + 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("G", text(main, R.id.dialog));
		assertEquals(View.VISIBLE, main.findViewById(R.id.dialog).getVisibility());
		// located city, 4 hot cities, 北京(B) 成都(C), then 广州(G)
		assertEquals(7, list.getSelectedItemPosition());
		assertEquals("广州", ((StringPair) list.getAdapter().getItem(7)).getName());
		// Lifting the finger hides the letter overlay again.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, g * 10 + 5, 0));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.dialog).getVisibility());
	}

	private static void opened(String key) {
		// Delivers a notification-opened intent whose extras JSON carries the given key straight
		// to MyReceiver, then idles the main looper so any screen it opens is in place.
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"" + key + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openedNotificationsRouteByKeyOnlyWhenLoggedIn() {
		MainActivity.centerFragment = null; // static: left over from an earlier activity in this JVM
		MainActivity main = startMain();
		opened("service_1"); // logged out: the open app stays where it is
		// While logged out nothing is pushed into index_frag and the back stack stays empty.
		assertEquals(null, page(main));
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

		new UserService().register("13990000001", "123456");
		session("13990000001");
		String[] keys = { "service_1", "my_give", "version", "ticket_eval" };
		Class<?>[] screens = { CarWashFragment.class, FreeAdmissionFragment.class, SettingFragment.class, TicketListFragment.class };
		for (int i = 0; i < keys.length; i++) {
			opened(keys[i]);
			// keys and screens are parallel: each key must open its screen in index_frag with
			// Return=index_, PD only for service_1 and sum=2 only for ticket_eval.
			assertTrue(keys[i], screens[i].isInstance(page(main)));
			Bundle args = page(main).getArguments();
			assertEquals("index_", args.getString("Return"));
			assertEquals(i == 0 ? "洗车" : null, args.getString("PD"));
			assertEquals(i == 3 ? "2" : null, args.getString("sum"));
			// Popping at once returns to home so the next key starts from the same state.
			main.getSupportFragmentManager().popBackStackImmediate();
		}

		main.onTabSelected(4); // the screen opens in the tab now shown
		shadowOf(Looper.getMainLooper()).idle();
		opened("version");
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.my_center_frame) instanceof SettingFragment);
	}

	@Test
	public void nearestStoresOpenTheirDetail() {
		MainActivity main = home();
		assertEquals("安途宝福田旗舰店", text(main, R.id.tv_sname));
		assertEquals("车美汇华强北店", text(main, R.id.tv_sname1));
		assertEquals("地址:深圳市福田区深南大道6008号", text(main, R.id.index_adr));
		assertTrue(text(main, R.id.index_tx).startsWith("特价:"));
		// Distances are compared as numbers, so the first store must be strictly nearer than the
		// second.
		assertTrue(Double.parseDouble(text(main, R.id.index_jl)) < Double.parseDouble(text(main, R.id.index_jl1)));
		waitFor(() -> ((ImageView) main.findViewById(R.id.img_dian)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) main.findViewById(R.id.img_dian1)).getDrawable() instanceof BitmapDrawable); // store logos
		// The second store row opens its detail with position 2 and that store's name.
		click(main, R.id.car_washxx_index1);
		CarWashDetailFragment detail = (CarWashDetailFragment) page(main);
		assertEquals("2", detail.getArguments().getString("position"));
		assertEquals("车美汇华强北店", detail.getArguments().getString("name"));
	}

	@Test
	public void serviceShortcutsOpenTheirScreensWithACar() {
		String phone = "13910000503";
		new UserService().register(phone, "123456");
		// With a car registered, each shortcut opens its own screen rather than the my car page.
		new ApiClient().editCarInfo(phone, "粤B1T503", "大众 朗逸", "", "", "2020-01-01", "深圳", "5");
		session(phone);
		MainActivity main = home();
		int[] buttons = { R.id.index_can_xd, R.id.index_woyao, R.id.index_mfxcj, R.id.index_xx };
		Class<?>[] screens = { CanCanFragment.class, DaiYuyFragment.class, CarServiceFragment.class, PayPasswordFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			// Copying into a local gives the lambda an effectively final value, which the loop
			// counter is not.
			Class<?> screen = screens[i];
			waitFor(() -> screen.isInstance(page(main)));
			main.getSupportFragmentManager().popBackStackImmediate();
		}
	}

	@Test
	public void shortcutsAskForLoginThenCar() {
		MainActivity main = home();
		click(main, R.id.index_mfxcj);
		assertEquals("亲爱的你还未登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(page(main) instanceof LoginFragment);
		main.getSupportFragmentManager().popBackStackImmediate();
		// Clearing the toast record proves that the second login prompt comes from the message
		// icon, not from the earlier click.
		ShadowToast.reset();
		click(main, R.id.img_my_msg);
		assertEquals("亲爱的你还未登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(page(main) instanceof LoginFragment);

		String phone = "13910000501";
		new UserService().register(phone, "123456");
		session(phone);
		MainActivity main2 = home();
		click(main2, R.id.index_can_xd);
		waitFor(() -> page(main2) instanceof MyCarFragment);
		// With a user but no car, the wash-order shortcut opens MyCarFragment with PD=1.
		assertEquals("1", page(main2).getArguments().getString("PD"));

		session("13910000599"); // a session the server no longer knows: no screen opens, so the tab bar stays
		MainActivity main3 = home();
		for (int button : new int[] { R.id.index_xx, R.id.index_mfxcj }) {
			click(main3, button);
			// Each click starts FetchRecordThread; waiting for it means its reply is handled
			// before the tab bar is checked.
			waitForThreads("FetchRecordThread");
			assertEquals(View.VISIBLE, main3.findViewById(R.id.tab_widget).getVisibility());
		}
	}

	@Test
	public void cityWithoutStoresShowsPlaceholder() {
		// Overrides the location with a city the server has no nearby stores for; finally clears
		// it so later tests locate 深圳 again.
		System.setProperty("amap.location", "104.0657,30.6595,成都市,028");
		try {
			MainActivity main = startMain();
			waitFor(() -> main.findViewById(R.id.index_zs).getVisibility() == View.VISIBLE);
			assertEquals("成都", text(main, R.id.tv_loction));
			waitForToast("附近暂无提供该服务的门店");
			assertEquals(View.GONE, main.findViewById(R.id.ly_car_neby).getVisibility());
		} finally {
			System.clearProperty("amap.location");
		}
	}

	@Test
	public void categoryShortcutsOpenStoreList() {
		MainActivity main = home();
		// The repair shortcut opens the store list with PD=维修, and the general wash entry opens
		// the same fragment.
		click(main, R.id.xic_wx);
		assertEquals("维修", ((CarWashFragment) page(main)).getArguments().getString("PD"));
		main.getSupportFragmentManager().popBackStackImmediate();
		click(main, R.id.car_wash_index);
		assertTrue(page(main) instanceof CarWashFragment);
	}

	@Test
	public void redDotsFollowTheServer() throws Exception {
		session("13800000000");
		MainActivity main = home();
		JSONObject dots = new ApiClient().getMsgMark("13800000000").getJSONObject("result");
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_widget);
		// Each badge must be visible exactly when the server flag is "1": tab 4 follows red_my and
		// tab 1 follows red_shop.
		waitFor(() -> badge(tabs, 4) == dots.optString("red_my").equals("1")
				&& badge(tabs, 1) == dots.optString("red_shop").equals("1"));
		click(main, R.id.img_my_msg);
		assertTrue(page(main) instanceof MessageFragment);
	}

	private static boolean badge(ViewGroup tabs, int index) {
		// Child 1 of a tab's view group is its red dot, so this reports whether that tab's dot is
		// visible.
		return ((ViewGroup) tabs.getChildAt(index)).getChildAt(1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void updateDialogDownloadsAndInstalls() {
		// Marks external storage as mounted so the download can write the apk there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = startMain();
		// The update dialog appears on its own after start, with no user action.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertEquals("1.新增违章查询;2.优化洗车券购买流程;3.修复已知问题", shadowOf(dialog).getMessage().toString());
		// The positive button starts the download, and an ACTION_VIEW install intent for the saved
		// apk follows when it completes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download/The_car.apk"), apk);
		assertTrue(apk.length() > 0);
		ProgressBar bar = (ProgressBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress);
		assertEquals(99, bar.getProgress()); // of 64 KB: the closing read (-1) leaves the count one byte short
	}

	@Test
	public void settingsShowNewVersionAndOfferUpdate() {
		MainActivity.centerFragment = null; // static: left over from an earlier activity in this JVM
		MainActivity main = startMain();
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.Setting);
		// The settings screen checks the version by itself; its update dialog lists the notes on
		// separate lines, unlike the semicolon-joined text of the start-up dialog.
		waitFor(() -> "有新版本更新!".equals(text(main, R.id.tv_banben)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageView2).getVisibility());
		click(main, R.id.update);
		assertEquals("1.新增违章查询\n2.优化洗车券购买流程\n3.修复已知问题",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
