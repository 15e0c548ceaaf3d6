package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeno.api.ApiClient;
import com.eldeno.api.UserService;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.CarBindingFragment;
import com.eldeno.fragment.IntegralFragment;
import com.eldeno.fragment.RechargeVipFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J32: account overview and points; J33/J34: VIP recharge with the store to bind. */
public class AccountTest extends AppTest {

	@Test
	public void accountOverviewAndPointsList() {
		String phone = "13940000021";
		new UserService().register(phone, "123456");
		new ApiClient().shareApp(phone);
		session(phone);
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
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ji_quan_pj);
		assertEquals("分享安途宝", name.getText().toString());
	}

	@Test
	public void vipRechargeChecksAmountAndBindsPickedStore() {
		String phone = "13940000022";
		new UserService().register(phone, "123456");
		new ApiClient().editCarInfo(phone, "粤B40022", "朗逸", "F1", "E1", "2020-01-01", "深圳", "5");
		session(phone);
		RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("bind_store", "-1").commit();
		MainActivity main = startMain();
		main.onTabSelected(1);
		waitFor(() -> main.findViewById(R.id.tao_can) != null);
		click(main, R.id.tao_can);
		RechargeVipFragment vip = shown(main, RechargeVipFragment.class);
		((EditText) vip.getView().findViewById(R.id.recharge_je)).setText("99");
		tap(vip, R.id.recharge_bt);
		waitForToast("第一次充值不能低于100");
		tap(vip, R.id.canp_hz);
		ListView stores = shown(main, CarBindingFragment.class).getView().findViewById(R.id.car_binding_xx_list);
		waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		vip = shown(main, RechargeVipFragment.class);
		assertEquals("安途宝福田旗舰店", ((TextView) vip.getView().findViewById(R.id.canp_hz)).getText().toString());
		assertEquals("1", ((TextView) vip.getView().findViewById(R.id.store_id)).getText().toString());
	}

	/** The resumed fragment of the type given, once the app has shown it. */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
		Fragment[] found = new Fragment[1];
		waitFor(() -> {
			found[0] = null;
			for (Fragment f : added(main)) {
				found[0] = type.isInstance(f) && f.isResumed() && f.getView() != null ? f : found[0];
			}
			return found[0] != null;
		});
		return (T) found[0];
	}

	@SuppressWarnings("unchecked")
	private static List<Fragment> added(MainActivity main) {
		try {
			Field field = main.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
			field.setAccessible(true);
			List<Fragment> list = (List<Fragment>) field.get(main.getSupportFragmentManager());
			return list == null ? List.of() : new ArrayList<>(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void tap(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
