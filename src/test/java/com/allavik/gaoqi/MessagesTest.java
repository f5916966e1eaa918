/*
 * Tests the conversations, chat, notifications and rankings screens against the server
 * replacement. Users, messages, follows, events and joins are made by direct server calls with
 * numbered request ids, then the app is launched home as one user and screens are opened by
 * clicks. Lists are read through their adapters, with the pull-to-refresh header unwrapped, and
 * every check waits on the main looper with idleUntil because replies come in over the socket. Two
 * tests feed a server reply straight into a screen's static callback to check that the shown rows
 * change only once the main looper runs.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.ServerCalls;

/** Jobs 18-21: conversations, chat, notifications, rankings. */
public class MessagesTest extends JobTestBase {

	/**
	 * Sends request 23 from one user to another, with the receiver's uid as fid and the text as
	 * cont, and requires code 1 in the reply.
	 */
	private void say(JSONObject from, JSONObject to, String text) throws Exception {
		assertEquals(1, as(from, 23, "fid", to.getInt("uid"), "cont", text).getInt("code"));
	}

	/** Row i of a list as the user sees it. */
	private static View row(ListAdapter adapter, int i) {
		// A null convertView makes the adapter build a fresh row on each call, so a row read again
		// reflects the adapter's current data.
		return adapter.getView(i, null, null);
	}

	/** The rows behind a list, without its pull-to-refresh header. */
	private static ListAdapter data(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView with header views hands out a HeaderViewListAdapter, and unwrapping it gives
		// counts and positions of data rows only, so index 0 is the first real item and not the
		// header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int rows(ListView list) {
		// The -1 marks a list that has no adapter yet, so a wait for 0 rows ends only once an
		// adapter is set and empty.
		return list.getAdapter() == null ? -1 : data(list).getCount();
	}

