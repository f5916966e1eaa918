/*
 * Shows a one-to-one chat with the user whose fid arrives in the intent, and loads history, live
 * messages and send confirmations into one shared list. onCreate reads the caller's uid and
 * encrypt from the "user" preferences, registers ChatBro for "chat" broadcasts and asks Pro26 for
 * the first page of history; init_view then builds the list and input controls. ChatBro and the
 * static callback hold no activity reference, so the static fields (chatInfo, adapter, listview,
 * content, uid, sex, imagestream) are the state they share with the activity. New messages are
 * appended to chatInfo, while history pages are inserted at its front.
 */
package com.allavik.gaoqi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allavik.gaoqi.activity.ListData;
import com.allavik.gaoqi.adapter.Chat_listview_adapter;
import com.allavik.gaoqi.callback.ChatActivityCallBack;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.protocol.Pro23;
import com.allavik.gaoqi.protocol.Pro26;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends BaseActivity implements View.OnClickListener {

	private TextView user_name;
	private ImageView back, biaoqing, send;
	private ChatBro bro;
	/**
	 * Static so callBackSendMess can read the text that was sent and clear the box once the server
	 * confirms it.
	 */
	private static EditText content;
	/**
	 * Starts false, and each tap on biaoqing flips it to switch between the face panel and the
	 * soft keyboard.
	 */
	private boolean isFlag;
	private RelativeLayout view_c;
	private InputMethodManager imm;
	private static PullToRefreshListView listview;
	private static Chat_listview_adapter adapter;
	private static String sex = "";
	/**
	 * Read in onCreate, or -1 when no uid is stored; it is compared with sender or receiver to
	 * decide which side of the chat a message belongs to.
	 */
	private static int uid = 0;
	private static String encrypt = "";
	private static int fid = 0;
	private static byte[] imagestream = null;
	private List<ListData> lists;
	/**
	 * Static, so it outlives the activity, which is why onCreate clears it before a new
	 * conversation. The oldest message sits at index 0 and the newest at the end.
	 */
	private static List<ListData> chatInfo = new ArrayList<ListData>();
	private ListData listdata;
	private String str = "";
	private SharedPreferences preferences;

	@Override
	protected void onPause() {
		Log.e("", "c_onPause()");
		super.onPause();
	}
	@Override
	protected void onRestart() {
		Log.e("", "c_onRestart()");
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		Log.e("", "c_onDestroy()");
		// Undoes the flag and the receiver registration from onCreate, so these two steps must
		// stay paired with it.
		StaticConfig.Ischat=false;
		unregisterReceiver(bro);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		Log.e("", "c_onCreate()");
		StaticConfig.myActivity = this;
		StaticConfig.Ischat = true;
		if (chatInfo.size() > 0) {
			chatInfo.clear();
		}
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		uid = preferences.getInt("uid", -1);
		encrypt = preferences.getString("encrypt", "");
		Bundle bundle = getIntent().getExtras();
		fid = bundle.getInt("fid");
		sex = bundle.getString("sex");
		imagestream = bundle.getByteArray("imagestream");
		Log.e("", "imagestream===" + imagestream);
		Intent in = new Intent("action");
		sendBroadcast(in);
		bro = new ChatBro();
		IntentFilter fil = new IntentFilter("chat");
		registerReceiver(bro, fil);
		// The "0" fills the time slot of the first request; a later pull-down passes the time of
		// chatInfo's first item in the same slot.
		new Pro26(uid, encrypt, fid, "0", 1, 5, "Chat");
		init_view();
	}

	private void init_view() {
		back = (ImageView) findViewById(R.id.image_quxiao_chat);
		back.setOnClickListener(this);
		user_name = (TextView) findViewById(R.id.text_chat_name);
		Intent in = getIntent();
		Bundle bundle = in.getExtras();
		String name = bundle.getString("f_name");
		user_name.setText(name);
		listview = (PullToRefreshListView) findViewById(R.id.list_chat);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The task only waits and redraws; the Pro26 call below is the actual request for
				// older messages, keyed by the oldest loaded time at index 0. With an empty list,
				// no request is sent.
				new GetDataTask(refreshView).execute();
				if (chatInfo.size() > 0) {
					new Pro26(uid, encrypt, fid, chatInfo.get(0).getTime(),
							1, 5, "Chat");
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up only redraws after the delay; new messages come in through the
				// broadcast receiver or the callback, not through this gesture.
				new GetDataTask(refreshView).execute();
			}
		});
		Tools.setLastUpdateTime(listview);
		ListView mlistview = listview.getRefreshableView();
		// ALWAYS_SCROLL keeps the view at the bottom as rows are added, so new messages stay
		// visible.
		mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mlistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The list has its adapter from the start, so a message or a refresh that comes before the
		// history reply has one to update.
		adapter = new Chat_listview_adapter(this, chatInfo, imagestream, sex);
		listview.setAdapter(adapter);
		lists = new ArrayList<ListData>();
		view_c = (RelativeLayout) findViewById(R.id.ll_facechoose);
		biaoqing = (ImageView) findViewById(R.id.image_biaoqing);
		send = (ImageView) findViewById(R.id.image_detail_send);
		content = (EditText) findViewById(R.id.edit_detail_ping);
		biaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the keyboard icon first; the else branch swaps in the face icon, so the
				// icon always shows what the next tap will open.
				biaoqing.setImageResource(R.drawable.chat_jianpan_image_shape);
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The first tap finds isFlag false and takes the else branch, so the keyboard
				// opens first and the face panel opens on the second tap.
				if (isFlag) {
					isFlag = false;
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					view_c.setVisibility(View.VISIBLE);
				} else {
					isFlag = true;
					biaoqing.setImageResource(R.drawable.chat_biaoqing_image_shape);
					view_c.setVisibility(View.GONE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String contString = content.getText().toString().trim();
				// Whitespace-only input gets the toast and sends nothing. Only the trimmed text is
				// sent, but callBackSendMess stores the box's text as it stands when the reply
				// comes back.
				if (contString.length() > 0) {
					new Pro23(uid, encrypt, fid, contString, "Chat");
				} else {
					Toast.makeText(Chat.this, "输入不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Formats the current time as the 24-hour hour, a colon, two-digit minutes and an AM or PM
	 * suffix chosen by hour <= 12. For example, 9:05 gives "9:05AM" and 14:07 gives "14:07PM",
	 * because the hour is not converted to 12-hour form.
	 */
	private String getTime() {
		Calendar c = Calendar.getInstance();
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		StringBuffer sbBuffer = new StringBuffer();
		if (Integer.parseInt(mins) < 10) {
			sbBuffer.append(hour + ":" + "0" + mins);
		} else {
			sbBuffer.append(hour + ":" + mins);
		}
		String sb = sbBuffer.toString();
		int hourOfDay = Integer.parseInt(hour);
		if (hourOfDay <= 12) {
			sb += "AM";
		} else {
			sb += "PM";
		}
		return sb;
	}

	/**
	 * Turns the "info" JSON of each "chat" broadcast into one ListData and appends it. A sender
	 * equal to uid marks the message as the user's own (msgType false); any other sender marks it
	 * as incoming (true). Absent fields keep ListData's defaults, and malformed JSON is only
	 * logged.
	 */
	public static class ChatBro extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String content = intent.getStringExtra("info");
			try {
				JSONObject js = new JSONObject(content);
				ListData data = new ListData();
				if (js.has("content")) {
					data.setContent(js.getString("content"));
				}
				if (js.has("sender")) {
					data.setSender(js.getInt("sender"));
					if (js.getInt("sender") == uid) {
						data.setMsgType(false);
					} else {
						data.setMsgType(true);
					}
				}
				if (js.has("time")) {
					data.setTime(js.getString("time"));
				}
				if (js.has("type")) {
					data.setType(js.getInt("type"));
				}
				chatInfo.add(data);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Static so it can be reached without an Activity reference. Every method touches the screen
	 * only through the static fields, so it relies on onCreate and init_view having run.
	 */
	public static ChatActivityCallBack callback = new ChatActivityCallBack() {

		@Override
		public void callBackChat(JSONObject js) {
			Log.e("<<<<",
					"未读的聊天消息===" + js.toString());
			try {
				if (js.has("code") && js.getInt("code") == 1) {
					JSONArray arr = (JSONArray) js.get("array");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject j = (JSONObject) arr.opt(i);
						ListData data = new ListData();
						if (j.has("content")) {
							data.setContent(j.getString("content"));
						}
						if (j.has("sender")) {
							data.setSender(j.getInt("sender"));
						}
						if (j.has("time")) {
							data.setTime(j.getString("time"));
						}
						if (j.has("type")) {
							data.setType(j.getInt("type"));
						}
						if (j.has("receiver")) {
							data.setReceiver(j.getInt("receiver"));
							if (j.getInt("receiver") == uid) {
								data.setMsgType(true);
							} else {
								data.setMsgType(false);
							}
						}
						// add(i, data) places element i at position i, so the whole page lands
						// before the messages already loaded, in the array's own order; for
						// example, page [a, b] on [c] gives [a, b, c]. Here msgType comes from
						// receiver: true when the message was addressed to this user.
						chatInfo.add(i, data);
					}
					// A new adapter over the same chatInfo rebinds the list instead of only
					// refreshing it; StaticConfig.myActivity serves as the context because the
					// callback has no activity of its own.
					adapter = new Chat_listview_adapter(StaticConfig.myActivity, chatInfo,
							imagestream, sex);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void callBackSendMess(JSONObject js) {
			Log.e("", "发送消息===" + js.toString());
			try {
				if (js.has("code") && js.getInt("code") == 1) {
					// The entry is built from the server's time and the box's current text, so the
					// box must not be cleared before this reply. If code is 1 but time is absent,
					// nothing is added and the text stays.
					if (js.has("time")) {
						ListData data = new ListData();
						data.setTime(js.getString("time"));
						data.setContent(content.getText().toString());
						data.setMsgType(false);
						chatInfo.add(data);
						adapter.notifyDataSetChanged();
						ListView mlistview = listview.getRefreshableView();
						mlistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
						// Jumps to the last row, which is the message just added.
						mlistview.setSelection(mlistview.getCount() - 1);
						content.setText("");
					}
				} else {
					// A reply with no code lands here, where getInt throws; the catch only logs
					// it.
					Tools.HandlerResultMsg(js.getInt("code"), 1);
				}
			} catch (JSONException e1) {
				Log.e("", "发送消息异常===" + e1.toString());
				e1.printStackTrace();
			}
		}

		@Override
		public void callBackPushMess(JSONObject js) {
			try {
				// Push messages are appended with only content and sender read; they carry no time
				// or type.
				if (js.has("code") && js.getInt("code") == 1) {
					ListData data = new ListData();
					if (js.has("content")) {
						data.setContent(js.getString("content"));
					}
					if (js.has("sender")) {
						data.setSender(js.getInt("sender"));
						if (js.getInt("sender") == uid) {
							data.setMsgType(false);
						} else {
							data.setMsgType(true);
						}
					}
					chatInfo.add(data);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	/**
	 * Only simulates a load: it sleeps two seconds off the UI thread, then on the UI thread
	 * redraws, stops the pull spinner and updates the last-update label.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		PullToRefreshBase<?> mRefreshedView;

		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interruption just ends the wait early.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			adapter.notifyDataSetChanged();
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTime(listview);
			super.onPostExecute(result);
		}
	}

}
