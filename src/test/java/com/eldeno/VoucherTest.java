/*
 * Tests the voucher flows against the server: booking for a friend's car, the rainy-day coupon,
 * the paged my-vouchers list and its tabs, voucher detail and sharing, cancelling with a refund,
 * reviewing a used voucher, and gifted vouchers. Setup goes through server calls. userWithCar
 * registers an account, gives it a five-seat car and logs in. Tickets are bought through
 * CarWashApi, and storeScans marks them used. startFresh clears MainActivity's static center
 * fragment before starting. myVouchers opens the list and waits for either rows or the empty view.
 * Row counts leave out the header and footer.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldeno.api.ApiClient;
import com.eldeno.api.CarWashApi;
import com.eldeno.api.UserService;
import com.eldeno.fragment.CarWashFragment;
import com.eldeno.fragment.CardValidityFragment;
import com.eldeno.fragment.FreeCarWashFragment;
import com.eldeno.fragment.TicketListFragment;
import com.eldeno.fragment.CarWashReviewFragment;
import com.eldeno.fragment.FreeAdmissionFragment2;
import com.eldeno.fragment.ShareFragment;
import com.eldeno.model.OrderDetail;
import com.eldeno.fragment.DaiYuyYzFragment;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import me.maxwin.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J22, J23, J27-J31: friend booking, rainy-day coupon, my vouchers. */
public class VoucherTest extends AppTest {

	/** A registered user with a 5-seat car, logged in. */
	static void userWithCar(String phone) {
		new UserService().register(phone, "123456");
		// The plate is 粤B followed by the phone from index 6, which is the last five digits of an
		// eleven-digit number. The final argument gives five seats.
		new ApiClient().editCarInfo(phone, "粤B" + phone.substring(6), "大众 朗逸", "F123456", "E654321", "2015-01-01", "深圳", "5");
		session(phone);
	}

