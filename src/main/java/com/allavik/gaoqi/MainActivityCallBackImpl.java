/*
 * Handles server replies for the main screen: each method takes parsed JSON, or a photo DTO, and
 * updates the cached profile, the static views and fields of MainActivity, or creates follow-up
 * protocol objects. A reply is treated as success only when it has "code" equal to 1; other codes
 * go to Tools.HandlerResultMsg, except in the two badge methods, which ignore them. The two
 * methods that download pictures run on a new thread and send their results to MsgHandler as
 * messages 5 and 7. The remaining view-changing methods set views directly, so Android requires
 * them to be called on the main thread.
 */
package com.allavik.gaoqi;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.allavik.gaoqi.callback.MainActivityCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dialog.AlertDialog;
import com.allavik.gaoqi.dto.AssNameDTO;
import com.allavik.gaoqi.dto.PhotoStreamDTO;
import com.allavik.gaoqi.dto.ShowUserBaseDTO;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.protocol.Pro39;
import com.allavik.gaoqi.protocol.Pro4;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * MainActivity回调接口实现
 */
class MainActivityCallBackImpl implements MainActivityCallBack {

	@Override
	public void callBackVersion(JSONObject json){
		// Set before the code is checked, so even a failed reply stops MainActivity from creating
		// another Pro40.
		StaticConfig.VERSION_FLAG = 1;
		float s_version = 0;
		try {
			if (json.has("code")&&json.getInt("code") == 1) {
				UserSharePreferenceDTO selfDTO = UserSharePreference
						.readData(StaticConfig.myActivity);

				if (json.has("ass_res")) {// 服务器新的地点版本
					float s_assres = (float) json.getDouble("ass_res");
					// A resource version of -1 means none is stored locally. For example, local
					// 2.0 against server 2.5 creates Pro39, and the server value is then stored in
					// either case.
					if (selfDTO.getResVer() == -1
							|| s_assres > selfDTO.getResVer()) {// 说明本地没有，或者是有新的版本，更新。

						new Pro39("MainActivity");
					}
					selfDTO.setResVer(s_assres);
				}
				if (json.has("apkVer")) {// 服务器上最新的版本
					// When "apkVer" is absent, s_version stays 0 and the stored apk version is
					// left unchanged.
					s_version = (float) json.getDouble("apkVer");
					selfDTO.setApkVer(s_version);
				}

				if (json.has("apkUrl")) {
					String s_apkUrl = json.getString("apkUrl");
					selfDTO.setApkUrl(s_apkUrl);
				}

				// Written before the dialog is shown, because downLoadApk reads apkUrl and apkVer
				// back through UserSharePreference.readData.
				UserSharePreference.writeData(StaticConfig.myActivity,
						selfDTO);// 缓存最新数据

				float version = Tools.getCurApkVer();
				if (version < s_version) {// 需要弹出对话框
					new AlertDialog(StaticConfig.myActivity)
							.builder()
							.setTitle(
									StaticConfig.myActivity
											.getString(R.string.dialog_default_prompt))
							.setMsg(
									StaticConfig.myActivity
											.getString(R.string.find_new_version))
							.setNegativeButton(
									StaticConfig.myActivity
											.getString(R.string.reject_update),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									})
							.setPositiveButton(
									StaticConfig.myActivity
											.getString(R.string.update),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											MainActivity.downLoadApk();
										}
									}).setCanceledOnTouchOutside(false).show();
				}
			} else {
				Tools.HandlerResultMsg(json.getInt("code"), 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void callBackEventAssName(JSONObject json) {
		try {
			if (json.has("code")&&json.getInt("code") == 1) {
				List<AssNameDTO> infos = new ArrayList<AssNameDTO>();

				JSONArray array = new JSONArray(json.getString("array"));
				for (int i = 0; i < array.length(); i++) {
					AssNameDTO nameDTO = new AssNameDTO();
					String eName = array.getString(i);

					nameDTO.setEname(eName);
					infos.add(nameDTO);
				}
				StaticConfig.db.SetAssNameList(infos);
			} else {
				Tools.HandlerResultMsg(json.getInt("code"), 1);
			}
		} catch (Exception e) {
		}
		}

	@Override
	public void callBackChangePhoto(PhotoStreamDTO streamDTO) {
		byte[] data = streamDTO.getBytes();
		if (data != null) {// 说明需要显示头像
			MainActivity.photoExist = true;

			Drawable db = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length));
			MainActivity.tou.setVisibility(View.GONE);
			MainActivity.rela_title_tou.setBackgroundDrawable(db);
		} else {// 说明头像不存在
			MainActivity.photoExist = false;

			MainActivity.tou.setVisibility(View.VISIBLE);
			MainActivity.rela_title_tou.setBackgroundColor(StaticConfig.myActivity
					.getResources().getColor(R.color.qianlan));
String sex=StaticConfig.sharePreferenceDTO.getSex();
			if (sex.equals("0")) {
				MainActivity.tou.setImageResource(R.drawable.image_whiteman);
			} else if (sex.equals("1")) {
				MainActivity.tou.setImageResource(R.drawable.image_whitewoman);
			} else {
				MainActivity.tou.setImageResource(R.drawable.image_whitenosex);
			}
		}
		Tools.CloseProgress();
		
	}

	@Override
	public void callBackUserBaseInfo(final JSONObject object) {

		new Thread(){
			@Override
			public void run() {
				PhotoStreamDTO photoStreamDTO = new PhotoStreamDTO();
				try {
					if (object.has("code")&&object.getInt("code") == 1) {

						if (object.has("pp")) {
							String pp = object.getString("pp");
							photoStreamDTO.setUrl(pp);
							byte[] data = Tools.getPitureByServer(pp);
							photoStreamDTO.setBytes(data);

						}
						// 修改本地缓存
						StaticConfig.sharePreferenceDTO = UserSharePreference
								.readData(StaticConfig.myActivity);

						if (object.has("sex")) {
							StaticConfig.sharePreferenceDTO.setSex(object
									.getString("sex"));
						}

						if (object.has("sch")) {
							StaticConfig.sharePreferenceDTO.setSchool(object
									.getString("sch"));

						}

						Message msg = new Message();
						msg.what = 5;
						msg.obj = photoStreamDTO;
						MsgHandler.getMyHandler().sendMessage(msg);
					} else {
						Tools.HandlerResultMsg(object.getInt("code"), 1);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
			
	}

	@Override
	public void callbackJumpEditUserData(JSONObject json) {
		MainActivity.userBaseDTO = new ShowUserBaseDTO();
		MainActivity.userBaseDTO.setUid(MainActivity.hid);
		try {
			if (json.has("code")&&json.getInt("code") == 1) {
				if (json.has("film")) {
					MainActivity.userBaseDTO.setFilm(json.getString("film"));
				}

				if (json.has("music")) {
					MainActivity.userBaseDTO.setMusic(json.getString("music"));
				}
				if (json.has("go_out_day")) {
					MainActivity.userBaseDTO.setGo_out_day(json.getString("go_out_day"));
				}
				if (json.has("sex")) {
					MainActivity.userBaseDTO.setSex(json.getString("sex"));
				}
				if (json.has("tel")) {
					MainActivity.userBaseDTO.setPhone(json.getString("tel"));
				}

				if (json.has("go_out_address")) {
					MainActivity.userBaseDTO.setGo_out_address(json
							.getString("go_out_address"));
				}

				if (json.has("star")) {
					MainActivity.userBaseDTO.setStar(json.getString("star"));
				}
				if (json.has("about")) {
					MainActivity.userBaseDTO.setAbout(json.getString("about"));
				}
				if (json.has("sport")) {
					MainActivity.userBaseDTO.setSport(json.getString("sport"));
				}
				if (json.has("game")) {
					MainActivity.userBaseDTO.setGame(json.getString("game"));
				}
				if (json.has("country")) {
					MainActivity.userBaseDTO.setCountry(json.getString("country"));
				}
				if (json.has("bird")) {
					MainActivity.userBaseDTO.setBirthday(json.getString("bird"));
				}
				if (json.has("address")) {
					MainActivity.userBaseDTO.setAddress(json.getString("address"));
				}

				if (json.has("color")) {
					MainActivity.userBaseDTO.setColor(json.getString("color"));
				}

				if (json.has("other_hobby")) {
					MainActivity.userBaseDTO.setOther_hobby(json.getString("other_hobby"));
				}
				if (json.has("food")) {
					MainActivity.userBaseDTO.setFood(json.getString("food"));
				}
				if (json.has("drink")) {
					MainActivity.userBaseDTO.setDrink(json.getString("drink"));
				}
				if (json.has("tv")) {// 电视剧
					MainActivity.userBaseDTO.setTv(json.getString("tv"));
				}
				if (json.has("book")) {// 书籍
					MainActivity.userBaseDTO.setBook(json.getString("book"));
				}
				if (json.has("sch")) {// 学校
					MainActivity.userBaseDTO.setSchool(json.getString("sch"));
				}

				if (json.has("fn")) {
					MainActivity.userBaseDTO.setFn(json.getString("fn"));
				}

				 new Pro4(StaticConfig.sharePreferenceDTO.getUid(),
				 StaticConfig.sharePreferenceDTO.getEncrypt(), MainActivity.hid,
				 "MainActivity");

			} else {
				Tools.HandlerResultMsg(json.getInt("code"), 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void callbackUserPhotoList(final JSONObject obj) {
		
		new Thread() {
			@Override
			public void run() {
				try {
					if (obj.has("code")&&obj.getInt("code") == 1) {

						if (obj.has("array")) {
							JSONArray jsonArray = new JSONArray(obj
									.getString("array"));
							String[] pps = new String[jsonArray.length()];
							String[] ppid = new String[jsonArray.length()];
							ArrayList<byte[]> bs = new ArrayList<byte[]>();
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject object = new JSONObject(jsonArray
										.get(i).toString());
								if (object.has("pp")) {

									String pp = object.getString("pp");

									pps[i] = pp;

									byte[] data = Tools.getPitureByServer(pp);

									bs.add(data);

								}
								if (object.has("id")) {
									String id = object.getString("id");
									ppid[i] = id;
								}
								// Called on every pass with the same arrays and list, so the DTO
								// holds the final contents after the loop.
								MainActivity.userBaseDTO.setPps(pps);
								MainActivity.userBaseDTO.setPpid(ppid);
								MainActivity.userBaseDTO.setBs(bs);

							}
							Message msg = new Message();
							msg.what = 7;
							msg.obj = MainActivity.userBaseDTO;
							MsgHandler.getMyHandler().sendMessage(msg);

						}
					} else {
						Tools.HandlerResultMsg(obj.getInt("code"), 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}

	@Override
	public void callBackNotifiCountInfo(JSONObject js) {
		try {
			if (js.has("code")&&js.getInt("code") == 1) {// 需要显示数据

				

				int coun = 0;
				if (js.has("count")) {
					coun = js.getInt("count");
				}
				if (coun != 0) {

					MainActivity.text_notifi.setVisibility(View.VISIBLE);
					MainActivity.text_notifi.setText(coun + "");
				} else {
					MainActivity.text_notifi.setVisibility(View.GONE);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void callBackMessageCountInfo(JSONObject js) {
		try {
			if (js.has("code")&&js.getInt("code") == 1) {// 需要显示数据
				Log.e("<<<<<", "消息个数==" + js.getInt("code"));

				int coun = 0;
				if (js.has("count")) {
					coun = js.getInt("count");
				}
				if (coun != 0) {
					Log.e("<<<<<<", "消息===" + MainActivity.text_message);
					MainActivity.text_message.setVisibility(View.VISIBLE);
					MainActivity.text_message.setText(coun + "");
				} else {// 没有未读消息时隐藏旧的数字
					MainActivity.text_message.setVisibility(View.GONE);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
