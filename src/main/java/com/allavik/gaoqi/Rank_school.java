/*
 * Shows one leaderboard. onCreate reads the stored login, picks the board from the intent and
 * requests its first page. The reply reaches one of the three callback methods, which pass it to
 * dealRank. dealRank parses the rows and the viewer's own row on a worker thread, downloads
 * avatars, stores the own row in me and posts message 17 with the list. callBackDealRank then
 * fills the adapter and the own-row views. Views and state are static so the static callback can
 * reach the most recently created screen.
 */
package com.allavik.gaoqi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.adapter.RankSchool_listview_adapter;
import com.allavik.gaoqi.callback.RankSchoolCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.RankSchoolDTO;
import com.allavik.gaoqi.protocol.Pro44;
import com.allavik.gaoqi.protocol.Pro45;
import com.allavik.gaoqi.protocol.Pro46;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜详情界面。RankActivity 以 "index"（1 酷帅好人，2 得分最高学校，3 得分最高个人）和
 * "r_name"（标题）打开。榜单与协议的对应：1 → Pro45，2 → Pro46，3 → Pro44（见 sendRank）。
 */
public class Rank_school extends BaseActivity implements View.OnClickListener {

	private TextView back;
	private TextView title;
	private RelativeLayout rela_title;
	static ListView listview;
	static RankSchool_listview_adapter adapter;
	static TextView me_rank, me_name, me_count;
	/**
	 * 本人的排名信息（me_ 开头的字段），解析线程写入，callBackDealRank 读取
	 */
	static RankSchoolDTO me;
	/**
	 * Read from the "user" preferences in onCreate; -1 and the empty string are what is used when
	 * nothing is stored.
	 */
	static int uid = -1;
	static String encrypt = "";
	/**
	 * 当前显示的榜单类型，与 StaticConfig.rankType 一致
	 */
	static int index = 1;
	private SharedPreferences sp;

