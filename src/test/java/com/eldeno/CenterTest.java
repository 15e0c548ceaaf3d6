/*
 * Drives the My center tab of MainActivity end to end under Robolectric. Each test seeds a user or
 * session with helpers from UserTest and AppTest, opens the tab with center, clicks views by id,
 * and waits on toasts, fragments or named background threads before asserting. Several tests check
 * the screen against the server by calling ApiClient directly, such as the read flag of a system
 * message or the points a share earned. MainActivity.centerFragment is static and outlives an
 * activity, so the test that starts from the home tab clears it before startMain. Back-stack pops
 * are made immediate so the next click lands on the restored screen.
 */
package com.eldeno;

import static com.eldeno.UserTest.center;
import static com.eldeno.UserTest.prefs;
import static com.eldeno.UserTest.type;
import static com.eldeno.UserTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldeno.api.ApiClient;
import com.eldeno.fragment.AccountFragment;
import com.eldeno.fragment.CarWashFragment;
import com.eldeno.fragment.CollectFragment;
import com.eldeno.fragment.FreeAdmissionFragment;
import com.eldeno.fragment.My_CenterFragment;
import com.eldeno.fragment.SettingFragment;
import com.eldeno.fragment.TicketListFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.imitation.Zxing.CaptureActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J42 messages, J48 my center and log out, J49 feedback, J50 share, J51 cache and hotline, J52 scan, J56 move-car sticker, J61 favourites. */
public class CenterTest extends AppTest {

