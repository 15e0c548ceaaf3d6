/*
 * Robolectric tests for choosing a wash service and paying for it: by wallet with a pay password,
 * with the 9.9 and 3.3 vouchers, with a bought package and by Alipay or WeChat. They also cover
 * the voucher page that follows a purchase and the login and car checks in front of car service.
 * Most tests reach store 4's detail page through StoreTest.openDetail, pick a service row with
 * pickService, then move on page by page with reach, which waits until the top fragment has the
 * wanted type. Several tests press back, or stop the activity, before a server reply arrives and
 * check that the reply still ends on the right page or toast. Wallet balances are read through
 * UserService around a payment and compared against the amount paid.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.alipay.sdk.app.PayTask;
import com.eldeno.api.ApiClient;
import com.eldeno.api.UserService;
import com.eldeno.fragment.CarDetailFragment;
import com.eldeno.fragment.CarServiceFragment;
import com.eldeno.fragment.CarWashDetailFragment;
import com.eldeno.fragment.CarWashFragment;
import com.eldeno.fragment.CarWashPurchaseFragment;
import com.eldeno.fragment.CarWashSingleFragment;
import com.eldeno.fragment.FinancialFragment;
import com.eldeno.fragment.LoginFragment;
import com.eldeno.fragment.MyCarFragment;
import com.eldeno.fragment.StoreDetailFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17 choose a service, J18 wallet pay, J19 9.9 / 3.3 vouchers, J20 package booking, J21 voucher page, J24 car service, J26 Alipay/WeChat. */
public class PurchaseTest extends AppTest {
	static final String STORE = "快洁洗车梅林店"; // store 4: 标准洗车 18 (5座), 室内消毒 45

	/**
	 * Gives the user a five-seat car whose plate is "粤B" plus the phone's digits from index 6 on,
	 * e.g. 13920000014 gives 粤B00014.
	 */
	static void car(String phone) {
		new ApiClient().editCarInfo(phone, "粤B" + phone.substring(6), "大众 朗逸", "F1", "E1", "2015-01-01", "深圳", "5");
	}

	static Fragment top(MainActivity main) {
		return StoreTest.top(main);
	}

	/** Store 4's detail page, then the service in the given row of its list. */
	static MainActivity pickService(String phone, int row) {
		MainActivity main = StoreTest.openDetail(phone, STORE);
		ListView services = main.findViewById(R.id.car_det_list);
		services.performItemClick(null, row, row);
		return main;
	}

	/**
	 * Waits until the top fragment is of the given type, then returns it cast to that type.
	 */
	static <T extends Fragment> T reach(MainActivity main, Class<T> type) {
		waitFor(() -> type.isInstance(top(main)));
		return type.cast(top(main));
	}

	/** Wallet option of the pay screen: opens the pay-password popup and types the password. */
	static void walletPay(MainActivity main, String amount, String password) {
		reach(main, FinancialFragment.class);
		// The popup shown before the click is kept, so the wait can tell a new popup from one left
		// by an earlier attempt, as when walletPay runs twice in one test.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(main, R.id.my_wx);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The amount must match as text, e.g. "9.9" and not "9.90".
		assertEquals(amount, ((android.widget.TextView) popup.getContentView().findViewById(R.id.alipayt_money)).getText().toString());
		((EditText) popup.getContentView().findViewById(R.id.alipayt_password)).setText(password);
		// No button is pressed after the password; the idle runs whatever typing it set off.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String balance(String phone) {
		// The balance as a two-decimal string, e.g. "90.10".
		return new UserService().getWallet(phone).optString("result");
	}

