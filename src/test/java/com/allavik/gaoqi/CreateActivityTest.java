/*
 * Robolectric tests that drive the screens for creating, editing, inviting to and sharing an
 * activity, and then check the outcome through the same server the app talks to. The setup resets
 * the static state the app keeps between screens, then makes three users with Ann following Bob
 * and Cat. Each test walks the home tab, the name dialog, the place-and-time screen and the
 * partner list in that order. The helpers under "the server" send requests as other phones would,
 * to seed activities or read back what the app stored.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** Jobs 13, 14, 16, 17: create an activity and invite, edit it, invite more, share it. */
public class CreateActivityTest extends JobTestBase {
	/**
	 * Ann acts in every test; Bob and Cat are the two people the partner list shows her.
	 */
	private JSONObject ann, bob, cat;
	/**
	 * Counts the activities this test created, which matches the id the server gives each new one:
	 * 1, 2, 3 in creation order.
	 */
	private int events;

	@Before
	public void people() throws Exception {
		StaticConfig.myEnventId = null; // a new process: no own activity, nobody ticked
		// Empties the static list of ticked partners, so nobody from an earlier test is still
		// invited.
		StaticConfig.InviteId.clear();
		Save_bit.setHuodong_name(null);
		ann = user("ann@example.com", "Ann", "北京大学");
		bob = user("bob@example.com", "Bob", "北京大学");
		cat = user("cat@example.com", "Cat", "北京大学");
		// The same follow request that FriendsTest's follows sends; with both done, the partner
		// list has exactly the two rows partners waits for.
		as(ann, 14, "fid", bob.getInt("uid"), "type", "1");
		as(ann, 14, "fid", cat.getInt("uid"), "type", "1");
	}

	@Test
	public void createAnActivityWithPicturesAndInviteAPartner() throws Exception {
		// Two finished activities give the two name chips; the newer one, 打篮球, comes first.
		past("看电影");
		past("打篮球");
		MainActivity main = home(ann);
		Dialog dialog = createDialog(main);
		ViewGroup chips = (ViewGroup) dialog.findViewById(R.id.flowlayout);
		assertEquals(2, chips.getChildCount());
		assertEquals("打篮球", ((TextView) chips.getChildAt(0)).getText().toString());
		// Choosing the second chip carries its name onto the next screen as the title.
		chips.getChildAt(1).performClick();
		Where_choose_huodong_adress where = next(dialog);
		assertEquals("看电影", text(where, R.id.text_where_choose_title));
		type(where, R.id.edit_where_choose_miaoshu, "一起看");
		where.findViewById(R.id.radio_where_choose_friend).performClick();
		// Each picked picture is added to the image strip, so two picks give two children there.
		byte[] a = png(3), b = png(5);
		pick(where, a);
		pick(where, b);
		assertEquals(2, ((ViewGroup) where.findViewById(R.id.linear_where_choose_image)).getChildCount());
		// The activity name reaches the partner screen wrapped in double quotes.
		Call_huoban call = partners(where, "影院", "2100-06-05 18:00", "2100-06-06 01:00");
		assertEquals("\"看电影\"", text(call, R.id.text_call_huoban_name));
		assertEquals("Bob", tick(0).getText().toString());
		click(call, R.id.text_call_huoban_ok);
		idleUntil(() -> call.isFinishing());
		// With an activity of her own, the home tab's create button switches to the cancel label.
		assertEquals("取消活动", WhereActivity.textview_create.getText().toString());
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 1);
		assertEquals("看电影", text(row(0), R.id.text_huodong_name));

