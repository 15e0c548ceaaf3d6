/*
 * Tests the wallet screens by driving MainActivity under Robolectric, with each account set up
 * beforehand through UserService, CarWashApi and ApiClient calls. Every test uses its own phone
 * number, so the accounts it registers stay apart on the shared server. user() and topUp() build
 * the server-side state, myCenter() opens the personal-center tab, and the remaining helpers read
 * the balance and list rows. Some state is static and shared across tests:
 * MainActivity.centerFragment, which myCenter() clears, and the PayTask and OnekeyShare
 * next-result flags, which last for one call only.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldeno.alipay.PayFragment;
import com.eldeno.api.ApiClient;
import com.eldeno.api.CarWashApi;
import com.eldeno.api.UserService;
import com.eldeno.fragment.MyCarFragment;
import com.eldeno.fragment.PayPasswordFragment;
import com.eldeno.fragment.RechargeBaoFragment;
import com.eldeno.fragment.RechargeCzFragment;
import com.eldeno.fragment.RechargeFragment;
import com.eldeno.fragment.RechargeMyFragment;
import com.eldeno.fragment.RechargePasswordFragment;
import com.eldeno.fragment.RechargePasswordModifyFragment;
import com.eldeno.fragment.RechargeVerifyFragment;
import com.eldeno.fragment.RechargeXfFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import me.maxwin.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J35–J41: the wallet behind its gates, pay password, recharges, records, changing and resetting the pay password. */
public class WalletTest extends AppTest {

	@Test
	public void walletOpensBehindPayPasswordAndCarGates() {
		// With neither a pay password nor a car, the wallet tap lands on pay-password setup, so
		// that gate is checked before the car gate.
		MainActivity main = myCenter(user("13940000001", false, false));
		click(main, R.id.my_qbao);
		shown(main, PayPasswordFragment.class);
		main = myCenter(user("13940000002", true, false));
		click(main, R.id.my_qbao);
		shown(main, MyCarFragment.class);
		// A fresh account with both a pay password and a car reaches the wallet, and its balance
		// reads 0.00.
		RechargeBaoFragment bao = wallet(user("13940000003", true, true));
		assertEquals("0.00", balance(bao));
	}

	@Test
	public void setPayPasswordChecksBothEntries() {
		String phone = user("13940000004", false, false);
		MainActivity main = myCenter(phone);
		click(main, R.id.my_qbao);
		PayPasswordFragment pay = shown(main, PayPasswordFragment.class);
		// Five digits are rejected before the two entries are compared.
		type(pay, R.id.edittext2, "12345");
		tap(pay, R.id.bao_di_liul);
		waitForToast("请输入六位密码");
		// The two entries differ only in their last digit, which gives the mismatch toast.
		type(pay, R.id.edittext2, "654321");
		type(pay, R.id.edittext3, "654320");
		tap(pay, R.id.bao_di_liul);
		waitForToast("二次密码不一致");
		type(pay, R.id.edittext3, "654321");
		tap(pay, R.id.bao_di_liul);
		waitForToast("支付密码设置成功");
		// Once the password is set, the wallet opens directly, even though this user has no car.
		assertEquals("0.00", balance(shown(main, RechargeBaoFragment.class)));
		assertEquals(200, new UserService().getWallet(phone).optInt("code"));
	}

