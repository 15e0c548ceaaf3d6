/*
 * Robolectric tests for the my-car form and its pickers, the driving-licence upload and audit, and
 * the violation-query list with its add, edit and delete screens. Robolectric only records
 * activities the app starts, so started reads the next recorded intent and the test builds that
 * activity itself. pick, texts and fill act on list rows and form fields by what they display.
 * post calls a backend endpoint the app itself does not use, and myCenter registers a user and
 * opens the My center tab.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldeno.api.ApiClient;
import com.eldeno.api.UserService;
import com.eldeno.model.StringPair;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.eldeno.weizhang.Csy_Activity_Wzcx;
import com.eldeno.weizhang.weizhangActivity;
import com.eldeno.weizhang.weizhangUpdataActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J53 my car and its pickers, J54 driving licence, J55 traffic violations. */
public class CarTest extends AppTest {

	@Test
	public void bindCarThroughPickersShowsItOnReopen() throws Exception {
		MainActivity main = myCenter("13960000001");
		click(main, R.id.mycar);
		click(main, R.id.mbtn_sheng);
		pick(main, R.id.province_list, "天津市");
		assertEquals("津", text(main, R.id.tv_msheng));
		click(main, R.id.tv_carmodels);
		pick(main, R.id.country_lvcountry, "丰田");
		click(main, R.id.tv_types);
		pick(main, R.id.list_cart, "凯美瑞");
		click(main, R.id.ly_city);
		pick(main, R.id.country_lvcountry, "北京");
		((android.widget.EditText) main.findViewById(R.id.t_chepaihao)).setText("A12345");
		((android.widget.EditText) main.findViewById(R.id.et_chejiahao)).setText("LFV123");
		((android.widget.EditText) main.findViewById(R.id.et_fadongji)).setText("E9988");
		click(main, R.id.et_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May and the saved date reads 2020-05-06.
		date.updateDate(2020, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.btn_save);
		waitForToast("车辆信息保存成功");

		click(main, R.id.mycar);
		// The button reads 编辑 once the saved car has loaded, which is the sign that the reopened
		// form holds data.
		waitFor(() -> "编辑".equals(text(main, R.id.btn_save)));
		assertEquals("津A12345 丰田凯美瑞 北京 2020-05-06 LFV123 E9988", text(main, R.id.tv_msheng) + text(main, R.id.t_chepaihao)
				+ " " + text(main, R.id.tv_carmodels) + " " + text(main, R.id.tv_city) + " " + text(main, R.id.et_time) + " "
				+ text(main, R.id.et_chejiahao) + " " + text(main, R.id.et_fadongji));

		click(main, R.id.btn_save); // 编辑: the seats can be changed again
		touch(main.findViewById(R.id.chezhuo7));
		assertTrue(((RadioButton) main.findViewById(R.id.chezhuo7)).isChecked());
		// Clicked directly, without idling, so the save thread is still running when the page is
		// popped.
		main.findViewById(R.id.btn_save).performClick();
		main.getSupportFragmentManager().popBackStack(); // the user leaves before the reply arrives
		// Waits until the save thread has ended and its posted reply has been handled by a page
		// already off the back stack. The server then has to hold 7 seats.
		waitForThreads("SaveCarInfoThread");
		assertEquals("7座", new ApiClient().getMyCarInfo("13960000001").getJSONObject("result").getString("car_type"));
	}

	@Test
	public void carFormChecks() {
		MainActivity main = myCenter("13960000004");
		click(main, R.id.mycar);
		assertEquals("保存", text(main, R.id.btn_save));
		click(main, R.id.tv_types);
		assertEquals("请选择品牌车系", ShadowToast.getTextOfLatestToast());
		((TextView) main.findViewById(R.id.t_chepaihao)).setText("A1234");
		// With a plate typed but every other field empty, save is refused.
		click(main, R.id.btn_save);
		assertEquals("请按要求填写信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadLicenceThenAuditShowsStatus() throws Exception {
		String phone = "13960000002";
		MainActivity main = myCenter(phone);
		// Seeded before mycar opens, so the form loads as an existing car and the licence tip can
		// be reached.
		new ApiClient().editCarInfo(phone, "粤B22222", "大众朗逸", "F1", "E1", "2019-01-01", "深圳", "5");
		click(main, R.id.mycar);
		waitFor(() -> "编辑".equals(text(main, R.id.btn_save)));
		click(main, R.id.cll_tips);
		waitFor(() -> "请上传行驶证,不是驾驶证哦".equals(text(main, R.id.tv_status)));
		click(main, R.id.photo);
		// The photo pick goes out as a start-for-result. The test answers it with a content URI
		// whose stream is a 300x420 PNG registered on the shadow resolver.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 420, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.upload_bt);
		waitForToast("上传成功,请等待后台审核");
		click(main, R.id.upvl_back);
		click(main, R.id.mycar_back);
		click(main, R.id.mycar);
		waitFor(() -> "行驶证上传成功,待审核".equals(text(main, R.id.textView2)));

		// Approves the licence the way the store side would; the page shows the new status only
		// after mycar is reopened.
		post("auditLicense", "phone=" + phone + "&status=1");
		click(main, R.id.mycar_back);
		click(main, R.id.mycar);
		waitFor(() -> "行驶证上传成功,审核已通过".equals(text(main, R.id.textView2)));
	}

	@Test
	public void violationQueryAddEditDelete() {
		String phone = "13960000003";
		new UserService().register(phone, "123456");
		session(phone);
		MainActivity main = startMain();
		click(main, R.id.index_wz);
		// The add form is built from the intent the main screen recorded.
		weizhangActivity add = Robolectric.buildActivity(weizhangActivity.class, started(main, weizhangActivity.class)).setup().get();
		fill(add, "粤B12345", "LFV777", "E777", "深圳");
		waitForToast("添加成功");

		main.onTabSelected(3);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.btn_other_service);
		Csy_Activity_Wzcx list = Robolectric.buildActivity(Csy_Activity_Wzcx.class, started(main, Csy_Activity_Wzcx.class)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.wz_listview);
		waitFor(() -> rows.getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("粤B12345 LFV777 E777", ((TextView) row.findViewById(R.id.wzcx_chepai)).getText() + " "
				+ ((TextView) row.findViewById(R.id.query_cjh)).getText() + " " + ((TextView) row.findViewById(R.id.query_fdjh)).getText());
		// The edit button starts its screen from the list activity, so the next intent is read
		// from list.
		row.findViewById(R.id.tv_updata).performClick();
		weizhangUpdataActivity edit = Robolectric.buildActivity(weizhangUpdataActivity.class, started(list, weizhangUpdataActivity.class)).setup().get();
		fill(edit, "粤B12345", "LFV777", "E888", "深圳");
		waitForToast("修改成功");
		// After a successful edit the form calls Csy_Activity_Wzcx.refreshList, so the first row
		// eventually shows the new engine number.
		waitFor(() -> texts(rows.getAdapter().getView(0, null, rows)).contains("E888"));

		row.findViewById(R.id.cay_wzcx_sc).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该条信息", shadowOf(ask).getMessage().toString());
		// In this dialog the negative button is the one that carries out the delete.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitForToast("删除成功");
		waitFor(() -> rows.getCount() == 0);
	}

	/**
	 * Waits until the activity has started something, takes that intent off the queue and checks
	 * that it targets the expected class. It fails on a timeout or on a mismatch.
	 */
	static Intent started(Activity from, Class<?> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	static void fill(Activity form, String... values) {
		// Ids in the order the values come: plate, frame, engine, city. Extra values are ignored,
		// and fewer than four throw.
		int[] ids = { R.id.wz_plate, R.id.wz_frame, R.id.wz_engine, R.id.wz_city };
		for (int i = 0; i < ids.length; i++) {
			((TextView) form.findViewById(ids[i])).setText(values[i]);
		}
		// click idles the main looper, but the save reply comes from a worker thread, so callers
		// still wait for its toast.
		click(form, R.id.wz_save);
	}

	/** A registered user with a session, on the My center tab. */
	static MainActivity myCenter(String phone) {
		new UserService().register(phone, "123456");
		session(phone);
		// Reset because the field is static and would otherwise keep an earlier test's fragment.
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		main.onTabSelected(4);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A store-side call of the backend (not in the app). */
	static String post(String a, String form) throws Exception {
		// The form is sent as given, so the caller must escape its values. An error status makes
		// getInputStream throw instead of returning a body.
		HttpURLConnection c = (HttpURLConnection) new URL("https://stat.app.example:51880/index.php?m=Api&c=User&a=" + a).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Waits for the list to fill, then taps the row that shows the given name. */
	static void pick(MainActivity main, int listId, String name) {
		// The list may not exist yet while the picker screen opens, so the wait needs both the
		// list and a non-zero count.
		waitFor(() -> main.findViewById(listId) != null && ((ListView) main.findViewById(listId)).getCount() > 0);
		ListView list = (ListView) main.findViewById(listId);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			Object item = list.getItemAtPosition(i);
			// Rows backed by a StringPair must match its name exactly. Any other row matches when
			// one of its TextViews shows exactly the name.
			if (item instanceof StringPair ? name.equals(((StringPair) item).getName()) : texts(row).contains(name)) {
				list.performItemClick(row, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// Collects texts depth-first in child order. Buttons and EditTexts count because they are
		// TextViews, and any other view that is not a ViewGroup adds nothing.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
