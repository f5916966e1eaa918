/*
 * Robolectric tests that build accounts and friendships, open the home screen as Ann, wait with
 * idleUntil, and check widget text against JSON replies. Screens are reached through static fields
 * of WhoActivity, WhereActivity, EnventDetailActivity and StaticConfig. Those fields outlive a
 * test, so freshProcess clears the ones that would leak into the next test. The private helpers at
 * the end turn dates into epoch seconds, scan notification and invite arrays, and read tiles and
 * rows back out of the adapters.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.our_view.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** Jobs 9-12 and 15: going out, company, the activities tab, an activity's details, cancelling mine. */
public class ActivitiesTest extends JobTestBase {

	/**
	 * Statics survive between tests in the same JVM. A stale event id or adapter would satisfy the
	 * waits too early.
	 */
	@Before
	public void freshProcess() {
		// as in a new process: no own activity id (event ids restart per server), no list shown yet
		StaticConfig.myEnventId = null;
		WhereActivity.adapter = null;
	}

	@Test
	public void goingOutMovesMeBetweenTheGrids() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "北京大学");
		as(bob, 14, "fid", ann.getInt("uid"), "type", "1");
		as(ann, 14, "fid", cat.getInt("uid"), "type", "1");
		as(ann, 14, "fid", user("dan@example.com", "Dan", "北京大学").getInt("uid"), "type", "1");
		home(ann);
		// Four at home means Ann is counted along with her three friends. Nobody is going out yet.
		idleUntil(() -> "宅在家里:4".equals(WhoActivity.zzjl.getText().toString()));
		assertEquals("整装待发:0", WhoActivity.zzdf.getText().toString());
		assertEquals("[Ann, Bob, Cat, Dan]", names(WhoActivity.adapter_zzjl).toString());
		// All four tiles are children and the last one ends inside the grid, so no row is clipped.
		assertEquals(4, WhoActivity.gv_zzjl.getChildCount()); // a grid as tall as its rows: the fourth tile shows
		assertTrue(WhoActivity.gv_zzjl.getChildAt(3).getBottom() <= WhoActivity.gv_zzjl.getHeight());

		as(bob, 42, "type", 1); // Bob's phone: push 1010 makes this screen reload
		// Only Bob moves to the going-out grid. The other three stay at home.
		idleUntil(() -> "整装待发:1".equals(WhoActivity.zzdf.getText().toString()));
		assertEquals("[Bob]", names(WhoActivity.adapter_zzdf).toString());
		assertEquals("[Ann, Cat, Dan]", names(WhoActivity.adapter_zzjl).toString());
		assertEquals("搞起", WhoActivity.button_state.getText().toString());

		// The first tap moves Ann out, giving 2 and 2, and the label changes.
		WhoActivity.button_state.performClick();
		idleUntil(() -> "整装待发:2".equals(WhoActivity.zzdf.getText().toString()));
		assertEquals("[Ann, Bob]", names(WhoActivity.adapter_zzdf).toString());
		assertEquals("宅在家里:2", WhoActivity.zzjl.getText().toString());
		assertEquals("想要出门", WhoActivity.button_state.getText().toString());

		// Going back requires confirming in a sheet. The test then checks that the sheet closed.
		WhoActivity.button_state.performClick();
		sheet("确定");
		idleUntil(() -> "整装待发:1".equals(WhoActivity.zzdf.getText().toString()));
		assertEquals("[Ann, Cat, Dan]", names(WhoActivity.adapter_zzjl).toString());
		assertEquals("搞起", WhoActivity.button_state.getText().toString());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aloneTheGoButtonSendsMeToFindPartners() throws Exception {
		home(user("ann@example.com", "Ann", "北京大学"));
		// Without friends the no_fri panel with its find button shows. The go button then only
		// shows a toast.
		idleUntil(() -> WhoActivity.no_fri.getVisibility() == View.VISIBLE);
		assertTrue(WhoActivity.no_fri.findViewById(R.id.button_find).isShown());
		WhoActivity.button_state.performClick();
		assertEquals("赶紧寻找你的小伙伴去把", lastToast());
	}

	@Test
	public void tickingATileAsksThemToComeAlong() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "北京大学");
		as(bob, 14, "fid", ann.getInt("uid"), "type", "1");
		as(ann, 14, "fid", cat.getInt("uid"), "type", "1");
		as(bob, 42, "type", 1);
		as(ann, 42, "type", 1);
		home(ann);
		idleUntil(() -> "整装待发:2".equals(WhoActivity.zzdf.getText().toString()));
		View me = tile(WhoActivity.adapter_zzdf, 0);
		// Ann's own tile has no tick box.
		assertEquals(View.GONE, me.findViewById(R.id.who_item_circle).getVisibility());
		// Ticks one going-out friend (Bob) and one at home (Cat). Each must leave a type 4 note
		// from Ann.
		tile(WhoActivity.adapter_zzdf, 1).findViewById(R.id.who_item_circle).performClick();
		tile(WhoActivity.adapter_zzjl, 0).findViewById(R.id.who_item_circle).performClick();
		idleUntil(() -> asked(bob, ann) && asked(cat, ann));

		as(cat, 42, "type", 1); // push 1010: the grids reload, Cat now going out too
		idleUntil(() -> "整装待发:3".equals(WhoActivity.zzdf.getText().toString()));
		assertEquals("[Ann, Bob, Cat]", names(WhoActivity.adapter_zzdf).toString());
		CheckBox bobTick = (CheckBox) WhoActivity.gv_zzdf.getChildAt(1).findViewById(R.id.who_item_circle);
		// Bob's and Cat's ticks survive the reload of the grids.
		assertTrue(bobTick.isChecked() && ((CheckBox) WhoActivity.gv_zzdf.getChildAt(2).findViewById(R.id.who_item_circle)).isChecked());
		bobTick.performClick();
		// After unticking Bob, the flags read from fo_arr then go_arr must be exactly [0, 1].
		idleUntil(() -> invited(ann).equals("[0, 1]"));
	}

	@Test
	public void theActivitiesTabListsWhatFriendsStarted() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "北京大学");
		as(ann, 14, "fid", bob.getInt("uid"), "type", "1");
		create(bob, "打篮球", "", "2100-01-02 10:00", "2100-01-02 12:00");
		create(cat, "看电影", String.valueOf(ann.getInt("uid")), "2100-01-03 22:00", "2100-01-04 01:00");
		as(bob, 30, "eid", "2", "hid", cat.getInt("uid"), "type", 1);
		MainActivity main = home(ann);
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 2);
		View first = row(0);
		assertEquals("打篮球", text(first, R.id.text_huodong_name));
		// Bob's activity has one person. Cat's has two, and its member list below holds two
		// entries.
		assertEquals("1人参与", text(first, R.id.text_huodong_total_people));
		assertEquals("01-02  10:00- 12:00", text(first, R.id.text_huodong_time));
		View second = row(1);
		assertEquals("看电影", text(second, R.id.text_huodong_name));
		assertEquals("2人参与", text(second, R.id.text_huodong_total_people));
		// An end on the next day is shown with 次日 in front of the end time.
		assertEquals("01-03  22:00-次日  01:00", text(second, R.id.text_huodong_time));
		HorizontalListView members = (HorizontalListView) second.findViewById(R.id.horizon_huodong);
		assertEquals(2, members.getAdapter().getCount());
		members.getAdapter().getView(1, null, members).findViewById(R.id.rela_join_huodong).performClick();
		Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Tapping a member opens a profile with that member's uid as hid. Here it is Bob, at index
		// 1.
		assertEquals(bob.getInt("uid"), profile.getIntExtra("hid", 0));

		main.findViewById(R.id.image_where).performClick();
		// Opening the tab must drain the global JSON map. Ann owns no activity, so the button
		// offers creating one.
		idleUntil(() -> StaticConfig.globalJsonMap.isEmpty());
		assertEquals("创建活动", WhereActivity.textview_create.getText().toString());
	}

	@Test
	public void detailsShowAnActivityAndLetMeJoinAndLeave() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		as(ann, 14, "fid", bob.getInt("uid"), "type", "1");
		create(bob, "打篮球", "", "2100-01-02 10:00", "2100-01-02 12:00");
		create(ann, "看电影", "", "2100-01-03 20:00", "2100-01-03 22:00");
		home(ann);
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 2);

		// Ann's own activity is expected at position 0 even though it was created second. It shows
		// the mine label and hides the join button.
		EnventDetailActivity mine = details(0, "看电影");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.text_myenvent).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.button_xiangqing_join).getVisibility());

		EnventDetailActivity bobs = details(1, "打篮球");
		assertEquals("2100-01-02 10:00", text(bobs.getWindow().getDecorView(), R.id.text_look_huodong_start_time));
		assertEquals("加入", EnventDetailActivity.join.getText().toString());
		EnventDetailActivity.join.performClick();
		idleUntil(() -> "已加入".equals(EnventDetailActivity.join.getText().toString()));
		// The join state is read back for event id 1 after each tap.
		assertEquals(1, as(ann, 31, "eid", "1").getInt("isJoin"));
		EnventDetailActivity.join.performClick(); // the same screen: each tap sends what the label offers
		idleUntil(() -> "加入".equals(EnventDetailActivity.join.getText().toString()));
		assertEquals(0, as(ann, 31, "eid", "1").getInt("isJoin"));
		EnventDetailActivity.join.performClick();
		idleUntil(() -> "已加入".equals(EnventDetailActivity.join.getText().toString()));

		// Reopening the details must show the joined state again before leaving works.
		details(1, "打篮球");
		idleUntil(() -> "已加入".equals(EnventDetailActivity.join.getText().toString()));
		EnventDetailActivity.join.performClick();
		idleUntil(() -> "加入".equals(EnventDetailActivity.join.getText().toString()));
		assertEquals(0, as(ann, 31, "eid", "1").getInt("isJoin"));
	}

	@Test
	public void cancellingMyActivityBringsBackCreate() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		create(ann, "打篮球", "", "2100-01-02 10:00", "2100-01-02 12:00");
		as(bob, 30, "eid", "1", "hid", ann.getInt("uid"), "type", 1);
		MainActivity main = home(ann);
		idleUntil(() -> WhereActivity.adapter != null && WhereActivity.adapter.getCount() == 1);
		main.findViewById(R.id.image_where).performClick();
		// With her own activity listed, the tab's button offers cancelling it.
		idleUntil(() -> "取消活动".equals(WhereActivity.textview_create.getText().toString()));
		WhereActivity.creat.performClick();
		sheet("确认");
		idleUntil(() -> "创建活动".equals(WhereActivity.textview_create.getText().toString()));
		idleUntil(() -> WhereActivity.scroll.getVisibility() == View.VISIBLE);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// After cancelling, the reply for Ann carries code 1.
		assertEquals(1, as(ann, 50).getInt("code"));
		JSONArray told = as(bob, 35, "index", 1, "count", 0, "dire", 1).getJSONArray("array");
		// Bob, who had joined, gets a type 6 notification first.
		assertEquals(6, told.getJSONObject(0).getInt("type"));
	}

	@Test
	public void aClosedActivitiesTabStopsListening() {
		Robolectric.buildActivity(WhereActivity.class).setup().destroy();
		// After destroy no receiver is left for the "envent" action.
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("envent")).size());
	}

	private void create(JSONObject login, String name, String fids, String from, String to) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Times are parsed in the default time zone and sent as epoch seconds. Milliseconds are
		// divided by 1000.
		as(login, 28, "name", name, "detail", "来吧", "address", "操场", "from", String.valueOf(f.parse(from).getTime() / 1000),
				"to", String.valueOf(f.parse(to).getTime() / 1000), "perm", 0, "fids", fids, "coord", "", "coordX", 0.0,
				"coordY", 0.0, "totalSize", 0.0, "pitCount", 0, "extArr", "", "sizeArr", "");
	}

	/** Whether who has a "come along" notification (type 4) from whom. */
	private boolean asked(JSONObject who, JSONObject from) {
		try {
			JSONArray notes = as(who, 35, "index", 1, "count", 0, "dire", 1).getJSONArray("array");
			for (int i = 0; i < notes.length(); i++) {
				JSONObject n = notes.getJSONObject(i);
				// A note counts only when both its type is 4 and its p_id equals the sender's uid.
				if (n.getInt("type") == 4 && n.getInt("p_id") == from.getInt("uid")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The invite flags of the going-out people as the server reports them to who. */
	private String invited(JSONObject who) {
		try {
			JSONObject out = as(who, 43);
			List<Integer> flags = new ArrayList<Integer>();
			// fo_arr flags come before go_arr flags, which fixes the order the invite test
			// compares.
			for (String key : new String[] { "fo_arr", "go_arr" }) {
				JSONArray rows = out.getJSONArray(key);
				for (int i = 0; i < rows.length(); i++) {
					flags.add(rows.getJSONObject(i).getInt("invite"));
				}
			}
			return flags.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private EnventDetailActivity details(int position, String name) {
		row(position).findViewById(R.id.linear_huodong_xiangqing).performClick();
		EnventDetailActivity d = follow(EnventDetailActivity.class);
		// details waits until the static name field shows the expected title, so the screen has
		// loaded its data.
		idleUntil(() -> name.equals(EnventDetailActivity.name.getText().toString()));
		return d;
	}

	private View tile(BaseAdapter adapter, int position) {
		// The null convertView makes the adapter build a view. gv_zzdf serves as the parent for
		// both adapters.
		return adapter.getView(position, null, WhoActivity.gv_zzdf);
	}

	private List<String> names(BaseAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each tile's name comes from its who_item_tv text, in adapter order.
			names.add(text(tile(adapter, i), R.id.who_item_tv));
		}
		return names;
	}
}
