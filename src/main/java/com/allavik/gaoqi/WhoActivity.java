/*
 * Shows the signed-in user and others in two grids, zzdf and zzjl, and lets the user switch their
 * own state with one button. On create, on each pull-to-refresh and on each "state" or "goout"
 * broadcast it builds a Pro43 with uid and encrypt from the "user" preferences. callBackSeachState
 * parses a JSON object on a worker thread and posts message 22, after which callBackShowState
 * picks the empty or filled layout and binds the grids. The button builds a Pro42 with 1 or 2, and
 * callBackChangeState builds Pro43 again on code 1. Views, counts and credentials are static so
 * the static callback and receivers can reach them, which makes onCreate's initDataHas a
 * precondition for every callback.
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
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.allavik.gaoqi.callback.WhoActivityCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dialog.ActionSheetDialog;
import com.allavik.gaoqi.dto.WhoBaseDTO;
import com.allavik.gaoqi.gridview.WhoGridViewAdapter;
import com.allavik.gaoqi.protocol.Pro42;
import com.allavik.gaoqi.protocol.Pro43;
import com.allavik.gaoqi.viewFit.WhoFit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhoActivity extends BaseActivity{
	
	/**
	 * Kept in fields so onDestroy can unregister the same instances that onCreate registered.
	 */
	private StateBro bro;
	private GoBro go;
	private SharedPreferences sp;
	private Button search_friend = null;
	private View v1 = null;
	private View v2 = null;
	private PullToRefreshScrollView scroll;
	/**
	 * Two alternative layouts: callBackShowState makes exactly one visible, no_fri when the two
	 * lists hold one entry in total, have_fri otherwise.
	 */
	static PullToRefreshScrollView no_fri;
	static PullToRefreshScrollView have_fri;
	static TextView zzdf;
	static TextView zzjl;
	/**
	 * Taken from the oc and ic keys of the last parsed object that had them; a reply without a key
	 * keeps the previous count, and both are shown in the zzdf and zzjl labels.
	 */
	static int oc = 0;
	static int ic = 0;
	static Button button_state = null;
	private static RelativeLayout rela_you_state;
	public static GridView gv_zzdf = null;
	static GridView gv_zzjl = null;
	public static WhoGridViewAdapter adapter_zzdf = null;
	public static WhoGridViewAdapter adapter_zzjl = null;
	/**
	 * Read from the "user" preferences in onCreate, with uid defaulting to -1, and passed to every
	 * Pro42 and Pro43 built here.
	 */
	static int uid;
	static String encrypt;
	public static Context WhoAct_Context = null;
	
	/**
	 * Held in a static field, so its methods reach views only through the static fields set by the
	 * most recent onCreate and through StaticConfig.myActivity.
	 */
	public static WhoActivityCallBack callback = new WhoActivityCallBack() {
		
		@Override
		public void callBackSeachState(final JSONObject json) {
			Tools.CloseProgress();
			// The worker fills fresh lists; message 22 hands them over, and the shown lists are
			// refilled from them on the UI thread.
			final List<WhoBaseDTO> zzdfList = new ArrayList<WhoBaseDTO>();
			final List<WhoBaseDTO> zzjlList = new ArrayList<WhoBaseDTO>();
			new Thread(){
				public void run() {

					try {

						// Only code 1 is parsed. Any other code goes to Tools.HandlerResultMsg
						// with 1 and nothing is posted, so the grids keep their old content; an
						// object without code throws in the else branch and is only printed.
						if (json.has("code")&&json.getInt("code") == 1) {
							// All four arrays are required: json.get throws JSONException when one
							// is missing, which skips the whole update, while an empty array just
							// adds nothing.
							JSONArray gi_arr = (JSONArray) json.get("gi_arr");
							JSONArray go_arr = (JSONArray) json.get("go_arr");
							JSONArray fi_arr = (JSONArray) json.get("fi_arr");
							JSONArray fo_arr = (JSONArray) json.get("fo_arr");
							// oc and ic are static and written here on the worker thread, then
							// read by callBackShowState on the UI thread.
							if (json.has("oc")) {
								oc = json.getInt("oc");
							}
							if (json.has("ic")) {
								ic = json.getInt("ic");
							}
							// Both fo_arr and go_arr fill zzdfList, and both fi_arr and gi_arr
							// fill zzjlList, so each grid holds two server lists in that order.
							for (int i = 0; i < fo_arr.length(); i++) {
								// Each element is cast to JSONObject; keys missing from an element
								// leave that WhoBaseDTO field at its default.
								JSONObject j = (JSONObject) fo_arr.opt(i);
								WhoBaseDTO d = new WhoBaseDTO();
								if (j.has("state")) {
									d.setState(j.getInt("state"));
								}
								if (j.has("invite")) {
									d.setInvite(j.getInt("invite"));
								}
								if (j.has("uid")) {
									d.setUid(j.getInt("uid"));
								}
								if (j.has("sex")) {
									d.setSex(j.getInt("sex"));
								}
								if(j.has("pp")){
									d.setPhotoUrl(j.getString("pp"));
									// Tools.getPitureByServer is called once per entry that has
									// pp, inside the loop, and its bytes are stored beside the URL
									// on the DTO.
									byte[] by = Tools.getPitureByServer(j.getString("pp"));
									d.setPp_imagestream(by);
								}
								if (j.has("status")) {
									d.setStatus(j.getInt("status"));
								}
								if (j.has("fn")) {
									d.setUname(j.getString("fn"));
								}
								zzdfList.add(d);
							}

							for (int i = 0; i < go_arr.length(); i++) {
								JSONObject j = (JSONObject) go_arr.opt(i);
								WhoBaseDTO d = new WhoBaseDTO();
								if (j.has("state")) {
									d.setState(j.getInt("state"));
								}
								if (j.has("invite")) {
									d.setInvite(j.getInt("invite"));
								}
								if (j.has("uid")) {
									d.setUid(j.getInt("uid"));
								}
								if (j.has("sex")) {
									d.setSex(j.getInt("sex"));
								}
								if (j.has("pp")) {
									d.setPhotoUrl(j.getString("pp"));
									byte[] by = Tools.getPitureByServer(j.getString("pp"));
									d.setPp_imagestream(by);
								}
								if (j.has("status")) {
									d.setStatus(j.getInt("status"));
								}
								if (j.has("fn")) {
									d.setUname(j.getString("fn"));
								}
								zzdfList.add(d);
							}

							for (int i = 0; i < fi_arr.length(); i++) {
								JSONObject j = (JSONObject) fi_arr.opt(i);
								WhoBaseDTO d = new WhoBaseDTO();
								if (j.has("state")) {
									d.setState(j.getInt("state"));
								}
								if (j.has("invite")) {
									d.setInvite(j.getInt("invite"));
								}
								if (j.has("uid")) {
									d.setUid(j.getInt("uid"));
								}
								if (j.has("sex")) {
									d.setSex(j.getInt("sex"));
								}
								if (j.has("pp")) {
									d.setPhotoUrl(j.getString("pp"));
									byte[] by = Tools.getPitureByServer(j.getString("pp"));
									d.setPp_imagestream(by);
								}
								if (j.has("status")) {
									d.setStatus(j.getInt("status"));
								}
								if (j.has("fn")) {
									d.setUname(j.getString("fn"));
								}
								zzjlList.add(d);
							}

							for (int i = 0; i < gi_arr.length(); i++) {
								JSONObject j = (JSONObject) gi_arr.opt(i);
								WhoBaseDTO d = new WhoBaseDTO();

								if (j.has("state")) {
									d.setState(j.getInt("state"));
								}
								if (j.has("invite")) {
									d.setInvite(j.getInt("invite"));
								}
								if (j.has("uid")) {
									d.setUid(j.getInt("uid"));
								}
								if (j.has("sex")) {
									d.setSex(j.getInt("sex"));
								}
								if (j.has("pp")) {
									d.setPhotoUrl(j.getString("pp"));
									byte[] by = Tools.getPitureByServer(j.getString("pp"));
									d.setPp_imagestream(by);
								}
								if (j.has("status")) {
									d.setStatus(j.getInt("status"));
								}
								if (j.has("fn")) {
									d.setUname(j.getString("fn"));
								}
								zzjlList.add(d);
							}

							// The self entry is optional; without it neither list gets the user
							// and Ischeck keeps its previous value.
							if (json.has("self")) {
								JSONObject me = (JSONObject) json.get("self");
								WhoBaseDTO d = new WhoBaseDTO();

								if (me.has("state")) {
									d.setState(me.getInt("state"));
								}

								if (me.has("invite")) {
									d.setInvite(me.getInt("invite"));
								}

								if (me.has("uid")) {
									d.setUid(me.getInt("uid"));
								}

								if (me.has("sex")) {
									d.setSex(me.getInt("sex"));
								}

								if (me.has("pp")) {
									d.setPhotoUrl(me.getString("pp"));
									byte[] by = Tools.getPitureByServer(me.getString("pp"));
									d.setPp_imagestream(by);
								}

								if (me.has("status")) {
									d.setStatus(me.getInt("status"));
								}

								if (me.has("fn")) {
									d.setUname(me.getString("fn"));
								}

								// Unlike the fields above, state is required here: without it
								// getInt throws and nothing is posted. State 1 puts the user first
								// in zzdf and sets Ischeck true, any other value puts them first
								// in zzjl with Ischeck false; for example state 1 with two fo_arr
								// entries and one go_arr entry gives zzdf = [self, fo0, fo1, go0].
								if (me.getInt("state") == 1) {
									zzdfList.add(0, d);
									StaticConfig.Ischeck = true;
								} else {
									zzjlList.add(0, d);
									StaticConfig.Ischeck = false;
								}
							}
							// Message 22 is posted only on success; the handler puts the two lists
							// into the shown ones and calls callBackShowState on the UI thread,
							// because views and the lists they show cannot be touched from this worker.
							Message msg = new Message();
							msg.what = 22;
							// Array order matters to the receiver of message 22: the zzdf list is
							// first and the zzjl list second.
							msg.obj = new List[] { zzdfList, zzjlList };
							MsgHandler.getMyHandler().sendMessage(msg);
						}else{
							Tools.HandlerResultMsg(json.getInt("code"), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();			
		}
		
			
		@Override
		public void callBackShowState() {
			// One entry in total, such as self with state 1 and all four arrays empty (sizes 1 and
			// 0), shows no_fri and turns the button into a toast only; any other count, including
			// zero in both lists, shows have_fri.
			if (StaticConfig.lWhoBase_zzdf.size() == 1 && StaticConfig.lWhoBase_zzjl.size() == 0|| StaticConfig.lWhoBase_zzdf.size() == 0 && StaticConfig.lWhoBase_zzjl.size() == 1) {
				no_fri.setVisibility(View.VISIBLE);
				have_fri.setVisibility(View.GONE);
				button_state.setTextColor(StaticConfig.myActivity.getResources().getColor(R.color.no_gaoqi));
				button_state.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(StaticConfig.myActivity, "赶紧寻找你的小伙伴去把", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				have_fri.setVisibility(View.VISIBLE);
				no_fri.setVisibility(View.GONE);
				zzdf.setText("整装待发:" + oc);
				zzjl.setText("宅在家里:" + ic);

				// Both adapters are rebuilt on every call over the StaticConfig lists, each with
				// its own third argument, 1 for zzdf and 2 for zzjl.
				adapter_zzdf = new WhoGridViewAdapter(StaticConfig.myActivity, StaticConfig.lWhoBase_zzdf, 1);
				adapter_zzjl = new WhoGridViewAdapter(StaticConfig.myActivity, StaticConfig.lWhoBase_zzjl, 2);
				gv_zzdf.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// 客制化GridView高度
				WhoFit.customNumColumns(gv_zzdf);
				// Columns come from WhoFit first, then the height is set from the list size, so a
				// longer list gives a taller grid.
				WhoFit.customHeight(gv_zzdf, StaticConfig.lWhoBase_zzdf.size());
				adapter_zzdf.notifyDataSetChanged();
				gv_zzdf.setAdapter(adapter_zzdf);

				gv_zzjl.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// 客制化GridView高度
				WhoFit.customNumColumns(gv_zzjl);
				WhoFit.customHeight(gv_zzjl, StaticConfig.lWhoBase_zzjl.size());
				adapter_zzjl.notifyDataSetChanged();
				gv_zzjl.setAdapter(adapter_zzjl);
			
				// Ischeck comes from the self entry's state in the last parsed object. True means
				// self sits in zzdf and the button offers Pro42 with 2 behind a confirmation
				// sheet; false means the button sends Pro42 with 1 at once.
				if (StaticConfig.Ischeck) {
					button_state.setTextColor(StaticConfig.myActivity.getResources().getColor(R.color.no_gaoqi));
					button_state.setText("想要出门");
					// The sheet has this single item, and its click handler does not read which.
					final List<String> info = new ArrayList<String>();			
					info.add("确定");
					button_state.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {							
							new ActionSheetDialog(StaticConfig.myActivity).builder()
									.setCancelable(true)
									.setCanceledOnTouchOutside(true)
									.setTitle("取消出行活动将会顺带取消您的所有活动，确定待在家里？")
									.addSheetItem(info, ActionSheetDialog.SheetItemColor.Red,
											new ActionSheetDialog.OnSheetItemClickListener() {
												@Override
												public void onClick(int which) {
													
														// The progress opened here is closed in
														// callBackChangeState when the returned code is 1.
														Tools.OpenProgress("加载中",true, null);
														//点击是的回调
														new Pro42(uid, encrypt, 2, "WhoActivity");
													
												}
											}).show();
						}
					});
				} else {
					button_state.setText("搞起");
					button_state.setTextColor(StaticConfig.myActivity.getResources().getColor(R.color.white2));
					button_state.setOnClickListener(new View.OnClickListener() {
						// 你们已有个搞起，点击切换状态
						@Override
						public void onClick(View v) {
							Tools.OpenProgress("加载中",true, null);
							//点击是的回调
							new Pro42(uid, encrypt, 1, "WhoActivity");
						}
					});
				}
			}
			
		}
		@Override
		public void callBackChangeState(JSONObject json) {
			// On code 1 it closes the progress and builds Pro43 again, the same request used on
			// create and on refresh; other codes go to Tools.HandlerResultMsg.
			Log.e("<<<", "状态返回的是==="+json.toString());

			try {
				if (json.has("code")&&json.getInt("code") == 1) {
					Tools.CloseProgress();
					new Pro43(uid, encrypt, "WhoActivity");
				}else{
					Tools.HandlerResultMsg(json.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
		@Override
		public void callBackInvite(JSONObject json) {
			// Only logs the object; nothing on screen changes.
			Log.e("<<<", "发送作陪返回的是==="+json.toString());
			
		}
	};
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_who);
		WhoAct_Context = getApplicationContext();
		// The static callback uses StaticConfig.myActivity for resources, toasts and dialogs, so
		// it must be set before any callback runs.
		StaticConfig.myActivity = this;
		// Must run before the refresh listeners below, since no_fri and have_fri stay null until
		// findViewById fills them.
		initDataHas();
		sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Credentials are read before the first Pro43 below, which passes them on.
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");

		new Pro43(uid, encrypt, "WhoActivity");
		
		// The receivers are registered here and unregistered in onDestroy.
		bro = new StateBro();
		// StateBro rebuilds Pro43 without a progress, while GoBro for "goout" opens one first.
		IntentFilter fil = new IntentFilter("state");
		registerReceiver(bro, fil);
		
		go = new GoBro();
		IntentFilter fi = new IntentFilter("goout");
		registerReceiver(go, fi);
		
		no_fri.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new Pro43(uid, encrypt, "WhoActivity");
				// Pro43 is built at once; GetDataTask only waits one second and then ends the pull
				// gesture, whenever the reply arrives.
				new GetDataTask(refreshView).execute();
			}
		});
		
		have_fri.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new Pro43(uid, encrypt, "WhoActivity");
				new GetDataTask(refreshView).execute();
			}
		});
		
	}

	private void init_scroll() {
		scroll = (PullToRefreshScrollView) v1.findViewById(R.id.scroll_nowho_flush);
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 多个页面一样
				new GetDataTask(refreshView).execute();
			}

		});
	}

	// 没有找到小伙伴时的按钮监听
	private View.OnClickListener but_fri_listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			
			
			}
		
	};

	private View.OnClickListener but_state_listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			

		}

	};

	/**
	 * Ends a pull-to-refresh after a fixed delay and stamps the update time on the view that was
	 * pulled.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		// 正在刷新的视图
		PullToRefreshBase<?> mRefreshedView;

		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Simulates a background job.
			try {
				// One second; an interrupt throws, is caught, and just ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, so the refresh view may be changed here.
			mRefreshedView.onRefreshComplete();

			// The view that was refreshed gets the update time.
			if(mRefreshedView == no_fri){
				// Compared by reference with the static fields; a view that is neither gets no
				// time stamp.
				Tools.setLastUpdateTimeScroll(no_fri);
			}else if(mRefreshedView == have_fri){
				Tools.setLastUpdateTimeScroll(have_fri);
			}

			super.onPostExecute(result);
		}

	}

	private void initDataHas() {
		no_fri = (PullToRefreshScrollView) findViewById(R.id.scroll_nowho_flush);
		have_fri = (PullToRefreshScrollView) findViewById(R.id.scroll_havewho_flush);
		zzdf = (TextView) findViewById(R.id.zzdf);
		zzjl = (TextView) findViewById(R.id.zzjl);
		gv_zzdf = (GridView) findViewById(R.id.gv_zzdf);
		gv_zzjl = (GridView) findViewById(R.id.gv_zzjl);
		button_state = (Button) findViewById(R.id.button_you_state);

	}

	private void initLinistenerHas() {
		button_state.setOnClickListener(but_state_listener);// 如果有小伙伴搞起的点击时间
	}

	private void initLinistenerNo() {
		//如果没有小伙伴，搞起和寻找小伙伴
		button_state.setOnClickListener(but_state_listener);// 如果有小伙伴搞起的点击时间
		search_friend.setOnClickListener(but_fri_listener);// 如果没有小伙伴，寻找小伙伴的点击事件
	}

	public void initDataNo() {
		button_state = (Button) findViewById(R.id.button_you_state);
		search_friend = (Button) findViewById(R.id.button_find);
	}

	/**
	 * Static so it needs no activity instance; it reads uid and encrypt from the static fields,
	 * which hold whatever the last onCreate stored.
	 */
	public static class GoBro extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Tools.OpenProgress("加载中。。。", false, null);
			new Pro43(uid, encrypt, "WhoActivity");
		}

	}
	
	public static class StateBro extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			new Pro43(uid, encrypt, "WhoActivity");
		}

	}
	

	@Override   
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back goes to Tools.exit and is marked as handled here; other keys, such as volume, go on
		// to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Tools.exit(WhoActivity.this,keyCode, event);
			  return true;
		}
		return super.onKeyDown(keyCode, event);

    }

	@Override
	protected void onDestroy() {
		// Both were registered in onCreate; unregisterReceiver throws IllegalArgumentException for
		// a receiver that is not registered, so this relies on onCreate having completed.
		unregisterReceiver(bro);
		unregisterReceiver(go);
		super.onDestroy();
	}
}
