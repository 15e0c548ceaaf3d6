/*
 * Robolectric tests for buying a wash package: starting from a store's purchase page or from the
 * purchased-voucher page's package offers, reaching PackageFragment, binding a store and paying by
 * wallet or Alipay. They also cover the refusals shown to logged-out users and to users whose
 * package is not used up. The static helpers form one path: purchasePage gives a user a car, a
 * session and an unbound store, then walks from Home to a store's first service. packagePage and
 * voucherPage continue from that page, offers and kind open the offer lists, and bindAndPay
 * completes a purchase. Pages are found by the fragment in a container through frag, and each test
 * in this class uses its own phone number.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldeno.api.ApiClient;
import com.eldeno.api.UserService;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.CarWashPurchaseFragment;
import com.eldeno.fragment.FinancialFragment;
import com.eldeno.fragment.FreeQuanFragment;
import com.eldeno.fragment.LoginFragment;
import com.eldeno.fragment.PackageFragment;
import com.eldeno.fragment.PackageListFragment;
import com.eldeno.fragment.PackageSelectFragment;
import com.eldeno.fragment.RegisterFragment;
import com.eldeno.fragment.StoreDetailFragment;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: buy a wash package and bind a store; J62: the package offers from the purchased-voucher page. */
public class PackageTest extends AppTest {

	/**
	 * The fragment now held by the given container, or null when none is attached.
	 */
	static Fragment frag(MainActivity main, int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	/** Home → car-wash stores → first store → its first service (标准洗车): the purchase page of a user without package. */
	static MainActivity purchasePage(String phone) {
		// The plate is "粤B" plus the phone's digits from index 6 on, e.g. 13930000003 gives
		// 粤B00003.
		new ApiClient().editCarInfo(phone, "粤B" + phone.substring(6), "大众 朗逸", "F1", "E1", "2015-01-01", "深圳", "5");
		session(phone);
		// bind_store is reset to "-1" before each walk, so the "0" asserted after a purchase comes
		// from that purchase.
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("bind_store", "-1").commit();
		// centerFragment is static and outlives an activity, so it is cleared before startMain to
		// keep a fragment from an earlier test out of this one.
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		click(main, R.id.car_wash_index);
		ListView stores = (ListView) main.findViewById(R.id.car_wash_listView);
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 2);
		// Position 1 is the first store; the wait above makes sure more than two rows exist.
		stores.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView services = (ListView) main.findViewById(R.id.car_det_list);
		waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
		// Position 0 of the detail's service list is its first service, the one the javadoc names.
		services.performItemClick(null, 0, 0);
		waitFor(() -> frag(main, R.id.index_frag) instanceof CarWashPurchaseFragment);
		return main;
	}