	/** Opens My center from the tab bar, then "my vouchers", and waits for the first page. */
	static ListView myVouchers(MainActivity main) {
		main.onTabSelected(4);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(main, R.id.center_ree);
		assertTrue(frag(main, R.id.my_center_frame) instanceof TicketListFragment);
		ListView list = (ListView) main.findViewById(R.id.ree_listView);
		// && binds tighter than ||, so the wait ends on either a visible list with more entries
		// than its header and footer, or a hidden list with the empty frame showing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 && list.getVisibility() == View.VISIBLE
				|| list.getVisibility() == View.GONE && main.findViewById(R.id.my_rei_frag).getVisibility() == View.VISIBLE);
		return list;
	}

	static MainActivity startFresh() {
		MainActivity.centerFragment = null;
		return startMain();
	}

	static Fragment frag(MainActivity main, int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	@Test
	public void friendBookingChecksPlateThenListsStoresForFriendCar() {
		userWithCar("13930000001");
		MainActivity main = startMain();
		click(main, R.id.index_woyao);
		waitFor(() -> main.findViewById(R.id.dai_yuy_msdg) != null);
		click(main, R.id.dai_yuy_msdg);
		assertTrue(frag(main, R.id.dai_yuy_frag) instanceof DaiYuyYzFragment);
		((EditText) main.findViewById(R.id.yuy_edit)).setText("B1234");
		click(main, R.id.dai_yuy_yzli);
		// A five-character plate is rejected; the six-character one entered below passes.
		assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		// The seat choice clicked here is what the first store row then reports, 7座.
		click(main, R.id.dai_yu_chezhuo7);
		((EditText) main.findViewById(R.id.yuy_edit)).setText("B12345");
		click(main, R.id.dai_yuy_yzli);
		CarWashFragment list = (CarWashFragment) frag(main, R.id.dai_yuy_yz_frag);
		XListView view = (XListView) main.findViewById(R.id.car_wash_listView);
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
		// Adapter position 1 is the first store; position 0 is the list header.
		DataRecord first = (DataRecord) view.getAdapter().getItem(1);
		assertEquals("7座", first.getCountry());
	}

	@Test
	public void rainyCouponShowsValidityOrMessage() {
		userWithCar("13930000012");
		MainActivity main = startFresh();
		click(main, R.id.index_can_xd);
		waitFor(() -> main.findViewById(R.id.can_can_xd) != null);
		click(main, R.id.can_can_xd);
		waitForToast("您暂无可用的雨天消毒券");

		// A second account gets a car without registering. Unlike the first, it has a coupon, so
		// the validity text appears.
		new ApiClient().editCarInfo("13930000002", "粤B30002", "大众 朗逸", "F1", "E1", "2015-01-01", "深圳", "5");
		session("13930000002");
		MainActivity main2 = startFresh();
		click(main2, R.id.index_can_xd);
		waitFor(() -> main2.findViewById(R.id.can_can_xd) != null);
		click(main2, R.id.can_can_xd);
		waitFor(() -> main2.findViewById(R.id.srtx_data) != null);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The coupon runs ten days, so the end date is now plus 10 × 86,400,000 ms, with both
		// dates formatted as yyyy-MM-dd.
		String from = day.format(new Date()), to = day.format(new Date(System.currentTimeMillis() + 10 * 86400000L));
		assertEquals("本劵有效期:" + from + "至" + to + ",请在有效期间使用", text(main2, R.id.srtx_data));
	}

	@Test
	public void myVouchersPageByTenAndTabsTellEmpty() throws Exception {
		String phone = "13930000004";
		userWithCar(phone);
		// One ticket is bought and scanned twice, which leaves one voucher to review. Eleven more
		// stay unused, one more than a ten-row page.
		String used = new CarWashApi().buyServiceTicketSelf(phone, "123456", "41", "4", "18").getJSONObject("result").getString("ticket_code");
		storeScans(used);
		storeScans(used); // one voucher to review
		for (int i = 0; i < 11; i++) {
			new CarWashApi().buyServiceTicketSelf(phone, "123456", "41", "4", "18");
		}
		MainActivity main = startFresh();
		ListView list = myVouchers(main);
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
		// Adapter position 11 is the footer, after the header and ten rows, and clicking it loads
		// the eleventh voucher.
		list.getAdapter().getView(11, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 11);
		// Opening a voucher and coming back rebuilds the list with only its first page.
		list.performItemClick(null, 1, 1); // a voucher, then back to the list: its first page again
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().popBackStack();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		XListView again = (XListView) main.findViewById(R.id.ree_listView);
		waitFor(() -> rows(again) == 10);
		again.refresh(); // pulled down: the vouchers shown go while the first page loads again
		// The rows are gone as soon as refresh starts, before the reload answers.
		assertEquals(0, rows(again));
		waitFor(() -> rows(again) == 10);
		again.getAdapter().getView(11, null, again).performClick();
		// Switching tab while the next page is loading clears the rows at once.
		main.findViewById(R.id.reel_dpj).performClick(); // another tab before the next page's reply
		assertEquals(0, rows(again));
		waitFor(() -> again.getVisibility() == View.VISIBLE && rows(again) > 0);
		// The used voucher leads the to-review tab, so the late reply for the earlier page did not
		// land in this tab.
		assertEquals(used, ((OrderDetail) again.getItemAtPosition(1)).getDiscount()); // the first rows shown are that tab's own
		click(main, R.id.reel_gq);
		waitForToast("暂无洗车券");
		// The expired tab has no vouchers, so its toast shows and the empty frame is visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_rei_frag).getVisibility());
		main.findViewById(R.id.reel_dpj).performClick();
		main.findViewById(R.id.reel_wsy).performClick(); // two tabs at once: the last one's first page, once
		waitFor(() -> again.getVisibility() == View.VISIBLE && rows(again) >= 10);
		// The sleep and idle give any second reply time to arrive. Still having exactly ten rows
		// means the first page was added only once.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(10, rows(again));
	}

	/** The rows the list view itself counts (what it lays out), headers and footer left out. */
	static int rows(ListView list) {
		// A null adapter counts as zero rows, so this can be polled before the list is set up.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void friendVoucherShowsQrAndShares() {
		String phone = "13930000009";
		userWithCar(phone);
		// The fail_time from the purchase reply is the date the detail page and the share text
		// must show.
		String until = new CarWashApi().buyServiceTicketSelfForFriend(phone, "123456", "41", "4", "25", "7", "粤B54321").optJSONObject("result").optString("fail_time");
		MainActivity main = startFresh();
		ListView list = myVouchers(main);
		String code = ((com.eldeno.model.OrderDetail) list.getItemAtPosition(1)).getDiscount();
		list.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(frag(main, R.id.my_center_frame) instanceof FreeCarWashFragment);
		assertEquals(code, text(main, R.id.yzma));
		assertEquals("标准洗车(代预约)", text(main, R.id.fr_xc));
		assertEquals("粤B54321", text(main, R.id.chepai));
		assertEquals("7座", text(main, R.id.cartyp));
		assertEquals(until, text(main, R.id.fr_data));
		// Repeats the click until an ACTION_CALL intent starts, because the first clicks may start
		// nothing.
		waitFor(() -> { click(main, R.id.bt_phone); Intent call = shadowOf(main).getNextStartedActivity(); return call != null && call.getAction().equals(Intent.ACTION_CALL); });
		click(main, R.id.bt_map);
		assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().startsWith("geo:22.571,114.059"));
		click(main, R.id.bt_shrar);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The share button starts a chooser, and the shared text sits in the wrapped intent's
		// EXTRA_TEXT.
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith("安途宝标准洗车(代预约)券,验证码:" + code + "请在" + until + "前"));
	}

	@Test
	public void cancelUnusedVoucherRefundsBalance() {
		String phone = "13930000005";
		userWithCar(phone);
		new CarWashApi().buyServiceTicketSelf(phone, "123456", "41", "4", "18");
		MainActivity main = startFresh();
		ListView list = myVouchers(main);
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.tv_quxiao).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// The cancel dialog shows the 18.00 paid for the ticket.
		assertEquals("18.00", ((android.widget.TextView) dialog.findViewById(R.id.update_yu)).getText().toString());
		dialog.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
		waitForToast("取消成功,已退款18.00元到余额");
		waitFor(() -> main.findViewById(R.id.my_rei_frag).getVisibility() == View.VISIBLE);
		// After the refund, the wallet on the server reads 100.00.
		assertEquals("100.00", new com.eldeno.api.UserService().getWallet(phone).optString("result"));
	}

	/** The store side scanning a ticket's code (server-only call). */
	static void storeScans(String code) throws Exception {
		// Posts ticket_code as form data to the server's useTicket action and reads the whole
		// reply, so the request has finished before the caller moves on. Any network error is
		// thrown to the test.
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
				"https://stat.carwash.example:51880/index.php?m=Api&c=Order&a=useTicket").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("ticket_code=" + code).getBytes());
		http.getInputStream().readAllBytes();
	}

	@Test
	public void reviewUsedVoucherThenShareForPoints() throws Exception {
		String phone = "13930000006";
		userWithCar(phone);
		String code = new CarWashApi().buyAct2TicketSelf(phone, "123456", "41", "4", "3", "9.9", "xc").getJSONObject("result").getString("ticket_code");
		storeScans(code);
		storeScans(code);
		MainActivity main = startFresh();
		myVouchers(main);
		// The only ticket is used, so the unused tab opens empty with 暂无洗车券.
		assertEquals("暂无洗车券", ShadowToast.getTextOfLatestToast());
		click(main, R.id.reel_dpj);
		ListView list = (ListView) main.findViewById(R.id.ree_listView);
		// Three adapter entries: the header, the one voucher to review, and the footer.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(frag(main, R.id.my_center_frame) instanceof CarWashReviewFragment);
		click(main, R.id.consu_image_b);
		click(main, R.id.consu_image_c);
		assertEquals(View.GONE, main.findViewById(R.id.consu_text_c).getVisibility()); // 差评 chosen after 中评
		click(main, R.id.consum_bt);
		// A disinfection choice is required before the review can be sent.
		assertEquals("请选择是否消毒", ShadowToast.getTextOfLatestToast());
		click(main, R.id.con_radio);
		click(main, R.id.consum_bt);
		waitForToast("评价成功,获得5积分");
		assertTrue(frag(main, R.id.car_consum_frame) instanceof ShareFragment);
		click(main, R.id.new_login_bt);
		waitFor(() -> ShadowToast.showedToast("分享成功,获得10积分"));
		// After sharing, the center container is back on the voucher list.
		assertTrue(frag(main, R.id.my_center_frame) instanceof TicketListFragment);

		String code2 = new CarWashApi().buyServiceTicketSelf(phone, "123456", "41", "4", "18").getJSONObject("result").getString("ticket_code");
		storeScans(code2);
		storeScans(code2);
		click(main, R.id.reel_dpj);
		ListView list2 = (ListView) main.findViewById(R.id.ree_listView);
		waitFor(() -> list2.getVisibility() == View.VISIBLE && list2.getAdapter().getCount() == 3);
		list2.performItemClick(null, 1, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(main, R.id.con_radio);
		click(main, R.id.consum_bt);
		waitFor(() -> frag(main, R.id.car_consum_frame) instanceof ShareFragment);
		main.findViewById(R.id.new_login_bt).performClick();
		// Leaving before the share report is answered must keep the review page in place.
		main.getSupportFragmentManager().popBackStack(); // the user leaves before the share's report is answered
		waitForThreads("ShareNotifyThread");
		assertTrue(frag(main, R.id.my_center_frame) instanceof CarWashReviewFragment);
	}

	@Test
	public void giftedVouchersUnusedAndExpired() {
		// Logs in through a session only, with no register call.
		session("13930000007");
		MainActivity main = startFresh();
		main.onTabSelected(4);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(main, R.id.my_ticket_zs);
		ListView list = (ListView) main.findViewById(R.id.ree_admission_listView);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// One gifted unused voucher, which has no cancel option because its cancel view is gone.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("消毒", ((OrderDetail) list.getAdapter().getItem(0)).getCustomerName());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_quxiao).getVisibility());
		click(main, R.id.reel_gq);
		// Expired gifts are shown by FreeAdmissionFragment2 in a container of its own.
		Fragment expired = frag(main, R.id.my_reel_admi);
		assertTrue(expired instanceof FreeAdmissionFragment2);
		ListView old = (ListView) expired.getView().findViewById(R.id.ree_admission_listView);
		waitFor(() -> old.getVisibility() == View.VISIBLE && old.getAdapter() != null);
		assertEquals("洗车", ((OrderDetail) old.getAdapter().getItem(0)).getCustomerName());
		click(main, R.id.reel_wsy);
		// Gifted rows start at position 0 with no header, and tapping one opens the store list.
		list.performItemClick(null, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(frag(main, R.id.my_center_frame) instanceof CarWashFragment);
	}
}
