/*
 * Robolectric tests for the people screens: the list of who follows the user, the add-friends
 * screen with suggestions and schoolmates, people search, and binding a QQ account. Users and
 * follows are set up through server requests, then each test opens the screen from the home tab
 * and waits for its lists to fill. The helpers read list rows by asking the adapter for a fresh
 * view of each position, so rows that are off screen can be checked too. Tencent.setIdentity
 * decides which QQ account the login reports, and the after-hook clears it.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavik.gaoqi.activity.AddFriendsActivity;
import com.allavik.gaoqi.activity.Bangding;
import com.allavik.gaoqi.activity.EditUserInfoActivity;
import com.allavik.gaoqi.activity.FindFriendActivity;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.activity.Who_guan;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.ServerCalls;

/** Jobs 25-28: who follows me, add friends, search people, bind a QQ account. */
public class FriendsTest extends JobTestBase {

	/**
	 * Sends request 14 as who, the same follow request the other tests use.
	 */
	private void follows(JSONObject who, JSONObject whom) throws Exception {
		as(who, 14, "fid", whom.getInt("uid"), "type", "1");
	}

	/** The list's adapter, without the pull-to-refresh headers. */
	private static Adapter rows(Activity a, int id) {
		// Pull-to-refresh lists hold their real ListView inside, so the adapter is taken from
		// there.
		View v = a.findViewById(id);
		Adapter ad = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView().getAdapter()
				: ((AdapterView<?>) v).getAdapter();
		// A ListView with header or footer views wraps its adapter; unwrapping keeps positions
		// counting data rows only.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static String text(Activity a, int listId, int pos, int viewId) {
		Adapter ad = rows(a, listId);
		// Returns null while the list has not loaded or is too short, so wait conditions can poll
		// it safely.
		if (ad == null || ad.getCount() <= pos) {
			return null;
		}
		// Builds the row afresh from the adapter, so it reflects the current data even when that
		// row is not on screen.
		View row = ad.getView(pos, null, (ViewGroup) a.findViewById(listId));
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	private String names(Activity a, int listId, int nameId) {
		Adapter ad = rows(a, listId);
		StringBuilder s = new StringBuilder();
		// Joins the name of every row with commas, for example "Bob,Cid"; an empty or missing
		// adapter gives "".
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			s.append(i > 0 ? "," : "").append(text(a, listId, i, nameId));
		}
		return s.toString();
	}

	private void press(Activity a, int listId, int pos, int viewId) {
		Adapter ad = rows(a, listId);
		View row = ad.getView(pos, null, (ViewGroup) a.findViewById(listId));
		// performClick returns true only when a listener handled the click, so a button without
		// one fails here.
		assertTrue(row.findViewById(viewId).performClick());
	}

	@Test
	public void followersCanBeFollowedBackBlockedAndSearched() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		follows(user("bob@example.com", "Bob", "北京大学"), ann);
		follows(user("cid@example.com", "Cid", "清华大学"), ann);
		MainActivity main = home(ann);
		click(main, R.id.rela_title_tou);
		MyDataActivity mine = follow(MyDataActivity.class);
		TextView count = (TextView) mine.findViewById(R.id.guanzhu);
		// Two users follow Ann, and the count on her profile must say so before the list is
		// opened.
		idleUntil(() -> count.getText().toString().equals("2人关注"));
		click(mine, R.id.guanzhu);
		Who_guan who = follow(Who_guan.class);
		idleUntil(() -> "Bob,Cid".equals(names(who, R.id.listview_search, R.id.textview_user_name)));
		assertEquals("膜拜", text(who, R.id.listview_search, 0, R.id.button_ismobai));

		press(who, R.id.listview_search, 0, R.id.button_ismobai);
		// The list still shows both followers after the follow-back, and the first row's button
		// changes state.
		idleUntil(() -> "Bob,Cid".equals(names(who, R.id.listview_search, R.id.textview_user_name))
				&& "已膜拜".equals(text(who, R.id.listview_search, 0, R.id.button_ismobai)));
		press(who, R.id.listview_search, 1, R.id.button_ispingbi);
		idleUntil(() -> "已屏蔽".equals(text(who, R.id.listview_search, 1, R.id.button_ispingbi)));
		// Blocking row 1 leaves row 0's block button untouched.
		assertEquals("屏蔽", text(who, R.id.listview_search, 0, R.id.button_ispingbi));

