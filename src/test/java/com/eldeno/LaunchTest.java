/*
 * Exercises app start and the frame around the tabs: the logo screen sending a first run to the
 * guide and later runs straight to MainActivity, the five tab fragments and the two-press back
 * key, the push service alias, notification opens, and the promotions and articles tabs. shown,
 * tab and field reach MainActivity's private fields by reflection, so renaming those fields breaks
 * these tests. Tests idle the main looper after a click or broadcast so posted transactions and
 * receiver work have run before asserting.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldeno.broadcastreceiver.MyJpushService;
import com.eldeno.broadcastreceiver.MyReceiver;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.IndexFragment;
import com.eldeno.fragment.LoginFragment;
import com.eldeno.fragment.MyCarFragment;
import com.eldeno.fragment.My_CenterFragment;
import com.eldeno.fragment.NearbyFragment;
import com.eldeno.fragment.PromotionsFragment;
import com.eldeno.fragment.WebFragment;
import com.eldeno.the_car.HelpActivity;
import com.eldeno.the_car.LogoActivity;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J1: the start from the launcher; J2: the tabs and the back key; J3/J4: push; J59: promotions tab; J60: articles tab. */
public class LaunchTest extends AppTest {

	@Test
	public void firstRunShowsGuideThenMain() {
		// setup runs the whole create, start and resume cycle; the logo screen finishes on its
		// own, so the test waits for isFinishing before reading the intent it started.
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(logo::isFinishing);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		((ViewPager) help.findViewById(R.id.viewPager)).setCurrentItem(2);
		click(help, R.id.btn_start);
		assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

		MainActivity main = startMain();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.center_layout) != null);
		// After the guide and a main start, a second logo start goes straight to MainActivity, so
		// the first run was recorded.
		LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(again::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The tab's fragment now shown in center_layout. */
	private static Fragment shown(MainActivity main) throws Exception {
		// Checks the five tab fields in tab order and returns the first that is added and not
		// hidden; null if none is.
		for (String name : new String[] { "indexFragment", "promotionsFragment", "webFragment", "nearbyFragment", "centerFragment" }) {
			Fragment f = (Fragment) field(main, name);
			if (f != null && f.isAdded() && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	private static MainActivity tab(MainActivity main, int index) {
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so inherited fields are not
		// found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void tabsShowTheirFragmentsAndBackAsksTwice() throws Exception {
		MainActivity.centerFragment = null; // static: left over from an earlier activity in this JVM
		MainActivity main = startMain();
		assertTrue(shown(main) instanceof IndexFragment);
		assertTrue(shown(tab(main, 1)) instanceof PromotionsFragment);
		assertTrue(shown(tab(main, 2)) instanceof WebFragment);
		assertTrue(shown(tab(main, 3)) instanceof NearbyFragment);
		assertTrue(shown(tab(main, 4)) instanceof My_CenterFragment);
		// The MSG broadcast carries a tab index in mIdex; 0 brings back the home tab.
		main.sendBroadcast(new Intent("MSG").putExtra("mIdex", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof IndexFragment);

		click(main, R.id.car_wash_index); // a sub page: back closes it and brings the tab bar back
		assertEquals(View.GONE, main.findViewById(R.id.tab_widget).getVisibility());
		// With a sub page open, the back key pops it and shows the tab bar again, without the exit
		// toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_widget).getVisibility());

		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再点一次退出程序!", ShadowToast.getTextOfLatestToast());
		// After three seconds the pending-exit flag must clear, so a later press only shows the
		// toast again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse((Boolean) field(main, "exitPending")); // else the next press would exit the JVM
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再点一次退出程序!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushServiceSetsAliasAndResetsItOnJpush() throws Exception {
		MainActivity main = startMain();
		// MainActivity starts the push service at launch; resolving the intent confirms it targets
		// MyJpushService.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(MyJpushService.class.getName(),
				main.getPackageManager().resolveService(start, 0).serviceInfo.name);
		ShadowLog.clear();
		MyJpushService service = Robolectric.buildService(MyJpushService.class, start).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		// With no session the service uses the default alias and logs a success line under the tag
		// TAG.
		assertEquals("0000000", field(service, "username"));
		assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("Set tag and alias success")));

		session("13910000511");
		// A Jpush broadcast makes the running service read the session again and set the new
		// alias.
		main.sendBroadcast(new Intent("Jpush"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13910000511", field(service, "username"));

		session("139-1000");
		main.sendBroadcast(new Intent("Jpush"));
		shadowOf(Looper.getMainLooper()).idle();
		// An alias with a dash is refused with a validation toast, and an empty session reports a
		// null alias.
		assertEquals("校验Tag Alias 只能是数字英文字母和中文", ShadowToast.getTextOfLatestToast());
		session("");
		main.sendBroadcast(new Intent("Jpush"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("alias为null", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openedNotificationLeadsToItsScreen() {
		session("13800000000");
		MainActivity main = startMain();
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"my_account\"}");
		// The receiver both moves the running activity to AccountFragment and starts MainActivity;
		// building an activity from that intent shows a fresh start lands on the same screen.
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.index_frag) instanceof AccountFragment);

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fresh.getSupportFragmentManager().findFragmentById(R.id.index_frag) instanceof AccountFragment);
	}

	@Test
	public void promotionsEntries() {
		MainActivity main = tab(startMain(), 1);
		click(main, R.id.zhijiayou);
		// The mall and points entries only show a toast; the package entry needs a login first.
		assertEquals("星途商城即将上线,敬请期待", ShadowToast.getTextOfLatestToast());
		click(main, R.id.promotions_jif);
		assertEquals("星途积分兑换即将上线,敬请期待", ShadowToast.getTextOfLatestToast());
		click(main, R.id.tao_can);
		assertEquals("亲爱的你还未登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.promotions_frame) instanceof LoginFragment);

		new com.eldeno.api.UserService().register("13910000512", "123456");
		session("13910000512"); // no car yet → my car page first
		MainActivity main2 = tab(startMain(), 1);
		click(main2, R.id.tao_can);
		waitFor(() -> main2.getSupportFragmentManager().findFragmentById(R.id.promotions_frame) instanceof MyCarFragment);
		// PD is 7 here, against 1 for the wash-order shortcut on the home tab.
		assertEquals("7", main2.getSupportFragmentManager().findFragmentById(R.id.promotions_frame).getArguments().getString("PD"));
	}

	@Test
	public void articlesTabLoadsAndShares() {
		MainActivity main = tab(startMain(), 2);
		// WebFragment.webView is static, so its shadow reports the URL the articles tab loaded.
		assertEquals("http://wap.autoclub.example/Wap/Article/index", shadowOf(WebFragment.webView).getLastLoadedUrl());
		click(main, R.id.img_share);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// setNextResult steers the next share to cancel and then to error, each with its own
		// toast.
		OnekeyShare.setNextResult("cancel");
		click(main, R.id.img_share);
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		OnekeyShare.setNextResult("error");
		click(main, R.id.img_share);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
