/*
 * Lets the user search for other users by text and shows the matches in a pull-to-refresh list. A
 * query is sent by constructing Pro19 with the stored uid, the encrypt token and the trimmed
 * search text. That happens on resume, on tapping the search icon, and after a successful
 * callBackFindFocus. Replies arrive through the static callback: callBackShowPerson parses the
 * rows on a worker thread and posts them as message 12, and callBackDealResult loads them into
 * findInfo with a new adapter. Because the callback is static, it relies on the static listview,
 * edit, uid and encrypt set by the most recent onCreate.
 */
package com.allavik.gaoqi.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.adapter.Find_huoban_listview_adapter;
import com.allavik.gaoqi.callback.FindFriendActivityCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.FindFriendDTO;
import com.allavik.gaoqi.protocol.Pro19;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so the static callback can reach the list; each onCreate replaces it with the newest
	 * instance's view.
	 */
	static PullToRefreshListView listview;
	static Find_huoban_listview_adapter adapter;
	/**
	 * Shared backing list for the adapter. callBackDealResult clears and refills it but never
	 * replaces it, so the object bound to the adapter stays the same.
	 */
	static List<FindFriendDTO> findInfo = new ArrayList<FindFriendDTO>();
	private ImageView back, sea, cha;
	private View view_editxian;
	private SharedPreferences sp;
	/**
	 * Session values copied from the "user" preferences in onCreate. uid becomes -1 when none is
	 * stored, and encrypt becomes an empty string.
	 */
	static int uid = 0;
	static String encrypt = "";
	static EditText edit;
	private ImageView image_find_huoban;
	private RelativeLayout rela_add_fri;
	private List<Map<String, Object>> list;

	@Override
	protected void onPause() {
		Log.e("", "findfriend===onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.e("", "findfriend===onResume()");
		StaticConfig.myActivity = this;
		// Runs a search on every resume, including the first one right after onCreate, when the
		// text is still empty. myActivity is set first because callBackDealResult uses it as the
		// adapter's context.
		new Pro19(uid, encrypt, edit.getText().toString().trim(),
				"FindFriendActivity", 1, 0, 0, 1);
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Log.e("", "findfriend===onrestart()");
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes before the layout
		// is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_huoban);
		StaticConfig.myActivity = this;
		sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		init_view();
		// isChange false picks the chengse color with the huang_ drawables; true picks lanse with
		// shurukuang and rank_search_shape. RenrenFriends makes the same choice.
		if (!StaticConfig.isChange) {
			rela_add_fri.setBackgroundColor(getResources().getColor(
					R.color.chengse));
			view_editxian.setBackgroundResource(R.drawable.huang_shuruk);
			image_find_huoban
					.setBackgroundResource(R.drawable.huang_search_huoban);
		} else {
			rela_add_fri.setBackgroundColor(getResources().getColor(
					R.color.lanse));
			view_editxian.setBackgroundResource(R.drawable.shurukuang);
			image_find_huoban
					.setBackgroundResource(R.drawable.rank_search_shape);
		}
		Log.e("", "uid=====" + uid);
	}

	private void init_view() {
		view_editxian = findViewById(R.id.view_editxian);
		rela_add_fri = (RelativeLayout) findViewById(R.id.rela_add_fri);
		listview = (PullToRefreshListView) findViewById(R.id.list_find_huoban);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh task only waits and ends the spinner; it sends no Pro19 query, so
				// pulling leaves the rows unchanged.
				new GetDataTask(refreshView).execute();
			}
		});
		Tools.setLastUpdateTime(listview);

		back = (ImageView) findViewById(R.id.image_quxiao_find_fri);
		back.setOnClickListener(this);
		sea = (ImageView) findViewById(R.id.image_find_search);
		sea.setAlpha(150);
		edit = (EditText) findViewById(R.id.edit_find_huoban_search);
		cha = (ImageView) findViewById(R.id.image_find_huoban_cha);
		cha.setOnClickListener(this);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the field holds text. Tapping cha empties the
				// field, which runs this again and hides the icon.
				if (s.length() > 0) {
					cha.setVisibility(View.VISIBLE);
				} else {
					cha.setVisibility(View.GONE);
				}
			}
		});
		image_find_huoban = (ImageView) findViewById(R.id.image_find_huoban);
		image_find_huoban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the progress indicator; callBackShowPerson and callBackFindFocus close it
				// when a reply arrives.
				Tools.OpenProgress("加载中", true, null);
				new Pro19(uid, encrypt, edit.getText().toString().trim(),
						"FindFriendActivity", 1, 0, 0, 1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == cha) {
			edit.setText("");
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		// Simulates a background job.
		PullToRefreshBase<?> mRefreshedView;

		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Fixed two-second wait on the worker thread; an interrupt just ends it early.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so it may stop the refresh animation and update the
			// last-update label.
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTime(listview);
			super.onPostExecute(result);
		}
	}

	/**
	 * Static, so it outlives any one activity instance. Every method here uses static fields or
	 * StaticConfig.myActivity, never an instance of its own.
	 */
	public static FindFriendActivityCallBack callback = new FindFriendActivityCallBack() {
		@Override
		public void callBackShowPerson(final JSONObject json) {
			// Closed before parsing, so the indicator goes away even when the reply carries an
			// error code.
			Tools.CloseProgress();
			new Thread() {
				public void run() {
					try {
						// The background thread reads only the json captured at callback time and
						// fills a list of its own; findInfo, which the adapter shows, is
						// refilled on the UI thread in callBackDealResult.
						if (json.has("code") && json.getInt("code") == 1) {
							// The array value is read as a string and then parsed, so it must hold
							// JSON array text. For example, two rows give two DTOs in reply order.
							JSONArray array = new JSONArray(
									json.getString("array"));
							List<FindFriendDTO> found = new ArrayList<FindFriendDTO>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = (JSONObject) array.get(i);
								FindFriendDTO finddto = new FindFriendDTO();
								// Each key is optional; a missing key leaves that DTO field at its
								// default.
								if (obj.has("index")) {
									finddto.setIndex(obj.getInt("index"));
								}
								if (obj.has("uid")) {
									finddto.setUid(obj.getInt("uid"));
								}
								if (obj.has("sex")) {
									finddto.setSex(obj.getString("sex"));
								}
								if (obj.has("fn")) {
									finddto.setFn(obj.getString("fn"));
								}
								if (obj.has("sch")) {
									finddto.setSch(obj.getString("sch"));
								}
								if (obj.has("pp")) {
									finddto.setPp(obj.getString("pp"));
									String imagrurl = obj.getString("pp");
									// The picture is fetched here on the worker thread, once for
									// each row that has pp. Rows load one after another, and
									// nothing is posted until all are done.
									byte[] data = Tools
											.getPitureByServer(imagrurl);
									finddto.setPhotoStream(data);
								}
								if (obj.has("follow")) {
									finddto.setFollow(obj
											.getInt("follow"));
								}
								if (obj.has("black")) {
									finddto.setBlack(obj.getInt("black"));
								}
								found.add(finddto);
							}
							// Message 12 hands the filled list to the main-thread handler, which is
							// where list views may be touched.
							Message msg = new Message();
							msg.what = 12;
							msg.obj = found;
							MsgHandler.getMyHandler().sendMessage(msg);
						} else {
							json.getInt("code");
							// Any code other than 1 goes to the shared result handler. A reply
							// with no code throws JSONException here, which is only logged.
							Tools.HandlerResultMsg(json.getInt("code"), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

		@Override
		public void callBackDealResult(List list) {
			// Clearing and adding keeps findInfo the same object; an empty result gives an empty
			// list.
			findInfo.clear();
			findInfo.addAll(list);
			ListView li = listview.getRefreshableView();
			li.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// A new adapter is built on every result and set on the list, which is what makes the
			// new rows appear.
			adapter = new Find_huoban_listview_adapter(findInfo,
					StaticConfig.myActivity);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}

		@Override
		public void callBackFindFocus(JSONObject json) {
			Tools.CloseProgress();
			try {
				if (json.has("code") && json.getInt("code") == 1) {
					// On success the current search text is sent again, so the list is rebuilt
					// from a new reply. It reads the static edit, so an activity must already have
					// run init_view.
					new Pro19(uid, encrypt, edit.getText().toString()
							.trim(), "FindFriendActivity", 1, 0, 0, 1);
				} else {
					Tools.HandlerResultMsg(json.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
