/*
 * Exercises the account screens under MainActivity's My center tab against the server. It covers
 * registering with an SMS code, the register and login checks, resetting and changing the
 * password, and editing the profile from two entry points. Accounts are created directly through
 * UserService or ApiClient. center then logs in through session when given a phone and opens tab 4
 * on a new activity. Local validation messages are read with assertToast right after a click.
 * Server results are awaited with waitForToast or waitFor, or read back through ApiClient.
 */
package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eldeno.api.ApiClient;
import com.eldeno.api.UserService;
import com.eldeno.fragment.LoginFragment;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J43 register, J44 log in, J45 reset the login password, J46 change it, J47 edit the profile. */
public class UserTest extends AppTest {

	@Test
	public void registerWithSmsCodeLogsIn() {
		MainActivity main = center(null);
		click(main, R.id.img1);
		click(main, R.id.login_register);
		type(main, R.id.zhu_ce_name, "13950000001");
		click(main, R.id.zhu_ce_bt1);
		// The code the test types is the one the app saved under code in the loction preferences.
		waitFor(() -> prefs("loction").getString("code", null) != null);
		type(main, R.id.regist_et2, prefs("loction").getString("code", null));
		type(main, R.id.zhu_ce_password, "abc123");
		type(main, R.id.zhu_password, "abc123");
		((CheckBox) main.findViewById(R.id.zhu_ce_check)).setChecked(true);
		click(main, R.id.zhu_ce_bt);
		// Registering also logs in: the username reaches the info preferences and the logout
		// button becomes visible.
		waitFor(() -> "13950000001".equals(prefs("info").getString("username", null)));
		waitFor(() -> main.findViewById(R.id.btn_loginout).getVisibility() == View.VISIBLE);
		// The number view shows the id stored in the info preferences.
		assertEquals(prefs("info").getString("id", null), text(main, R.id.number));
		assertNull(main.findViewById(R.id.login_bt));
	}

	@Test
	public void registerChecks() {
		MainActivity main = center(null);
		click(main, R.id.img1);
		click(main, R.id.login_register);
		// These checks toast at once on the click, so assertToast can read the latest toast
		// without waiting.
		assertToast(main, R.id.zhu_ce_bt1, "手机号码不能为空!");
		type(main, R.id.zhu_ce_name, "1395000");
		assertToast(main, R.id.zhu_ce_bt1, "手机号码格式不正确!");
		type(main, R.id.zhu_ce_name, "13800000000");
		// An already registered number is refused by the server, so this one needs waitForToast
		// instead.
		click(main, R.id.zhu_ce_bt1);
		waitForToast("你的号码已经被注册了");
		type(main, R.id.zhu_ce_name, "13950000002");
		click(main, R.id.zhu_ce_bt1);
		waitFor(() -> prefs("loction").getString("code", null) != null);
		String code = prefs("loction").getString("code", null);
		// Picks a code that is sure to differ from the real one: 111111 when the real code is
		// 000000, otherwise 000000.
		type(main, R.id.regist_et2, code.equals("000000") ? "111111" : "000000");
		assertToast(main, R.id.zhu_ce_bt, "验证码错误");
		type(main, R.id.regist_et2, code);
		type(main, R.id.zhu_ce_password, "abc12");
		assertToast(main, R.id.zhu_ce_bt, "请输入至少6位密码");
		type(main, R.id.zhu_ce_password, "abc123");
		type(main, R.id.zhu_password, "abc124");
		assertToast(main, R.id.zhu_ce_bt, "密码不一致");
		type(main, R.id.zhu_password, "abc123");
		// Every field now passes, so the unchecked agreement box is the only check left to fail.
		assertToast(main, R.id.zhu_ce_bt, "请先阅读并同意");
	}