		// Leading and trailing spaces are part of the query; the test expects it to match only
		// Cid.
		type(who, R.id.edit_search, " ci ");
		click(who, R.id.rela_search_tu);
		idleUntil(() -> "Cid".equals(names(who, R.id.listview_search, R.id.textview_user_name)));
	}

	@Test
	public void addFriendsShowsSuggestionsAndSchoolmates() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		user("bob@example.com", "Bob", "北京大学");
		user("cid@example.com", "Cid", "清华大学");
		JSONObject dan = user("dan@example.com", "Dan", "北京大学");
		MainActivity main = home(ann);
		click(main, R.id.image_add_friends);
		AddFriendsActivity add = follow(AddFriendsActivity.class);
		// Suggestions list everyone else, while schoolmates are only those at Ann's school.
		idleUntil(() -> "Bob,Cid,Dan".equals(names(add, R.id.horizon_tuijian, R.id.text_add_name))
				&& "Bob,Dan".equals(names(add, R.id.gridview_xiaoyou, R.id.text_add_name)));
		// The prompt to complete the profile stays hidden while there are schoolmates.
		assertEquals(View.GONE, add.findViewById(R.id.rela_addfriends).getVisibility());

		((GridView) add.findViewById(R.id.gridview_xiaoyou)).performItemClick(null, 1, 1);
		// Position 1 of the schoolmates grid is Dan; the profile screen gets his uid in the hid
		// extra.
		Intent mate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyDataActivity.class.getName(), mate.getComponent().getClassName());
		assertEquals(dan.getInt("uid"), mate.getIntExtra("hid", 0));
		((AdapterView<?>) add.findViewById(R.id.horizon_tuijian)).performItemClick(null, 1, 1);
		MyDataActivity cids = follow(MyDataActivity.class);
		idleUntil(() -> "Cid".equals(((TextView) cids.findViewById(R.id.text_myname)).getText().toString()));
	}

	@Test
	public void noSchoolmatesLeadsToCompletingTheProfile() throws Exception {
		JSONObject eve = user("eve@example.com", "Eve", "北京大学");
		MainActivity main = home(eve);
		click(main, R.id.image_add_friends);
		AddFriendsActivity add = follow(AddFriendsActivity.class);
		// A user with no schoolmates gets the prompt to complete the profile instead.
		idleUntil(() -> add.findViewById(R.id.rela_addfriends).getVisibility() == View.VISIBLE);
		click(add, R.id.button_addfriends);
		EditUserInfoActivity edit = follow(EditUserInfoActivity.class);
		// The profile editor opens with the user's current name filled in.
		assertEquals("Eve", ((TextView) edit.findViewById(R.id.edit_info_name)).getText().toString());
	}

	@Test
	public void searchPeopleAndFollowOne() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		user("bob@example.com", "Bob", "北京大学");
		user("cid@example.com", "Cid", "清华大学");
		MainActivity main = home(ann);
		click(main, R.id.image_add_friends);
		AddFriendsActivity add = follow(AddFriendsActivity.class);
		click(add, R.id.image_add_search);
		FindFriendActivity find = follow(FindFriendActivity.class);
		// Before any search the list shows the two other users.
		idleUntil(() -> rows(find, R.id.list_find_huoban) != null && rows(find, R.id.list_find_huoban).getCount() == 2);
		type(find, R.id.edit_find_huoban_search, "ci");
		click(find, R.id.image_find_huoban);
		idleUntil(() -> "Cid".equals(names(find, R.id.list_find_huoban, R.id.text_find_name)));
		assertEquals("清华大学", text(find, R.id.list_find_huoban, 0, R.id.text_find_from));
		press(find, R.id.list_find_huoban, 0, R.id.button_findhuoban_mobai);
		idleUntil(() -> "已膜拜".equals(text(find, R.id.list_find_huoban, 0, R.id.button_findhuoban_mobai)));

		// Clearing the query and searching again brings back both users.
		click(find, R.id.image_find_huoban_cha);
		click(find, R.id.image_find_huoban);
		idleUntil(() -> rows(find, R.id.list_find_huoban).getCount() == 2);
		// Delivers a search reply straight from the test thread, as if a worker had received it.
		FindFriendActivity.callback.callBackShowPerson(as(ann, 19, "search", "ci")); // a reply while results show
		assertEquals(2, rows(find, R.id.list_find_huoban).getCount()); // the shown rows change on the UI thread only
		idleUntil(() -> "Cid".equals(names(find, R.id.list_find_huoban, R.id.text_find_name)));
	}

	@Test
	public void scrolledRowsShowTheirOwnPicture() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		// Eight users without and eight with a picture give enough rows to force recycling when
		// scrolled.
		for (int i = 0; i < 16; i++) { // the first eight without a picture, the rest with one
			JSONObject u = user("u" + i + "@example.com", "U" + i, "北京大学");
			if (i >= 8) {
				// Request 3 is sent as that user together with picture bytes.
				ServerCalls.call(server, request(u, 3), png(4));
			}
		}
		MainActivity main = home(ann);
		click(main, R.id.image_add_friends);
		AddFriendsActivity add = follow(AddFriendsActivity.class);
		idleUntil(() -> rows(add, R.id.gridview_xiaoyou) != null && rows(add, R.id.gridview_xiaoyou).getCount() == 16);
		// After twenty scroll steps the last row, U15, must show no drawable.
		assertNull(lastIcon((AbsListView) add.findViewById(R.id.gridview_xiaoyou), R.id.text_add_name, R.id.image_add_tou));
		click(add, R.id.image_add_search);
		FindFriendActivity find = follow(FindFriendActivity.class);
		type(find, R.id.edit_find_huoban_search, "U");
		click(find, R.id.image_find_huoban);
		idleUntil(() -> rows(find, R.id.list_find_huoban) != null && rows(find, R.id.list_find_huoban).getCount() == 16);
		ListView list = ((PullToRefreshListView) find.findViewById(R.id.list_find_huoban)).getRefreshableView();
		assertNull(lastIcon(list, R.id.text_find_name, R.id.image_find_tou));
	}

	/** Scrolls to the end, so rows without a picture scroll off and come back as rows with one; the last row's icon. */
	private static Drawable lastIcon(AbsListView list, int nameId, int iconId) {
		// Twenty steps of 200 pixels, idling the main looper after each so the list lays out and
		// binds rows between steps.
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(200);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View last = null;
		// Keeps the last child that has a name view, skipping footer views without one.
		for (int i = 0; i < list.getChildCount(); i++) { // the last row, above a pull-to-refresh footer
			last = list.getChildAt(i).findViewById(nameId) != null ? list.getChildAt(i) : last;
		}
		// The scroll must have reached the end of the sixteen users before the icon is checked.
		assertEquals("U15", ((TextView) last.findViewById(nameId)).getText().toString());
		return ((ImageView) last.findViewById(iconId)).getDrawable();
	}

	@Test
	public void bindQqAccount() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		MainActivity main = home(ann);
		click(main, R.id.image_add_friends);
		AddFriendsActivity add = follow(AddFriendsActivity.class);
		click(add, R.id.button_add_more_fri);
		Bangding bind = follow(Bangding.class);
		TextView qq = (TextView) bind.findViewById(R.id.text_bangding_qq);
		// The binding screen first reports that no QQ account is bound.
		idleUntil(() -> "未绑定".equals(qq.getText().toString()));
		Tencent.setIdentity("OPENID-ANN", "小安", "女", "");
		click(bind, R.id.linear_bangding_qq);
		// After login the label shows the QQ nickname in parentheses.
		idleUntil(() -> "已绑定（小安）".equals(qq.getText().toString()));
		assertEquals("绑定成功", lastToast());
		click(bind, R.id.linear_bangding_qq);
		// A second tap on a bound account only shows this toast.
		assertEquals("已绑定QQ", lastToast());

		click(add, R.id.button_add_more_fri);
		TextView again = (TextView) follow(Bangding.class).findViewById(R.id.text_bangding_qq);
		// On a fresh screen the bound state is shown without the nickname.
		idleUntil(() -> "已绑定".equals(again.getText().toString()));
	}

	@Test
	public void qqAccountOfAnotherUserIsRefused() throws Exception {
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		// Request 8 binds this QQ openid to Bob first, so Ann cannot take it.
		as(bob, 8, "oid", "OPENID-BOB", "type", 1);
		MainActivity main = home(user("ann@example.com", "Ann", "北京大学"));
		click(main, R.id.image_add_friends);
		click(follow(AddFriendsActivity.class), R.id.button_add_more_fri);
		Bangding bind = follow(Bangding.class);
		Tencent.setIdentity("OPENID-BOB", "小波", "男", "");
		click(bind, R.id.linear_bangding_qq);
		// Polls until an alert dialog with a message view is shown.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_msg) != null);
		assertEquals("该帐号已存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_msg)).getText().toString());
		// The refusal leaves Ann's binding state unchanged.
		assertEquals("未绑定", ((TextView) bind.findViewById(R.id.text_bangding_qq)).getText().toString());
	}

	@After
	public void forgetQqIdentity() {
		// Clears the QQ identity so no later test logs in with it.
		Tencent.setIdentity(null, null, null, null);
	}
}
