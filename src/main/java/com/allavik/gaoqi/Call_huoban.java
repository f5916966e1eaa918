/*
 * Lets the user pick friends to invite to an event, in one of two modes. onCreate reads uid and
 * encrypt from the "user" preferences and sends a Pro17 friend search. The reply reaches the
 * static callback, which parses it on a worker thread, marks friends already in
 * StaticConfig.InviteId and posts message 19; callBackDeal then fills partnerInfo and binds a new
 * adapter. With type 0 the confirm button creates the event held in StaticConfig.enventInfo
 * through Pro28, after updImage has measured its images; any other type sends Pro29 to invite the
 * chosen friends to the existing event eid. The callbacks are static and reach the screen only
 * through StaticConfig.myActivity.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.adapter.Call_huoban_listview_adapter;
import com.allavik.gaoqi.callback.CallPartnerCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.FindFriendDTO;
import com.allavik.gaoqi.our_view.LinearLayoutForListView;
import com.allavik.gaoqi.protocol.Pro17;
import com.allavik.gaoqi.protocol.Pro28;
import com.allavik.gaoqi.protocol.Pro29;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Call_huoban extends BaseActivity implements OnClickListener {

	private ImageView back;
	private TextView huoban_name;
	private EditText edit_huodong_name;
	private TextView text_call_huoban_ok;
	/**
	 * Held statically and reloaded from the preferences in every onCreate; -1 and an empty string
	 * are what is stored when the user preferences lack them.
	 */
	private static int uid = -1;
	private static String encrypt = "";
	private SharedPreferences sp;
	private static double[] local;
	private String eid = "";
	private String adress = "", start = "", stop = "",
			describe = "";
	private static ArrayList<Bitmap> bitmap_image = new ArrayList<Bitmap>();
	private List<Map<String, Object>> list;
	private ArrayList<String> arr_url = new ArrayList<String>();
	private static ArrayList<byte[]> arr_stream = new ArrayList<byte[]>();
	static Call_huoban_listview_adapter adapter;
	static ArrayList<FindFriendDTO> partnerInfo = new ArrayList<FindFriendDTO>();
	static LinearLayoutForListView info_listview;
	private static PullToRefreshListView listview; // 声明刷新listview
	private static ArrayList<byte[]> arr_byte = new ArrayList<byte[]>();
	/**
	 * pitCount, extArr, sizeArr and totalSize are written only by updImage and read when Pro28 is
	 * built, so updImage has to run first.
	 */
	private static int pitCount;
	private static String extArr = "", sizeArr = "";
	private static double totalSize = 0;
	private ImageView image_bianji_huodong;
	private static int perm;
	private int type;

	@Override
	protected void onRestart() {
		// Points StaticConfig.myActivity back at this screen, because the static callbacks finish,
		// broadcast from and build adapters on whatever activity it holds. It also closes the
		// progress dialog that the item click opened before starting MyDataActivity.
		StaticConfig.myActivity = this;
		Tools.CloseProgress();
		super.onRestart();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_huoban);
		StaticConfig.myActivity = this;
		sp = getSharedPreferences("user", MODE_PRIVATE);
		init_view();
		// The launching intent must carry extras with "type": 0 selects event creation, and any
		// other value selects inviting to the event whose id comes in "eid".
		type = getIntent().getExtras().getInt("type");
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");

		Tools.OpenProgress("", false, null);
		// The first search uses the text field with all spaces removed, and the progress dialog
		// opened above is closed when callBackInvitationPartner runs.
		new Pro17(Call_huoban.uid, Call_huoban.encrypt, edit_huodong_name
				.getText().toString().trim().replace(" ", ""),
				"Call_huoban", 0, 0, 1, 3);

		if (type == 0) {
			text_call_huoban_ok.setOnClickListener(this);
		} else {
			eid = getIntent().getExtras().getString("eid");
			text_call_huoban_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Joins the selected ids with commas and then drops the trailing comma:
					// InviteId [12, 7] gives "12,7," and then "12,7", while an empty list leaves
					// "".
					String fids = "";
					StringBuffer sb = new StringBuffer();
					if (StaticConfig.InviteId.size() > 0) {
						for (int i = 0; i < StaticConfig.InviteId.size(); i++) {
							sb.append(StaticConfig.InviteId.get(i));
							fids = fids
									+ StaticConfig.InviteId.get(i)
									+ ",";
						}
					}
					if (fids.length() > 0) {
						fids = fids.substring(0, fids.length() - 1);
					}
					// Uses this screen's eid and the fid list, and runs in every mode except 0.
					new Pro29(Call_huoban.uid, Call_huoban.encrypt,	Call_huoban.this.eid, fids, "Call_huoban");

				}
			});
		}
	}

	// 初始化控件
	private void init_view() {
		back = (ImageView) findViewById(R.id.image_back_call_huoban);
		back.setOnClickListener(this);
		huoban_name = (TextView) findViewById(R.id.text_call_huoban_name);
		// The event name from Save_bit is shown wrapped in double quotes.
		huoban_name.setText("\"" + Save_bit.getHuodong_name() + "\"");
		text_call_huoban_ok = (TextView) findViewById(R.id.text_call_huoban_ok);
		edit_huodong_name = (EditText) findViewById(R.id.edit_huodong_name);
		image_bianji_huodong = (ImageView) findViewById(R.id.image_bianji_huodong);
		image_bianji_huodong.setOnClickListener(this);
		info_listview = (LinearLayoutForListView) findViewById(R.id.ForListView_callhuoban);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();

		} else if (v == text_call_huoban_ok) {
			Tools.OpenProgress("", true, null);
			// Only the first entry of StaticConfig.enventInfo is used; its images set the count,
			// sizes and extensions that Pro28 receives below.
			updImage(StaticConfig.enventInfo.get(0).getPpImages());

			// Two elements are read from this array, local[0] and local[1], and both go to Pro28
			// as the location.
			local = Tools.getLocation();
			String fids = "";
			StringBuffer sb = new StringBuffer();
			if (StaticConfig.InviteId.size() > 0) {
				for (int i = 0; i < StaticConfig.InviteId.size(); i++) {
					sb.append(StaticConfig.InviteId.get(i));
					fids = fids + StaticConfig.InviteId.get(i) + ",";
				}
			}
			if (fids.length() > 0) {
				fids = fids.substring(0, fids.length() - 1);
			}
			Log.e("","创建活动的值==="+StaticConfig.enventInfo.get(0).getName());
			long ss=0;
			long ee=0;
			try {
				String st=StaticConfig.enventInfo.get(0).getSt();
				// Removes a '0' found at index 5 or at index 8 before the string is parsed; when
				// both positions hold '0', substring(6,8) keeps the text between them and the
				// string becomes two characters shorter. Only the original indexes are checked, so
				// the later index is not shifted by the first removal.
				if(st.substring(5, 6).equals("0") && !st.substring(8, 9).equals("0")){
					st=st.substring(0, 5)+st.substring(6,st.length());
				}else if(st.substring(8, 9).equals("0") && !st.substring(5, 6).equals("0")){
					st=st.substring(0, 8)+st.substring(9,st.length());
				}else if(st.substring(5, 6).equals("0") && st.substring(8, 9).equals("0")){
					st=st.substring(0, 5)+st.substring(6,8)+st.substring(9,st.length());
				}
				// If parsing fails, ss stays 0 and "0" is sent as the start time; the end time
				// below follows the same rule.
				ss=Tools.getTimestamp(st);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 String s=String.valueOf(ss);
			try {
				String et=StaticConfig.enventInfo.get(0).getEt();
				if(et.substring(5, 6).equals("0") && !et.substring(8, 9).equals("0")){
					et=et.substring(0, 5)+et.substring(6,et.length());
				}else if(et.substring(8, 9).equals("0") && !et.substring(5, 6).equals("0")){
					et=et.substring(0, 8)+et.substring(9,et.length());
				}else if(et.substring(5, 6).equals("0") && et.substring(8, 9).equals("0")){
					et=et.substring(0, 5)+et.substring(6,8)+et.substring(9,et.length());
				}
				ee=Tools.getTimestamp(et);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String e=String.valueOf(ee);
			Log.e("","开始的时间戳ss==="+s+"  结束的时间戳ee==="+e);
			// The event fields, timestamps, fid list, coordinates and image metadata are all sent
			// in one Pro28 request; its reply comes back through callBackCreateActivity.
			new Pro28(uid, encrypt, StaticConfig.enventInfo.get(0).getName(), "Call_huoban",
					StaticConfig.enventInfo.get(0).getMiaoshu(), StaticConfig.enventInfo.get(0).getAddress(),
					s, e, StaticConfig.enventInfo.get(0).getPerm(), fids,StaticConfig.enventInfo.get(0).getCoord(), local[0],
					local[1],totalSize,pitCount,extArr,sizeArr,StaticConfig.enventInfo.get(0).getPpImages());
		} else if (v == image_bianji_huodong) {
			// Repeats the friend search with the current text and no spaces, which refreshes the
			// list through message 19 and callBackDeal.
			new Pro17(uid, encrypt, edit_huodong_name
					.getText().toString().trim().replace(" ", ""),
					"Call_huoban", 0, 0, 1, 3);
		}
	}

	/**
	 * A single static instance serves every Call_huoban screen, so each method acts on the static
	 * fields and on StaticConfig.myActivity, not on a particular instance.
	 */
	public static CallPartnerCallBack callback = new CallPartnerCallBack() {

		public void callBackInvitationPartner(final JSONObject js) { // 获取邀请小伙伴列表
			Tools.CloseProgress();
			final ArrayList<FindFriendDTO> rows = new ArrayList<FindFriendDTO>();
			// Parses on a background thread because each friend's photo is fetched from the server
			// with getPitureByServer. The filled list is posted to the UI handler as message 19,
			// and callBackDeal empties partnerInfo and refills it from it, so repeated searches do
			// not append duplicates.
			new Thread() {
				@Override
				public void run() {
					try {
						// Only code 1 fills the list; any other code or a missing code sends no
						// message, so the list on screen stays as it was.
						if (js.has("code")) {
							if (js.getInt("code") == 1) {
								JSONArray array = new JSONArray(js.getString("array"));
								
								for (int i = 0; i < array.length(); i++) {
									FindFriendDTO dto = new FindFriendDTO();
									JSONObject j = (JSONObject) array.get(i);
									// 获取到用户的uid
									if (j.has("fid")) {
										dto.setUid(j.getInt("fid"));
									}
									// 获取用户的fn
									if (j.has("fn")) {
										dto.setFn(j.getString("fn"));
									}
									// 获取用户的性别
									if (j.has("sex")) {
										dto.setSex(j.getString("sex"));
									}
									// 获取用户的头像和路径
									if (j.has("pp")) {
										dto.setPp(j.getString("pp"));
										// The photo is downloaded here for each friend, one after
										// another on this thread, so a long list delays message
										// 19.
										byte[] by = Tools.getPitureByServer(j.getString("pp"));
										dto.setPhotoStream(by);
									}
									// che is rebuilt for each friend from the current InviteId; a
									// friend whose fid appears in it gets check 1. With InviteId
									// [5, 9], a row with fid 9 is marked, and one with fid 4 is
									// not.
									String che = "";
									for (int z = 0; z < StaticConfig.InviteId.size(); z++) {
										che = che
												+ StaticConfig.InviteId.get(z)
												+ ",";
									}
									if (che.length() > 0) {
										String[] ches = che.substring(0,
												che.length() - 1).split(",");
										for (int y = 0; y < ches.length; y++) {
											if (ches[y].equals(String
													.valueOf(j.getInt("fid")))) {
												dto.setCheck(1);
											}
										}
									}
									rows.add(dto);

								}
								Message msg = new Message();
								msg.what = 19;
								msg.obj = rows;
								MsgHandler.getMyHandler().sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						Log.e("","呼叫小伙伴页面获取好友列表异常==="+e.toString());
						e.printStackTrace();
					}

				}

			}.start();
		}

		// Only logs the reply on a separate thread; js.has("code") is evaluated and its result
		// ignored.
		public void callBackGetPartner(final JSONObject js) {

			new Thread() {
				@Override
				public void run() {
					js.has("code");
					Log.e("","图片上传的返回值==="+js.toString());
				}

			}.start();
		}

		// A new adapter is made on every call, bound to StaticConfig.myActivity, and set on
		// info_listview, so this must run on the UI thread after init_view has assigned
		// info_listview.
		public void callBackDeal(ArrayList list) {
			partnerInfo.clear();
			partnerInfo.addAll(list);
			adapter = new Call_huoban_listview_adapter(partnerInfo,StaticConfig.myActivity);
			adapter.notifyDataSetChanged();
			adapter.setList(partnerInfo);
			info_listview.setAdapter(adapter);
		}

		// On code 1 it broadcasts the "envent" action and finishes the activity held in
		// StaticConfig.myActivity; any other code goes to Tools.HandlerResultMsg with 1 as the
		// second argument.
		public void callBackCreateActivity(JSONObject object) {
			Tools.CloseProgress();
			Log.e("", ">>>>>创建活动返回=="+object.toString());
			try {
				if (object.has("code")) {
					if (object.getInt("code") == 1) {
						Log.e("", ">>>>>创建活动成功！");
						Intent in =new Intent("envent");
						StaticConfig.myActivity.sendBroadcast(in);
						StaticConfig.myActivity.finish();
					} else {
						Tools.HandlerResultMsg(object.getInt("code"), 1);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Closes the progress dialog and logs the reply; the code is read but does not change
		// anything.
		public void callBackUploadPicture(JSONObject object) {  // 获得活动图片返回值
			Tools.CloseProgress();
			try {
				if (object.has("code")) {
					object.getInt("code");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("", "判断活动的返回值==="+object.toString());
		}

		// Code 1 is only logged; other codes are passed to Tools.HandlerResultMsg.
		public void callBackInvitePeople(JSONObject object) {
			try {
				if (object.has("code")) {
					if (object.getInt("code") == 1) {
						Log.e("", "邀請好友成功");
					} else {
						Tools.HandlerResultMsg(object.getInt("code"), 1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};


	// 使用item的监听事件点击头像查看详细信息
	static class partnerItemClickListener implements OnItemClickListener {
		
	
		/**
		 * arg2 is the tapped position and indexes partnerInfo directly, so the list must be the
		 * one the adapter was built from. The friend's uid is sent as "hid", with request code 0.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Tools.OpenProgress("", false, null); // 打开ProgressBar
			int hid = partnerInfo.get(arg2).getUid(); // 获得好友的uid
			Intent intent = new Intent();
			intent.putExtra("hid", hid);
			intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
			StaticConfig.myActivity.startActivityForResult(intent, 0);
		}
		
		
	}
	/**
	 * Resets the upload metadata and then measures each image. For two images of 1000 and 2500
	 * bytes it gives pitCount 2, totalSize 3500.0, extArr ".jpg,.jpg" and sizeArr "1000.0,2500.0",
	 * since the sizes are doubles. An empty list leaves 0, 0.0 and two empty strings.
	 */
	public static void updImage(List<byte[]> arr_byte){
		pitCount=arr_byte.size();
		extArr="";
		sizeArr="";
		totalSize=0;
		
		List<byte[]> list=new ArrayList<byte[]>();
		for(int i=0;i<arr_byte.size();i++){
			double flowsize=arr_byte.get(i).length;
			list.add(arr_byte.get(i));
			totalSize=totalSize+flowsize;
			if(i==(arr_byte.size()-1)){
				extArr=extArr+".jpg";
				sizeArr=sizeArr+flowsize;
			}else{
				extArr=extArr+".jpg"+",";
				sizeArr=sizeArr+flowsize+",";
			}
		}		
	}
}