	@Test
	public void loginFromGate() {
		MainActivity main = center(null);
		// While logged out, tapping collection swaps LoginFragment into the center container.
		click(main, R.id.collection);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.my_center_frame) instanceof LoginFragment);
		type(main, R.id.login_phone, "13800000000");
		type(main, R.id.login_pwd, "654321");
		click(main, R.id.login_bt);
		waitForToast("密码错误");
		type(main, R.id.login_pwd, "123456");
		click(main, R.id.login_bt);
		waitFor(() -> "13800000000".equals(prefs("info").getString("username", null)));
		// After login the form is gone, and the number view must show the stored id and not be
		// empty.
		waitFor(() -> main.findViewById(R.id.login_bt) == null);
		waitFor(() -> text(main, R.id.number).equals(prefs("info").getString("id", "")) && !text(main, R.id.number).isEmpty());
	}

	@Test
	public void resetForgottenPasswordThenLogin() {
		user("13950000003");
		MainActivity main = center(null);
		click(main, R.id.img1);
		click(main, R.id.login_forget);
		type(main, R.id.zhao_oassword_number, "13950000003");
		click(main, R.id.zhao_song);
		waitForToast("短信已发送至13950000003");
		type(main, R.id.zhao_oassword_verification, prefs("loction").getString("code", null));
		click(main, R.id.zhao_password_bt);
		type(main, R.id.reset_pwd, "newpw1");
		type(main, R.id.reset_pwd_confirm, "newpw1");
		click(main, R.id.reset_bt);
		waitForToast("密码重置成功");
		// Once the reset succeeds, its page closes and returns to the login form that the next
		// lines fill.
		waitFor(() -> main.findViewById(R.id.reset_bt) == null);
		type(main, R.id.login_phone, "13950000003");
		type(main, R.id.login_pwd, "newpw1");
		click(main, R.id.login_bt);
		waitFor(() -> "13950000003".equals(prefs("info").getString("username", null)));
	}

	@Test
	public void changePassword() throws Exception {
		user("13950000004");
		MainActivity main = center("13950000004");
		click(main, R.id.Setting);
		click(main, R.id.changepwd);
		assertEquals("13950000004", text(main, R.id.tv_mobilec));
		type(main, R.id.et_pwd, "12345");
		type(main, R.id.pwdAffirm, "12345");
		// The length check runs before the match check, and both run before an old password is
		// required.
		assertToast(main, R.id.btn_change, "密码必须大于5位");
		type(main, R.id.et_pwd, "pw2468");
		type(main, R.id.pwdAffirm, "pw2469");
		assertToast(main, R.id.btn_change, "两次输入的密码不一样");
		type(main, R.id.pwdAffirm, "pw2468");
		assertToast(main, R.id.btn_change, "原始密码不能为空");
		type(main, R.id.et_lastpass, "000000");
		click(main, R.id.btn_change);
		waitForToast("原密码错误");
		type(main, R.id.et_lastpass, "123456");
		click(main, R.id.btn_change);
		waitForToast("密码修改成功");
		waitFor(() -> main.findViewById(R.id.btn_change) == null);
		// Confirms on the server that the new password now logs in, with code 200.
		assertEquals(200, new UserService().login("13950000004", "pw2468").getInt("code"));
	}

	@Test
	public void editNicknameAndClearSignature() throws Exception {
		user("13950000005");
		// Sets a starting signature through ApiClient, so the form has something to show and
		// clear.
		new ApiClient().updateUserInfo("13950000005", "", "", "男", "老签名");
		MainActivity main = center("13950000005");
		click(main, R.id.img1);
		waitFor(() -> text(main, R.id.tv_info).equals("老签名"));
		avatarPopupAndLoadingClose(main); // a user without an avatar
		assertToast(main, R.id.ibtn_save, "请填写用户昵称");
		type(main, R.id.et_name, "小王");
		// The signature is emptied on purpose, so the save must send an empty value and the server
		// must store it.
		type(main, R.id.tv_info, "");
		click(main, R.id.ibtn_save);
		waitForToast("资料修改成功");
		JSONObject saved = new ApiClient().getUserInfo("13950000005").getJSONObject("result");
		assertEquals("小王", saved.getString("nickname"));
		assertEquals("", saved.getString("sign_text")); // a field sent empty is stored empty
		waitFor(() -> main.findViewById(R.id.ibtn_save) == null && text(main, R.id.usename).equals("小王"));
	}

	@Test
	public void editProfileFromSettings() throws Exception {
		user("13950000006");
		new ApiClient().updateUserInfo("13950000006", "", "", "男", "旧签名");
		MainActivity main = center("13950000006");
		click(main, R.id.Setting);
		click(main, R.id.infomation);
		waitFor(() -> text(main, R.id.tv_info).equals("旧签名"));
		avatarPopupAndLoadingClose(main);
		// Reached from settings, the same save with no avatar gives a different message than the
		// img1 path.
		assertToast(main, R.id.ibtn_save, "请检查头像和昵称是否填写");
		type(main, R.id.et_name, "阿明");
		type(main, R.id.tv_info, "爱洗车");
		click(main, R.id.ibtn_save);
		waitForToast("资料修改成功");
		JSONObject saved = new ApiClient().getUserInfo("13950000006").getJSONObject("result");
		assertEquals("阿明", saved.getString("nickname"));
		assertEquals("爱洗车", saved.getString("sign_text"));
		waitFor(() -> main.findViewById(R.id.ibtn_save) == null && text(main, R.id.usename).equals("阿明"));
	}

	/** The profile's loading dialog has closed; the avatar popup opens on its button and a tap on its backdrop closes it. */
	static void avatarPopupAndLoadingClose(MainActivity main) {
		// No loading dialog may remain once the profile is on screen.
		assertFalse(loading());
		click(main, R.id.btn_img);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// A touch on the popup's content view, away from its buttons, dismisses it.
		touch(popup.getContentView()); // below its buttons
		assertFalse(popup.isShowing());
	}

	@Test
	public void leavingBeforeTheReplyKeepsTheApp() throws Exception {
		user("13950000007");
		MainActivity main = center(null);
		click(main, R.id.img1);
		click(main, R.id.login_forget);
		type(main, R.id.zhao_oassword_number, "13950000007");
		main.findViewById(R.id.zhao_song).performClick();
		// popBackStack is asynchronous, so the reply to the send can arrive after the page is
		// gone.
		main.getSupportFragmentManager().popBackStack(); // the user leaves before the reply arrives
		// Waits for the named request threads to finish; afterwards the app must still show the
		// login page.
		waitForThreads("SendCodeThread2", "VerifyCodeThread");
		assertTrue(main.findViewById(R.id.login_forget).isShown());

		// A second, logged-in activity repeats the leave-early case for both profile save paths.
		MainActivity main2 = center("13950000007");
		click(main2, R.id.img1);
		waitFor(() -> !loading());
		type(main2, R.id.et_name, "小周");
		main2.findViewById(R.id.ibtn_save).performClick();
		main2.getSupportFragmentManager().popBackStack();
		waitForThreads("SaveUserInfoThread");
		click(main2, R.id.Setting);
		click(main2, R.id.infomation);
		waitFor(() -> text(main2, R.id.et_name).equals("小周"));
		type(main2, R.id.et_name, "老周");
		main2.findViewById(R.id.ibtn_save).performClick();
		main2.getSupportFragmentManager().popBackStack();
		waitForThreads("UploadInfoThread");
		// The later save, made from settings, is the one the server keeps.
		assertEquals("老周", new ApiClient().getUserInfo("13950000007").getJSONObject("result").getString("nickname"));
	}

	/**
	 * Logs in when given a phone, clears the static MainActivity.centerFragment left by any
	 * earlier activity, then selects tab 4 and idles the main looper.
	 */
	static MainActivity center(String phone) {
		if (phone != null) {
			session(phone);
		}
		MainActivity.centerFragment = null;
		MainActivity main = startMain();
		main.onTabSelected(4);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static void type(Activity activity, int id, String s) {
		((EditText) activity.findViewById(id)).setText(s);
	}

	/**
	 * Reads the latest toast straight after the click, so it only fits checks that toast
	 * synchronously.
	 */
	static void assertToast(Activity activity, int id, String toast) {
		click(activity, id);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Every account created here gets the password 123456, which the login and password-change
	 * steps type as the current one.
	 */
	static void user(String phone) {
		new UserService().register(phone, "123456");
	}
}
