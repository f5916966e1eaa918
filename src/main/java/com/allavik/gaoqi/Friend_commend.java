/*
 * Shows friend suggestions. onCreate reads uid, encrypt and the school name from the "user"
 * preferences, requests classmates with Pro20 only when a school is saved, and always requests
 * may-know users with Pro48 using the device location. Each reply is parsed and its avatars are
 * downloaded on a background thread, then posted as message 23 whose arg1 picks the list, and
 * CallBackFriendDeal fills the two list views. The confirm button sends Pro60 with the ids in
 * StaticConfig.OtherId; a successful reply, or the skip text, opens MainActivity with the
 * PhotoStreamDTO received in the intent.
 */
package com.allavik.gaoqi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavik.gaoqi.adapter.Friend_CommendAdapter;
import com.allavik.gaoqi.callback.Friend_commendCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.PhotoStreamDTO;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.our_view.LinearLayoutForListView;
import com.allavik.gaoqi.protocol.Pro20;
import com.allavik.gaoqi.protocol.Pro48;
import com.allavik.gaoqi.protocol.Pro60;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friend_commend extends Activity implements View.OnClickListener {

	private static ImageView image_quxiao_fiendcommed;
	private static TextView text_drop_fiendcommed, text_renshi_fiendcommed;
	private static Button button_friend_commend_sure;

	/**
	 * Header and list for classmates, hidden when no school is saved or the classmate reply is
	 * empty.
	 */
	static TextView text_xiaoyuo_fiendcommed;
	static LinearLayoutForListView xiaoyou, renshi;

	/**
	 * Shared by both lists, so it refers to whichever adapter was set most recently.
	 */
	static Friend_CommendAdapter adapter;

	/**
	 * Both lists are static and outlive a visit; CallBackFriendDeal clears them before refilling.
	 */
	static List<UserInfoDTO> schoolmate_info = new ArrayList<UserInfoDTO>();
	static List<UserInfoDTO> mayKnow_info = new ArrayList<UserInfoDTO>();

	/**
	 * Taken from the starting intent and passed on to MainActivity unchanged.
	 */
	static PhotoStreamDTO photoStreamDTO;
	private static int uid;
	private static String encrypt;
	private static String sch;
	private static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_commend);
		StaticConfig.myActivity = Friend_commend.this;

		Intent intent = getIntent();
		getIntentBundle(intent);

		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Missing keys give uid -1 and an empty encrypt, and these are still sent in the requests.
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		sch = sp.getString("sch", "");// 学校名称

		init_view();

		// With no saved school, the classmate section stays hidden and Pro20 is not sent, so only
		// the may-know list fills.
		if (sch.equals("")) {
			text_xiaoyuo_fiendcommed.setVisibility(View.GONE);
			xiaoyou.setVisibility(View.GONE);
		} else {
			text_xiaoyuo_fiendcommed.setVisibility(View.VISIBLE);
			xiaoyou.setVisibility(View.VISIBLE);

			new Pro20(uid, encrypt, sch, 0, "0", 0, 1, "Friend_commend");
		}

		// Elements 0 and 1 of the location array are passed as the two coordinates for Pro48.
		double[] local = Tools.getLocation();
		new Pro48(uid, encrypt, local[0], local[1], "Friend_commend");
	}

	public void getIntentBundle(Intent intent) {
		// The starting intent must carry extras, because getSerializable is called on them
		// directly.
		Bundle bundle = intent.getExtras();
		photoStreamDTO = (PhotoStreamDTO) bundle.getSerializable("userPhoto");
	}

	/**
	 * Replies work through static fields, so they update the views of whichever Friend_commend
	 * instance ran onCreate last.
	 */
	public static Friend_commendCallBack callback = new Friend_commendCallBack() {
		@Override
		public void CallBackFriendSchoolMate(final JSONObject json) {
			// Parsing and avatar downloads run off the main thread, each reply into a list of its
			// own; results go back as message 23, arg1 1 for classmates and 2 for may-know.
			new Thread() {
				public void run() {
					try {
						// A reply without "code", or any parse or download exception, is reported
						// as -1; a code other than 1 is passed on as it is.
						if (json.has("code")) {
							if (json.getInt("code") == 1) {
								JSONArray array = new JSONArray(json
										.getString("array"));
								List<UserInfoDTO> found = new ArrayList<UserInfoDTO>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = (JSONObject) array.get(i);
									UserInfoDTO infoDTO = new UserInfoDTO();
									if (obj.has("uid")) {
										infoDTO.setUid(obj.getString("uid"));
									}
									if (obj.has("sex")) {
										infoDTO.setSex(obj.getString("sex"));
									}
									if (obj.has("fn")) {
										infoDTO.setUname(obj.getString("fn"));
									}
									if (obj.has("pp")) {
										String pp = obj.getString("pp");
										infoDTO.setPhotoUrl(pp);
										// Downloads each avatar in turn inside this loop, which is
										// why the whole parse runs on a separate thread.
										byte[] data = Tools
												.getPitureByServer(pp);
										infoDTO.setPhotoStream(data);
									}
									found.add(infoDTO);
								}

								Message msg = new Message();
								msg.what = 23;
								msg.arg1 = 1;
								msg.obj = found;
								MsgHandler.getMyHandler().sendMessage(msg);
							} else {
								Tools.HandlerResultMsg(json.getInt("code"), 1);
							}
						} else {
							Tools.HandlerResultMsg(-1, 1);
						}

					} catch (Exception e) {
						Tools.HandlerResultMsg(-1, 1);
					}
				};
			}.start();
		}

		@Override
		public void CallBackFriendMayKnow(final JSONObject json) {
			// Same parsing as CallBackFriendSchoolMate, except that the result is posted with arg1
			// 2.
			new Thread() {
				public void run() {
					try {
						if (json.has("code")) {
							if (json.getInt("code") == 1) {
								JSONArray array = new JSONArray(json
										.getString("array"));
								List<UserInfoDTO> found = new ArrayList<UserInfoDTO>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = (JSONObject) array.get(i);
									UserInfoDTO infoDTO = new UserInfoDTO();
									if (obj.has("uid")) {
										infoDTO.setUid(obj.getString("uid"));
									}
									if (obj.has("sex")) {
										infoDTO.setSex(obj.getString("sex"));
									}
									if (obj.has("fn")) {
										infoDTO.setUname(obj.getString("fn"));
									}
									if (obj.has("pp")) {
										String pp = obj.getString("pp");
										infoDTO.setPhotoUrl(pp);
										byte[] data = Tools
												.getPitureByServer(pp);
										infoDTO.setPhotoStream(data);
									}
									found.add(infoDTO);
								}

								Message msg = new Message();
								msg.what = 23;
								msg.arg1 = 2;
								msg.obj = found;
								MsgHandler.getMyHandler().sendMessage(msg);
							} else {
								Tools.HandlerResultMsg(json.getInt("code"), 1);
							}
						} else {
							Tools.HandlerResultMsg(-1, 1);
						}

					} catch (Exception e) {
						Tools.HandlerResultMsg(-1, 1);
					}
				};
			}.start();
		}

		@Override
		public void CallBackFriendDeal(List<UserInfoDTO> found, int type) {
			// On the UI thread the shown list is replaced by the new reply, so a repeated reply or
			// a second visit does not add duplicates.
			List<UserInfoDTO> list = type == 1 ? schoolmate_info : mayKnow_info;
			list.clear();
			list.addAll(found);
			if (type == 1) {
				// An empty classmate reply hides that section, while the may-know list below gets
				// its adapter even when it is empty.
				if (list.size() < 1) {
					text_xiaoyuo_fiendcommed.setVisibility(View.GONE);
					xiaoyou.setVisibility(View.GONE);
				} else {
					text_xiaoyuo_fiendcommed.setVisibility(View.VISIBLE);
					xiaoyou.setVisibility(View.VISIBLE);
					adapter = new Friend_CommendAdapter(StaticConfig.myActivity,list);
					xiaoyou.setAdapter(adapter);
				}
			} else if (type == 2) {
				adapter = new Friend_CommendAdapter(StaticConfig.myActivity,list);
				renshi.setAdapter(adapter);
			}
		}

		@Override
		public void CallBackFriendFocusResult(JSONObject json) {
			Log.e("<<<<", "好友推荐的关注结果返回的是===" + json.toString());
			try {
				if (json.has("code") && json.getInt("code") == 1) {
					Intent intent = new Intent(StaticConfig.myActivity, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("userPhoto", photoStreamDTO);
					intent.putExtras(bundle);
					StaticConfig.myActivity.startActivity(intent);
					StaticConfig.myActivity.finish();
				} else {
					// Also reached when "code" is missing; getInt then throws and the exception is
					// only printed, so nothing visible happens.
					Tools.HandlerResultMsg(json.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/*
	 * init_view,给控件初始化
	 */
	private void init_view() {
		image_quxiao_fiendcommed = (ImageView) findViewById(R.id.image_quxiao_fiendcommed);
		image_quxiao_fiendcommed.setOnClickListener(this);

		text_drop_fiendcommed = (TextView) findViewById(R.id.text_drop_fiendcommed);
		text_drop_fiendcommed.setOnClickListener(this);

		text_xiaoyuo_fiendcommed = (TextView) findViewById(R.id.text_xiaoyuo_fiendcommed);
		text_renshi_fiendcommed = (TextView) findViewById(R.id.text_renshi_fiendcommed);

		xiaoyou = (LinearLayoutForListView) findViewById(R.id.ForListView_xiaoyou);
		renshi = (LinearLayoutForListView) findViewById(R.id.ForListView_renshi);

		button_friend_commend_sure = (Button) findViewById(R.id.button_friend_commend_sure);
		button_friend_commend_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Cancel only closes this screen without opening MainActivity.
		if (v == image_quxiao_fiendcommed) {
			finish();
		} else if (v == text_drop_fiendcommed) {
			Intent intent = new Intent(StaticConfig.myActivity,
					MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("userPhoto", photoStreamDTO);
			intent.putExtras(bundle);
			StaticConfig.myActivity.startActivity(intent);
			StaticConfig.myActivity.finish();
		} else if (v == button_friend_commend_sure) {
			// Joins the selected ids with commas and drops the trailing one, so [12, 34] gives
			// "12,34"; an empty selection sends an empty string.
			String fids = "";
			StringBuffer sb = new StringBuffer();
			if (StaticConfig.OtherId.size() > 0) {
				for (int i = 0; i < StaticConfig.OtherId.size(); i++) {
					sb.append(StaticConfig.OtherId.get(i));
					fids = fids + StaticConfig.OtherId.get(i) + ",";
				}

			}
			if (fids.length() > 0) {
				fids = fids.substring(0, fids.length() - 1);
			}
			Log.e("<<<<", "fids====" + fids);
			new Pro60(uid, encrypt, fids, 1, "Friend_commend");
		}

	}
}