	/** Long-presses data row i of a pull-to-refresh list (row 0 is its header) and picks the sheet's item. */
	private void deleteRow(ListView list, int i, String item) {
		// Position and id are i + 1 to step over the header row, and the listener gets no view,
		// only these numbers.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i + 1, i + 1);
		Dialog sheet = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.actionsheet_content);
		boolean picked = false;
		// Every child is checked and picked keeps the click result of a match, so a sheet without
		// the item fails the assertTrue below.
		for (int k = 0; k < items.getChildCount(); k++) {
			View v = items.getChildAt(k);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(item)) {
				picked = v.performClick();
			}
		}
		assertTrue(picked);
		// Idling lets the deletion posted by the sheet run before the caller counts rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View page(MainActivity main, int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pvr_user_pager);
		// Index into the pager's page views; page 4 holds the ranking panels that board clicks.
		return ((MainActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(i);
	}

	/**
	 * Bob sends Ann two messages and Cat sends one. The list keeps one row per sender with its
	 * latest text and message count: Cat with 1 first, then Bob with 2.
	 */
	@Test
	public void conversationsListedAndOneDeleted() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "清华大学");
		say(bob, ann, "hi Ann");
		say(bob, ann, "are you there?");
		say(cat, ann, "lunch?");
		MainActivity main = home(ann);
		click(main, R.id.image_message);
		ListView list = MessageActivity.listview.getRefreshableView();
		idleUntil(() -> rows(list) == 2);
		View first = row(MessageActivity.adapter, 0);
		assertEquals("Cat", text(first, R.id.text_friends_name));
		assertEquals("lunch?", text(first, R.id.text_message_info));
		assertEquals("1", text(first, R.id.textview_messcount));
		View second = row(MessageActivity.adapter, 1);
		assertEquals("Bob", text(second, R.id.text_friends_name));
		assertEquals("are you there?", text(second, R.id.text_message_info));
		assertEquals("2", text(second, R.id.textview_messcount));

		deleteRow(list, 0, "删除这条信息");
		assertEquals(1, MessageActivity.adapter.getCount());
		assertEquals("Bob", text(row(MessageActivity.adapter, 0), R.id.text_friends_name));
		// A reload installs a new adapter, so keeping the shown one lets the wait detect the tab's
		// refresh, and the refreshed list must still lack Cat's conversation.
		Object shown = MessageActivity.adapter;
		click(main, R.id.image_message);
		idleUntil(() -> MessageActivity.adapter != shown);
		assertEquals(1, MessageActivity.adapter.getCount());
		assertEquals("Bob", text(row(MessageActivity.adapter, 0), R.id.text_friends_name));

		as(ann, 27, "fid", bob.getInt("uid")); // gone on Ann's other phone
		MessageActivity.callback.callBackMessageList(as(ann, 24)); // a reply while the list is shown
		assertEquals(1, MessageActivity.adapter.getCount()); // the shown rows change on the UI thread only
		// The wait ends once the posted update has run and MessageActivity.scroll has been made
		// visible for a reply that holds no conversations.
		idleUntil(() -> MessageActivity.scroll.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aSecondScreenInstanceDropsOnlyItsOwnReceiver() throws Exception {
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		home(user("ann@example.com", "Ann", "北京大学"));
		// Each screen is built twice for the same user; a screen that removed the other instance's
		// receiver would fail here when the second instance is destroyed.
		twice(MessageActivity.class, null);
		twice(notificationActivity.class, null);
		twice(Chat.class, new Intent().putExtra("fid", bob.getInt("uid")).putExtra("sex", "2").putExtra("f_name", "Bob"));
	}

	/** Two instances of a screen, as a second home screen makes them; the first goes first. */
	private void twice(Class<? extends Activity> screen, Intent in) {
		// Both instances are set up before either is destroyed, so two receivers are registered at
		// the same time.
		ActivityController<?> first = Robolectric.buildActivity(screen, in).setup();
		ActivityController<?> second = Robolectric.buildActivity(screen, in).setup();
		first.destroy();
		second.destroy();
	}

	@Test
	public void chatTakesALiveMessageBeforeItsHistory() throws Exception {
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		home(user("ann@example.com", "Ann", "北京大学"));
		server.stop(); // the history request gets no answer
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Chat.class).putExtra("fid", bob.getInt("uid"))
				.putExtra("sex", "2").putExtra("f_name", "Bob");
		Chat chat = open(Chat.class, in);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.list_chat)).getRefreshableView();
		String push = new JSONObject().put("content", "hi Ann").put("sender", bob.getInt("uid")).toString();
		// The broadcast action "chat" carries an info extra with content and sender, like a live
		// push; with the server stopped, a single row shows the live message was added without any
		// history.
		chat.sendBroadcast(new Intent("chat").putExtra("info", push));
		idleUntil(() -> rows(list) == 1);
		assertEquals("hi Ann", text(row(data(list), 0), R.id.text_user_chat));
	}

	@Test
	public void chatShowsHistorySendsAndReceivesLive() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		say(bob, ann, "hi Ann");
		MainActivity main = home(ann);
		click(main, R.id.image_message);
		idleUntil(() -> rows(MessageActivity.listview.getRefreshableView()) == 1);
		// Position 1 is the first data row, since position 0 is the header.
		shadowOf(MessageActivity.listview.getRefreshableView()).performItemClick(1);
		Chat chat = follow(Chat.class);
		assertEquals("Bob", text(chat.getWindow().getDecorView(), R.id.text_chat_name));
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.list_chat)).getRefreshableView();
		idleUntil(() -> rows(list) == 1);
		assertEquals("hi Ann", text(row(data(list), 0), R.id.text_user_chat));
		// A rela_other_tou view marks a message from the other side; it is absent for Ann's own
		// message below.
		assertNotNull(row(data(list), 0).findViewById(R.id.rela_other_tou));

		type(chat, R.id.edit_detail_ping, "hello Bob");
		click(chat, R.id.image_detail_send);
		idleUntil(() -> rows(list) == 2);
		assertEquals("hello Bob", text(row(data(list), 1), R.id.text_user_chat));
		assertNull(row(data(list), 1).findViewById(R.id.rela_other_tou));
		assertEquals("", text(chat.getWindow().getDecorView(), R.id.edit_detail_ping));
		// Bob's conversation list (request 24) now has Ann's text first, which shows the send
		// reached the server.
		assertEquals("hello Bob", as(bob, 24).getJSONArray("array").getJSONObject(0).getString("content"));

		say(bob, ann, "see you");
		// Bob's later message reaches the open chat through the push path and becomes the third
		// row.
		idleUntil(() -> rows(list) == 3);
		assertEquals("see you", text(row(data(list), 2), R.id.text_user_chat));
		assertNotNull(row(data(list), 2).findViewById(R.id.rela_other_tou));
	}

	@Test
	public void emptyChatMessageIsNotSent() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		home(ann);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Chat.class).putExtra("fid", bob.getInt("uid"))
				.putExtra("sex", "2").putExtra("f_name", "Bob");
		Chat chat = open(Chat.class, in);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.list_chat)).getRefreshableView();
		// Waits for an adapter that is set and empty, not for a missing one.
		idleUntil(() -> rows(list) == 0);
		type(chat, R.id.edit_detail_ping, "   ");
		click(chat, R.id.image_detail_send);
		assertEquals("输入不能为空", lastToast());
		// globalJsonMap has no entry under 23, which shows the blank text went out as no request
		// at all.
		assertFalse(StaticConfig.globalJsonMap.containsKey(23));
		assertEquals(0, rows(list));
	}

	@Test
	public void notificationsOpenTheActivityOrThePersonAndDeleteOne() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "清华大学");
		// Bob follows Ann, Bob makes an event that invites Ann through fids, Ann makes her own
		// event, and Cat joins event "2" with request 30.
		as(bob, 14, "fid", ann.getInt("uid"), "type", "1");
		ServerCalls.call(server, event(bob, "Bob's game", String.valueOf(ann.getInt("uid"))));
		ServerCalls.call(server, event(ann, "Ann's walk", ""));
		as(cat, 30, "eid", "2", "hid", 0, "type", 1);
		MainActivity main = home(ann);
		click(main, R.id.image_notification);
		ListView list = notificationActivity.listview.getRefreshableView();
		idleUntil(() -> rows(list) == 3);
		// Expected data rows, newest first: Cat joining Ann's event, Bob's invite, Bob's follow.
		String[][] shown = { { "Cat", "加入你的活动" }, { "Bob", "邀请你参加Ta的活动" }, { "Bob", "正在关注你" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(shown[i][0], text(row(data(list), i), R.id.text_notifi_name));
			assertEquals(shown[i][1], text(row(data(list), i), R.id.text_notifi_info));
		}

		// Position 3 is the follow row, and it starts no screen; position 2, the invite, opens the
		// event detail with Bob as createId.
		shadowOf(list).performItemClick(3);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		shadowOf(list).performItemClick(2);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(bob.getInt("uid"), detail.getIntExtra("createId", 0));
		EnventDetailActivity ed = follow(EnventDetailActivity.class);
		idleUntil(() -> "Bob's game".equals(text(ed.getWindow().getDecorView(), R.id.text_other_huodong_name)));

		// A tap on the avatar of Cat's row opens her profile with her uid as hid.
		row(data(list), 0).findViewById(R.id.rela_notifi_tou).performClick();
		Intent person = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyDataActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(cat.getInt("uid"), person.getIntExtra("hid", 0));

		// Deletes the invite (data row 1), which leaves Cat's join and the follow.
		deleteRow(list, 1, "删除这条信息");
		assertEquals(2, rows(list));
		Object shownAdapter = list.getAdapter();
		click(main, R.id.image_notification);
		idleUntil(() -> list.getAdapter() != shownAdapter);
		assertEquals(2, rows(list));
		assertEquals("正在关注你", text(row(data(list), 1), R.id.text_notifi_info));

		// Request 35 lists Ann's notifications and request 37 deletes the first of them by its
		// nid.
		as(ann, 37, "nid", as(ann, 35).getJSONArray("array").getJSONObject(0).getString("nid")); // on Ann's other phone
		notificationActivity.callback.callBackNotifi(as(ann, 35)); // a reply while the list is shown
		assertEquals(2, rows(list)); // the shown rows change on the UI thread only
		idleUntil(() -> rows(list) == 1);
	}

	/**
	 * Builds request 28, which creates an event named by the caller with invited uids in fids as a
	 * string; the other fields are zero or empty.
	 */
	private JSONObject event(JSONObject by, String name, String fids) throws Exception {
		return request(by, 28).put("name", name).put("detail", "").put("address", "gym").put("from", "0").put("to", "0")
				.put("perm", 0).put("fids", fids).put("coord", "").put("coordX", 0.0).put("coordY", 0.0)
				.put("totalSize", 0.0).put("pitCount", 0).put("extArr", "").put("sizeArr", "");
	}

	/**
	 * Clicks a panel on ranking page 4, follows to Rank_school and waits until its static adapter
	 * holds the given number of rows.
	 */
	private Rank_school board(MainActivity main, int panel, int rows) {
		page(main, 4).findViewById(panel).performClick();
		Rank_school rs = follow(Rank_school.class);
		idleUntil(() -> Rank_school.adapter.getCount() == rows);
		return rs;
	}

	@Test
	public void rankingsShowTheThreeBoards() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "清华大学");
		as(bob, 14, "fid", ann.getInt("uid"), "type", "1");
		as(cat, 14, "fid", ann.getInt("uid"), "type", "1");
		ServerCalls.call(server, event(cat, "Cat's run", ""));
		MainActivity main = home(ann);
		click(main, R.id.image_rank);

		// The board's title must be the same text as the panel that opened it.
		String title = text(page(main, 4), R.id.text_more_people);
		Rank_school rs = board(main, R.id.linear_more_people, 2);
		View top = rs.getWindow().getDecorView();
		assertEquals(title, text(top, R.id.text_rank_school_title));
		// Schools ranked by users: Peking University has 2 (Ann, Bob) and Tsinghua has 1, and
		// Ann's own row shows her school in first place.
		assertRow(0, "1", "北京大学", "2人");
		assertRow(1, "2", "清华大学", "1人");
		assertEquals("第1名 北京大学 2人", text(top, R.id.text_rank_school_me_rank) + " "
				+ text(top, R.id.text_rank_school_me_name) + " " + text(top, R.id.text_rank_school_me_count));
		click(rs, R.id.text_rank_school_back);
		assertTrue(rs.isFinishing());

		// Schools ranked by events: Cat's run gives Tsinghua 1 and Peking University 0, so Ann's
		// school is second.
		rs = board(main, R.id.linear_top_school, 2);
		assertRow(0, "1", "清华大学", "1场");
		assertRow(1, "2", "北京大学", "0场");
		assertEquals("第2名", text(rs.getWindow().getDecorView(), R.id.text_rank_school_me_rank));

		// People ranked by followers: Ann has 2 (Bob and Cat) and leads the three users, and this
		// board shows a school under the name.
		rs = board(main, R.id.linear_top_people, 3);
		assertRow(0, "1", "Ann", "2人");
		assertEquals("北京大学", text(row(Rank_school.adapter, 0), R.id.text_user_name));
		assertEquals("第1名 Ann", text(rs.getWindow().getDecorView(), R.id.text_rank_school_me_rank) + " "
				+ text(rs.getWindow().getDecorView(), R.id.text_rank_school_me_name));
	}

	/**
	 * Joins rank, name and count with spaces so that a failure prints the whole row at once.
	 */
	private static void assertRow(int i, String rank, String name, String count) {
		View r = row(Rank_school.adapter, i);
		assertEquals(rank + " " + name + " " + count, text(r, R.id.text_number) + " " + text(r, R.id.text_school_name)
				+ " " + text(r, R.id.text_many_people));
	}
}
