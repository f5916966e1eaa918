/*
 * Builds the add-friends screen, which lists suggested users and schoolmates and links to search,
 * binding and QR screens. onCreate records this activity in StaticConfig.myActivity, applies one
 * of two colour themes, and sends two server requests tagged "AddFriendsActivity". Replies reach
 * the static callback. Its list handlers parse user entries and photo bytes on worker threads and
 * post them to MsgHandler's handler. callBackDataTransmit then binds the lists to views found
 * through StaticConfig.myActivity. The views, lists and profile DTO are static fields, so the
 * callback and the static click listeners can reach whichever instance was created last.
 */
package com.allavik.gaoqi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.adapter.Add_friends_gridview_adapter;
import com.allavik.gaoqi.adapter.Add_friends_tuijian_adapter;
import com.allavik.gaoqi.callback.AddFriendsActivityCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.ShowUserBaseDTO;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.our_view.HorizontalListView;
import com.allavik.gaoqi.protocol.Pro20;
import com.allavik.gaoqi.protocol.Pro4;
import com.allavik.gaoqi.protocol.Pro48;
import com.allavik.gaoqi.protocol.Pro6;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsActivity extends BaseActivity implements OnClickListener{
	private SharedPreferences sp;
	private List<Map<String, Object>> list;private List<Map<String, Object>> tui_list;
	/**
	 * These view fields are static so the static callback can reach them; each onCreate overwrites
	 * them through init_view, so they belong to the most recently created instance.
	 */
	private ImageView back,sea;static Button button_addfriends;
	private static RelativeLayout rela_add_fri;static RelativeLayout rela_addfriends;
	private static ScrollView scroll_addfriends;private static Button more_fri;
	private static Button sao;static	List<UserInfoDTO> infoDTOs_sug;
	static	List<UserInfoDTO> infoDTOs_sch;
    static Add_friends_tuijian_adapter tui_adapter;
	static Add_friends_gridview_adapter adapter;
    static GridView grid;
    static HorizontalListView tui_grid;
    /**
     * hid holds the signed-in user's own uid, read from preferences with 0 as the default.
     * callBackEdit stamps it into the profile DTO and the Pro6 and Pro4 requests send it. The
     * click listeners below declare their own local hid, which shadows this field.
     */
    static int hid=0;static ShowUserBaseDTO userBaseDTO;
	
	@Override
	protected void onRestart() {
		// The callback finds views and starts activities through StaticConfig.myActivity, so it is
		// pointed back here whenever this screen becomes active again.
		StaticConfig.myActivity=this;
		super.onRestart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends);
		StaticConfig.myActivity=this;
		sp=getSharedPreferences("user", MODE_PRIVATE);
		// If no uid has been saved, hid is 0 here, while the request code below reads the same key
		// with -1 as its default.
		hid=sp.getInt("uid", 0);
		init_view();
		// The StaticConfig.isChange flag picks the theme: false gives the chengse colour and
		// yellowbutton_item, true gives lanse and greenbutton_shape, applied to the header, both
		// buttons and the empty-state button.
		if(!StaticConfig.isChange){
			rela_add_fri.setBackgroundColor(getResources()
					.getColor(R.color.chengse));
			more_fri.setBackgroundColor(getResources().getColor(R.color.chengse));
			sao.setBackgroundColor(getResources().getColor(R.color.chengse));
			button_addfriends.setBackgroundResource(R.drawable.yellowbutton_item);
			button_addfriends.setTextColor(getResources().getColor(R.color.chengse));
		}else {
			rela_add_fri.setBackgroundColor(getResources()
					.getColor(R.color.lanse));
			more_fri.setBackgroundColor(getResources().getColor(R.color.lanse));
			sao.setBackgroundColor(getResources().getColor(R.color.lanse));
			button_addfriends.setBackgroundResource(R.drawable.greenbutton_shape);
			button_addfriends.setTextColor(getResources().getColor(R.color.lanse));
		}
		// Both requests carry the stored uid and encrypt token. Pro48 also receives the first two
		// values from Tools.getLocation, and Pro20 the stored sch string. The string tag names
		// this screen for the reply.
		double[] local=Tools.getLocation();
		int uid=sp.getInt("uid", -1);
		String encrypt=sp.getString("encrypt", "");
		String sch=sp.getString("sch", "");
		new Pro48(uid, encrypt, local[0], local[1], "AddFriendsActivity");
		new Pro20(uid, encrypt, sch, 0, "0", 16, 1, "AddFriendsActivity");
		
	}
	/**
	 * 初始化组件
	 * 
	 */
	private void init_view() {
		scroll_addfriends=(ScrollView) findViewById(R.id.scroll_addfriends);
		rela_add_fri=(RelativeLayout) findViewById(R.id.rela_add_fri);
		rela_addfriends=(RelativeLayout) findViewById(R.id.rela_addfriends);
		button_addfriends=(Button) findViewById(R.id.button_addfriends);
		more_fri=(Button) findViewById(R.id.button_add_more_fri);
		more_fri.setOnClickListener(this);
		sao=(Button) findViewById(R.id.button_add_sao);
		sao.setOnClickListener(this);
		back=(ImageView) findViewById(R.id.image_quxiao_add_fri);
		back.setOnClickListener(this);
		sea=(ImageView) findViewById(R.id.image_add_search);
		sea.setOnClickListener(this);
		
	}

	/**
	 * super is not called. The only effect is to re-point StaticConfig.myActivity here after a
	 * launched screen such as MyDataActivity returns.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		StaticConfig.myActivity=this;
	}
	@Override
	public void onClick(View v) {
		// Each view is compared by identity against the fields set in init_view. Back closes the
		// screen and the other three open their own activities.
		if(v==back){
			finish();
		}else if(v==sea){
			startActivity(new Intent().setClass(AddFriendsActivity.this, FindFriendActivity.class));
		}else if(v==more_fri){
			startActivity(new Intent().setClass(AddFriendsActivity.this, Bangding.class));
		}else if(v==sao){
			startActivity(new Intent().setClass(AddFriendsActivity.this, Add_erweima.class));
		}
	}
	
	
	/**
	 * The callback is static and shared, so its methods act on the static fields and on
	 * StaticConfig.myActivity, not on a particular instance.
	 */
	public static AddFriendsActivityCallBack callback=new AddFriendsActivityCallBack() {
		
		@Override
		public void callBackSuggest(final JSONObject json) {
			// Parsing runs on a new thread because each entry with a photo calls
			// Tools.getPitureByServer before the list is posted. Views are only touched later,
			// through MsgHandler.
			new Thread(){
				
				
				@Override
				public void run() {
					try {
						// Only code 1 is treated as success. For example, code 3 is passed to
						// HandlerResultMsg as 3. A reply with no code reaches the else branch,
						// where getInt throws, so the catch reports -1.
						if (json.has("code") && json.getInt("code")==1) {
							infoDTOs_sug=new ArrayList<>();
							JSONArray jsonArray=new JSONArray(json.getString("array"));
							for (int i=0;i<jsonArray.length();i++) {
								JSONObject object=(JSONObject) jsonArray.get(i);
								UserInfoDTO infoDTO=new UserInfoDTO();
							      // Each key is optional. A missing uid leaves it null, which the
							      // click listeners test for before opening a profile.
							      if (object.has("uid")) {
							    	         infoDTO.setUid(object.getString("uid"));
							      }
							      if (object.has("sex")) {
							    	         infoDTO.setSex(object.getString("sex"));
							      }
							      if (object.has("fn")) {
							    	         infoDTO.setUname(object.getString("fn"));
							      }
							      if (object.has("pp")) {
							    	         String  url =object.getString("pp");
							    	         infoDTO.setPhotoUrl(url);
							    	         byte[] data = Tools.getPitureByServer(url);
							    	         infoDTO.setPhotoStream(data);
							      }
							      infoDTOs_sug.add(infoDTO);
							}
							// what 10 carries a parsed user list; arg1 tells the two lists apart.
							Message message=new Message();
							message.what=10;
							// arg1 1 marks this list as infoDTOs_sug; SuggestItemClickListener
							// indexes into that list by row position.
							message.arg1=1;
							message.obj=infoDTOs_sug;
							MsgHandler.getMyHandler().sendMessage(message);
						}else {
							Tools.HandlerResultMsg(json.getInt("code"), 1);
						}
						
					} catch (Exception e) {
						Tools.HandlerResultMsg(-1, 1);
					}
					
				}
			}.start();
		}
		
		
		@Override
		public void callBackSchoolmate(final JSONObject json) {
			// The raw schoolmate reply is logged before parsing.
			Log.e("", "校友===="+json.toString());
			new Thread(){
				@Override
				public void run() {
					try {
						if (json.has("code") && json.getInt("code")==1) {
							// This fills infoDTOs_sch, which SchoolmateItemClickListener reads by row
							// position, so the grid must show this list in the same order.
							infoDTOs_sch=new ArrayList<>();
							JSONArray jsonArray=new JSONArray(json.getString("array"));
							for (int i=0;i<jsonArray.length();i++) {
								JSONObject object=(JSONObject) jsonArray.get(i);
								UserInfoDTO infoDTO=new UserInfoDTO();
							      if (object.has("uid")) {
							    	         infoDTO.setUid(object.getString("uid"));
							      }
							      if (object.has("sex")) {
							    	         infoDTO.setSex(object.getString("sex"));
							      }
							      if (object.has("fn")) {
							    	         infoDTO.setUname(object.getString("fn"));
							      }
							      if (object.has("pp")) {
							    	         String  url =object.getString("pp");
							    	         infoDTO.setPhotoUrl(url);
							    	         byte[] data = Tools.getPitureByServer(url);
							    	         infoDTO.setPhotoStream(data);
							      }
							      infoDTOs_sch.add(infoDTO);
							}
							Message message=new Message();
							message.what=10;
							// arg1 2 marks the schoolmate list. callBackDataTransmit treats any
							// tag other than 1 the same way.
							message.arg1=2;
							message.obj=infoDTOs_sch;
							MsgHandler.getMyHandler().sendMessage(message);
						}else {
							Tools.HandlerResultMsg(json.getInt("code"), 1);
						}
						
					} catch (Exception e) {
						Tools.HandlerResultMsg(-1, 1);
					}
					
				}
				}.start();
			
			
		}
		
		
		@SuppressWarnings("rawtypes")
		@Override
		public void callBackDataTransmit(List list,int tag) {
			// These steps find and change views, so they need to run on the UI thread. The views
			// are looked up in StaticConfig.myActivity, and a null result skips binding without
			// error.
			if (tag==1) {
				tui_grid = (HorizontalListView)StaticConfig.myActivity.findViewById(R.id.horizon_tuijian);// 推荐
				tui_adapter = new Add_friends_tuijian_adapter(StaticConfig.myActivity, list);
				if (tui_grid != null) {
					tui_grid.setAdapter(tui_adapter);
					tui_grid.setOnItemClickListener(new SuggestItemClickListener());
					}
			}else {
				// An empty schoolmate list shows the rela_addfriends panel instead of the grid,
				// and its button sends Pro6 with the user's own uid.
				if (list.size()<1) {
					rela_addfriends.setVisibility(View.VISIBLE);
					button_addfriends.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new Pro6(StaticConfig.sharePreferenceDTO.getUid(),
									StaticConfig.sharePreferenceDTO.getEncrypt(), hid,
									"AddFriendsActivity");
						}
					});
				}else {
					// A non-empty list hides that panel again, so a later reload with results
					// replaces the empty state.
					rela_addfriends.setVisibility(View.GONE);
					grid = (GridView) StaticConfig.myActivity.findViewById(R.id.gridview_xiaoyou);//校友
					adapter = new Add_friends_gridview_adapter(StaticConfig.myActivity, list);
					if (grid != null) {
						// A transparent selector removes the grid's default press highlight.
						grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
						grid.setAdapter(adapter);
						grid.setOnItemClickListener(new SchoolmateItemClickListener());
					}
				}

			}
		}
		
		
		@Override
		public void callBackEdit(JSONObject json) {
			// A new DTO is created on every call, replacing any earlier one; callBackHeadPhotoed
			// later fills this same static object. Parsing happens on the calling thread, with no
			// worker thread.
			userBaseDTO=new ShowUserBaseDTO();
			userBaseDTO.setUid(hid);
			try {
				if (json.has("code") && json.getInt("code")==1) {
					if (json.has("film")) {
						userBaseDTO.setFilm(json.getString("film"));
					}
					if (json.has("music")) {
						userBaseDTO.setMusic(json.getString("music"));
					}
					if (json.has("go_out_day")) {
						userBaseDTO.setGo_out_day(json.getString("go_out_day"));
					}
					if (json.has("sex")) {
						userBaseDTO.setSex(json.getString("sex"));
					}
					if (json.has("tel")) {
						userBaseDTO.setPhone(json.getString("tel"));
					}
					if (json.has("go_out_address")) {
						userBaseDTO.setGo_out_address(json.getString("go_out_address"));
					}
					if (json.has("star")) {
						userBaseDTO.setStar(json.getString("star"));
					}
					if (json.has("about")) {
						userBaseDTO.setAbout(json.getString("about"));
					}
					if (json.has("sport")) {
						userBaseDTO.setSport(json.getString("sport"));
					}
					if (json.has("game")) {
						userBaseDTO.setGame(json.getString("game"));
					}
					if (json.has("country")) {
						userBaseDTO.setCountry(json.getString("country"));
					}
					if (json.has("bird")) {
						userBaseDTO.setBirthday(json.getString("bird"));
					}
					if (json.has("address")) {
						userBaseDTO.setAddress(json.getString("address"));
					}
					if (json.has("color")) {
						userBaseDTO.setColor(json.getString("color"));
					}
					if (json.has("other_hobby")) {
						userBaseDTO.setOther_hobby(json.getString("other_hobby"));
					}
					if (json.has("food")) {
						userBaseDTO.setFood(json.getString("food"));
					}
					if (json.has("drink")) {
						userBaseDTO.setDrink(json.getString("drink"));
					}
					if (json.has("tv")) {
						userBaseDTO.setTv(json.getString("tv"));
					}
					if (json.has("book")) {
						userBaseDTO.setBook(json.getString("book"));
					}
					if (json.has("sch")) {
						userBaseDTO.setSchool(json.getString("sch"));
					}
					if (json.has("fn")) {
						userBaseDTO.setFn(json.getString("fn"));
					}
					
					// The photo request is sent only after a successful base-profile parse, so
					// userBaseDTO already exists when callBackHeadPhotoed runs.
					new Pro4(StaticConfig.sharePreferenceDTO.getUid(),StaticConfig.sharePreferenceDTO.getEncrypt(), hid, "AddFriendsActivity");
					
					
				}else {
					Tools.HandlerResultMsg(json.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Tools.HandlerResultMsg(-1, 1);
			}
			
		}
		
		@Override
		public void callBackHeadPhotoed(final JSONObject json) {
			new Thread(){
				@Override
				public void run() {
					try {
						if (json.has("code") && json.getInt("code")==1) {
							if (json.has("array")) {
								JSONArray ja=new JSONArray(json.getString("array"));
								// pps and ppid are sized to the array length and filled by index,
								// so an entry without pp or id leaves null at its position.
								String[] pps=new String[ja.length()];
								String[] ppid=new String[ja.length()];
								// bs grows only for entries that have pp, so its positions match
								// pps only when every entry has a photo.
								ArrayList<byte[]> bs=new ArrayList<>();
								for (int i=0;i<ja.length();i++) {
									JSONObject object=new JSONObject(ja.get(i)+"");
									if (object.has("pp")) {
										String getPp=object.getString("pp");
										pps[i]=getPp;
										byte[] data = Tools.getPitureByServer(getPp);
										bs.add(data);
									}
									if (object.has("id")) {
										String id=object.getString("id");
										ppid[i]=id;
									}
									// The same arrays are stored again on each pass; the DTO ends
									// up holding the fully filled arrays once the loop finishes.
									userBaseDTO.setPps(pps);
									userBaseDTO.setPpid(ppid);
									userBaseDTO.setBs(bs);
								}	
									// what 7 carries the finished profile. No message is sent when
									// the reply has code 1 but no array key.
									Message message=new Message();
									message.what=7;
									message.obj=userBaseDTO;
									MsgHandler.getMyHandler().sendMessage(message);
								
							}
						}else {
							Tools.HandlerResultMsg(json.getInt("code"), 1);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						Tools.HandlerResultMsg(-1, 1);
					}					
				}
			}.start();
		}
	};

	/**
	 * 校友
	 * 
	 */
	static class SuggestItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// A listed user whose entry had no uid has no profile to open.
			if (infoDTOs_sug.get(arg2).getUid() == null) {
				return;
			}
			// The progress indicator is opened before launching the profile screen, after the
			// null-uid check.
			Tools.OpenProgress("", false, null);
			// The row position indexes infoDTOs_sug, which must stay in the order the adapter
			// shows.
			int hid=Integer.parseInt(infoDTOs_sug.get(arg2).getUid()+"");
			Intent intent=new Intent();
			intent.putExtra("hid", hid);
			intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
			// Request code 0. The result returns to StaticConfig.myActivity's onActivityResult,
			// which for this screen re-registers it.
			StaticConfig.myActivity.startActivityForResult(intent, 0);
		}}
	
	/**
	 * 同校
	 * 
	 */
	static class SchoolmateItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// As in the suggestion list, an entry parsed without uid cannot be opened.
			if (infoDTOs_sch.get(arg2).getUid() == null) {
				return;
			}
			Tools.OpenProgress("", false, null);
			// The row position indexes infoDTOs_sch, matching the grid filled with that list.
			int hid=Integer.parseInt(infoDTOs_sch.get(arg2).getUid()+"");
			Intent intent=new Intent();
			intent.putExtra("hid", hid);
			intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
			// The uid must parse as a decimal integer for the profile screen to be launched with
			// it.
			StaticConfig.myActivity.startActivityForResult(intent, 0);
		}}

}
