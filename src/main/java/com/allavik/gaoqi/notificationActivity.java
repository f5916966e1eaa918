/*
 * Shows the user's notifications, lets them pull to reload, delete an entry by long press, or open
 * an event by tapping it. onCreate stores itself in StaticConfig, reads uid and encrypt from the
 * "user" preferences and registers NotifiBro for the "notifi" action. Pulls and that receiver
 * construct a Pro35 with those credentials. Replies reach the static callback: callBackNotifi
 * builds DTOs on a worker thread and posts them to MsgHandler, and callBackDelNotifi fills the
 * shared list and wires the list view. Views, credentials and the list are static so that callback
 * can reach them, which means onCreate must run before any callback touches the views.
 */
package com.allavik.gaoqi;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.allavik.gaoqi.adapter.Have_notification_adapter;
import com.allavik.gaoqi.callback.NotificationCallback;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dialog.ActionSheetDialog;
import com.allavik.gaoqi.dto.NotificationInfoDTO;
import com.allavik.gaoqi.protocol.Pro35;
import com.allavik.gaoqi.protocol.Pro37;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class notificationActivity extends BaseActivity {
	/**
	 * Each callBackDelNotifi call replaces this with a new adapter built over notifiInfo.
	 */
	static Have_notification_adapter adapter;

	static PullToRefreshScrollView scroll;
	static PullToRefreshListView listview;
	static int uid;
	static String encrypt;
	private static SharedPreferences sp;
	private FragmentManager fm;
	private static FragmentTransaction ft;
	/**
	 * The one list the adapter shows: callBackDelNotifi clears and refills it in place and a
	 * delete removes from it, so it stays the same object the adapter was built over.
	 */
	static List<NotificationInfoDTO> notifiInfo = new ArrayList<NotificationInfoDTO>();
	private NotifiBro bro;

	@Override
	protected void onDestroy() {
		// Undoes onCreate: the flag set true there goes false, and the receiver registered there
		// is released; unregistering a receiver that was never registered throws, so the two calls
		// must stay paired.
		StaticConfig.Isnotifi = false;
		unregisterReceiver(bro);
		super.onDestroy();
	}

	public static NotificationCallback callback = new NotificationCallback() {
		@Override
		public void callBackNotifi(final JSONObject js) {
			// Parsing runs off the caller's thread, into a list of its own, because each item with
			// a p_url downloads its picture synchronously through Tools.getPitureByServer.
			new Thread() {
				public void run() {
					try {

						// Only code 1 is parsed; any other code goes to Tools.HandlerResultMsg,
						// and a reply with no "code" throws in that else branch and is only
						// logged.
						if (js.has("code") && js.getInt("code") == 1) {
							Log.e("<<<<<<", js.getInt("code") + " 通知消息有=="
									+ js);
							// A missing "array" throws JSONException, ending the parse with
							// nothing posted; every key inside an item is optional, and an absent
							// one leaves that DTO field at its default.
							JSONArray array = (JSONArray) js.get("array");
							int len = array.length();
							List<NotificationInfoDTO> fresh = new ArrayList<NotificationInfoDTO>();

							for (int i = 0; i < len; i++) {
								JSONObject json = (JSONObject) array.opt(i);
								NotificationInfoDTO dto = new NotificationInfoDTO();
								if (json.has("nid")) {
									dto.setNid(json.getString("nid"));
								}
								if (json.has("time")) {
									dto.setTime(json.getString("time"));
								}
								if (json.has("type")) {
									dto.setType(json.getInt("type"));
								}
								if (json.has("p_id")) {
									dto.setP_id(json.getInt("p_id"));
								}
								if (json.has("p_sex")) {
									dto.setP_sex(json.getString("p_sex"));
								}
								if (json.has("p_type")) {
									dto.setP_type(json.getInt("p_type"));
								}
								if (json.has("p_name")) {
									dto.setP_name(json.getString("p_name"));
								}
								if (json.has("p_url")) {
									dto.setP_url(json.getString("p_url"));
									// Downloads synchronously for each item, so five items with
									// pictures mean five sequential fetches before the message is
									// posted.
									byte[] by = Tools.getPitureByServer(json
											.getString("p_url"));
									dto.setP_stream(by);
								}
								
								if (json.has("msg_state")) {
									dto.setMsg_state(json.getString("msg_state"));
								}
								fresh.add(dto);
							}
							// The filled list goes to the shared handler as what = 20.
							Message msg = new Message();
							msg.what = 20;
							msg.obj = fresh;
							MsgHandler.getMyHandler().sendMessage(msg);
						} else {
							Tools.HandlerResultMsg(js.getInt("code"), 1);
						}
					} catch (JSONException e) {
						Log.e("<<<<", "异常===" + e.toString());
						e.printStackTrace();
					}
				}
			}.start();
		}

		@Override
		public void callBackDelNotifi(final List<NotificationInfoDTO> fresh) {
			// On the UI thread: the shown list takes the new rows here, before a new adapter is
			// set on it.
			final List<NotificationInfoDTO> list = notifiInfo;
			// list and notifiInfo are the same object, so the click handlers below read the very
			// rows a delete removes.
			list.clear();
			list.addAll(fresh);
			// 界面中心(设置适配器)
			if (list.size() == 0) {
				scroll.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
				scroll.setVisibility(View.GONE);
				adapter = new Have_notification_adapter(
						StaticConfig.mContext, list);
				Log.e(">>>", "StaticConfig.mContext===" + StaticConfig.mContext);
				listview.setAdapter(adapter);

				// Item positions are offset by one for the pull-to-refresh header
				ListView lists = listview.getRefreshableView();
				// Listeners are set again on every callback, replacing the previous ones; with the
				// header at position 0, a tap at position 3 maps to list index 2.
				lists.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						List<String> info = new ArrayList<String>();
						info.add("删除这条信息");
						new ActionSheetDialog(StaticConfig.myActivity)
								.builder()
								.setCancelable(true)
								.setCanceledOnTouchOutside(true)
								.setTitle("您想要？")
								.addSheetItem(info, ActionSheetDialog.SheetItemColor.Red,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												// Built with the row's nid before the row is
												// removed; removing first would make position - 1
												// point at the next row or past the end.
												new Pro37(
														uid,
														encrypt,
														list.get(position - 1)
																.getNid(),
														"notificationActivity");
												notifiInfo.remove(position - 1);
												adapter.notifyDataSetChanged();
												// Deleting the last row swaps back to the empty
												// scroll view, the same state the size check above
												// picks for an empty result.
												if (notifiInfo.size() == 0) {
													scroll.setVisibility(View.VISIBLE);
													listview.setVisibility(View.GONE);
												}
											}
										}).show();

						return true;
					}

				});
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same header offset as the long-click handler. Only types 2 and 3 open
						// the event detail screen, which receives the item's msg_state as
						// "whereId", and the inviter as "createId"; other types do nothing on tap.
						if (list.get(position - 1).getType() == 2
								|| list.get(position - 1).getType() == 3) {
							Intent in = new Intent();
							in.putExtra("whereId", list.get(position - 1)
									.getMsg_state());
							in.putExtra("createId", list.get(position - 1).getP_id());
							in.setClass(StaticConfig.myActivity,
									EnventDetailActivity.class);
							StaticConfig.myActivity.startActivity(in);
						}

					}

				});
			}

		}

		@Override
		public void callBackDeleteNotifi(JSONObject object) {
			Log.e("<<<<<", "刪除返回值===" + object.toString());
			try {
				if (object.has("code")) {
					object.getInt("code");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification);
		// myActivity and mContext must be set here, before the list view lookup below and before
		// any callback builds the adapter, dialogs or intents from them.
		StaticConfig.Isnotifi = true;
		StaticConfig.myActivity = this;
		StaticConfig.mContext=this;
		bro = new NotifiBro();
		IntentFilter fil = new IntentFilter("notifi");
		registerReceiver(bro, fil);
	
		scroll = (PullToRefreshScrollView) findViewById(R.id.scroll_nonotifi_flush);
		listview = (PullToRefreshListView) StaticConfig.myActivity
				.findViewById(R.id.list_hava_message);

		// Pull-down constructs a Pro35 and broadcasts "action"; pull-up only runs the one-second
		// task, so it ends the refresh animation without building any request.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Pro35(uid, encrypt, 1, 0, 1, "notificationActivity");
				new GetDataTaskList(refreshView).execute();
				Intent in = new Intent("action");
				sendBroadcast(in);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new GetDataTaskList(refreshView).execute();
			}

		});
		// Stamps the list's last-update label once at start; GetDataTaskList restamps it after
		// each pull.
		Tools.setLastUpdateTime(listview);

		// uid falls back to -1 when the preferences lack it; reading after the listeners are set
		// is harmless because no pull can fire before onCreate returns.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getInt("uid", -1);

		encrypt = sp.getString("encrypt", "");
		// The empty view builds the same Pro35 and sends the same broadcast as a list pull-down,
		// but ends its refresh through GetDataTask.
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new Pro35(uid, encrypt, 1, 0, 1, "notificationActivity");
				new GetDataTask(refreshView).execute();
				Intent in = new Intent("action");
				sendBroadcast(in);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key is passed to Tools.exit and reported handled, so the activity's default key
		// handling never runs.
		Tools.exit(this, keyCode, event);
		return true;
	}

	/**
	 * Waits one second off the UI thread, then ends the scroll view's refresh; it does not wait
	 * for the Pro35 reply, which arrives later through the callback.
	 */
	private static class GetDataTask extends AsyncTask<Void, Void, Void> {
		PullToRefreshBase<?> mRefreshedView;

		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupt only cuts the wait short; onPostExecute still runs and ends the
				// refresh.
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Call onRefreshComplete when the list has been refreshed.
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTimeScroll(scroll);
			super.onPostExecute(result);
		}
	}

	/**
	 * Same one-second delay as GetDataTask, but stamps the update time on the list view instead of
	 * the scroll view.
	 */
	private static class GetDataTaskList extends AsyncTask<Void, Void, Void> {
		PullToRefreshBase<?> mRefreshedView;

		public GetDataTaskList(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Call onRefreshComplete when the list has been refreshed.
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTime(listview);
			super.onPostExecute(result);
		}
	}

	/**
	 * While registered, each "notifi" broadcast builds the same Pro35 as a pull, using the static
	 * uid and encrypt read in onCreate.
	 */
	public static class NotifiBro extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			new Pro35(uid, encrypt, 1, 0, 1, "notificationActivity");
		}

	}
}