	@Override
	protected void onRestart() {
		// Points StaticConfig.myActivity back at this screen when it returns to the front, so code
		// that works through it targets this screen again.
		StaticConfig.myActivity = this;
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_school);
		StaticConfig.myActivity = this;
		sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		// Without extras (RankActivity opened it from another view) the board last chosen stays.
		index = getIntent().getIntExtra("index", StaticConfig.rankType);
		// Remembering the board lets a later open without extras show the same one.
		StaticConfig.rankType = index;
		init_view();
		String r_name = getIntent().getStringExtra("r_name");
		if (r_name != null) {
			title.setText(r_name);
		}
		if (!StaticConfig.isChange) {
			rela_title.setBackgroundColor(getResources().getColor(R.color.chengse));
		} else {
			rela_title.setBackgroundColor(getResources().getColor(R.color.lanse));
		}
		// Dismissed in callBackDealRank when the board's reply is handled.
		Tools.OpenProgress("加载中", true, null);
		// Sent only after init_view, because handling the reply writes to the adapter and the
		// own-row views.
		sendRank(index);
	}

	private void init_view() {
		rela_title = (RelativeLayout) findViewById(R.id.rela_rank_school_title);
		back = (TextView) findViewById(R.id.text_rank_school_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.text_rank_school_title);
		me_rank = (TextView) findViewById(R.id.text_rank_school_me_rank);
		me_name = (TextView) findViewById(R.id.text_rank_school_me_name);
		me_count = (TextView) findViewById(R.id.text_rank_school_me_count);
		listview = (ListView) findViewById(R.id.listview_rank_school);
		// Starts empty; the list is replaced when the reply arrives.
		adapter = new RankSchool_listview_adapter(this, new ArrayList<RankSchoolDTO>());
		listview.setAdapter(adapter);
	}

	/**
	 * 按榜单类型请求第一页
	 */
	private static void sendRank(int type) {
		// Any type other than 1 or 2 falls through to Pro44.
		if (type == 1) {
			new Pro45(uid, encrypt, "", "Rank_school", 0, 1, 20);
		} else if (type == 2) {
			new Pro46(uid, encrypt, "", "Rank_school", 0, 1, 20);
		} else {
			new Pro44(uid, encrypt, "", "Rank_school", 0, 1, 20);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	/**
	 * 解析排行榜返回，下载头像，再以消息 17 交给 callBackDealRank
	 */
	private static void dealRank(final JSONObject object, final int type) {
		// Each avatar is downloaded inside the loop, so the work runs off the main thread; views
		// are touched only later, in callBackDealRank.
		new Thread() {
			@Override
			public void run() {
				try {
					// If "code" is absent, the else branch's getInt throws JSONException, which is
					// only logged.
					if (object.has("code") && object.getInt("code") == 1) {
						ArrayList<RankSchoolDTO> list = new ArrayList<RankSchoolDTO>();
						if (object.has("array")) {
							// Android's getString returns any value as text, so "array" is parsed
							// whether it arrives as a nested array or as a string holding one.
							JSONArray array = new JSONArray(object.getString("array"));
							for (int i = 0; i < array.length(); i++) {
								JSONObject j = (JSONObject) array.get(i);
								RankSchoolDTO dto = new RankSchoolDTO();
								// Every key is optional; a missing key leaves the DTO's default
								// value in place.
								if (j.has("rank")) {
									dto.setRank(j.getInt("rank"));
								}
								if (j.has("uid")) {
									dto.setUid(j.getString("uid"));
								}
								if (j.has("sex")) {
									dto.setSex(j.getString("sex"));
								}
								if (j.has("fn")) {
									dto.setFn(j.getString("fn"));
								}
								if (j.has("schc")) {
									dto.setSchc(j.getString("schc"));
								}
								if (j.has("sche")) {
									dto.setSche(j.getString("sche"));
								}
								if (j.has("school")) {
									dto.setSchool(j.getString("school"));
								}
								if (j.has("count")) {
									dto.setCount(j.getInt("count"));
								}
								if (j.has("pp")) {
									dto.setPp(j.getString("pp"));
									// Avatars are fetched one after another, so the time this
									// takes grows with the number of rows that have "pp".
									dto.setImage_stream(Tools.getPitureByServer(j.getString("pp")));
								}
								list.add(dto);
							}
						}
						// Built on every successful reply, even one with no me_ keys, so me is
						// non-null after the first success.
						RankSchoolDTO m = new RankSchoolDTO();
						if (object.has("me_uid")) {
							m.setMe_uid(object.getString("me_uid"));
						}
						if (object.has("me_sex")) {
							m.setMe_sex(object.getString("me_sex"));
						}
						if (object.has("me_rank")) {
							m.setMe_rank(object.getInt("me_rank"));
						}
						if (object.has("me_fn")) {
							m.setMe_fn(object.getString("me_fn"));
						}
						if (object.has("me_schc")) {
							m.setMe_schc(object.getString("me_schc"));
						}
						if (object.has("me_count")) {
							m.setMe_count(object.getInt("me_count"));
						}
						if (object.has("me_pp")) {
							m.setMe_pp(object.getString("me_pp"));
						}
						// Assigned before the message is sent, so the handler sees the new own row
						// when it handles message 17.
						me = m;
						Message msg = new Message();
						msg.what = 17;
						// arg1 carries the board type; for example, a board-1 reply that arrives
						// after the user has opened board 3 has arg1 1 while index is 3, and
						// callBackDealRank drops it.
						msg.arg1 = type;
						msg.obj = list;
						MsgHandler.getMyHandler().sendMessage(msg);
					} else {
						Tools.HandlerResultMsg(object.getInt("code"), 1);
					}
				} catch (JSONException e) {
					Log.e("", "排行榜解析异常===" + e.toString());
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static RankSchoolCallBack callback = new RankSchoolCallBack() {

		/** 得分最高学校（index 2） **/
		@Override
		public void callBackWeekMoreSchool(JSONObject obj) {
			dealRank(obj, 2);
		}

		/** 酷帅好人（index 1） **/
		@Override
		public void callBackJoinMoreSchool(JSONObject obj) {
			dealRank(obj, 1);
		}

		/** 得分最高个人（index 3） **/
		@Override
		public void callBackMostPerson(JSONObject obj) {
			dealRank(obj, 3);
		}

		@Override
		public void callBackDealRank(int requestCode, ArrayList<RankSchoolDTO> schoolList) {
			// Closed before the board check, so a dropped reply still dismisses the progress.
			Tools.CloseProgress();
			// A late reply for another board is ignored.
			if (requestCode != index) {
				return;
			}
			adapter.setList(schoolList);
			if (me != null) {
				// A rank above zero is shown as a place; for example, 5 gives "第5名", while 0 or a
				// missing me_rank gives "暂无排名".
				me_rank.setText(me.getMe_rank() > 0 ? "第" + me.getMe_rank() + "名" : "暂无排名");
				// Boards 1 and 2 rank schools, so the own row is one's school; board 3 ranks people.
				if (index == 3) {
					me_name.setText(me.getMe_fn());
				} else {
					me_name.setText(me.getMe_schc());
				}
				// Only board 2 counts in "场"; boards 1 and 3 count in "人".
				if (index == 2) {
					me_count.setText(me.getMe_count() + "场");
				} else {
					me_count.setText(me.getMe_count() + "人");
				}
			}
		}
	};
}