		// This activity is the third one on the server, after the two past ones, so it is read
		// back with eid "3".
		JSONObject made = as(ann, 31, "eid", "3");
		// Times are stored as whole epoch seconds in a string, matched with seconds on the same
		// text typed above.
		assertEquals(seconds("2100-06-05 18:00"), made.getString("st"));
		assertEquals(seconds("2100-06-06 01:00"), made.getString("et"));
		assertEquals("影院", made.getString("address"));
		assertEquals("一起看", made.getString("detail"));
		assertEquals(1, made.getInt("perm"));
		JSONArray pps = made.getJSONArray("pps");
		// The pictures come back from the server in pick order, byte for byte.
		assertArrayEquals(a, Tools.getPitureByServer(pps.getString(0)));
		assertArrayEquals(b, Tools.getPitureByServer(pps.getString(1)));
		// Only Bob was ticked, so only he holds an invitation, to activity 3.
		assertEquals("[3]", invitations(bob).toString());
		assertEquals("[]", invitations(cat).toString());
	}

	@Test
	public void editMyActivityPlaceTimesAndPictures() throws Exception {
		// Seeds activity 1 from the server side with place 操场 and 10:00 to 12:00 on 2100-01-02,
		// which the edit screen must load.
		create("打篮球", "");
		home(ann);
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 1);
		popup(0, R.id.linear_bianji_huodong);
		Where_choose_huodong_adress edit = follow(Where_choose_huodong_adress.class);
		idleUntil(() -> "操场".equals(text(edit, R.id.edit_where_choose_adress)));
		assertEquals("2100-01-02 10:00", text(edit, R.id.edit_where_choose_start));
		assertEquals("2100-01-02 12:00", text(edit, R.id.edit_where_choose_stop));
		byte[] a = png(3), b = png(5);
		pick(edit, a);
		// Waits until the static image_urls list holds no null entry before picking the next
		// picture.
		idleUntil(() -> !Where_choose_huodong_adress.image_urls.contains(null));
		pick(edit, b);
		idleUntil(() -> !Where_choose_huodong_adress.image_urls.contains(null));
		ViewGroup strip = (ViewGroup) edit.findViewById(R.id.linear_where_choose_image);
		// A long press on the first picture opens the sheet whose delete item drops it; b is left.
		strip.getChildAt(0).performLongClick();
		sheet("删除这张图片");
		idleUntil(() -> strip.getChildCount() == 1);
		type(edit, R.id.edit_where_choose_adress, "图书馆");
		type(edit, R.id.edit_where_choose_start, "2100-01-03 19:00");
		type(edit, R.id.edit_where_choose_stop, "2100-01-03 21:00");
		click(edit, R.id.text_where_choose_ok);
		idleUntil(() -> edit.isFinishing());
		// the shown row is replaced once the reload's worker has read the new one
		idleUntil(() -> WhereActivity.adapter.getCount() > 0 && text(row(0), R.id.text_huodong_time).contains("19:00"));

		row(0).findViewById(R.id.linear_huodong_xiangqing).performClick();
		EnventDetailActivity details = follow(EnventDetailActivity.class);
		idleUntil(() -> "图书馆".equals(text(details, R.id.text_look_huodong_adress)));
		assertEquals("2100-01-03 19:00", text(details, R.id.text_look_huodong_start_time));
		assertEquals("2100-01-03 21:00", text(details, R.id.text_look_huodong_stop_time));
		// The stored picture list holds only b, so the deletion reached the server, not just the
		// strip.
		JSONArray pps = as(ann, 31, "eid", "1").getJSONArray("pps");
		assertEquals(1, pps.length());
		assertArrayEquals(b, Tools.getPitureByServer(pps.getString(0)));
	}

	@Test
	public void inviteMorePartnersToMyActivity() throws Exception {
		// Bob is invited at creation, so the later list must add only Cat.
		create("打篮球", String.valueOf(bob.getInt("uid")));
		home(ann);
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 1);
		popup(0, R.id.linear_yaoqing_huodong);
		Call_huoban call = follow(Call_huoban.class);
		// Both followed users are listed again, Bob included.
		idleUntil(() -> Call_huoban.info_listview.getChildCount() == 2);
		assertEquals("\"打篮球\"", text(call, R.id.text_call_huoban_name));
		assertEquals("Cat", tick(1).getText().toString());
		click(call, R.id.text_call_huoban_ok);
		idleUntil(() -> invitations(cat).size() == 1);
		assertEquals("[1]", invitations(cat).toString());
		// Bob still holds a single invitation: inviting more does not send him a second one.
		assertEquals("[1]", invitations(bob).toString());
	}

	@Test
	public void shareAnActivity() throws Exception {
		create("打篮球", "");
		home(ann);
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 1);
		popup(0, R.id.linear_mezhuanfa_huodong);
		// Sharing starts a chooser whose wrapped intent is a plain ACTION_SEND.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
	}

	/** The create dialog refuses an empty name; a second activity starts with nobody ticked and keeps a one-digit month's day. */
	@Test
	public void createChecksTheNameAndStartsAfresh() throws Exception {
		MainActivity main = home(ann);
		Dialog dialog = createDialog(main);
		dialog.findViewById(R.id.button_down_quxiao).performClick();
		// An empty name only raises this toast; no screen is started.
		assertEquals("活动名字不能为空哟~", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		type(dialog, "打篮球");
		Call_huoban call = partners(next(dialog), "操场", "2100-01-02 10:00", "2100-01-02 12:00");
		tick(0);
		click(call, R.id.text_call_huoban_ok);
		idleUntil(() -> call.isFinishing());
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 1);
		// Tapping the button again while an activity exists asks for confirmation before
		// cancelling it.
		WhereActivity.creat.performClick();
		sheet("确认");
		idleUntil(() -> "创建活动".equals(WhereActivity.textview_create.getText().toString()));

		dialog = dialog();
		type(dialog, "自习");
		Call_huoban again = partners(next(dialog), "图书馆", "2100-6-10 18:00", "2100-06-15 21:00");
		// The earlier tick on Bob is not carried into the second activity.
		assertFalse(box(0).isChecked());
		click(again, R.id.text_call_huoban_ok);
		idleUntil(() -> again.isFinishing());
		// Activity 1 was cancelled, so the new one is activity 2; the one-digit month typed above
		// still parses to the same date as its zero-padded form.
		JSONObject made = as(ann, 31, "eid", "2");
		assertEquals(seconds("2100-06-10 18:00"), made.getString("st"));
		assertEquals(seconds("2100-06-15 21:00"), made.getString("et"));
		// Bob's list still shows only activity 1, because nobody was ticked this time.
		assertEquals("[1]", invitations(bob).toString());
	}

	@Test
	public void placeAndTimesAreChecked() {
		// Opens the place-and-time screen straight from an intent, skipping the name dialog; an
		// empty eid stands for a new activity.
		Where_choose_huodong_adress where = open(Where_choose_huodong_adress.class,
				new Intent().putExtra("ename", "打篮球").putExtra("eid", "").putExtra("type", 1));
		// The checks run in order, and each failure only shows a toast: missing place first, then
		// a time that does not parse, then an end that is not after the start.
		click(where, R.id.text_where_choose_ok);
		assertEquals("活动地点不能为空哟~", lastToast());
		type(where, R.id.edit_where_choose_adress, "操场");
		type(where, R.id.edit_where_choose_start, "明天晚上");
		click(where, R.id.text_where_choose_ok);
		assertEquals("时间格式：2015-06-01 18:00", lastToast());
		type(where, R.id.edit_where_choose_start, "2100-01-02 12:00");
		type(where, R.id.edit_where_choose_stop, "2100-01-02 10:00");
		click(where, R.id.text_where_choose_ok);
		assertEquals("结束时间要晚于开始时间哟~", lastToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	// ---- steps

	private Dialog createDialog(MainActivity main) {
		click(main, R.id.image_where);
		// The home tab wires its create button only once it has loaded, so clicking earlier would
		// do nothing.
		idleUntil(() -> WhereActivity.creat.hasOnClickListeners());
		return dialog();
	}

	private Dialog dialog() {
		// Shared by both creations in one test, since WhereActivity keeps its dialog in a static
		// field.
		WhereActivity.creat.performClick();
		idleUntil(() -> WhereActivity.dialog.isShowing());
		return WhereActivity.dialog;
	}

	private void type(Dialog dialog, String name) {
		((TextView) dialog.findViewById(R.id.edit_create_huodong_name)).setText(name);
	}

	private Where_choose_huodong_adress next(Dialog dialog) {
		// The same button that refuses an empty name moves on once a name is typed.
		dialog.findViewById(R.id.button_down_quxiao).performClick();
		return follow(Where_choose_huodong_adress.class);
	}

	private Call_huoban partners(Where_choose_huodong_adress where, String place, String from, String to) {
		type(where, R.id.edit_where_choose_adress, place);
		type(where, R.id.edit_where_choose_start, from);
		type(where, R.id.edit_where_choose_stop, to);
		click(where, R.id.text_where_choose_ok);
		Call_huoban call = follow(Call_huoban.class);
		// Two rows, Bob and Cat, mean the list has loaded.
		idleUntil(() -> Call_huoban.info_listview.getChildCount() == 2);
		return call;
	}

	private CheckBox box(int position) {
		// Reads the check box of a row that is already on screen, not a freshly built view.
		return (CheckBox) Call_huoban.info_listview.getChildAt(position).findViewById(R.id.radio_call_huoban_name);
	}

	private CheckBox tick(int position) {
		CheckBox box = box(position);
		// A click must leave the box checked; a box that was already ticked would end up unticked
		// and fail the assertion.
		box.performClick();
		assertTrue(box.isChecked());
		return box;
	}

	/** Answers the gallery that the screen asks for with a picture of these bytes. */
	private void pick(Activity a, byte[] bytes) throws Exception {
		// The bytes are written under the screen's cache directory and handed back as a file Uri,
		// as a gallery would.
		File f = new File(a.getCacheDir(), "pick" + bytes.length + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes);
		}
		click(a, R.id.text_where_choose_add_image);
		// The add-image button must start a GET_CONTENT request for a result; its result is then
		// answered with the file.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Taps a row's menu button, then an item of the pop-up. */
	private void popup(int position, int item) {
		row(position).findViewById(R.id.image_huodong_caozuo).performClick();
		// The item is found in the most recent pop-up window, the one the row's menu button just
		// opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	// ---- the server, as other phones use it

	private void create(String name, String fids) throws Exception {
		// Kept in step with the server's numbering, so past can end the activity it has just made.
		events++;
		// Request 28 with times as epoch seconds, perm 0 and no pictures; fids is an empty string
		// or the uids to invite.
		as(ann, 28, "name", name, "detail", "来吧", "address", "操场", "from", seconds("2100-01-02 10:00"), "to",
				seconds("2100-01-02 12:00"), "perm", 0, "fids", fids, "coord", "", "coordX", 0.0, "coordY", 0.0,
				"totalSize", 0.0, "pitCount", 0, "extArr", "", "sizeArr", "");
	}

	/** An activity of Ann's that is over: its name comes back as a chip. */
	private void past(String name) throws Exception {
		create(name, "");
		// Request 33 on the newest id ends the activity, which turns its name into a chip.
		as(ann, 33, "eid", String.valueOf(events));
	}

	/** The activity ids of the invitations (notification type 2) someone has received. */
	private List<String> invitations(JSONObject who) {
		List<String> eids = new ArrayList<String>();
		try {
			// Request 35 reads the notification list; entries of other types, such as follows, are
			// skipped.
			JSONArray notes = as(who, 35, "index", 1, "count", 0, "dire", 1).getJSONArray("array");
			for (int i = 0; i < notes.length(); i++) {
				if (notes.getJSONObject(i).getInt("type") == 2) {
					// For an invitation the msg_state field carries the activity id.
					eids.add(notes.getJSONObject(i).getString("msg_state"));
				}
			}
		} catch (Exception e) {
			// Rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
		return eids;
	}

	private static String seconds(String date) throws Exception {
		// Parsed in the default time zone, then milliseconds are cut to whole seconds: "2100-06-05
		// 18:00" gives that instant's epoch second as text.
		return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() / 1000);
	}
}