	@Test
	public void chooseServiceGoesByCarAndPackage() {
		// A registered user without a car is sent to MyCarFragment.
		new UserService().register("13920000010", "123456");
		MainActivity main = StoreTest.openDetail("13920000010", STORE);
		click(main, R.id.but_car_detailed1);
		reach(main, MyCarFragment.class);

		// With a car but no package the same button leads to the purchase page; the user with a
		// package below gets the single-wash page, with single_taoc_a reading "8".
		car("13920000011");
		main = StoreTest.openDetail("13920000011", STORE);
		click(main, R.id.but_car_detailed1);
		reach(main, CarWashPurchaseFragment.class);

		car("13920000019");
		main = StoreTest.openDetail("13920000019", STORE);
		click(main, R.id.but_car_detailed1);
		reach(main, CarWashSingleFragment.class);
		assertEquals("8", text(main, R.id.single_taoc_a));

		new UserService().register("13920000021", "123456");
		car("13920000021"); // no rainy-day coupon: the check of a disinfection answers 202
		session("13920000021");
		MainActivity list = StoreTest.openList();
		((Spinner) list.findViewById(R.id.Spinner_xic)).setSelection(2); // 消毒
		// After filtering for disinfection, four stores are listed.
		waitFor(() -> StoreTest.stores(list).size() == 4);
		// List positions run one ahead of the names list, e.g. a store at index 2 of names is
		// clicked at position 3.
		int row = StoreTest.names(list).indexOf(STORE) + 1;
		((ListView) list.findViewById(R.id.car_wash_listView)).performItemClick(null, row, row);
		waitFor(() -> top(list) instanceof CarWashDetailFragment && ((ListView) list.findViewById(R.id.car_det_list)).getAdapter() != null
				&& ((ListView) list.findViewById(R.id.hasjoin_listView)).getAdapter() != null);
		list.findViewById(R.id.but_car_detailed1).performClick();
		list.getSupportFragmentManager().popBackStackImmediate(); // the user goes back before the replies
		// The coupon-check toast still appears after the user left, and the store list stays on
		// top.
		waitForToast("您暂无可用的雨天消毒券");
		assertTrue(top(list) instanceof CarWashFragment);
	}

	@Test
	public void payPerWashWithWalletAndPayPassword() {
		car("13920000011");
		MainActivity main = pickService("13920000011", 0);
		reach(main, CarWashPurchaseFragment.class);
		((CheckBox) main.findViewById(R.id.purchase_anc)).setChecked(false);
		click(main, R.id.car_pur_bt_a);
		assertEquals("请选择一种购买方式", ShadowToast.getTextOfLatestToast());
		((CheckBox) main.findViewById(R.id.purchase_anc)).setChecked(true);
		click(main, R.id.car_pur_bt_a);
		// The balance is read before paying, to work out the expected balance afterwards.
		String before = balance("13920000011");
		walletPay(main, "18", "111111");
		// A wrong password shows an error toast and pays nothing; the second walletPay call then
		// waits for a new popup.
		waitForToast("支付密码错误");
		walletPay(main, "18", "123456");
		reach(main, StoreDetailFragment.class);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// The balance must fall by exactly 18, e.g. "100.00" before gives "82.00".
		assertEquals(String.format("%.2f", Double.parseDouble(before) - 18), balance("13920000011"));
		assertEquals("洗车", text(main, R.id.tv_fuwu));
	}