	@Test
	public void onlineRechargeUnpaidLeavesBalancePaidRaisesIt() {
		String phone = user("13940000005", false, true);
		MainActivity main = myCenter(phone);
		// The recharge entry is gated by the pay password too.
		click(main, R.id.my_ticket_cz);
		PayPasswordFragment pay = shown(main, PayPasswordFragment.class);
		type(pay, R.id.edittext2, "123456");
		type(pay, R.id.edittext3, "123456");
		tap(pay, R.id.bao_di_liul);
		RechargeFragment recharge = shown(main, RechargeFragment.class);
		tap(recharge, R.id.recharge_bt);
		waitForToast("金额不能为空");
		type(recharge, R.id.recharge_je, "100");
		tap(recharge, R.id.recharge_bt);
		// PayTask.setNextPaid has not been called, so the stub reports this payment as cancelled
		// (6001).
		shown(main, PayFragment.class);
		waitForToast("支付已取消");
		main.getSupportFragmentManager().popBackStack();
		recharge = shown(main, RechargeFragment.class);
		// Another payment choice is tried, and it is cancelled as well.
		tap(recharge, R.id.car_wash_check_a);
		tap(recharge, R.id.recharge_bt);
		waitForToast("支付取消");
		// The server balance stays at 0.00 after both cancellations.
		assertEquals("0.00", new UserService().getWallet(phone).optString("result"));
		recharge = shown(main, RechargeFragment.class);
		tap(recharge, R.id.car_wash_check);
		// PayTask clears the flag on every pay(), so it must be set just before this tap.
		PayTask.setNextPaid(true);
		tap(recharge, R.id.recharge_bt);
		assertEquals("100.00", balance(shown(main, RechargeBaoFragment.class)));
	}

	@Test
	public void prepaidCardRaisesBalanceOnce() {
		MainActivity main = myCenter(user("13940000006", true, true));
		click(main, R.id.my_qbao);
		tap(shown(main, RechargeBaoFragment.class), R.id.recharge_bao_cz);
		tap(shown(main, RechargeFragment.class), R.id.recharge_cka);
		RechargeMyFragment card = shown(main, RechargeMyFragment.class);
		tap(card, R.id.recharge_my_bt);
		waitForToast("充值码或充值密码不能为空");
		// The server answers that this card has already been used.
		type(card, R.id.recharge_my_et1, "8800000004");
		type(card, R.id.rechare_my_et2, "444444");
		tap(card, R.id.recharge_my_bt);
		waitForToast("该充值卡已使用");
		type(card, R.id.recharge_my_et1, "8800000001");
		type(card, R.id.rechare_my_et2, "111111");
		tap(card, R.id.recharge_my_bt);
		// Polled because the balance only fills in after the recharge reply and the wallet reload.
		waitFor(() -> "100.00".equals(balance(shown(main, RechargeBaoFragment.class))));
	}

	@Test
	public void spendingAndRechargeRecordsPage() {
		String phone = user("13940000007", true, true);
		// This card adds the 500.00 that appears as the recharge row below.
		new UserService().useRechargeCard(phone, "8800000003", "333333");
		// Eleven purchases at 18.00 fill one full page of 10 records and leave 1 record for the
		// next page.
		for (int i = 0; i < 11; i++) {
			new CarWashApi().buyServiceTicketSelf(phone, "123456", "41", "4", "18");
		}
		MainActivity main = myCenter(phone);
		click(main, R.id.my_qbao);
		tap(shown(main, RechargeBaoFragment.class), R.id.rexcharge_xf);
		RechargeXfFragment xf = shown(main, RechargeXfFragment.class);
		ListView spent = xf.getView().findViewById(R.id.recharge_xf_list);
		waitFor(() -> rows(spent) >= 10);
		assertEquals("购买标准洗车", row(spent, 0, R.id.xf_recharge));
		assertEquals("18.00", row(spent, 0, R.id.car_adap_tj));
		((XListView) spent).refresh(); // pulled down: the records shown go while the first page loads again
		assertEquals(0, rows(spent));
		waitFor(() -> rows(spent) >= 10);
		// The last adapter position is the list footer, since the adapter count includes header
		// and footer views; clicking it loads the second page, so 10 rows become 11.
		spent.getAdapter().getView(spent.getAdapter().getCount() - 1, null, spent).performClick();
		waitFor(() -> rows(spent) == 11);
		tap(xf, R.id.recharge_xf_bu);
		ListView added = shown(main, RechargeCzFragment.class).getView().findViewById(R.id.recharge_xf_list1);
		waitFor(() -> rows(added) >= 1);
		assertEquals("500.00", row(added, 0, R.id.car_adap_tj));
		assertEquals(11, rows(spent)); // each record once
	}

