/*
 * Robolectric tests for the account, points and VIP-recharge screens, run against the in-process
 * backend that AppTest starts. Each test seeds a user through the API clients, writes a session
 * into prefs, starts MainActivity and drives the screens by view id. waitFor pumps the main looper
 * while the app's threads talk to the server. Server state is shared across tests, so each test
 * uses its own phone number and asserts only what its own seeding implies.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeno.alipay.PayFragment;
import com.eldeno.api.ApiClient;
import com.eldeno.api.CarWashApi;
import com.eldeno.api.UserService;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.CarBindingFragment;
import com.eldeno.fragment.FinancialFragment;
import com.eldeno.fragment.IntegralFragment;
import com.eldeno.fragment.PackageDetailFragment;
import com.eldeno.fragment.RechargeVipFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;


import me.maxwin.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J32: account overview, points, my package; J33/J34 (and J8 index_xx): VIP recharge with the store to bind. */
public class AccountTest extends AppTest {

	@Test
	public void accountOverviewAndPointsList() {
		String phone = "13940000021";
		new UserService().register(phone, "123456");
		// Sharing once is the only source of points in this test, so the account shows 10 points
		// and the first points row is the share entry.
		new ApiClient().shareApp(phone);
		session(phone);
		// Reset because the field is static and would otherwise still hold the fragment of an
		// earlier test's activity.
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		main.onTabSelected(4);
		waitFor(() -> MainActivity.centerFragment.isResumed());
		click(main, R.id.maccount);
		AccountFragment account = shown(main, AccountFragment.class);
		TextView points = account.getView().findViewById(R.id.maccout_jf);
		waitFor(() -> points.getText().length() > 0);
		assertEquals("10分", points.getText().toString());
		assertEquals("没有套餐", ((TextView) account.getView().findViewById(R.id.vip1)).getText().toString());
		assertEquals("0.00元", ((TextView) account.getView().findViewById(R.id.yue)).getText().toString());
		tap(account, R.id.maccount_jif);
		ListView list = shown(main, IntegralFragment.class).getView().findViewById(R.id.ji_listView);
		// Header and footer views count in the adapter, so a data row exists only when the count
		// exceeds both. The first data row sits at index getHeaderViewsCount().
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ji_quan_pj);
		assertEquals("分享安途宝", name.getText().toString());
	}

	@Test
	public void pointsListLoadsItsNextPage() throws Exception {
		String phone = WalletTest.user("13940000023", true, true);
		WalletTest.topUp(phone, "200");
		for (int i = 0; i < 11; i++) { // eleven reviewed washes: eleven points records
			JSONObject ticket = new CarWashApi().buyServiceTicketSelf(phone, "123456", "41", "4", "18").getJSONObject("result");
			VoucherTest.storeScans(ticket.getString("ticket_code"));
			VoucherTest.storeScans(ticket.getString("ticket_code"));
			new ApiClient().submit(phone, ticket.getString("ticket_id"), "4", "4", "4", "4", "4", "1", "1", "好");
		}
		MainActivity main = WalletTest.myCenter(phone);
		click(main, R.id.maccount);
		tap(shown(main, AccountFragment.class), R.id.maccount_jif);
		ListView list = shown(main, IntegralFragment.class).getView().findViewById(R.id.ji_listView);
		// Eleven records exist but the first page holds ten. Tapping the last adapter position,
		// where footer views sit, loads the eleventh.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> list.getCount() == 11 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		((XListView) list).refresh(); // pulled down: the records shown go while the first page loads again
		// Straight after refresh only header and footer views are left, so the list empties before
		// any reply arrives.
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
	}

	@Test
	public void accountPagesLeftBeforeTheirReply() {
		MainActivity main = WalletTest.myCenter("13940000024"); // a number the server does not know: its account calls fail
		main.findViewById(R.id.maccount).performClick();
		main.getSupportFragmentManager().popBackStack(); // back before the account page's reply
		// Idling runs the pending pop, so the page is gone before its failing reply is handled.
		// The test passes if nothing throws and the loading dialog goes away.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !loading());
		click(main, R.id.maccount);
		AccountFragment account = shown(main, AccountFragment.class);
		account.getView().findViewById(R.id.lvip).performClick(); // no package shown yet: the package page opens
		main.getSupportFragmentManager().popBackStack(); // back before its reply
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !loading());
	}

	@Test
	public void vipRechargeChecksAmountAndBindsPickedStore() {
		String phone = "13940000022";
		new UserService().register(phone, "123456");
		new ApiClient().editCarInfo(phone, "粤B40022", "朗逸", "F1", "E1", "2020-01-01", "深圳", "5");
		session(phone);
		// Overwrites the 0 that session stored; both store-binding tests run with bind_store set
		// to -1.
		RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("bind_store", "-1").commit();
		MainActivity main = startMain();
		main.onTabSelected(1);
		waitFor(() -> main.findViewById(R.id.tao_can) != null);
		click(main, R.id.tao_can);
		RechargeVipFragment vip = shown(main, RechargeVipFragment.class);
		((EditText) vip.getView().findViewById(R.id.recharge_je)).setText("99");
		tap(vip, R.id.recharge_bt);
		// 99 is refused because a first recharge must be at least 100.
		waitForToast("第一次充值不能低于100");
		tap(vip, R.id.canp_hz);
		ListView stores = shown(main, CarBindingFragment.class).getView().findViewById(R.id.car_binding_xx_list);
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Looked up again after the store list closes, because the recharge page showing now may
		// be a new fragment instance.
		vip = shown(main, RechargeVipFragment.class);
		assertEquals("安途宝福田旗舰店", ((TextView) vip.getView().findViewById(R.id.canp_hz)).getText().toString());
		assertEquals("1", ((TextView) vip.getView().findViewById(R.id.store_id)).getText().toString());
	}

	@Test
	public void myPackageShowsTheBoughtPackage() {
		String phone = "13980000001";
		new CarWashApi().buyPackageSelf(phone, "123456", "1", "8", "198", "30", "1");
		session(phone);
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		main.onTabSelected(4);
		waitFor(() -> MainActivity.centerFragment.isResumed());
		click(main, R.id.maccount);
		AccountFragment account = shown(main, AccountFragment.class);
		// The overview fills asynchronously. Waiting for the bought package's name also shows that
		// the purchase reached the account.
		waitFor(() -> "月卡A".equals(text(account, R.id.vip1)));
		tap(account, R.id.lvip);
		PackageDetailFragment detail = shown(main, PackageDetailFragment.class);
		waitFor(() -> text(detail, R.id.tao_nam).length() > 0);
		// The four fields are joined with spaces so that one assert shows every mismatch at once.
		assertEquals("A 5座 198 297", text(detail, R.id.tao_nam_dji) + " " + text(detail, R.id.tao_z) + " "
				+ text(detail, R.id.tao_text1) + " " + text(detail, R.id.toa_text3));
		assertEquals("月卡", text(detail, R.id.tao_nam));
		assertEquals("每月可洗车8次.\n全国同级门店通用.\n有效期30天", text(detail, R.id.my_tao_can));
	}

	@Test
	public void homeVipShortcutOpensRechargeForPayPasswordUser() {
		String phone = "13980000002";
		new UserService().register(phone, "123456");
		// A pay password is set so that the home shortcut opens the recharge page.
		new UserService().resetPayPassword(phone, "123456");
		new ApiClient().editCarInfo(phone, "粤B80002", "朗逸", "F1", "E1", "2020-01-01", "深圳", "7");
		session(phone);
		MainActivity main = startMain();
		click(main, R.id.index_xx);
		RechargeVipFragment vip = shown(main, RechargeVipFragment.class);
		// The seat count given to editCarInfo reaches the page as its car_type argument, with a 座
		// suffix.
		assertEquals("7座", vip.getArguments().getString("car_type"));
		waitFor(() -> text(vip, R.id.next_money).length() > 0);
		assertEquals("100", text(vip, R.id.next_money)); // level 1 at 100 yuan, nothing recharged yet
		// The amount box starts out holding the amount still needed for the next level.
		assertEquals("100", ((EditText) vip.getView().findViewById(R.id.recharge_je)).getText().toString());
	}

	@Test
	public void boundUserMustRechargeAtLeastTen() {
		String phone = "13980000003";
		new UserService().register(phone, "123456");
		new ApiClient().editCarInfo(phone, "粤B80003", "朗逸", "F1", "E1", "2020-01-01", "深圳", "5");
		session(phone);
		MainActivity main = startMain();
		main.onTabSelected(1);
		waitFor(() -> main.findViewById(R.id.tao_can) != null);
		click(main, R.id.tao_can);
		RechargeVipFragment vip = shown(main, RechargeVipFragment.class);
		EditText amount = vip.getView().findViewById(R.id.recharge_je);
		// A too-small number, an empty box and non-numeric text all get the same minimum-amount
		// toast. The toast is reset each round so a stale one cannot pass the check.
		for (String typed : new String[] { "9", "", "十块" }) {
			ShadowToast.reset();
			amount.setText(typed);
			tap(vip, R.id.recharge_bt);
			assertEquals("最少不能少余10块", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void unboundVipRechargeBindsThenAlipayAnswersUnpaid() {
		String phone = "13980000004";
		new UserService().register(phone, "123456");
		new UserService().resetPayPassword(phone, "123456");
		new ApiClient().editCarInfo(phone, "粤B80004", "朗逸", "F1", "E1", "2020-01-01", "深圳", "5");
		session(phone);
		// Overrides session's 0 so that the page has to pick a store itself.
		RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("bind_store", "-1").commit();
		MainActivity main = startMain();
		main.onTabSelected(1);
		waitFor(() -> main.findViewById(R.id.tao_can) != null);
		click(main, R.id.tao_can);
		RechargeVipFragment vip = shown(main, RechargeVipFragment.class);
		waitFor(() -> !text(vip, R.id.store_id).equals("0")); // the first store near the AMap location
		waitFor(() -> text(vip, R.id.next_money).length() > 0);
		tap(vip, R.id.recharge_bt); // the prefilled amount: 100 to the next level, enough for a first recharge
		// The expected confirm message is built from the store label the page shows at this point.
		String ask = "确认绑定" + text(vip, R.id.canp_hz) + "吗？";
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ask.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the negative button is the one that confirms binding and moves on to
		// payment.
		bind.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		FinancialFragment pay = shown(main, FinancialFragment.class);
		assertEquals(View.GONE, pay.getView().findViewById(R.id.my_wx).getVisibility());
		tap(pay, R.id.new_zhuan_apipay);
		// AppTest resets the Alipay stub to unpaid after every test, so this payment comes back
		// cancelled and the wallet stays at 0.00.
		waitForToast("支付已取消");
		assertEquals("支付已取消", text(shown(main, PayFragment.class), R.id.pay_status));
		assertEquals("0.00", new UserService().getWallet(phone).optString("result"));
	}
}
