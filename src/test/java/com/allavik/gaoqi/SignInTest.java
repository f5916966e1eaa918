/*
 * Walks sign-up, sign-in, password reset and the QQ path through real screens against the shared
 * test server, using JobTestBase helpers. The QQ identity is static in Tencent, so it is set per
 * test and cleared after each one. Email screens are filled by fillRegister and logIn, and
 * schoolScreen opens the school screen directly with a prepared UserInfoDTO. The suggestion lists
 * are read by rows and ticked by tick, and followers asks the server, as that user, for who
 * follows them. Each test checks where the app lands by following the next started activity, or by
 * finding none started.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.allavik.gaoqi.common.MyMd5;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.ServerCalls;

/** Jobs 2-7: sign-up and sign-in by email or the outside account, choosing a school, first follows. */
public class SignInTest extends JobTestBase {

	@After
	public void forgetQQIdentity() {
		// Clearing the identity returns later logins to the default identity for the app id, so
		// one test's QQ user cannot leak into another.
		Tencent.setIdentity(null, null, null, null);
	}

	@Test
	public void registerByEmailChooseSchoolSeeSchoolmatesSkipHome() throws Exception {
		// Two users at the same school are needed so both suggestion lists have rows to show.
		user("bob@example.com", "Bob", "北京大学");
		user("cat@example.com", "Cat", "北京大学");
		click(open(WXEntryActivity.class, null), R.id.button_wxentry_emailregister);
		Email_register reg = follow(Email_register.class);
		fillRegister(reg, "Ann", "ann@example.com", "secret1", "secret1");
		UserSchoolActivity school = follow(UserSchoolActivity.class);
		type(school, R.id.edit_user_school, "北京大学");
		click(school, R.id.button_gao);
		Friend_commend fc = follow(Friend_commend.class);
		assertEquals("Bob,Cat,", rows(fc, R.id.ForListView_xiaoyou, 2));
		assertEquals("Bob,Cat,", rows(fc, R.id.ForListView_renshi, 2));
		// The screen is opened again with the same intent, to check that a repeat visit does not
		// add the suggestions twice.
		fc = open(Friend_commend.class, fc.getIntent());
		assertEquals("Bob,Cat,", rows(fc, R.id.ForListView_renshi, 2)); // a second visit lists them once
		click(fc, R.id.text_drop_fiendcommed);
		MainActivity main = follow(MainActivity.class);
		// Request 62 logs in with the MD5 of the password; its sch and uid must match the chosen
		// school and the uid the app saved.
		JSONObject login = ServerCalls.call(server, new JSONObject().put("id", 62).put("email", "ann@example.com")
				.put("pw", new MyMd5().md5("secret1")));
		assertEquals("北京大学", login.getString("sch"));
		assertEquals(login.getInt("uid"), UserSharePreference.readData(main).getUid());
	}

