/*
 * Builds a screen that lists activities and offers one button that either starts creating an
 * activity or cancels the user's own. Most of the work sits in the static callback object. Its
 * methods read JSON replies, parse lists on worker threads and post them to MsgHandler (what 18
 * for past activities, 24 for the activity list), switch the button between its two modes, and
 * construct Pro33, Pro34 or Pro38 objects with the stored uid and encrypt values for the next
 * step. Views, credentials and lists are static fields so that the callback, the broadcast
 * receivers and the dialog code can reach them without an instance. onCreate must therefore have
 * run, and StaticConfig.myActivity must point at this screen, before any of them is used.
 */
package com.allavik.gaoqi;

import android.app.Dialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.allavik.gaoqi.adapter.where_have_fri_listview_adapter;
import com.allavik.gaoqi.callback.SuggestActivityCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dialog.ActionSheetDialog;
import com.allavik.gaoqi.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.allavik.gaoqi.dialog.ActionSheetDialog.SheetItemColor;
import com.allavik.gaoqi.dto.ActivityDTO;
import com.allavik.gaoqi.dto.WhereActivityDTO;
import com.allavik.gaoqi.our_view.FlowLayout;
import com.allavik.gaoqi.our_view.FlowLayout.LayoutParams;
import com.allavik.gaoqi.protocol.Pro33;
import com.allavik.gaoqi.protocol.Pro34;
import com.allavik.gaoqi.protocol.Pro38;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhereActivity extends BaseActivity implements OnClickListener{
	static TextView textview_create;
	static RelativeLayout creat;
	static PullToRefreshScrollView scroll;
	static PullToRefreshListView listview;
	static where_have_fri_listview_adapter adapter;
	static Dialog dialog;
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;
	private static TextView text_gaoqihuodong;
	private static FlowLayout flow;
	private static ImageView cha;
	/**
	 * Set to "1" when a past-activity chip in the create dialog is tapped; nothing shown here
	 * reads it back.
	 */
	private static String type="0";
	/**
	 * Holds the name of the last chip added in my_dialog, not of the chip the user taps.
	 */
	static String na="";
	static int uid=0;
	static String encrypt="";
	/**
	 * Id of the user's own activity, taken from the "me" array of the list reply. It is passed to
	 * Pro33 when the user confirms cancelling.
	 */
	static String eid="";
	/**
	 * Backing list for the adapter. It is cleared and refilled in place, so the adapter built over
	 * it always sees the newest rows.
	 */
	static List<WhereActivityDTO> enventInfo=new ArrayList<WhereActivityDTO>();
	private Mess_bro bro;
	static List<ActivityDTO> list;
	/**
	 * Shared by every instance of this screen. It reaches views and StaticConfig.myActivity
	 * through static fields, so those must be set before any of its methods run.
	 */
	static public SuggestActivityCallBack callback = new SuggestActivityCallBack() {
		
		@Override
		public void callBackSuggestActivity(final JSONObject json) {
			new Thread(){

				@Override
				public void run() {
					
					try {
						// A reply without "code", or with a code other than 1, goes to the failure
						// branch. If "code" is missing there, getInt throws and only the log line
						// runs.
						if(json.has("code")&&json.getInt("code")==1){
							// The static list is replaced, not cleared, so a list already handed
							// to the handler stays unchanged.
							list=new ArrayList<ActivityDTO>();
							JSONArray array=new JSONArray(json.getString("array"));
							for(int i=0;i<array.length();i++){
								ActivityDTO dto=new ActivityDTO();
								JSONObject j=(JSONObject) array.get(i);
								if(j.has("eid")){
									dto.setEid(j.getString("eid"));
								}
								if(j.has("name")){
									dto.setName(j.getString("name"));
								}
								list.add(dto);
							}
							// Posting to the handler moves the parsed list off this worker thread.
							// arg1 is always 1 on this path.
							Message msg=new Message();
							msg.what=18;
							msg.arg1=1;
							msg.obj=list;
							MsgHandler.getMyHandler().sendMessage(msg);
						}else{
							// The second argument is always 1 wherever this file calls
							// HandlerResultMsg.
							Tools.HandlerResultMsg(json.getInt("code"),1);
						}
					} catch (JSONException e) {
						Log.e("", "曾经创建的活动异常=="+e.toString());
						e.printStackTrace();
					}
					
				}
				
			}.start();
		}

		@Override
		public void callBackDealSuggest(List list) {
			my_dialog(list);
		}

		@Override
		public void callBackJudgeMyActivity(JSONObject json) {
			// Stays 0 when "code" is absent or unreadable, and then neither branch below runs, so
			// the button keeps its current label and listener.
			int code = 0;
			try {
				if(json.has("code")){
					code=json.getInt("code");
				}
			} catch (JSONException e) {
				Log.e("", "判断用户今天是否创建过活动==="+e.toString());
				e.printStackTrace();
			}
			
			// 212 puts the button in cancel mode. Unlike the code 1 branch, it does not call
			// setEnabled.
			if(code==212){
				textview_create.setText("取消活动");
				textview_create.setTextColor(StaticConfig.myActivity.getResources().getColor(R.color.login_text_pressed));
				// Each mode change replaces the click listener, so the button only ever has the
				// handler of its current mode.
				creat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						final List<String> info = new ArrayList<String>();
						info.add("确认");
						new ActionSheetDialog(StaticConfig.myActivity)
						.builder()
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.setTitle("是否取消您创建的活动")
						.addSheetItem(info,
								SheetItemColor.Red,
								new OnSheetItemClickListener() {
									@Override
									public void onClick(
											int index) {
										// Reads eid when the sheet item is tapped, not when the
										// listener is made. It therefore uses whatever the latest
										// list parse stored.
										new Pro33(uid, encrypt, eid, "WhereActivity");
									}
								}).show();
					}
				});
			}else if(code==1){
				// Code 1 puts the button in create mode. This label, colour and listener match the
				// ones set after a successful delete in callBackDelEnvent.
				creat.setEnabled(true);
				textview_create.setText("创建活动");
				textview_create.setTextColor(StaticConfig.myActivity.getResources().getColor(R.color.white2));
				creat.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						new Pro38("WhereActivity", uid, encrypt);
						
					}
				});
			}
			
		}

		@Override
		public void callBackDealActivity(final int code) {

			
		}

		@Override
		public void callBackGetEnvenTList(final JSONObject object) {
			// The progress indicator closes before parsing starts. This also closes the one opened
			// in callBackDelEnvent.
			Tools.CloseProgress();
			Log.e("<<<<", "活动列表==="+object.toString());
			// The worker fills a fresh list and sends it in the message; enventInfo, which the
			// adapter shows, is refilled from it on the UI thread in callBackShowEnvenTList.
			final List<WhereActivityDTO> rows=new ArrayList<WhereActivityDTO>();
			new Thread(){

				@Override
				public void run() {
					try {
						// On any code other than 1, no list message is sent and the shown list
						// keeps its old rows.
						if(object.has("code")&&object.getInt("code")==1){
							// get throws JSONException if any of the four keys is missing, and the
							// cast fails if a value is not an array. Either way the whole reply is
							// dropped and nothing is posted.
							JSONArray mje_arr=(JSONArray) object.get("mje");
							JSONArray mfe_arr=(JSONArray) object.get("mfe");
							JSONArray me_arr=(JSONArray) object.get("me");
							JSONArray mce_arr=(JSONArray) object.get("mce");
							if(mje_arr.length()>0){
								for(int i=0;i<mje_arr.length();i++){
									WhereActivityDTO dto=new WhereActivityDTO();
									JSONObject j=(JSONObject) mje_arr.opt(i);
									if(j.has("createTime")){
										dto.setCreateTime(j.getString("createTime"));
									}
									if(j.has("uid")){
										dto.setUid(j.getInt("uid"));
									}
									if(j.has("id")){
										dto.setId(j.getString("id"));
									}
									// Each string array is flattened with a trailing comma. For
									// example, ["a","b"] becomes "a,b," and an empty array becomes
									// "".
									if(j.has("fns")){
										JSONArray array=j.optJSONArray("fns");
										String fn="";
										for(int y=0;y<array.length();y++){
											fn=fn+(String) array.opt(y)+",";
										}
										dto.setFns(fn);
									}
									if(j.has("memberIds")){
										JSONArray array=j.optJSONArray("memberIds");
										String memberId="";
										for(int y=0;y<array.length();y++){
											memberId=memberId+(String) array.opt(y)+",";
										}
										dto.setMemberIds(memberId);
									}
									// pps and the image list are built in the same loop, so image
									// y belongs to the y-th entry of the pps string. The fetch
									// runs on this worker thread for every photo of every row.
									if(j.has("pps")){
										JSONArray array=j.optJSONArray("pps");
										String pps="";
										List<byte[]> by=new ArrayList<byte[]>();
										for(int y=0;y<array.length();y++){
											pps=pps+(String) array.opt(y)+",";
											by.add(Tools.getPitureByServer((String) array.opt(y)));
										}
										dto.setPps(pps);
										dto.setPp_imagestream(by);
									}
									if(j.has("sexs")){
										JSONArray array=j.optJSONArray("sexs");
										String sex="";
										for(int y=0;y<array.length();y++){
											sex=sex+(String) array.opt(y)+",";
										}
										dto.setSexs(sex);
									}
									if(j.has("count")){
										dto.setCount(j.getInt("count"));
									}
									if(j.has("name")){
										dto.setName(j.getString("name"));
									}
									if(j.has("st")){
										dto.setSt(j.getString("st"));
									}
									if(j.has("et")){
										dto.setEt(j.getString("et"));
									}
									if(j.has("perm")){
										dto.setPerm(j.getInt("perm"));
									}
									if(j.has("join")){
										dto.setJoin(j.getInt("join"));
									}
									// Rows from "mje" and then "mfe" are appended in reply order.
									rows.add(dto);
								}
							}
							if(mfe_arr.length()>0){
								for(int i=0;i<mfe_arr.length();i++){
									WhereActivityDTO dto=new WhereActivityDTO();
									JSONObject j=(JSONObject) mfe_arr.opt(i);
									if(j.has("createTime")){
										dto.setCreateTime(j.getString("createTime"));
									}
									if(j.has("uid")){
										dto.setUid(j.getInt("uid"));
									}
									if(j.has("id")){
										dto.setId(j.getString("id"));
									}
									if(j.has("fns")){
										JSONArray array=j.optJSONArray("fns");
										String fn="";
										for(int y=0;y<array.length();y++){
											fn=fn+(String) array.opt(y)+",";
										}
										dto.setFns(fn);
									}
									if(j.has("memberIds")){
										JSONArray array=j.optJSONArray("memberIds");
										String memberId="";
										for(int y=0;y<array.length();y++){
											memberId=memberId+(String) array.opt(y)+",";
										}
										dto.setMemberIds(memberId);
									}
									if(j.has("pps")){
										JSONArray array=j.optJSONArray("pps");
										String pps="";
										List<byte[]> by=new ArrayList<byte[]>();
										for(int y=0;y<array.length();y++){
											pps=pps+(String) array.opt(y)+",";
											by.add(Tools.getPitureByServer((String) array.opt(y)));
										}
										dto.setPps(pps);
										dto.setPp_imagestream(by);
									}
									if(j.has("sexs")){
										JSONArray array=j.optJSONArray("sexs");
										String sex="";
										for(int y=0;y<array.length();y++){
											sex=sex+(String) array.opt(y)+",";
										}
										dto.setSexs(sex);
									}
									if(j.has("count")){
										dto.setCount(j.getInt("count"));
									}
									if(j.has("name")){
										dto.setName(j.getString("name"));
									}
									if(j.has("st")){
										dto.setSt(j.getString("st"));
									}
									if(j.has("et")){
										dto.setEt(j.getString("et"));
									}
									if(j.has("perm")){
										dto.setPerm(j.getInt("perm"));
									}
									if(j.has("join")){
										dto.setJoin(j.getInt("join"));
									}
									rows.add(dto);
								}
							}
							// The "me" loop runs after mje and mfe, so its rows can be moved ahead
							// of them.
							if(me_arr.length()>0){
								for(int i=0;i<me_arr.length();i++){
									WhereActivityDTO dto=new WhereActivityDTO();
									JSONObject j=(JSONObject) me_arr.opt(i);
									if(j.has("createTime")){
										dto.setCreateTime(j.getString("createTime"));
									}
									if(j.has("uid")){
										dto.setUid(j.getInt("uid"));
									}
									if(j.has("id")){
										dto.setId(j.getString("id"));
										// Each "me" entry with an id overwrites eid and
										// StaticConfig.myEnventId, so the last such entry wins.
										eid=j.getString("id");
										StaticConfig.myEnventId=j.getString("id");
									}
									if(j.has("fns")){
										JSONArray array=j.optJSONArray("fns");
										String fn="";
										for(int y=0;y<array.length();y++){
											fn=fn+(String) array.opt(y)+",";
										}
										dto.setFns(fn);
									}
									if(j.has("memberIds")){
										JSONArray array=j.optJSONArray("memberIds");
										String memberId="";
										for(int y=0;y<array.length();y++){
											memberId=memberId+array.opt(y)+",";
										}
										dto.setMemberIds(memberId);
									}
									if(j.has("pps")){
										JSONArray array=j.optJSONArray("pps");
										String pps="";
										List<byte[]> by=new ArrayList<byte[]>();
										for(int y=0;y<array.length();y++){
											pps=pps+array.opt(y)+",";
											by.add(Tools.getPitureByServer((String) array.opt(y)));
										}
										dto.setPps(pps);
										dto.setPp_imagestream(by);
									}
									if(j.has("sexs")){
										JSONArray array=j.optJSONArray("sexs");
										String sex="";
										for(int y=0;y<array.length();y++){
											sex=sex+(String) array.opt(y)+",";
										}
										dto.setSexs(sex);
									}
									if(j.has("count")){
										dto.setCount(j.getInt("count"));
									}
									if(j.has("name")){
										dto.setName(j.getString("name"));
									}
									if(j.has("st")){
										dto.setSt(j.getString("st"));
									}
									if(j.has("et")){
										dto.setEt(j.getString("et"));
									}
									if(j.has("perm")){
										dto.setPerm(j.getInt("perm"));
									}
									if(j.has("join")){
										dto.setJoin(j.getInt("join"));
									}
									// Inserting at index 0 puts "me" rows first but in reverse.
									// With me = [X, Y] after mje = [A], rows becomes Y, X, A.
									rows.add(0,dto);
								}
							}
							// "mce" rows go last, after the reversed "me" rows and the mje and mfe
							// rows.
							if(mce_arr.length()>0){
								for(int i=0;i<mce_arr.length();i++){
									WhereActivityDTO dto=new WhereActivityDTO();
									JSONObject j=(JSONObject) mce_arr.opt(i);
									if(j.has("createTime")){
										dto.setCreateTime(j.getString("createTime"));
									}
									if(j.has("uid")){
										dto.setUid(j.getInt("uid"));
									}
									if(j.has("id")){
										dto.setId(j.getString("id"));
									}
									if(j.has("fns")){
										JSONArray array=j.optJSONArray("fns");
										String fn="";
										for(int y=0;y<array.length();y++){
											fn=fn+(String) array.opt(y)+",";
										}
										dto.setFns(fn);
									}
									if(j.has("memberIds")){
										JSONArray array=j.optJSONArray("memberIds");
										String memberId="";
										for(int y=0;y<array.length();y++){
											memberId=memberId+(String) array.opt(y)+",";
										}
										dto.setMemberIds(memberId);
									}
									if(j.has("pps")){
										JSONArray array=j.optJSONArray("pps");
										String pps="";
										List<byte[]> by=new ArrayList<byte[]>();
										for(int y=0;y<array.length();y++){
											pps=pps+(String) array.opt(y)+",";
											by.add(Tools.getPitureByServer((String) array.opt(y)));
										}
										dto.setPps(pps);
										dto.setPp_imagestream(by);
									}
									if(j.has("sexs")){
										JSONArray array=j.optJSONArray("sexs");
										String sex="";
										for(int y=0;y<array.length();y++){
											sex=sex+(String) array.opt(y)+",";
										}
										dto.setSexs(sex);
									}
									if(j.has("count")){
										dto.setCount(j.getInt("count"));
									}
									if(j.has("name")){
										dto.setName(j.getString("name"));
									}
									if(j.has("st")){
										dto.setSt(j.getString("st"));
									}
									if(j.has("et")){
										dto.setEt(j.getString("et"));
									}
									if(j.has("perm")){
										dto.setPerm(j.getInt("perm"));
									}
									if(j.has("join")){
										dto.setJoin(j.getInt("join"));
									}
									rows.add(dto);
								}
							}
							// The message carries rows, a list only this thread filled. enventInfo
							// is therefore not touched off the UI thread.
							Message msg=new Message();
							msg.what=24;
							msg.obj=rows;
							MsgHandler.getMyHandler().sendMessage(msg);
						}else{
							Tools.HandlerResultMsg(object.getInt("code"),1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
			}.start();
		}

		@Override
		public void callBackShowEnvenTList(List<WhereActivityDTO> list) {
			enventInfo.clear();
			enventInfo.addAll(list);
			// An empty list shows the pull-to-refresh scroll view as the placeholder and hides the
			// list. Both views keep their own refresh listeners.
			if(list.size()<1){
				scroll.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}else{
				scroll.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// A new adapter is made on every non-empty update, and it wraps the shared
				// enventInfo rather than a copy.
				adapter=new where_have_fri_listview_adapter(StaticConfig.myActivity, enventInfo);
				adapter.notifyDataSetChanged();
				listview.setAdapter(adapter);
			}
		}

		@Override
		public void callBackJoinEnvent(final JSONObject json) {
			Tools.CloseProgress();
			try {
				// A successful join only asks for the list again. The refreshed rows arrive
				// through callBackGetEnvenTList.
				if(json.has("code")&&json.getInt("code")==1){
					new Pro34(uid, encrypt, "WhereActivity");
				}else{
					Tools.HandlerResultMsg(json.getInt("code"),1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}

		@Override
		public void callBackDelEnvent(JSONObject json) {
			try {
				// After a successful delete, the button goes back to create mode before the list
				// is fetched again.
				if(json.has("code")&&json.getInt("code")==1){
					// This progress is closed by the CloseProgress call at the start of
					// callBackGetEnvenTList, once the list reply arrives.
					Tools.OpenProgress("加载中。。。", true, null);
					creat.setEnabled(true);
					textview_create.setText("创建活动");
					textview_create.setTextColor(StaticConfig.myActivity.getResources().getColor(R.color.white2));
					creat.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							
							new Pro38("WhereActivity", uid, encrypt);
							
						}
					});
					new Pro34(uid, encrypt, "WhereActivity");
				}else{
					Tools.HandlerResultMsg(json.getInt("code"),1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			
		}
		
		
	};
	private Ruflsh_bro re_bro;
	
	/* 重启方法 */
	@Override
	protected void onRestart() {
		// The static callback and dialogs use StaticConfig.myActivity, so it is pointed back at
		// this screen before the dialog check.
		StaticConfig.myActivity = this;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onRestart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_where);
		// Must come before the Dialog and init_view, since both use StaticConfig.myActivity as
		// their context or view source.
		StaticConfig.myActivity=this;
		StaticConfig.mContext=this;
		// One Dialog per screen, reused by my_dialog, which replaces its content view on every
		// call.
		dialog=new Dialog(StaticConfig.myActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// my_dialog later reassigns sp to the "activity" preferences, so sp only holds the "user"
		// file until then.
		sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		init_view();
		// uid and encrypt are read after init_view but before the first Pro34, which needs them.
		// Missing values become 0 and "".
		uid=sp.getInt("uid", 0);
		encrypt=sp.getString("encrypt", "");
		bro = new Mess_bro();
		// Receives "envent" broadcasts through Mess_bro. It is unregistered in onDestroy.
		IntentFilter fil = new IntentFilter("envent");
		registerReceiver(bro, fil);
		new Pro34(uid, encrypt, "WhereActivity");
	}
	private void  init_view(){
		textview_create=(TextView) findViewById(R.id.textview_create);
		creat=(RelativeLayout) StaticConfig.myActivity.findViewById(R.id.rela_creat_huodong);
		scroll = (PullToRefreshScrollView) StaticConfig.myActivity.findViewById(R.id.scroll_nowhere_flush);
		// The scroll view is the refresh target while the list is empty. Pulling it both requests
		// the list and starts the fixed-length timer that ends the pull animation.
		scroll.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new Pro34(uid, encrypt, "WhereActivity");
				new GetDataTask(refreshView).execute();
			}
		});


	

		listview = (PullToRefreshListView) StaticConfig.myActivity.findViewById(R.id.listview_where_have_fri);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Pro34(uid, encrypt, "WhereActivity");
				new GetDataTasklist(refreshView).execute();
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling up only runs the timer, so it closes the indicator without asking for
				// new data.
				new GetDataTasklist(refreshView).execute();
			}

		});
		Tools.setLastUpdateTime(listview);
		ListView zong = listview.getRefreshableView();
		zong.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 不选中效果
	}
	private static void getInfo(JSONArray arr){
	}
	static void my_dialog(List<ActivityDTO> list){
		// The shared sp and editor now point at the "activity" file. Chip taps commit eid and name
		// there.
		sp=StaticConfig.myActivity.getSharedPreferences("activity", Context.MODE_PRIVATE);
		editor=sp.edit();
		View v=LayoutInflater.from(StaticConfig.myActivity).inflate(R.layout.creat_huodong, null);
		dialog.setContentView(v);
		final AutoCompleteTextView ed=(AutoCompleteTextView) v.findViewById(R.id.edit_create_huodong_name);
		cha=(ImageView) v.findViewById(R.id.image_creat_cha);
		text_gaoqihuodong=(TextView) v.findViewById(R.id.text_gaoqihuodong);
		flow=(FlowLayout) v.findViewById(R.id.flowlayout);
		TextView hname = null;
		// With no past activities, the chip area is hidden and only the notice text shows.
		if(list.size()>0){
			text_gaoqihuodong.setText("你曾经搞起的活动");
			flow.setVisibility(View.VISIBLE);
			for(int i=0; i<list.size(); i++){
				hname=new TextView(StaticConfig.myActivity);
				hname.setText(list.get(i).getName());
				hname.setBackgroundResource(R.drawable.where_already_create_shape);
				LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The first chip gets a left margin of 10 instead of 5, so the row is indented
				// from the dialog edge.
				if(i==0){
					lp.setMargins(10, 5, 5, 5);  
				}else{
					lp.setMargins(5, 5, 5, 5);  
				}

				hname.setLayoutParams(lp);
				hname.setPadding(5, 4, 5, 4);  
				hname.setEnabled(true);
				flow.addView(hname);
				// Each listener captures its own chip's eid and name in final locals. Tapping a
				// chip therefore stores that chip's values, not the last loop values.
				final String eid=list.get(i).getEid();
				final String name=list.get(i).getName();
				hname.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						type="1";
						editor.putString("eid", eid);
						editor.putString("name", name);
						editor.commit();
						ed.setText(name);
						
					}
				});
			}
		}else{
			text_gaoqihuodong.setText("您还没有搞起过活动");
			flow.setVisibility(View.GONE);
		}
		ImageView view=(ImageView) v.findViewById(R.id.image_bianji_huodong);
		Button quxiao=(Button) v.findViewById(R.id.button_creat_quxiao);
		Button down=(Button) v.findViewById(R.id.button_down_quxiao);
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		// hname is null only when the list was empty. Otherwise it is the last chip created.
		if(hname!=null){
			na=hname.getText().toString().trim();
		}

		down.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
						// The empty check uses the trimmed text, so a name of only spaces is
						// refused too.
						if(ed.getText().toString().trim().equals("")){
							Toast.makeText(StaticConfig.myActivity, "活动名字不能为空哟~", Toast.LENGTH_SHORT).show();
						}else{
							// The name is trimmed before it is stored and put in the intent. The
							// intent always carries an empty eid and type 1.
							Save_bit.setHuodong_name(ed.getText().toString().trim());
							Intent in=new Intent();
							in.setClass(StaticConfig.myActivity, Where_choose_huodong_adress.class);
							in.putExtra("ename", ed.getText().toString().trim());
							in.putExtra("eid", "");
							in.putExtra("type", 1);
							StaticConfig.myActivity.startActivity(in);
							dialog.dismiss();

						}
					
					}
		
		});
		ed.addTextChangedListener(new TextWatcher() { 
			
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
	
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {

			// The clear icon shows only while the field has text. Tapping it empties the field,
			// which hides the icon again through this same check.
			if(s.length()>0){
				cha.setVisibility(View.VISIBLE);
			}else{
				cha.setVisibility(View.GONE);
			}
		}
	});
	cha.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
			ed.setText("");
		}
	});
		
		// show is called after all listeners are attached, so the dialog never appears half wired.
		dialog.show();
	}
	@Override
	protected void onPause() {
		// Dismissing on pause keeps the shared dialog from staying on screen while another screen
		// is in front.
		dialog.dismiss();
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it only does what Tools.exit does; other keys go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Tools.exit(this, keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(bro);
		super.onDestroy();
	}
	public static class Mess_bro extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// An "envent" broadcast asks for the list again and moves the button straight to
			// cancel mode. It uses the same label, colour and confirm sheet as the code 212
			// branch.
			new Pro34(uid, encrypt, "WhereActivity");
			textview_create.setText("取消活动");
			textview_create.setTextColor(StaticConfig.myActivity.getResources().getColor(R.color.login_text_pressed));
			creat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					final List<String> info = new ArrayList<String>();
					info.add("确认");
					new ActionSheetDialog(StaticConfig.myActivity)
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.setTitle("是否取消您创建的活动")
					.addSheetItem(info,
							SheetItemColor.Red,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(
										int index) {
									new Pro33(uid, encrypt, eid, "WhereActivity");
												
								}
							}).show();
						}
					});
			
		}
		
	}
	public static class Ruflsh_bro extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only constructs a Pro34 list request with the stored uid and encrypt.
			new Pro34(uid, encrypt, "WhereActivity");
		}
		
	}
	/**
	 * Ends the scroll view's pull animation on a fixed timer. It does not wait for the list reply.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		PullToRefreshBase<?> mRefreshedView;
		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The two-second sleep runs off the UI thread. An interrupt only shortens the
				// wait.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, where the refresh view may be told it is complete and its
			// last-update time set.
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTimeScroll(scroll);
			super.onPostExecute(result);
		}
	}

	private class GetDataTasklist extends AsyncTask<Void, Void, Void> {

		PullToRefreshBase<?> mRefreshedView;

		public GetDataTasklist(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Same as the scroll version, but it stamps the list view's last-update time instead.
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTime(listview);
			super.onPostExecute(result);
		}
	}
}