	@Test
	public void messagesByTabMarkReadAndJump() throws Exception {
		user("13950000101");
		MainActivity main = center("13950000101");
		click(main, R.id.my_push_msg);
		// A new user has no personal messages, so the default tab reports the empty toast, yet the
		// message frame is still shown.
		waitForToast("暂无消息");
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_msg_frag).getVisibility());
		// Switches to the other message tab, where the registration message is expected.
		click(main, R.id.tv_msg_xi);
		ListView list = (ListView) main.findViewById(R.id.msg_listView);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		// Position 1 is the first message, since position 0 is the list header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("注册成功", ((TextView) row.findViewById(R.id.tv_msgtitle)).getText().toString());
		// Clicking the message jumps away, which hides the center fragment; the server then marks
		// it read, and sysMessage reads that flag back.
		list.performItemClick(row, 1, 1);
		waitFor(() -> MainActivity.centerFragment.isHidden());
		waitFor(() -> "1".equals(sysMessage("13950000101").optString("is_read")));
	}

	@Test
	public void messagesLoadTheNextPage() throws Exception {
		String phone = "13950000106";
		user(phone);
		new ApiClient().editCarInfo(phone, "粤B50106", "大众朗逸", "F1", "E1", "2019-01-01", "深圳", "5");
		for (int i = 0; i < 11; i++) { // eleven refused licences: eleven personal messages
			new ApiClient().uploadLicense(phone, "eA==");
			CarTest.post("auditLicense", "phone=" + phone + "&status=0");
		}
		MainActivity main = center(phone);
		click(main, R.id.my_push_msg);
		ListView list = (ListView) main.findViewById(R.id.msg_listView);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 12); // header, ten messages, footer
		// Row 11 is the footer, and clicking it starts LoadMessagesThread for the next page. With
		// eleven messages and ten on the first page, one more row arrives: 12 + 1 = 13.
		list.getAdapter().getView(11, null, list).performClick();
		waitForThreads("LoadMessagesThread");
		assertEquals(13, list.getCount());
	}

	/** Opens My center → messages (tab 个人) and clicks the row at position (1 = first message, below the header). */
	private static void clickMessage(MainActivity main, int position) {
		// The message fragment fills its list asynchronously, so this waits for both the view and
		// its adapter. The row view is built through the adapter so the click carries a real view,
		// and idling the main looper runs the fragment transaction the click posts before the
		// caller looks at the back stack.
		waitFor(() -> main.findViewById(R.id.msg_listView) != null && ((ListView) main.findViewById(R.id.msg_listView)).getAdapter() != null);
		ListView list = (ListView) main.findViewById(R.id.msg_listView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messageJumpTargets() {
		MainActivity main = center("13990000002"); // seeded with one 个人 message per jump_url
		click(main, R.id.my_push_msg);
		// screens and pd are parallel arrays: entry i is the fragment and PD argument expected
		// after clicking message i + 1.
		Class<?>[] screens = { AccountFragment.class, FreeAdmissionFragment.class, CarWashFragment.class, CarWashFragment.class,
				CarWashFragment.class, CarWashFragment.class, TicketListFragment.class, SettingFragment.class };
		String[] pd = { null, null, "洗车", "维修", "美容", "保养", null, null };
		for (int i = 0; i < screens.length; i++) {
			clickMessage(main, i + 1);
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.my_center_frame);
			assertTrue(String.valueOf(i), screens[i].isInstance(shown));
			assertEquals("Msg", shown.getArguments().getString("Back"));
			assertEquals(pd[i], shown.getArguments().getString("PD"));
			// Only message index 6 passes sum=2 and only index 7 passes Teb=hide; every other jump
			// leaves these arguments unset.
			assertEquals(i == 6 ? "2" : null, shown.getArguments().getString("sum"));
			assertEquals(i == 7 ? "hide" : null, shown.getArguments().getString("Teb"));
			// Popping at once restores the message list so the next clickMessage finds its rows.
			main.getSupportFragmentManager().popBackStackImmediate();
		}
		clickMessage(main, 9); // shop_index → promotions tab
		assertTrue(MainActivity.centerFragment.isHidden() && main.findViewById(R.id.promotions_frame).isShown());
		// The shop_index jump left the promotions tab showing, so the test goes back to tab 4 and
		// reopens the messages before clicking row 10.
		main.onTabSelected(4);
		click(main, R.id.my_push_msg);
		clickMessage(main, 10); // home → home tab
		assertTrue(MainActivity.centerFragment.isHidden() && main.findViewById(R.id.index_frag).isShown());
	}

	@Test
	public void messageFromHomeOpensOnHomeTab() {
		session("13990000002");
		// Clearing the static field makes startMain build a fresh My center instead of reusing one
		// from an earlier activity.
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		// Opening messages from the home header makes the jump land in index_frag and carry
		// Return=index_, unlike the Back=Msg of jumps opened from My center.
		click(main, R.id.img_my_msg);
		clickMessage(main, 1); // 余额变动 → my_account
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.index_frag);
		assertTrue(shown instanceof AccountFragment);
		assertEquals("index_", shown.getArguments().getString("Return"));
	}

	@Test
	public void overviewThenLogout() throws Exception {
		user("13950000102");
		new ApiClient().updateUserInfo("13950000102", "老李", "", "男", "");
		// The profile is read after the name update so that owner_id and level match what the
		// screen shows.
		JSONObject info = new ApiClient().getUserInfo("13950000102").getJSONObject("result");
		MainActivity main = center("13950000102");
		waitFor(() -> text(main, R.id.usename).equals("老李"));
		assertEquals(info.getString("owner_id"), text(main, R.id.number));
		assertEquals("VIP" + info.getString("level"), text(main, R.id.tv_level));
		click(main, R.id.btn_loginout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that logs out here; afterwards My center is rebuilt as a
		// fresh My_CenterFragment and the stored username is gone.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.my_center_frame) instanceof My_CenterFragment);
		assertNull(prefs("info").getString("username", null));
		Fragment out = main.getSupportFragmentManager().findFragmentById(R.id.my_center_frame);
		assertEquals(View.GONE, out.getView().findViewById(R.id.btn_loginout).getVisibility());
		// Receiver counts for login and MsgMark are taken before a sub page is opened and closed;
		// equal counts afterwards show that recreating the fragment's view does not register its
		// receivers again.
		int login = receivers("login"), msgMark = receivers("MsgMark");
		out.getView().findViewById(R.id.collection).performClick(); // a page over it, then back: its receivers once
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().popBackStackImmediate();
		assertEquals(login + " " + msgMark, receivers("login") + " " + receivers("MsgMark"));
	}

	private static int receivers(String action) {
		// Counts the receivers registered with the application that match a bare intent carrying
		// this action.
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
	}

	@Test
	public void feedback() {
		user("13950000103");
		MainActivity main = center("13950000103");
		click(main, R.id.feedback);
		click(main, R.id.feedback_send);
		// An empty message is refused at once with a toast, so no wait is needed; the valid one
		// goes to the server, and the page closes only after success, seen as feedback_send
		// leaving the view tree.
		assertEquals("请填写您要反馈的信息", ShadowToast.getTextOfLatestToast());
		type(main, R.id.feedback_reply_content1, "洗车店太少");
		click(main, R.id.feedback_send);
		waitForToast("反馈成功,感谢您的宝贵意见");
		waitFor(() -> main.findViewById(R.id.feedback_send) == null);
	}

	@Test
	public void leavingBeforeTheReplyKeepsMyCenter() {
		user("13950000107");
		MainActivity main = center("13950000107");
		click(main, R.id.feedback);
		type(main, R.id.feedback_reply_content1, "洗车店太少");
		// The send is followed at once by a pop, so the server reply reaches a page that has
		// already left; after FeedbackSubmitThread finishes, the feedback view must be gone and My
		// center must still work.
		main.findViewById(R.id.feedback_send).performClick();
		main.getSupportFragmentManager().popBackStack(); // the user leaves before the reply arrives
		waitForThreads("FeedbackSubmitThread");
		assertNull(main.findViewById(R.id.feedback_send));
		click(main, R.id.movecar);
		click(main, R.id.btn_send);
		click(main, R.id.btn_msheng);
		((ListView) main.findViewById(R.id.province_list)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		type(main, R.id.et_chepaihao, "B50107");
		type(main, R.id.et_province, "深圳");
		type(main, R.id.et_name, "张三");
		type(main, R.id.et_address, "南山区科技园1号");
		// Same pattern with the move-car form: save, leave, wait for SubmitMoveCarThread, and the
		// move-car page with btn_send must still be shown.
		main.findViewById(R.id.mbtn_save).performClick();
		main.getSupportFragmentManager().popBackStack();
		waitForThreads("SubmitMoveCarThread");
		assertTrue(main.findViewById(R.id.btn_send).isShown());
	}

	@Test
	public void shareTheApp() throws Exception {
		user("13950000104");
		MainActivity main = center("13950000104");
		click(main, R.id.share);
		// The success toast includes the points earned, so the test first waits on its prefix,
		// then reads integral from the server to build the full expected text.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功"));
		String points = new ApiClient().getUserInfo("13950000104").getJSONObject("result").getString("integral");
		assertEquals("分享成功,获得" + points + "积分", ShadowToast.getTextOfLatestToast());
		// setNextResult makes the next share end in cancel, and its toast is checked without
		// waiting.
		OnekeyShare.setNextResult("cancel");
		click(main, R.id.share);
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheAndCallHotline() throws Exception {
		MainActivity main = center(null);
		File cached = new File(main.getCacheDir(), "images/logo.png");
		// Puts a file in a cache subdirectory so the clear action has something to delete; the
		// later assertion checks that the directory itself is removed.
		assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
		click(main, R.id.clear);
		assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.getParentFile().exists());
		click(main, R.id.Setting);
		click(main, R.id.call);
		// The hotline confirmation uses a custom layout, so its text and OK button are found by id
		// rather than through the dialog's standard buttons.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定联系400-000-0000吗?", ((TextView) dialog.findViewById(R.id.update_alert_content)).getText().toString());
		dialog.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The call intent uses ACTION_CALL with a tel: URI holding the hotline digits with the
		// dashes removed.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void scanStartsCapture() {
		MainActivity main = center(null);
		click(main, R.id.scan);
		assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderMoveCarSticker() {
		user("13950000105");
		MainActivity main = center("13950000105");
		click(main, R.id.movecar);
		click(main, R.id.btn_send);
		// The phone field is prefilled with the logged-in user's number.
		assertEquals("13950000105", text(main, R.id.et_phone));
		click(main, R.id.mbtn_save);
		// Saving with the required fields empty is refused before any request.
		assertEquals("请填写必要信息", ShadowToast.getTextOfLatestToast());
		click(main, R.id.btn_msheng);
		ListView provinces = (ListView) main.findViewById(R.id.province_list);
		// Picking row 0 closes the province list and sets the plate prefix to the first province,
		// 京.
		provinces.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.findViewById(R.id.province_list));
		assertEquals("京", text(main, R.id.tv_shengx));
		type(main, R.id.et_chepaihao, "B12345");
		type(main, R.id.et_province, "深圳");
		type(main, R.id.et_name, "张三");
		type(main, R.id.et_address, "123");
		click(main, R.id.mbtn_save);
		// An address made only of digits is refused locally.
		assertEquals("地址不能为纯数字", ShadowToast.getTextOfLatestToast());
		type(main, R.id.et_address, "南山区科技园1号");
		click(main, R.id.mbtn_save);
		waitForToast("移车贴邮寄信息上传成功");
		waitFor(() -> main.findViewById(R.id.mbtn_save) == null);
		// A second order for the same full plate, 京 plus B12345, is refused by the server, which
		// shows the first order was stored.
		assertEquals("该车牌已申请过移车贴", new ApiClient().getCard("13950000105", "京B12345", "13950000105", "张三", "深圳", "南山区科技园1号").optString("msg"));
	}

	@Test
	public void favouritesBehindLogin() {
		MainActivity main = center("13800000000");
		click(main, R.id.collection);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.my_center_frame);
		assertTrue(shown instanceof CollectFragment);
		// cc_back leaves the favourites page; its view vanishing shows the fragment was popped.
		click(main, R.id.cc_back);
		assertNull(main.findViewById(R.id.cc_back));
	}

	private static JSONObject sysMessage(String phone) {
		// Fetches page 0 of the user's sys messages and returns its first entry, which
		// messagesByTabMarkReadAndJump expects to be the row it clicked.
		return new ApiClient().getMsgList(phone, "sys", "0").optJSONArray("result").optJSONObject(0);
	}
}
