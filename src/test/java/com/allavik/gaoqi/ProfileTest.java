/*
 * Drives the profile screens end to end on Robolectric against the shared test server, through
 * JobTestBase helpers that open, click and wait. The tests cover four paths: another user's
 * profile and its toggles, the screen when a picture fails or the server stops, editing one's own
 * profile and photos, and showing and scanning QR codes. Each toggle is checked twice: once on the
 * open page, and again on a freshly opened page after StaticConfig.globalJsonMap has emptied.
 * Three private helpers back these checks: labels joins five label texts into one string, profile
 * opens a page and waits for its name, and qr and shadedPng build the pictures the tests feed in.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allavik.gaoqi.activity.AddFriendsActivity;
import com.allavik.gaoqi.activity.Add_erweima;
import com.allavik.gaoqi.activity.EditUserInfoActivity;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.Generate_code;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import device.CameraStandIn;
import replacement.ServerCalls;

/** Jobs 22-24: someone's profile, editing one's own profile and photos, QR codes. */
public class ProfileTest extends JobTestBase {

	@Test
	public void someonesProfileFollowBlockPeekChatPhotos() throws Exception {
		JSONObject bob = user("bob@example.com", "Bob", "清华大学");
		JSONObject cat = user("cat@example.com", "Cat", "北京大学");
		// The request is sent as Cat with Bob's uid as fid, before Ann signs in; the first labels
		// check expects Bob to have one follower.
		as(cat, 14, "fid", bob.getInt("uid"), "type", "1");
		home(user("ann@example.com", "Ann", "北京大学"));

		MyDataActivity page = profile(bob.getInt("uid"), "Bob");
		assertEquals("来自清华大学 1人关注 膜拜 偷瞄 屏蔽", labels(page));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.linear_my)).getChildCount()); // one dot a photo
		// The first click is on linear2 and the second on the block label; both change the labels,
		// and the follower count rises from 1 to 2.
		click(page, R.id.linear2);
		click(page, R.id.image_data_pingbi);
		assertEquals("来自清华大学 2人关注 已膜拜 已偷瞄 已屏蔽", labels(page));
		// The page is only reopened once StaticConfig.globalJsonMap is empty, so the next check
		// reads what the clicks left behind and not a page built mid-request.
		idleUntil(() -> StaticConfig.globalJsonMap.isEmpty());

		page = profile(bob.getInt("uid"), "Bob");
		assertEquals("来自清华大学 2人关注 已膜拜 已偷瞄 已屏蔽", labels(page));
		// linear3 opens a chat, and the chat is titled with the profile's name.
		click(page, R.id.linear3);
		Chat chat = follow(Chat.class);
		assertEquals("Bob", text(chat, R.id.text_chat_name));

		page = profile(bob.getInt("uid"), "Bob");
		// linear1 and the block label are clicked again, and all three marks clear at once, though
		// the count still reads 2 until the page reloads.
		click(page, R.id.linear1);
		click(page, R.id.image_data_pingbi);
		assertEquals("来自清华大学 2人关注 膜拜 偷瞄 屏蔽", labels(page));
		idleUntil(() -> StaticConfig.globalJsonMap.isEmpty());
		page = profile(bob.getInt("uid"), "Bob");
		assertEquals("来自清华大学 1人关注 膜拜 偷瞄 屏蔽", labels(page));
		((ViewPager) page.findViewById(R.id.myziliao__viewpager)).getChildAt(0).performClick();
		ViewPagerActivity photos = follow(ViewPagerActivity.class);
		// The page text is "1/1" because Bob has exactly one photo, which matches the single dot
		// checked earlier.
		assertEquals("1/1", text(photos, R.id.page_text));

		page = profile(cat.getInt("uid"), "Cat");
		assertEquals("来自北京大学 0人关注 膜拜 偷瞄 屏蔽", labels(page));
		// On Cat's page only linear1 is clicked, so only the peek mark is set.
		click(page, R.id.linear1);
		assertEquals("来自北京大学 0人关注 膜拜 已偷瞄 屏蔽", labels(page));
		idleUntil(() -> StaticConfig.globalJsonMap.isEmpty());
		page = profile(cat.getInt("uid"), "Cat"); // a peek without a follow still shows
		assertEquals("来自北京大学 0人关注 膜拜 已偷瞄 屏蔽", labels(page));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does
	public void aPictureThatDoesNotDecodeAndChatBeforeTheProfileArrives() throws Exception {
		// The URL points at the server's apk download, so the profile gets bytes that are not an
		// image; NATIVE graphics make the decode fail as it would on a device.
		String notAPicture = "http://127.0.0.1:" + server.getHttpPort() + "/apk/app.apk";
		// Bob is created through a direct server call of id 2 with type "1" and an outside id, and
		// only his uid is kept.
		int bob = ServerCalls.call(server, new JSONObject().put("id", 2).put("type", "1").put("oid", "QQ-BOB")
				.put("uname", "Bob").put("photoUrl", notAPicture)).getInt("uid");
		home(user("ann@example.com", "Ann", "北京大学"));
		ActivityController<MyDataActivity> shown = Robolectric.buildActivity(MyDataActivity.class,
				new Intent().putExtra("hid", bob)).setup();
		// The test waits for the name, so the page has its data and has handled the undecodable
		// picture before it is destroyed.
		idleUntil(() -> "Bob".equals(text(shown.get(), R.id.text_myname)));
		shown.destroy();

		server.stop(); // the profile does not arrive
		// With the server stopped, the page never gets Bob's data, yet linear3 must still open a
		// chat using only the hid from the intent.
		click(open(MyDataActivity.class, new Intent().putExtra("hid", bob)), R.id.linear3);
		assertEquals(bob, follow(Chat.class).getIntent().getIntExtra("fid", 0));
	}

	@Test
	public void editOwnProfileAndPhotos() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		MainActivity main = home(ann);
		click(main, R.id.rela_title_tou);
		MyDataActivity own = follow(MyDataActivity.class);
		idleUntil(() -> "Ann".equals(text(own, R.id.text_myname)));
		click(own, R.id.rela_my_ziliao);
		// Robolectric does not pass the finished screen's result back on its own, so own's result
		// code and intent are handed to main by hand; the next line expects main to open the edit
		// screen in reply.
		shadowOf(main).receiveResult(own.getIntent(), shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
		EditUserInfoActivity edit = follow(EditUserInfoActivity.class);
		assertEquals("Ann 北京大学", text(edit, R.id.edit_info_name) + " " + text(edit, R.id.edit_info_school));
		LinearLayout photos = (LinearLayout) edit.findViewById(R.id.linear_edit_photos);
		assertEquals(0, photos.getChildCount());

		click(edit, R.id.button_edit_addphoto);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// A cancelled pick with no data must leave the photo row empty.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(0, photos.getChildCount());
		for (int i = 1; i <= 2; i++) {
			Uri uri = Uri.parse("content://gallery/" + i);
			// Each uri is given its own PNG bytes, so the content resolver can open the picked
			// image; shade 1 and shade 2 give different pictures.
			shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(shadedPng(i)));
			click(edit, R.id.button_edit_addphoto);
			pick = shadowOf(edit).getNextStartedActivityForResult().intent;
			shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
			// The lambda below needs an effectively final copy of the loop index.
			int n = i;
			idleUntil(() -> photos.getChildCount() == n);
		}
		photos.getChildAt(0).performClick();
		// The first dialog is dismissed with the negative button, and the second, on the next
		// line, is confirmed; only the confirm removes a photo, so the count goes from 2 to 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_neg).performClick();
		photos.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_pos).performClick();
		idleUntil(() -> photos.getChildCount() == 1);

		type(edit, R.id.edit_info_name, "Annie");
		type(edit, R.id.edit_info_school, "清华大学");
		((WheelView) edit.findViewById(R.id.sex)).setCurrentItem(2);
		click(edit, R.id.button_edit_save);
		// The test waits for the screen to finish before checking the save toast.
		idleUntil(edit::isFinishing);
		assertEquals("保存成功", lastToast());

		// The page is looked up by the new name "Annie", so this wait also proves the saved name
		// came back from the server.
		MyDataActivity page = profile(ann.getInt("uid"), "Annie");
		// Wheel item 2 is expected to show as 女 on the profile.
		assertEquals("来自清华大学 女", text(page, R.id.text_laizi) + " " + text(page, R.id.text_usersex));
		// The pager holds one page, matching the one photo left after the delete.
		assertEquals(1, ((ViewPager) page.findViewById(R.id.myziliao__viewpager)).getAdapter().getCount());
	}

	@Test
	public void showMyQrCodeAndScanOthers() throws Exception {
		JSONObject bob = user("bob@example.com", "Bob", "清华大学");
		MainActivity main = home(user("ann@example.com", "Ann", "北京大学"));
		click(main, R.id.rela_title_tou);
		MyDataActivity own = follow(MyDataActivity.class);
		idleUntil(() -> "Ann".equals(text(own, R.id.text_myname)));
		click(own, R.id.image_myweima);
		// The QR image is the first child of the alert dialog's custom frame; its bitmap is kept
		// so the scan later reads Ann's own code.
		ViewGroup custom = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
		ImageView shown = (ImageView) custom.getChildAt(0);
		Bitmap mine = ((BitmapDrawable) shown.getDrawable()).getBitmap();

		// With no picture set, opening the scan screen finds no code and shows the first toast at
		// once.
		CameraStandIn.setPicture(null);
		click(main, R.id.image_add_friends);
		AddFriendsActivity add = follow(AddFriendsActivity.class);
		click(add, R.id.button_add_sao);
		Add_erweima scan = follow(Add_erweima.class);
		assertEquals("未发现二维码", lastToast());
		// The code is built from text that is not a uid, so the scan reports it cannot recognise
		// it.
		CameraStandIn.setPicture(qr("hello", scan));
		click(scan, R.id.button_erweima_scan);
		assertEquals("无法识别的二维码", lastToast());
		// A code holding Bob's uid opens Bob's profile, which shows rela_my_domgzuo.
		CameraStandIn.setPicture(qr(bob.getInt("uid") + "", scan));
		click(scan, R.id.button_erweima_scan);
		MyDataActivity page = follow(MyDataActivity.class);
		idleUntil(() -> "Bob".equals(text(page, R.id.text_myname)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rela_my_domgzuo).getVisibility());

		// Scanning Ann's own code also lands on a profile, but this one shows the own-profile
		// entry rela_my_ziliao instead.
		CameraStandIn.setPicture(mine);
		click(add, R.id.button_add_sao);
		follow(Add_erweima.class);
		MyDataActivity again = follow(MyDataActivity.class);
		idleUntil(() -> "Ann".equals(text(again, R.id.text_myname)));
		assertEquals(View.VISIBLE, again.findViewById(R.id.rela_my_ziliao).getVisibility());
		// The picture is static, so it is cleared to keep it from carrying into other tests.
		CameraStandIn.setPicture(null);
	}

	/**
	 * The code is drawn by the app's own Generate_code into a throwaway ImageView, so the scanner
	 * reads exactly what the app would show.
	 */
	private static Bitmap qr(String text, Activity a) {
		ImageView code = new ImageView(a);
		Generate_code.Show_Myencode(text, code, a);
		return ((BitmapDrawable) code.getDrawable()).getBitmap();
	}

	/**
	 * This builds an 8×8 solid red PNG with red set to 40 × shade: shade 1 gives 40 and shade 2
	 * gives 80, and shades up to 6 stay within 255.
	 */
	private static byte[] shadedPng(int shade) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40 * shade, 0, 0));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Waiting for the name view to match shows that the server's answer has been applied, so
	 * callers can read labels right away.
	 */
	private MyDataActivity profile(int hid, String name) {
		MyDataActivity page = open(MyDataActivity.class, new Intent().putExtra("hid", hid));
		idleUntil(() -> name.equals(text(page, R.id.text_myname)));
		return page;
	}

	/**
	 * The five texts are joined with single spaces in the order the assertions spell them: school,
	 * followers, and the three mark labels.
	 */
	private static String labels(MyDataActivity page) {
		return text(page, R.id.text_laizi) + " " + text(page, R.id.guanzhu) + " " + text(page, R.id.text_mobai_) + " "
				+ text(page, R.id.text_toumiao) + " " + text(page, R.id.image_data_pingbi);
	}
}
