/*
 * Logs a user in with email and password and routes them onward by the server's codes. onClick
 * checks the input, stores it in userInfoDTO_mail, shows a progress dialog and sends Pro62.
 * CallBackEmailLoginDe then, on a worker thread, copies the reply into userInfoDTO_mail, selfDTO,
 * photoStreamDTO and the "user" preferences, and posts to mHandler, which sends Pro1 with the
 * stored openId and type. CallBackEmailLoginExist moves on to UserSchoolActivity or MainActivity
 * by its code, and the callbacks reach the screen only through StaticConfig.myActivity.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavik.gaoqi.callback.EmailLoginCallBack;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dto.PhotoStreamDTO;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.protocol.Pro1;
import com.allavik.gaoqi.protocol.Pro62;

import org.json.JSONException;
import org.json.JSONObject;

public class Email_login extends BaseActivity implements View.OnClickListener {

	private Button button_emaillogin_back, button_newemaillogin,
			button_emaillogin_reset;
	private RelativeLayout rela_user_emaillogin;

	private static EditText edit_emaillogin, edit_emailpassword;
	/**
	 * Shared login record: onClick sets openId, password and type, and the login reply adds photo,
	 * name, sex and uid. The record then goes on to Pro1 and to UserSchoolActivity.
	 */
	public static UserInfoDTO userInfoDTO_mail = new UserInfoDTO();

	/**
	 * Rebuilt on each login reply and written to UserSharePreference only on the 201 path of
	 * CallBackEmailLoginExist.
	 */
	static UserSharePreferenceDTO selfDTO;
	static PhotoStreamDTO photoStreamDTO;

	/**
	 * Holds the two values from Tools.getLocation, passed in order to Pro62.
	 */
	private static double[] local;
	
	private static SharedPreferences preferences;
	static SharedPreferences.Editor editor;
	@Override
	protected void onRestart() {
		// Points StaticConfig.myActivity back at this screen, so callbacks that show toasts or
		// start screens through it use this activity again after returning here.
		StaticConfig.myActivity = this;
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_login);
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		editor = preferences.edit();
		StaticConfig.myActivity = this;
		init_view();
	}

	private void init_view() {
		rela_user_emaillogin = (RelativeLayout) findViewById(R.id.rela_user_emaillogin);
		int wi = (int) getResources().getDimension(R.dimen.
				login_eamillogin_width);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wi, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centres the form horizontally: with a 720 px screen and a 600 px form, the left margin
		// is 60 and the top margin is 90.
		lp.leftMargin = (StaticConfig.mScreenWidth - wi) / 2;
		lp.topMargin = StaticConfig.mScreenWidth / 8;
		rela_user_emaillogin.setLayoutParams(lp);
		edit_emaillogin = (EditText) findViewById(R.id.edit_emaillogin);
		edit_emailpassword = (EditText) findViewById(R.id.edit_emailpassword);
		button_emaillogin_back = (Button) findViewById(R.id.button_emaillogin_back);
		button_emaillogin_back.setOnClickListener(this);
		button_newemaillogin = (Button) findViewById(R.id.button_newemaillogin);
		button_newemaillogin.setOnClickListener(this);
		button_emaillogin_reset = (Button) findViewById(R.id.button_emaillogin_reset);
		button_emaillogin_reset.setOnClickListener(this);
	}

	public static EmailLoginCallBack callback = new EmailLoginCallBack() {

		@Override
		public void CallBackEmailLoginDe(final JSONObject json) {

			// The response carries the session token, so only the code is logged
			Log.e("", "邮箱登录返回值===" + json.optInt("code"));
			// The reply is processed on a new thread, which includes getting the photo bytes
			// through Tools.getPitureByServer; results go back through mHandler.
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Replaced on every reply, so a reply without code 1 leaves them empty for any
					// later CallBackEmailLoginExist.
					selfDTO = new UserSharePreferenceDTO();
					photoStreamDTO = new PhotoStreamDTO();
					try {
						if (json.has("code") && json.getInt("code") == 1) {
							if (json.has("pp")) {
								String pp = json.getString("pp");
								userInfoDTO_mail.setPhotoUrl(pp);
								photoStreamDTO.setUrl(pp);
								byte[] data = Tools.getPitureByServer(pp);
								userInfoDTO_mail.setPhotoStream(data);
								photoStreamDTO.setBytes(data);
							}
							if (json.has("fn")) {
								userInfoDTO_mail.setUname(json.getString("fn"));
							}
							if (json.has("sex")) {
								selfDTO.setSex(json.getString("sex"));
								userInfoDTO_mail.setSex(json.getString("sex"));
							}
							if (json.has("uid")) {
								editor.putInt("uid", json.getInt("uid"));
								selfDTO.setUid(json.getInt("uid"));
								userInfoDTO_mail.setUid(String.valueOf(json
										.getInt("uid")));
							}
							if (json.has("sch")) {
								editor.putString("sch", json.getString("sch"));
								selfDTO.setSchool(json.getString("sch"));
							}
							if (json.has("encrypt")) {
								editor.putString("encrypt",
										json.getString("encrypt"));
								selfDTO.setEncrypt(json.getString("encrypt"));
							}
							// commit writes uid, sch and encrypt synchronously, so they are stored
							// before msg 1 leads to Pro1.
							editor.commit();
							Message msg = new Message();
							msg.obj = userInfoDTO_mail;
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else if (json.getInt("code") == 223) {
							mHandler.sendEmptyMessage(2);
						}else{
							Tools.CloseProgress();
							Tools.HandlerResultMsg(json.getInt("code"), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}

		@Override
		public void CallBackEmailLoginDrop(PhotoStreamDTO dto, int code) {

		}

		@Override
		public void CallBackEmailLoginExist(JSONObject json) {
			Log.e("", "邮箱登录判断帐号是否存在===" + json);
			Tools.CloseProgress();
			// Stays 0 when code is absent or unreadable, which falls through to the last branch.
			int detection = 0;
			try {
				if (json.has("code")) {
					detection = json.getInt("code");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Code 202 sets IsOnceLogin and opens UserSchoolActivity with userInfoDTO_mail; code
			// 201 saves selfDTO and opens MainActivity with photoStreamDTO. Both paths finish
			// StaticConfig.myActivity, so the login screen leaves the back stack.
			if (detection == 202) {
				StaticConfig.IsOnceLogin=true;
				Intent intent = new Intent();
				intent.setClass(StaticConfig.myActivity, UserSchoolActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", userInfoDTO_mail);
				intent.putExtras(bundle);
				StaticConfig.myActivity.startActivity(intent);
				Tools.CloseProgress();
				StaticConfig.myActivity.finish();
			} else if (detection == 201) {
				
				// Uses the selfDTO from the last CallBackEmailLoginDe, so that reply must have
				// come first or selfDTO is still null.
				UserSharePreference.writeData(StaticConfig.myActivity, selfDTO);
				Intent intent = new Intent(StaticConfig.myActivity, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userPhoto", photoStreamDTO);
				intent.putExtras(bundle);
				StaticConfig.myActivity.startActivity(intent);
				Tools.CloseProgress();
				StaticConfig.myActivity.finish();
			} else {
				Log.e("", "登录返回的 code=====" + detection);

				Tools.HandlerResultMsg(detection, 1);
			}
		}

	};

	/**
	 * Created when the class loads, so it is bound to that thread's looper; the worker in
	 * CallBackEmailLoginDe posts here so that Pro1 and the toast run on that thread instead of the
	 * worker.
	 */
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				UserInfoDTO userinfo = (UserInfoDTO) msg.obj;
				// Pro1 gets the openId and the type "0" that onClick stored, not values from the
				// reply.
				new Pro1(userinfo.getOpenId(), userinfo.getType(),
						"Email_login");
			} else if (msg.what == 2) {
				Tools.CloseProgress();
				Toast.makeText(StaticConfig.myActivity, "您输入的帐号名或密码错误", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	@Override
	public void onClick(View v) {
		if (v == button_emaillogin_back) {
			finish();
		} else if (v == button_emaillogin_reset) {
			Intent in = new Intent();
			in.setClass(this, Find_password.class);
			startActivity(in);
		} else if (v == button_newemaillogin) {
			local = Tools.getLocation();
			String emailNumber = edit_emaillogin.getText().toString()
					.trim().replace(" ", "");
			String emailPassword = edit_emailpassword
					.getText().toString().trim().replace(" ", "");

			// Rules are checked in order (empty, shorter than 6, then email format), and only the
			// first failing rule shows its toast.
			if (emailNumber.equals("") || emailPassword.equals("")) {
				Toast.makeText(StaticConfig.myActivity, "输入不能为空哦~~~", Toast.LENGTH_SHORT).show();
			} else {
				if (emailPassword.length() < 6) {
					Toast.makeText(StaticConfig.myActivity, "密码不能小于6位数", Toast.LENGTH_SHORT).show();
				} else {
					if (!Tools.isEmail(emailNumber)) {
						Toast.makeText(StaticConfig.myActivity, "邮箱输入不正确", Toast.LENGTH_SHORT).show();
					} else {

						userInfoDTO_mail.setOpenId(emailNumber);
						userInfoDTO_mail.setPassword(emailPassword);
						userInfoDTO_mail.setType("0");
						Tools.OpenProgress("", false, null);
						local = Tools.getLocation();
						// Reads and cleans the fields again the same way, so the values sent match
						// emailNumber and emailPassword.
						new Pro62(edit_emaillogin.getText().toString().trim()
								.replace(" ", ""), edit_emailpassword.getText()
								.toString().trim().replace(" ", ""), local[0],
								local[1], "Email_login");
					}
				}
			}
		}

	}
}
