/*
 * Drives the car-wash screens of MainActivity under Robolectric against a live server. It covers
 * the store list with its sort headers, type filter and pull refresh, a store's detail page, the
 * paged list of its comments, posting a comment, and two early-reply cases. Each test starts the
 * activity, navigates by clicking view ids, and polls with waitFor until adapters, fragments or
 * toasts reach the expected state. The stores, names and shown helpers read rows back out of
 * adapters. The comments helper posts its twelve comments once per JVM, so the tests that use it
 * can run in any order.
 */
package com.eldeno;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldeno.api.CarWashApi;
import com.eldeno.api.UserService;
import com.eldeno.fragment.CarWashDetailFragment;
import com.eldeno.fragment.CarWashFragment;
import com.eldeno.fragment.CommentFragment;
import com.eldeno.model.DataRecord;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 store list, J14 store detail, J15 all reviews, J16 write a store comment. */
public class StoreTest extends AppTest {

	/**
	 * The fragment now held in the home screen's index_frag container; tests check its class to
	 * tell which page is showing.
	 */
	static Fragment top(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.index_frag);
	}

	/** Home → car-wash list, once the list has loaded. */
	static MainActivity openList() {
		MainActivity main = startMain();
		// The car-wash entry is tapped only after a non-empty city is stored in the loction
		// preferences; storeListOpensWithoutStoredLocation covers the case with none.
		waitFor(() -> !main.getSharedPreferences("loction", 0).getString("city", "").isEmpty());
		click(main, R.id.car_wash_index);
		waitFor(() -> stores(main).size() > 0);
		return main;
	}

	/**
	 * Keeps only the adapter's DataRecord items, in adapter order, so a header row or any other
	 * item is skipped; a null adapter gives an empty list.
	 */
	static List<DataRecord> stores(MainActivity main) {
		List<DataRecord> out = new ArrayList<>();
		ListAdapter adapter = ((XListView) main.findViewById(R.id.car_wash_listView)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof DataRecord) {
				out.add((DataRecord) adapter.getItem(i));
			}
		}
		return out;
	}

	static List<String> names(MainActivity main) {
		List<String> out = new ArrayList<>();
		for (DataRecord r : stores(main)) {
			out.add(r.getTypeCode());
		}
		return out;
	}

	/** Clicks a sort header and waits for a new list whose values (read by key) run the given way. */
	static void sort(MainActivity main, int id, java.util.function.Function<DataRecord, String> key, boolean desc) {
		// Kept so the wait below can tell a freshly set adapter from the one showing before the
		// click.
		ListAdapter before = ((XListView) main.findViewById(R.id.car_wash_listView)).getAdapter();
		click(main, id);
		waitFor(() -> {
			List<DataRecord> list = stores(main);
			for (int i = 1; i < list.size(); i++) {
				int c = Double.compare(Double.parseDouble(key.apply(list.get(i - 1))), Double.parseDouble(key.apply(list.get(i))));
				// Keys are compared as doubles, so 10.5 sorts after 9.8. For descending, a rising
				// pair fails: keys 3.2 then 5.0 give c = -1, and the wait keeps polling.
				if (desc ? c < 0 : c > 0) {
					return false;
				}
			}
			// Order alone is not enough, because the old list may already be in that order, so the
			// adapter must also be new and hold all six stores.
			return ((XListView) main.findViewById(R.id.car_wash_listView)).getAdapter() != before && list.size() == 6;
		});
		// The active sort header is drawn in the highlight colour 0xffff5434.
		assertEquals(0xffff5434, ((TextView) main.findViewById(id)).getCurrentTextColor());
	}

	@Test
	public void storeListTypesSortsAndRefresh() {
		MainActivity main = openList();
		assertTrue(top(main) instanceof CarWashFragment);
		assertEquals(6, stores(main).size());
		sort(main, R.id.car_wash_juli, DataRecord::getTag, true);
		sort(main, R.id.car_wash_juli, DataRecord::getTag, false);
		sort(main, R.id.car_wash_xji, DataRecord::getNickname, true);
		sort(main, R.id.car_wash_xji, DataRecord::getNickname, false);
		sort(main, R.id.car_wash_jgpx, DataRecord::getLastName, false);
		sort(main, R.id.car_wash_jgpx, DataRecord::getLastName, true);
		// With the constant key "0" every pair compares equal, so this wait only checks for a new
		// six-row adapter; the order is asserted just after.
		sort(main, R.id.car_wash_fw, r -> "0", true);
		// service order = orders count ascending (31, 45, 86, 97, 128, 203)
		assertEquals(List.of("罗湖东门洗车行", "快洁洗车梅林店", "车美汇华强北店", "南山汽车美容中心", "安途宝福田旗舰店", "洁车坊车公庙店"), names(main));
		// Choosing another sort turns the previously active header back to black.
		assertEquals(0xff000000, ((TextView) main.findViewById(R.id.car_wash_jgpx)).getCurrentTextColor());
		((Spinner) main.findViewById(R.id.Spinner_xic)).setSelection(1);
		waitFor(() -> stores(main).size() == 3);
		assertEquals(List.of("南山汽车美容中心", "安途宝福田旗舰店", "洁车坊车公庙店"), names(main));
		ListAdapter before = ((XListView) main.findViewById(R.id.car_wash_listView)).getAdapter();
		((XListView) main.findViewById(R.id.car_wash_listView)).refresh();
		// Right after refresh, the list view's own count must match the adapter's, which holds
		// only if the view was notified when the rows were cleared.
		assertEquals(before.getCount(), ((XListView) main.findViewById(R.id.car_wash_listView)).getCount()); // told of the cleared rows
		waitFor(() -> ((XListView) main.findViewById(R.id.car_wash_listView)).getAdapter() != before && stores(main).size() == 3);
	}

	static final String WRITER = "13920000001";
	/**
	 * Static, so it survives from one test to the next in the same JVM and the server is not given
	 * a second set of twelve comments.
	 */
	static boolean commented;

	/** Twelve comments on store 2 (车美汇华强北店), posted through the server's own calls, newest "评论12". */
	static void comments() {
		if (!commented) {
			new UserService().register(WRITER, "123456");
			for (int i = 1; i <= 12; i++) {
				new CarWashApi().addServiceEvaluation("2", WRITER, "评论" + i);
			}
			commented = true;
		}
	}

	/** List → the detail page of the named store, once its services and comments are shown. */
	static MainActivity openDetail(String phone, String store) {
		if (phone != null) {
			session(phone);
		}
		MainActivity main = openList();
		XListView list = main.findViewById(R.id.car_wash_listView);
		// Positions in the list view run one ahead of the store records. An unknown name gives -1
		// + 1 = 0, the row before the first store.
		int position = names(main).indexOf(store) + 1;
		list.performItemClick(list.getChildAt(position), position, position);
		// Runs the queued main-thread work so the detail fragment's transaction and its requests
		// start before polling begins.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> top(main) instanceof CarWashDetailFragment && ((ListView) main.findViewById(R.id.car_det_list)).getAdapter() != null
				&& ((ListView) main.findViewById(R.id.hasjoin_listView)).getAdapter() != null);
		return main;
	}

	/**
	 * Builds every row afresh with getView and no recycled view, so rows not laid out on screen
	 * are read too. Rows without the given view are skipped. The list must already have an
	 * adapter.
	 */
	static List<String> shown(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && row.findViewById(id) != null) {
				out.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return out;
	}

	@Test
	public void storeDetailShowsInfoServicesBannersAndFirstComments() {
		comments();
		MainActivity main = openDetail(null, "车美汇华强北店");
		assertEquals("车美汇华强北店", text(main, R.id.car_wash_det_name));
		assertEquals("深圳市福田区华强北路1002号", text(main, R.id.car_det_diz));
		assertEquals("08:30", text(main, R.id.detaile_text_a));
		assertEquals("20:00", text(main, R.id.detaile_text_b));
		// Only the shape is fixed, digits followed by 单, because the order count comes from the
		// server.
		assertTrue(text(main, R.id.car_det_num).matches("\\d+单"));
		assertEquals(List.of("标准洗车", "室内消毒"), shown(main.findViewById(R.id.car_det_list), R.id.car_dat_name));
		// The detail page shows only the two newest of the twelve comments.
		assertEquals(List.of("评论12", "评论11"), shown(main.findViewById(R.id.hasjoin_listView), R.id.car_pl));
		assertEquals("10", text(main, R.id.help_tv11));
		ViewPager banner = top(main).getView().findViewById(R.id.vp);
		waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
		click(main, R.id.img_phone);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_alert_content)).getText().toString().contains("0755-83330002"));
		main.findViewById(R.id.car_det_xxx).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		main.getSupportFragmentManager().popBackStackImmediate(); // the user goes back before the purchase notes arrive
		// The loading dialog opened by car_det_xxx must still close after its page is popped
		// before the reply arrives.
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void allReviewsPageByTen() {
		comments();
		MainActivity main = openDetail(WRITER, "车美汇华强北店");
		click(main, R.id.help_tv9);
		waitFor(() -> top(main) instanceof CommentFragment && ((XListView) main.findViewById(R.id.car_det_xx_list)).getAdapter() != null);
		XListView list = main.findViewById(R.id.car_det_xx_list);
		assertEquals(10, shown(list, R.id.car_pl).size());
		assertEquals("评论12", shown(list, R.id.car_pl).get(0));
		// The footer tagged xlistview_footer loads the next page. The remaining two comments make
		// twelve, with the oldest last.
		list.findViewWithTag("xlistview_footer").performClick();
		waitFor(() -> shown(list, R.id.car_pl).size() == 12);
		assertEquals("评论1", shown(list, R.id.car_pl).get(11));
		assertEquals(list.getAdapter().getCount(), list.getCount()); // the list view was told of the added rows
		list.findViewWithTag("xlistview_footer").performClick();
		waitForToast("暂无评论");
		// Refresh drops back to the first ten, and paging reaches twelve again, so the page
		// counter was reset.
		list.refresh();
		assertEquals(list.getAdapter().getCount(), list.getCount()); // and of the rows cleared while the first page reloads
		waitFor(() -> shown(list, R.id.car_pl).size() == 10);
		list.findViewWithTag("xlistview_footer").performClick();
		waitFor(() -> shown(list, R.id.car_pl).size() == 12);
		int toasts = ShadowToast.shownToastCount();
		list.findViewWithTag("xlistview_footer").performClick();
		main.getSupportFragmentManager().popBackStackImmediate(); // the user goes back before the empty page's reply
		// The empty-page toast still appears after the comment page has been popped.
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void writeStoreComment() {
		new UserService().register("13920000002", "123456");
		MainActivity main = openDetail("13920000002", "洁车坊车公庙店");
		click(main, R.id.car_det_pl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with an empty text box leaves the dialog open.
		dialog.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.eupdate_alert_content)).setText("洗得很干净");
		dialog.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
		waitForToast("评论成功");
		waitFor(() -> shown(main.findViewById(R.id.hasjoin_listView), R.id.car_pl).contains("洗得很干净"));
		assertEquals("洗得很干净", shown(main.findViewById(R.id.hasjoin_listView), R.id.car_pl).get(0));
		// Polls until no thread whose class is named ScheduleLoadThread is left, so the test ends
		// only after that background load.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("ScheduleLoadThread")));
	}

	@Test
	public void phoneTappedBeforeStoreDetailsArriveDoesNothing() {
		MainActivity main = openList();
		((XListView) main.findViewById(R.id.car_wash_listView)).performItemClick(null, 1, 1);
		// Only the fragment transaction runs here and the main looper is not idled, so the store's
		// details are not yet applied when the phone icon is tapped.
		main.getSupportFragmentManager().executePendingTransactions();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.img_phone).performClick(); // the store's phone has not come back yet
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		waitFor(() -> ((ListView) main.findViewById(R.id.car_det_list)).getAdapter() != null);
	}

	@Test
	public void storeListOpensWithoutStoredLocation() {
		RuntimeEnvironment.getApplication().getSharedPreferences("loction", 0).edit().clear().commit();
		Bundle saved = new Bundle();
		// The index entry in the saved state makes the activity restore on tab 3.
		saved.putInt("index", 3); // the app comes back on the Nearby tab; the home page (which stores the city) was never made
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.set_xx);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nearby_frame) instanceof CarWashFragment);
		// With no stored city, opening the list fills baiduloction instead.
		waitFor(() -> !main.getSharedPreferences("loction", 0).getString("baiduloction", "").isEmpty()); // located instead
	}
}
