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

import com.eldeno.api.ApiClient;
import com.eldeno.api.UserService;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.CarWashPurchaseFragment;
import com.eldeno.fragment.FinancialFragment;
import com.eldeno.fragment.PackageFragment;
import com.eldeno.fragment.PackageSelectFragment;
import com.eldeno.fragment.StoreDetailFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: buy a wash package and bind a store; J62: the package offers from the purchased-voucher page. */
public class PackageTest extends AppTest {

	static Fragment frag(MainActivity main, int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	/** Home → car-wash stores → first store → its first service (标准洗车): the purchase page of a user without package. */
	static MainActivity purchasePage(String phone) {
		new ApiClient().editCarInfo(phone, "粤B" + phone.substring(6), "大众 朗逸", "F1", "E1", "2015-01-01", "深圳", "5");
		session(phone);
		RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).edit().putString("bind_store", "-1").commit();
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		click(main, R.id.car_wash_index);
		ListView stores = (ListView) main.findViewById(R.id.car_wash_listView);
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 2);
		stores.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView services = (ListView) main.findViewById(R.id.car_det_list);
		waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
		services.performItemClick(null, 0, 0);
		waitFor(() -> frag(main, R.id.index_frag) instanceof CarWashPurchaseFragment);
		return main;
	}

	@Test
	public void buyMonthCardBindsStoreAndPaysFromWallet() {
		String phone = "13930000003";
		MainActivity main = purchasePage(phone);
		ListView offers = (ListView) main.findViewById(R.id.car_wash_list);
		waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 1);
		click(main, R.id.tv_buy);
		assertTrue(frag(main, R.id.index_frag) instanceof PackageFragment);
		waitFor(() -> !text(main, R.id.canp_hz).equals("蓝湾汽服总行"));
		String store = text(main, R.id.canp_hz), price = text(main, R.id.tao_text1);
		click(main, R.id.tv_msdg);
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认绑定" + store + "吗？", shadowOf(bind).getMessage().toString());
		bind.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frag(main, R.id.index_frag) instanceof FinancialFragment);
		click(main, R.id.my_wx);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pay.getContentView().findViewById(R.id.alipayt_password)).setText("123456");
		waitForToast("套餐购买成功");
		assertTrue(frag(main, R.id.index_frag) instanceof AccountFragment);
		assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("info", 0).getString("bind_store", ""));
		assertEquals(String.format("%.2f", 3000 - Double.parseDouble(price)), new UserService().getWallet(phone).optString("result"));
	}

	@Test
	public void purchasedVoucherPageOpensPackageOffers() {
		MainActivity main = purchasePage("13930000008");
		click(main, R.id.car_pur_bt_a);
		assertTrue(frag(main, R.id.index_frag) instanceof FinancialFragment);
		click(main, R.id.my_wx);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pay.getContentView().findViewById(R.id.alipayt_password)).setText("123456");
		waitFor(() -> frag(main, R.id.index_frag) instanceof StoreDetailFragment);
		click(main, R.id.ree_imag);
		assertTrue(frag(main, R.id.index_frag) instanceof PackageSelectFragment);
		ListView kinds = (ListView) main.findViewById(R.id.tao_can_list), months = (ListView) main.findViewById(R.id.tao_can_listy);
		waitFor(() -> kinds.getAdapter() != null && months.getAdapter() != null);
		assertEquals(5, kinds.getAdapter().getCount()); // 月卡, 月卡不限, 年卡, 年卡不限, 终身VIP
		assertEquals(6, months.getAdapter().getCount()); // 月卡 A/B/C x 5/7 seats
	}
}