	@Test
	public void buyMonthCardBindsStoreAndPaysFromWallet() {
		String phone = "13930000003";
		MainActivity main = packagePage(phone);
		String price = bindAndPay(main);
		// After the purchase the saved bind_store reads "0".
		assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getString("bind_store", ""));
		// The user starts with 3000 in the wallet, so a shown price of 198 leaves "2802.00"; %.2f
		// gives the same two-decimal text the wallet API returns.
		assertEquals(String.format("%.2f", 3000 - Double.parseDouble(price)), new UserService().getWallet(phone).optString("result"));
	}

	/** The purchase page's month-card offer (tv_buy) → the package page, once it shows the nearest store. */
	static MainActivity packagePage(String phone) {
		// Registers first, so purchasePage's session belongs to an existing account.
		new UserService().register(phone, "123456");
		MainActivity main = purchasePage(phone);
		ListView offers = (ListView) main.findViewById(R.id.car_wash_list);
		// The month-card offer link is clicked only after more than one offer row has loaded.
		waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 1);
		click(main, R.id.tv_buy);
		assertTrue(frag(main, R.id.index_frag) instanceof PackageFragment);
		// canp_hz starts out as "蓝湾汽服总行"; a different text is taken as the nearest store having
		// arrived.
		waitFor(() -> !text(main, R.id.canp_hz).equals("蓝湾汽服总行"));
		return main;
	}

	/** The package page's buy button: confirms the store to bind, pays the price shown from the wallet and lands on the account page. */
	static String bindAndPay(MainActivity main) {
		// The store name is read before the click, for the check of the dialog's message.
		String store = text(main, R.id.canp_hz);
		click(main, R.id.tv_msdg);
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认绑定" + store + "吗？", shadowOf(bind).getMessage().toString());
		// The price is read after the dialog opens, not at the start, for the reason the comment
		// gives.
		String price = text(main, R.id.tao_text1); // the picked package's price may still arrive until the confirmation
		// Pressing the negative button is what confirms the binding here; the flow then moves on
		// to the pay screen.
		bind.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// walletPay also asserts that the pay popup shows exactly this price.
		PurchaseTest.walletPay(main, price, "123456");
		waitForToast("套餐购买成功");
		assertTrue(frag(main, R.id.index_frag) instanceof AccountFragment);
		return price;
	}

	@Test
	public void storePickedOnPackagePageLandsThere() {
		MainActivity main = packagePage("13970000004");
		// The page is kept so the test can check that the same instance comes back after the store
		// pick.
		Fragment page = frag(main, R.id.index_frag);
		click(main, R.id.canp_hz);
		ListView stores = (ListView) main.findViewById(R.id.car_binding_xx_list);
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 2);
		// Row 2's record is read before the click; its getTypeCode must show in canp_hz and its
		// getCode in store_id.
		DataRecord store = (DataRecord) stores.getAdapter().getItem(2);
		stores.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// The store picker in tao_canp_frame_ must be gone and index_frag must still hold the same
		// PackageFragment, not a new one.
		assertTrue(frag(main, R.id.tao_canp_frame_) == null && frag(main, R.id.index_frag) == page);
		assertEquals(store.getTypeCode(), text(page, R.id.canp_hz));
		assertEquals(store.getCode(), text(page, R.id.store_id));
	}

	@Test
	public void buyPackageByAlipayPaidShowsItOnAccount() {
		String phone = "13930000010";
		MainActivity main = packagePage(phone);
		click(main, R.id.tv_msdg);
		// Confirms the store binding, as in bindAndPay.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Called before the Alipay button, since the test then expects the account page to show
		// 月卡A as for a completed payment.
		PayTask.setNextPaid(true);
		click(main, R.id.new_zhuan_apipay);
		waitFor(() -> frag(main, R.id.index_frag) instanceof AccountFragment && text(main, R.id.vip1).equals("月卡A"));
		// The server side must agree: the user's package now has type_name "月卡".
		assertEquals("月卡", new ApiClient().getMyPackage(phone).optJSONObject("result").optString("type_name"));
	}

	@Test
	public void checkedPackageFurtherDownIsTheOneOpened() {
		new UserService().register("13970000005", "123456");
		MainActivity main = purchasePage("13970000005");
		ListView offers = (ListView) main.findViewById(R.id.car_wash_list);
		// More than six rows are needed so that position 5 exists and the list can scroll to it.
		waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 6);
		offers.setSelection(5); // scrolled down: the first row shown is package 5
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt(0) is the first visible row, not adapter position 0; after setSelection(5) it
		// shows position 5, so ticking its check1 must pick package 5 rather than the first
		// package.
		offers.getChildAt(0).findViewById(R.id.check1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.car_pur_bt);
		DataRecord picked = (DataRecord) offers.getAdapter().getItem(5);
		assertTrue(frag(main, R.id.index_frag) instanceof PackageFragment);
		// The opened page's "name" argument is getLinkUrl() followed by getLanguage() of the
		// record at position 5.
		assertEquals(picked.getLinkUrl() + picked.getLanguage(), frag(main, R.id.index_frag).getArguments().getString("name"));
	}

	/** Purchase page → pay per wash from the wallet → the purchased-voucher page. */
	static MainActivity voucherPage(String phone) {
		MainActivity main = purchasePage(phone);
		// Buys a single wash; car_pur_bt_a leads to the pay screen.
		click(main, R.id.car_pur_bt_a);
		assertTrue(frag(main, R.id.index_frag) instanceof FinancialFragment);
		click(main, R.id.my_wx);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pay.getContentView().findViewById(R.id.alipayt_password)).setText("123456");
		waitFor(() -> frag(main, R.id.index_frag) instanceof StoreDetailFragment);
		return main;
	}

	/** The voucher page's `ree_imag` → PackageSelectFragment, once its kinds and month cards have loaded. */
	static ListView offers(MainActivity main) {
		// ree_imag opens the offers page; both its kinds list and its month-card list must have
		// adapters before the kinds list is returned.
		click(main, R.id.ree_imag);
		assertTrue(frag(main, R.id.index_frag) instanceof PackageSelectFragment);
		ListView kinds = (ListView) main.findViewById(R.id.tao_can_list), months = (ListView) main.findViewById(R.id.tao_can_listy);
		waitFor(() -> kinds.getAdapter() != null && months.getAdapter() != null);
		return kinds;
	}

	/** A kind of the offers → PackageListFragment (in tao_frame_), once its packages have loaded. */
	static ListView kind(MainActivity main, ListView kinds, int row) {
		// The click is followed by an idle so the PackageListFragment transaction into tao_frame_
		// has run before the assertion.
		kinds.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frag(main, R.id.tao_frame_) instanceof PackageListFragment);
		ListView list = (ListView) main.findViewById(R.id.tao_list);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static String name(ListView list, int row) {
		// Builds a fresh row view at that position and reads its tao_nam text.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tao_nam)).getText().toString();
	}

	@Test
	public void purchasedVoucherPageOpensPackageOffers() {
		MainActivity main = voucherPage("13930000008");
		ListView kinds = offers(main), months = (ListView) main.findViewById(R.id.tao_can_listy);
		assertEquals(5, kinds.getAdapter().getCount()); // 月卡, 月卡不限, 年卡, 年卡不限, 终身VIP
		assertEquals(6, months.getAdapter().getCount()); // 月卡 A/B/C x 5/7 seats
		click(main, R.id.tv_ljgm); // the first month card is ticked from the start; no package, store unbound
		waitFor(() -> frag(main, R.id.index_frag) instanceof PackageFragment);
		assertEquals("月卡A", frag(main, R.id.index_frag).getArguments().getString("name"));
		// 198 is the price shown for 月卡A; bindAndPay later pays exactly the shown price.
		assertEquals("198", text(main, R.id.tao_text1));
		// Here the placeholder text of canp_hz is "星途总行", and the wait lasts until it changes.
		waitFor(() -> !text(main, R.id.canp_hz).equals("星途总行"));
		bindAndPay(main);
		waitFor(() -> "月卡A".equals(text(main, R.id.vip1))); // the account page shows the package bought
	}

	@Test
	public void monthCardTickedFurtherDownIsTheOneOffered() {
		String phone = "13970000012";
		new UserService().register(phone, "123456");
		MainActivity main = purchasePage(phone);
		click(main, R.id.car_pur_bt_a);
		// Set before the Alipay click, which leads to the purchased-voucher page awaited next.
		PayTask.setNextPaid(true);
		click(main, R.id.new_zhuan_apipay); // paid by Alipay: the purchased-voucher page
		waitFor(() -> frag(main, R.id.index_frag) instanceof StoreDetailFragment);
		offers(main);
		ListView months = (ListView) main.findViewById(R.id.tao_can_listy);
		months.setSelection(3); // scrolled down: the fourth month card is the top row shown
		shadowOf(Looper.getMainLooper()).idle();
		// As with the offers above, getChildAt(0) is the first visible row, here position 3, so
		// the fourth month card is the one ticked.
		months.getChildAt(0).findViewById(R.id.check1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DataRecord ticked = (DataRecord) months.getAdapter().getItem(3);
		click(main, R.id.tv_ljgm);
		waitFor(() -> frag(main, R.id.index_frag) instanceof PackageFragment);
		// PackageFragment's "type_id" argument must equal getBannerUrl of the ticked record.
		assertEquals(ticked.getBannerUrl(), frag(main, R.id.index_frag).getArguments().getString("type_id"));
	}

	@Test
	public void packageKindListsItsPackagesAndLeadsToBuy() {
		MainActivity main = voucherPage("13970000001");
		ListView list = kind(main, offers(main), 1);
		// Kind 1 lists six packages, with 月卡不限A in row 0 and 月卡不限B in row 2.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("月卡不限A", name(list, 0));
		assertEquals("月卡不限B", name(list, 2));
		// tao_but closes the package list, leaving the offers page on index_frag.
		click(main, R.id.tao_but);
		assertTrue(frag(main, R.id.tao_frame_) == null && frag(main, R.id.index_frag) instanceof PackageSelectFragment);
		// The kinds list is looked up again rather than reused, since the offers page was shown
		// anew.
		ListView again = kind(main, (ListView) main.findViewById(R.id.tao_can_list), 1);
		waitFor(() -> field(frag(main, R.id.tao_frame_), "packageId") != null); // StatusLoadThread: the user's package ("" none)
		again.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frag(main, R.id.index_frag) instanceof PackageFragment);
		// Tapping row 2 opens PackageFragment for 月卡不限B at a price of 258.
		assertEquals("月卡不限B", frag(main, R.id.index_frag).getArguments().getString("name"));
		assertEquals("258", text(main, R.id.tao_text1));
		click(main, R.id.taop_but); // back to the offers, then their own back link to the voucher page
		assertTrue(frag(main, R.id.tao_frame_) == null && frag(main, R.id.index_frag) instanceof PackageSelectFragment);
		// tao_can_but returns from the offers to the voucher page.
		click(main, R.id.tao_can_but);
		assertTrue(frag(main, R.id.index_frag) instanceof StoreDetailFragment);
	}

	@Test
	public void loggedOutOffersLeadToFreeVoucherSignup() {
		MainActivity.centerFragment = null;
		// The user already holds a package and lands on the voucher page after booking.
		MainActivity main = PurchaseTest.bookWithPackage("13970000002");
		// The offers page and its kinds list are opened while still logged in; the list is reused
		// after logging out.
		ListView kinds = offers(main);
		main.onTabSelected(4); // My center: log out
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.btn_loginout);
		// The negative button confirms the logout dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back on tab 0, the offers page is still there, so the kinds list kept above still works.
		main.onTabSelected(0);
		ListView list = kind(main, kinds, 0);
		// Tapping a package while logged out shows the not-logged-in toast and puts
		// FreeQuanFragment in tao_frame_.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("亲爱的你还未登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(frag(main, R.id.tao_frame_) instanceof FreeQuanFragment);
		((EditText) main.findViewById(R.id.free_quan_2)).setText("13970000009");
		// The number typed into free_quan_2 carries over into the register form's name field.
		click(main, R.id.free_quan_3);
		assertTrue(frag(main, R.id.tao_frame_) instanceof RegisterFragment);
		assertEquals("13970000009", text(main, R.id.zhu_ce_name));
		click(main, R.id.zhu_ce_back);
		// After leaving the register form, free_quan_4 opens the login form in the same frame.
		click(main, R.id.free_quan_4);
		assertTrue(frag(main, R.id.tao_frame_) instanceof LoginFragment);
	}

	@Test
	public void offersRefusedWhilePackageLeft() {
		MainActivity.centerFragment = null;
		// A user who just booked with a package, so the package is not used up.
		MainActivity main = PurchaseTest.bookWithPackage("13970000003");
		ListView kinds = offers(main);
		click(main, R.id.tv_ljgm);
		// The buy link on the offers page refuses with a toast instead of opening PackageFragment.
		waitForToast("您当前套餐尚未用完，请消费完再购买");
		ListView list = kind(main, kinds, 0);
		// Waits until the list has loaded the user's package as "月卡C", so the refusal below is
		// decided against the loaded package.
		waitFor(() -> "月卡C".equals(field(frag(main, R.id.tao_frame_), "packageId")));
		list.performItemClick(null, 0, 0);
		assertEquals("你当前套餐尚未用完，请消费完再购买", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the package list in place.
		assertTrue(frag(main, R.id.tao_frame_) instanceof PackageListFragment);
	}

	/** A package-private field of the app's fragment, set by its load thread's handler. */
	static Object field(Object owner, String name) {
		// getDeclaredField searches only the owner's own class, not its superclasses; any
		// reflective failure becomes an AssertionError, so a renamed field fails the test.
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