	@Test
	public void walletPayLeftBeforeTheReplyStillLandsOnTheVoucher() throws Exception {
		String phone = "13920000021";
		new UserService().register(phone, "123456");
		// A top-up of 100 gives the wallet funds for the wash.
		WalletTest.topUp(phone, "100");
		car(phone);
		MainActivity main = pickService(phone, 0);
		reach(main, CarWashPurchaseFragment.class);
		((CheckBox) main.findViewById(R.id.purchase_anc)).setChecked(true);
		click(main, R.id.car_pur_bt_a);
		reach(main, FinancialFragment.class);
		main.findViewById(R.id.my_wx).performClick(); // no pay password yet
		main.getSupportFragmentManager().popBackStack(); // back before the wallet check answers
		shadowOf(Looper.getMainLooper()).idle();
		// The pay password is set only after the first attempt was abandoned.
		new UserService().resetPayPassword(phone, "123456");
		click(main, R.id.car_pur_bt_a);
		reach(main, FinancialFragment.class);
		click(main, R.id.my_wx);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.alipayt_password)).setText("123456");
		main.getSupportFragmentManager().popBackStack(); // back before the payment answers
		// Even with the page left before the reply, the paid wash still ends on the voucher page.
		reach(main, StoreDetailFragment.class);
	}

	@Test
	public void tappedServicePaidAtItsOwnPrice() {
		car("13920000011");
		MainActivity main = StoreTest.openDetail("13920000011", "安途宝福田旗舰店"); // listed at its wash, 25
		((ListView) main.findViewById(R.id.car_det_list)).performItemClick(null, 1, 1); // 座垫清洗 88
		reach(main, CarWashPurchaseFragment.class);
		((CheckBox) main.findViewById(R.id.purchase_anc)).setChecked(true);
		click(main, R.id.car_pur_bt_a);
		String before = balance("13920000011");
		// The popup must show 88, the price of the tapped service, not the listed 25.
		walletPay(main, "88", "123456");
		reach(main, StoreDetailFragment.class);
		assertEquals(String.format("%.2f", Double.parseDouble(before) - 88), balance("13920000011"));
	}

	@Test
	public void serviceDetailsListServicesByType() {
		car("13920000011");
		MainActivity main = StoreTest.openDetail("13920000011", "安途宝福田旗舰店");
		main.findViewById(R.id.car_wash_det_xx).performClick();
		Instrumentation app = ActivityThread.currentActivityThread().getInstrumentation();
		app.callActivityOnPause(main);
		// Pausing and then stopping the activity before the reply checks that the reply still
		// brings up CarDetailFragment while the activity is stopped.
		app.callActivityOnStop(main); // the user leaves the app before the car check's reply
		reach(main, CarDetailFragment.class);
		// Restart, start and resume follow the same order a real return to the app takes.
		app.callActivityOnRestart(main);
		app.callActivityOnStart(main);
		app.callActivityOnResume(main);
		ListView list = main.findViewById(R.id.car_det_xx_list);
		waitFor(() -> list.getAdapter() != null);
		// The details list the four service types in this order.
		assertEquals(java.util.List.of("洗车", "座垫清洗", "消毒", "打蜡"), StoreTest.shown(list, R.id.car_dat_st));
		list.performItemClick(null, 1, 1);
		// Tapping row 1 opens the purchase page with st_id "2".
		assertEquals("2", reach(main, CarWashPurchaseFragment.class).getArguments().getString("st_id"));

		main.getSupportFragmentManager().popBackStackImmediate();
		ListView again = main.findViewById(R.id.car_det_xx_list);
		waitFor(() -> again.getAdapter() != null);
		again.performItemClick(null, 2, 2); // 消毒, without a rainy-day coupon
		main.getSupportFragmentManager().popBackStackImmediate(); // the user goes back before the reply
		// The toast still appears after the details page was left.
		waitForToast("您暂无可用的雨天消毒券");
	}

	@Test
	public void payWithWashAndDisinfectionVouchers() {
		car("13920000012");
		MainActivity main = pickService("13920000012", 0);
		reach(main, CarWashPurchaseFragment.class);
		((CheckBox) main.findViewById(R.id.purchase_xcj)).setChecked(true);
		click(main, R.id.car_pur_bt_a);
		walletPay(main, "9.9", "123456");
		reach(main, StoreDetailFragment.class);
		// This user starts with 100, so the 9.9 voucher leaves "90.10".
		assertEquals("90.10", balance("13920000012"));

		car("13920000013");
		// Row 1 of store 4 is the disinfection service, and its voucher costs 3.3, leaving "96.70"
		// from 100.
		main = pickService("13920000013", 1);
		reach(main, CarWashPurchaseFragment.class);
		((CheckBox) main.findViewById(R.id.purchase_xcj)).setChecked(true);
		click(main, R.id.car_pur_bt_a);
		walletPay(main, "3.3", "123456");
		reach(main, StoreDetailFragment.class);
		assertEquals("消毒", text(main, R.id.tv_fuwu));
		assertEquals("96.70", balance("13920000013"));
	}

	/** Books a wash at store 4 with the user's package (套餐, the default) and waits for the voucher page. */
	static MainActivity bookWithPackage(String phone) {
		car(phone);
		MainActivity main = pickService(phone, 0);
		// The single-wash page, not the purchase page, shows the user already has a package.
		reach(main, CarWashSingleFragment.class);
		click(main, R.id.car_single_bt_a);
		reach(main, StoreDetailFragment.class);
		return main;
	}

	@Test
	public void bookWithBoughtPackage() {
		MainActivity main = bookWithPackage("13920000014");
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals("粤B00014", text(main, R.id.ree_chepai));
		assertEquals("5座", text(main, R.id.ree_cartype));
		// After this booking, checkUserTicket for "41" reports use_number "7".
		assertEquals("7", new com.eldeno.api.CarWashApi().checkUserTicket("13920000014", "41").optJSONObject("result").optString("use_number"));

		main = pickService("13920000014", 0);
		reach(main, CarWashSingleFragment.class);
		// "预约成功" was already shown by the first booking, so a new toast is told apart by the toast
		// count, not by its text.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.car_single_bt_a).performClick();
		main.getSupportFragmentManager().popBackStackImmediate(); // the user goes back before the booking's reply
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// The booking reply does not replace the page the user went back to.
		assertTrue(top(main) instanceof CarWashDetailFragment);
	}

	@Test
	public void voucherPageShowsQrCallsAndRoutes() throws Exception {
		MainActivity main = bookWithPackage("13920000018");
		// The first ticket of the user's ticket list is the one just booked.
		org.json.JSONObject ticket = new com.eldeno.api.CarWashApi().getTicketList("13920000018", "0", "").getJSONArray("result").getJSONObject(0);
		android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) main.findViewById(R.id.ree_qrImgImageView)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
				new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		// The QR image's pixels go through RGBLuminanceSource, HybridBinarizer and QRCodeReader,
		// and the decoded text must equal the ticket's ticket_code.
		assertEquals(ticket.getString("ticket_code"), new com.google.zxing.qrcode.QRCodeReader().decode(image).getText());
		waitFor(() -> text(main, R.id.ree_dz).equals("深圳市福田区梅林路48号"));
		waitFor(() -> { // the call button dials once the store's phone has come back
			// Clicks on each poll until an intent is recorded; peekNextStartedActivity leaves it
			// in place for getNextStartedActivity below.
			click(main, R.id.free_di_xic);
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-83330004", call.getDataString());
		click(main, R.id.free_di_liul);
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("22.571"));
	}

	@Test
	public void carServiceEntryBehindLoginAndCarGates() {
		MainActivity main = startMain();
		// Logged out, the car-service entry shows the not-logged-in toast and opens LoginFragment.
		click(main, R.id.index_mfxcj);
		assertEquals("亲爱的你还未登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(top(main) instanceof LoginFragment);

		new UserService().register("13920000016", "123456");
		session("13920000016");
		main = startMain();
		click(main, R.id.index_mfxcj);
		// Logged in without a car, the entry leads to MyCarFragment; with a car it leads to
		// CarServiceFragment.
		reach(main, MyCarFragment.class);

		car("13920000016");
		main = startMain();
		click(main, R.id.index_mfxcj);
		reach(main, CarServiceFragment.class);
		MainActivity promo = startMain();
		// Tab 1's promotions link also opens CarServiceFragment, inside promotions_frame.
		promo.onTabSelected(1);
		shadowOf(Looper.getMainLooper()).idle();
		click(promo, R.id.promotions);
		waitFor(() -> promo.getSupportFragmentManager().findFragmentById(R.id.promotions_frame) instanceof CarServiceFragment);
	}

	@Test
	public void alipayAndWechatEndUnpaid() {
		new UserService().register("13920000015", "123456");
		car("13920000015");
		MainActivity main = pickService("13920000015", 0);
		reach(main, CarWashPurchaseFragment.class);
		((CheckBox) main.findViewById(R.id.purchase_anc)).setChecked(true);
		click(main, R.id.car_pur_bt_a);
		reach(main, FinancialFragment.class);
		click(main, R.id.new_zhuan_apipay);
		reach(main, com.eldeno.alipay.PayFragment.class);
		// Without a paid result set beforehand, the Alipay screen ends cancelled and shows that
		// status in pay_status.
		waitForToast("支付已取消");
		assertEquals("支付已取消", text(main, R.id.pay_status));
		click(main, R.id.pay_back);
		reach(main, FinancialFragment.class);
		click(main, R.id.new_wechat);
		waitForToast("支付取消");
		// Waits until financial_frag no longer holds the WeChat pay screen after the cancel.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.financial_frag) == null
				|| !(main.getSupportFragmentManager().findFragmentById(R.id.financial_frag) instanceof net.sourceforge.simcpux.PayActivity));
		// After both cancelled payments the balance is "0.00" and getTicketList answers with code
		// 201.
		assertEquals("0.00", balance("13920000015"));
		assertEquals(201, new com.eldeno.api.CarWashApi().getTicketList("13920000015", "0", "").optInt("code"));
		// Only this paid Alipay attempt leads on to the voucher page.
		PayTask.setNextPaid(true);
		click(main, R.id.new_zhuan_apipay);
		assertEquals("洗车卷", text(reach(main, StoreDetailFragment.class), R.id.ree_gm_xcj)); // the kind paid for
	}
}