	@Test
	public void rechargeRecordsPageAndRefresh() throws Exception {
		String phone = user("13940000010", true, true);
		for (int i = 0; i < 11; i++) {
			// Eleven paid recharges give one full page of records plus one more.
			topUp(phone, "100");
		}
		MainActivity main = myCenter(phone);
		click(main, R.id.my_qbao);
		tap(shown(main, RechargeBaoFragment.class), R.id.rexcharge_xf);
		tap(shown(main, RechargeXfFragment.class), R.id.recharge_xf_bu);
		XListView added = shown(main, RechargeCzFragment.class).getView().findViewById(R.id.recharge_xf_list1);
		waitFor(() -> rows(added) >= 10);
		added.getAdapter().getView(added.getAdapter().getCount() - 1, null, added).performClick();
		waitFor(() -> rows(added) == 11);
		added.refresh(); // pulled down: the records shown go while the first page loads again
		assertEquals(0, rows(added));
		// Exactly 10 rows are expected, because a refresh loads only the first page.
		waitFor(() -> rows(added) == 10);
	}

	@Test
	public void payPasswordAndRecordsLeftBeforeTheirReply() {
		String phone = user("13940000011", false, true);
		MainActivity main = myCenter(phone);
		click(main, R.id.my_qbao);
		PayPasswordFragment pay = shown(main, PayPasswordFragment.class);
		type(pay, R.id.edittext2, "123456");
		type(pay, R.id.edittext3, "123456");
		// Clicked directly and then popped, so the fragment is gone when the server reply arrives.
		pay.getView().findViewById(R.id.bao_di_liul).performClick();
		main.getSupportFragmentManager().popBackStack(); // back before the server answers
		// The pay password is still stored even though the screen that asked for it has closed.
		waitFor(() -> new UserService().getWallet(phone).optInt("code") == 200);
		click(main, R.id.my_qbao);
		RechargeBaoFragment bao = shown(main, RechargeBaoFragment.class);
		bao.getView().findViewById(R.id.rexcharge_xf).performClick();
		main.getSupportFragmentManager().popBackStack(); // no records yet: "没有数据" would come
		// Runs the main-thread work that was posted, such as the late reply to the records
		// request, after the screen has gone.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !loading());
		// When the screen is opened and kept open, the same empty reply shows its toast.
		tap(bao, R.id.rexcharge_xf);
		RechargeXfFragment xf = shown(main, RechargeXfFragment.class);
		waitForToast("没有数据");
		// The recharge-records screen gets the same treatment: it is left before its reply and
		// then idled.
		xf.getView().findViewById(R.id.recharge_xf_bu).performClick();
		main.getSupportFragmentManager().popBackStack();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !loading());
	}

	@Test
	public void changePayPasswordChecksOldAndNew() {
		String phone = user("13940000008", true, true);
		MainActivity main = myCenter(phone);
		click(main, R.id.my_qbao);
		tap(shown(main, RechargeBaoFragment.class), R.id.recharge_bao_ma);
		tap(shown(main, RechargePasswordFragment.class), R.id.recharge_xg);
		RechargePasswordModifyFragment modify = shown(main, RechargePasswordModifyFragment.class);
		type(modify, R.id.rec_old, "123456");
		// The new password is five digits long, so the six-digit check fails first.
		type(modify, R.id.rec_new, "65432");
		tap(modify, R.id.gai_bt);
		waitForToast("请输入六位数密码");
		type(modify, R.id.rec_new, "654321");
		type(modify, R.id.rec_new_, "654320");
		tap(modify, R.id.gai_bt);
		waitForToast("密码不一致");
		// The old password is wrong; user() set it to 123456.
		type(modify, R.id.rec_old, "111111");
		type(modify, R.id.rec_new_, "654321");
		tap(modify, R.id.gai_bt);
		waitForToast("原支付密码错误");
		type(modify, R.id.rec_old, "123456");
		tap(modify, R.id.gai_bt);
		waitFor(() -> !modify.isAdded()); // RechargeBaoFragment stays resumed under it meanwhile
		shown(main, RechargeBaoFragment.class);
		// The change succeeds only if 654321 is now the stored pay password.
		assertEquals(200, new UserService().updatePayPassword(phone, "654321", "654321").optInt("code"));
	}

	@Test
	public void forgottenPayPasswordResetBySmsCode() throws Exception {
		MainActivity main = myCenter(user("13940000009", true, true));
		click(main, R.id.my_qbao);
		tap(shown(main, RechargeBaoFragment.class), R.id.recharge_bao_ma);
		tap(shown(main, RechargePasswordFragment.class), R.id.recharge_ma_zhmma);
		RechargeVerifyFragment verify = shown(main, RechargeVerifyFragment.class);
		// Confirming before any code has been requested is refused.
		tap(verify, R.id.zma_bt);
		waitForToast("请先获取验证码");
		tap(verify, R.id.recharge_zmaabut);
		waitForToast("短信已发送至13940000009");
		tap(verify, R.id.zma_bt);
		waitForToast("验证码不能为空");
		// Reads the code the screen generated from its private field.
		Field vcode = RechargeVerifyFragment.class.getDeclaredField("vcode");
		vcode.setAccessible(true);
		String code = (String) vcode.get(verify);
		// Types a wrong code that is sure to differ from the real one: 000001 if the real code is
		// 000000, otherwise 000000.
		type(verify, R.id.edit_zma, code.equals("000000") ? "000001" : "000000");
		tap(verify, R.id.zma_bt);
		waitForToast("验证码错误");
		type(verify, R.id.edit_zma, code);
		tap(verify, R.id.zma_bt);
		// The right code leads on to setting a new pay password.
		shown(main, PayPasswordFragment.class);
	}

	/** An online recharge the payment service reports paid: the order, its notice to notify_url, then the return-url call. */
	static void topUp(String phone, String money) throws Exception {
		JSONObject order = new CarWashApi().buyRechargeableCard(phone, money, "1", "1").getJSONObject("result");
		// Posts the same form the PayTask stub sends for a paid order, with my_no as out_trade_no.
		HttpURLConnection notify = (HttpURLConnection) new URL(order.getString("notify_url")).openConnection();
		notify.setDoOutput(true);
		notify.getOutputStream().write(("out_trade_no=" + order.getString("my_no") + "&trade_status=TRADE_SUCCESS").getBytes());
		// Reading the response makes HttpURLConnection complete the request.
		notify.getInputStream().readAllBytes();
		new CarWashApi().getRechargeCardReturnUrl(order.getString("my_no"));
	}

	/** A new user, registered, with a pay password (123456) and a car as asked; logged in. */
	static String user(String phone, boolean payPwd, boolean car) {
		// The account's login password is 123456.
		new UserService().register(phone, "123456");
		if (payPwd) {
			new UserService().resetPayPassword(phone, "123456");
		}
		if (car) {
			// The plate is built from the last five digits, so 13940000001 gives 粤B00001, and each
			// test account gets its own plate.
			new ApiClient().editCarInfo(phone, "粤B" + phone.substring(6), "朗逸", "F1", "E1", "2020-01-01", "深圳", "5");
		}
		return phone;
	}

	static MainActivity myCenter(String phone) {
		session(phone);
		// Cleared so that the wait below watches this activity's fragment and not one left over
		// from an earlier test.
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		// Index 4 opens the personal-center tab.
		main.onTabSelected(4);
		waitFor(() -> MainActivity.centerFragment.isResumed());
		return main;
	}

	private static RechargeBaoFragment wallet(String phone) {
		MainActivity main = myCenter(phone);
		click(main, R.id.my_qbao);
		return shown(main, RechargeBaoFragment.class);
	}

	private static String balance(RechargeBaoFragment bao) {
		TextView text = bao.getView().findViewById(R.id.bao_yue);
		// The balance stays empty until the wallet reply fills it.
		waitFor(() -> text.getText().length() > 0);
		return text.getText().toString();
	}

	/**
	 * setText replaces whatever the field held, so typing into it again overwrites the earlier
	 * entry.
	 */
	private static void type(Fragment f, int id, String text) {
		((EditText) f.getView().findViewById(id)).setText(text);
	}

	/** The rows the list view itself counts (what it lays out), headers and footer left out. */
	private static int rows(ListView list) {
		// Before the first data arrives there is no adapter, so the count is 0.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String row(ListView list, int i, int id) {
		// Positions are shifted past the headers, so i = 0 is the first record; getView builds the
		// row afresh from the adapter data.
		return ((TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}
}