	@Test
	public void registerRefusesEmptyMismatchedShortBadOrUsedInput() throws Exception {
		user("bob@example.com", "Bob", "北京大学");
		Email_register reg = open(Email_register.class, null);
		fillRegister(reg, "Ann", "", "secret1", "secret1");
		// The first four refusals are expected straight away with no wait, while the duplicate
		// email on the next call needs a server round trip, hence idleUntil.
		assertEquals("输入不能为空", lastToast());
		fillRegister(reg, "Ann", "ann@example.com", "secret1", "secret2");
		assertEquals("密码输入不一致", lastToast());
		fillRegister(reg, "Ann", "ann@example.com", "abc12", "abc12");
		assertEquals("密码不能小于6位数", lastToast());
		fillRegister(reg, "Ann", "ann.example.com", "secret1", "secret1");
		assertEquals("邮箱输入不正确", lastToast());
		// The address differs from Bob's only in letter case and is still refused as an existing
		// account.
		fillRegister(reg, "Ann", "Bob@Example.com", "secret1", "secret1");
		idleUntil(() -> "帐号已存在，请直接登录".equals(lastToast()));
		// No activity was started by any of the five refusals.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void logInByEmailAfterAWrongPassword() throws Exception {
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		click(open(WXEntryActivity.class, null), R.id.button_wxentry_emaillogin);
		Email_login login = follow(Email_login.class);
		// This password is one character longer than the one accepted later, so the server refuses
		// it.
		logIn(login, "bob@example.com", "1234567");
		idleUntil(() -> "您输入的帐号名或密码错误".equals(lastToast()));
		// The 300 ms wait gives a late start a chance to show up before the test checks that none
		// happened.
		idleFor(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertTrue(!login.isFinishing());
		logIn(login, "bob@example.com", "123456");
		MainActivity main = follow(MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(bob.getInt("uid"), UserSharePreference.readData(main).getUid());
		// The encrypt value the server gave Bob must be stored under "encrypt" in the "user"
		// preferences.
		assertEquals(bob.getString("encrypt"), main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("encrypt", ""));
		// A second delay checks that the login starts MainActivity only once.
		idleFor(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void resetPasswordByMailedCodeThenLogIn() throws Exception {
		user("bob@example.com", "Bob", "北京大学");
		click(open(WXEntryActivity.class, null), R.id.button_wxentry_emaillogin);
		click(follow(Email_login.class), R.id.button_emaillogin_reset);
		Find_password find = follow(Find_password.class);
		type(find, R.id.edit_findpass_email, "nobody@example.com");
		click(find, R.id.button_getyanzheng);
		idleUntil(() -> "帐号不存在".equals(lastToast()));
		type(find, R.id.edit_findpass_email, "bob@example.com");
		click(find, R.id.button_getyanzheng);
		idleUntil(() -> "验证码发送成功".equals(lastToast()));
		// The code is taken from the last mail to Bob by stripping every non-digit character.
		String code = server.lastMailTo("bob@example.com").replaceAll("\\D", "");
		// The wrong code always differs from the real one: "111111" when the real code is
		// "000000", otherwise "000000".
		type(find, R.id.edit_findpass_volidate, code.equals("000000") ? "111111" : "000000");
		type(find, R.id.edit_findpass_pass, "newpass");
		type(find, R.id.edit_findpass_repass, "newpass");
		click(find, R.id.button_findpass);
		idleUntil(() -> "验证码输入错误".equals(lastToast()));
		type(find, R.id.edit_findpass_volidate, code);
		click(find, R.id.button_findpass);
		WXEntryActivity entry = follow(WXEntryActivity.class);
		assertEquals("密码修改成功", lastToast());
		click(entry, R.id.button_wxentry_emaillogin);
		// Logging in with the new password proves the reset reached the server.
		logIn(follow(Email_login.class), "bob@example.com", "newpass");
		follow(MainActivity.class);
	}

	@Test
	public void qqSignInNewAccountChoosesSchoolKnownOneGoesHome() throws Exception {
		// The picture URL points at the test server's HTTP port, so the profile photo can be
		// fetched locally.
		Tencent.setIdentity("QQ-OPEN-1", "Qin", "女", "http://127.0.0.1:" + server.getHttpPort() + "/default.png");
		click(open(WXEntryActivity.class, null), R.id.button_wxentry_qq);
		UserSchoolActivity school = follow(UserSchoolActivity.class);
		// No school is typed, and the schoolmate list is then expected to be hidden.
		click(school, R.id.button_gao);
		Friend_commend fc = follow(Friend_commend.class);
		assertEquals(View.GONE, fc.findViewById(R.id.ForListView_xiaoyou).getVisibility());
		click(fc, R.id.button_friend_commend_sure);
		follow(MainActivity.class);
		assertTrue(MainActivity.photoExist);
		// Gender 女 from the identity is expected to be saved as sex "1".
		assertEquals("1", UserSharePreference.readData(school).getSex());

		// The flag is reset so the second sign-in has to set it again; the same identity now skips
		// the school screen and goes straight home.
		MainActivity.photoExist = false;
		click(open(WXEntryActivity.class, null), R.id.button_wxentry_qq);
		follow(MainActivity.class);
		assertTrue(MainActivity.photoExist);
	}

	@Test
	public void chooseSchoolFromSuggestions() throws Exception {
		user("bob@example.com", "Bob", "北京大学");
		user("dan@example.com", "Dan", "北京师范大学");
		// button_kaonv leaves the school screen for the entry screen.
		click(schoolScreen("QQ-OPEN-2"), R.id.button_kaonv);
		follow(WXEntryActivity.class);
		UserSchoolActivity school = schoolScreen("QQ-OPEN-2");
		AutoCompleteTextView box = (AutoCompleteTextView) school.findViewById(R.id.edit_user_school);
		box.setText("北京");
		// Typing "北京" should match both schools, so the adapter must hold two entries before the
		// drop-down is shown.
		idleUntil(() -> box.getAdapter().getCount() == 2);
		box.showDropDown();
		idleUntil(() -> { // the pick lands once the list is laid out
			box.setListSelection(1);
			return box.getListSelection() == 1;
		});
		// Completing with row 1 selected puts the second suggestion into the box.
		box.performCompletion();
		assertEquals("北京师范大学", box.getText().toString());
		click(school, R.id.button_gao);
		Friend_commend fc = follow(Friend_commend.class);
		// Only Dan is at the chosen school, so he is the only schoolmate row.
		assertEquals("Dan,", rows(fc, R.id.ForListView_xiaoyou, 1));
	}

	@Test
	public void followTickedSchoolmateAndAcquaintance() throws Exception {
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "清华大学");
		UserSchoolActivity school = schoolScreen("QQ-OPEN-3");
		type(school, R.id.edit_user_school, "北京大学");
		click(school, R.id.button_gao);
		Friend_commend fc = follow(Friend_commend.class);
		assertEquals("Bob,", rows(fc, R.id.ForListView_xiaoyou, 1));
		assertEquals("Bob,Cat,", rows(fc, R.id.ForListView_renshi, 2));
		// Row 0 of the schoolmate list is Bob, and row 1 of the acquaintance list (the next line)
		// is Cat.
		tick(fc, R.id.ForListView_xiaoyou, 0);
		tick(fc, R.id.ForListView_renshi, 1);
		click(fc, R.id.button_friend_commend_sure);
		follow(MainActivity.class);
		// Each ticked user gains exactly one follower, the QQ user Qin.
		assertEquals("Qin", followers(bob));
		assertEquals("Qin", followers(cat));
	}

	@Test
	public void failedLoginStaysOnTheSchoolScreen() throws Exception {
		UserSchoolActivity school = schoolScreen(""); // the server refuses a login without an open id
		type(school, R.id.edit_user_school, "北京大学");
		click(school, R.id.button_gao);
		// The test waits until a dialog exists and has its message view, since the error dialog
		// arrives after the server replies.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_msg) != null);
		assertEquals("服务器内部错误", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alertdialog_msg));
		idleFor(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertTrue(!school.isFinishing());
		// A uid of 0 shows that no user was saved after the failed login.
		assertEquals(0, UserSharePreference.readData(school).getUid());
	}

	private void fillRegister(Email_register reg, String name, String email, String pw, String again) {
		type(reg, R.id.edit_emailregister_name, name);
		type(reg, R.id.edit_emailregister, email);
		type(reg, R.id.edit_emailregister_pass, pw);
		type(reg, R.id.edit_emailregister_repass, again);
		// Nothing here waits, so callers check the toast or wait themselves.
		click(reg, R.id.button_loginandreg);
	}

	private void logIn(Email_login login, String email, String pw) {
		type(login, R.id.edit_emaillogin, email);
		type(login, R.id.edit_emailpassword, pw);
		click(login, R.id.button_newemaillogin);
	}

	/** The school screen as WXEntryActivity opens it for a new outside account. */
	private UserSchoolActivity schoolScreen(String openId) {
		UserInfoDTO info = new UserInfoDTO();
		info.setOpenId(openId);
		info.setType("1");
		info.setUname("Qin");
		// Sex "1", with type "1" and the open id, is what the screen sends when it logs in.
		info.setSex("1");
		return open(UserSchoolActivity.class, new Intent().putExtra("userInfo", info));
	}

	/** The names on the suggestion rows, once the list has its rows. */
	private String rows(Activity a, int list, int count) {
		LinearLayout rows = (LinearLayout) a.findViewById(list);
		// The test waits for exactly count rows before reading; a list that never reaches count
		// keeps this wait from passing.
		idleUntil(() -> rows.getChildCount() == count);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Each name is followed by a comma, so two rows read "Bob,Cat,".
			names.append(((CheckBox) rows.getChildAt(i).findViewById(R.id.radio_friend_commend_name)).getText()).append(',');
		}
		return names.toString();
	}

	private void tick(Activity a, int list, int row) {
		((LinearLayout) a.findViewById(list)).getChildAt(row).findViewById(R.id.radio_friend_commend_name).performClick();
	}

	private String followers(JSONObject u) throws Exception {
		// Request 21 is sent as u for u's own uid, with an empty search and count 0.
		JSONArray array = as(u, 21, "hid", u.getInt("uid"), "search", "", "count", 0).getJSONArray("array");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			// The fn values are joined with no separator, so a single follower reads as "Qin".
			names.append(array.getJSONObject(i).getString("fn"));
		}
		return names.toString();
	}
}
