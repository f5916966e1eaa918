/*
 * Runs the QQ login across threads. The Tencent login listener yields an openid. A second request
 * fills a UserInfoDTO with nickname, avatar URL and sex. DetectionThread then fetches the avatar
 * off the UI thread and, back on the UI thread, stores the DTO and a location in static fields
 * before sending Pro1. The static callback uses those fields: callBackDetection passes the DTO on
 * or calls Pro2 with it. callBackLogin saves the returned account data on a worker thread and
 * moves to MainActivity. The callbacks act on StaticConfig.myActivity, which each lifecycle method
 * here points at this screen.
 */
package com.allavik.gaoqi.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.Email_login;
import com.allavik.gaoqi.Email_register;
import com.allavik.gaoqi.MainActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.UserSchoolActivity;
import com.allavik.gaoqi.callback.WXEntryActivityCallBack;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dto.PhotoStreamDTO;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.protocol.Pro1;
import com.allavik.gaoqi.protocol.Pro2;
import com.allavik.gaoqi.protocol.Pro40;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录入口：邮箱登录、邮箱注册和 QQ 登录。QQ 帐号先用 Pro1 判断是否存在，202 转到
 * UserSchoolActivity 补全学校，201 直接用 Pro2 登录后进入 MainActivity。
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener {

	/** QQ 开放平台的 appId，与 TencentText 相同的占位值 */
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/** Pro1/Pro2 中 QQ 帐号的 type（邮箱为 "0"） */
	private static final String TYPE_QQ = "1";

	/**
	 * onClick tells the buttons apart by comparing references.
	 */
	private Button button_wxentry_qq, button_wxentry_emaillogin,
			button_wxentry_emailregister;
	/**
	 * Created on the first QQ tap and reused for later taps.
	 */
	private Tencent mTencent;

	/** 第三方帐号信息，Pro1 的回复到来时使用 */
	static UserInfoDTO userInfoDTO;
	/**
	 * Filled from Tools.getLocation just before Pro1. Its first two entries go to Pro2 in
	 * callBackDetection.
	 */
	private static double[] local;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxentry);
		StaticConfig.myActivity = this;
		init_view();
		if (StaticConfig.VERSION_FLAG == 0) {// 本次运行尚未检查版本
			// Sent only while StaticConfig.VERSION_FLAG is 0. Each send passes this screen's name.
			new Pro40("WXEntryActivity");
		}
	}

	@Override
	protected void onRestart() {
		// Resetting the target whenever this screen returns keeps the callbacks acting on it, not
		// on a screen opened later and then left.
		StaticConfig.myActivity = this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		StaticConfig.myActivity = this;
		super.onResume();
	}

	private void init_view() {
		button_wxentry_qq = (Button) findViewById(R.id.button_wxentry_qq);
		button_wxentry_qq.setOnClickListener(this);
		button_wxentry_emaillogin = (Button) findViewById(R.id.button_wxentry_emaillogin);
		button_wxentry_emaillogin.setOnClickListener(this);
		button_wxentry_emailregister = (Button) findViewById(R.id.button_wxentry_emailregister);
		button_wxentry_emailregister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == button_wxentry_emaillogin) {
			startActivity(new Intent(this, Email_login.class));
		} else if (v == button_wxentry_emailregister) {
			startActivity(new Intent(this, Email_register.class));
		} else if (v == button_wxentry_qq) {
			if (mTencent == null) {
				mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
			}
			mTencent.login(this, "all", new QQLoginListener());
		}
	}

	/**
	 * QQ 授权结果：取 openid，再取昵称、头像、性别。
	 */
	private class QQLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// optString returns "" when openid is absent, so an empty id can reach the DTO.
			final String openId = ((JSONObject) response).optString("openid");
			UserInfo info = new UserInfo(getApplicationContext(), mTencent.getQQToken());
			info.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(Object response) {
					JSONObject qquserinfo = (JSONObject) response;
					final UserInfoDTO dto = new UserInfoDTO();
					dto.setOpenId(openId);
					dto.setType(TYPE_QQ);
					dto.setUname(qquserinfo.optString("nickname"));
					dto.setPhotoUrl(qquserinfo.optString("figureurl_qq_2"));
					String gender = qquserinfo.optString("gender");
					// The gender "男" maps to "0" and "女" to "1". Anything else, including a
					// missing field (""), maps to "2".
					dto.setSex(gender.equals("男") ? "0" : gender.equals("女") ? "1" : "2");
					// The progress dialog and the thread start are posted to the UI thread
					// whichever thread delivered the profile.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Tools.OpenProgress("", false, null);
							new DetectionThread(WXEntryActivity.this, dto).start();
						}
					});
				}

				@Override
				public void onError(UiError e) {
					// showToast posts through runOnUiThread, so it can be called from any listener
					// thread.
					showToast(e.toString());
				}

				@Override
				public void onCancel() {
				}
			});
		}

		@Override
		public void onError(UiError e) {
			showToast(e.toString());
		}

		@Override
		public void onCancel() {
			showToast("已取消登录");
		}
	}

	private void showToast(final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(WXEntryActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 下载头像后，回到主线程发送 Pro1 判断帐号是否存在。
	 */
	private static class DetectionThread extends Thread {
		private final Activity activity;
		private final UserInfoDTO dto;

		DetectionThread(Activity activity, UserInfoDTO dto) {
			this.activity = activity;
			this.dto = dto;
		}

		@Override
		public void run() {
			// The URL comes from optString, so it is never null here. An empty one skips the
			// avatar fetch.
			if (!dto.getPhotoUrl().equals("")) {
				dto.setPhotoStream(Tools.getPitureByServer(dto.getPhotoUrl()));
			}
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Set on the UI thread before Pro1 is sent, so callBackDetection can read the
					// DTO and the location.
					userInfoDTO = dto;
					local = Tools.getLocation();
					new Pro1(dto.getOpenId(), dto.getType(), "WXEntryActivity");
				}
			});
		}
	}

	public static WXEntryActivityCallBack callback = new WXEntryActivityCallBack() {

		@Override
		public void callBackVersion(JSONObject obj) {
			// 与 MainActivity 的版本检查相同（含 Pro39 和更新对话框）
			MainActivity.callback.callBackVersion(obj);
		}

		@Override
		public void callBackEventAssName(JSONObject obj) {
			MainActivity.callback.callBackEventAssName(obj);
		}

		@Override
		public void callBackLogin(final JSONObject json) {
			// Captured once, so the whole login uses the screen that was current when the reply
			// came.
			final Activity activity = StaticConfig.myActivity;
			new Thread() {
				@Override
				public void run() {
					int code = 0;
					UserSharePreferenceDTO selfDTO = new UserSharePreferenceDTO();
					// 不覆盖已缓存的版本号
					selfDTO.setApkVer(-1);
					selfDTO.setResVer(-1);
					final PhotoStreamDTO photoStreamDTO = new PhotoStreamDTO();
					try {
						// A missing code stays 0 and takes the failure branch below.
						if (json.has("code")) {
							code = json.getInt("code");
						}
						if (code == 1) {
							// Only code 1 writes uid, encrypt and sch to the "user" preferences
							// and to UserSharePreference.
							SharedPreferences.Editor editor = activity
									.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
							if (json.has("uid")) {
								editor.putInt("uid", json.getInt("uid"));
								selfDTO.setUid(json.getInt("uid"));
							}
							if (json.has("encrypt")) {
								editor.putString("encrypt", json.getString("encrypt"));
								selfDTO.setEncrypt(json.getString("encrypt"));
							}
							if (json.has("sex")) {
								selfDTO.setSex(json.getString("sex"));
							}
							if (json.has("sch")) {
								editor.putString("sch", json.getString("sch"));
								selfDTO.setSchool(json.getString("sch"));
							}
							if (json.has("pp")) {
								String pp = json.getString("pp");
								photoStreamDTO.setUrl(pp);
								// The avatar is fetched here on the worker thread. Its bytes go to
								// MainActivity in the Intent.
								photoStreamDTO.setBytes(Tools.getPitureByServer(pp));
							}
							editor.commit();
							UserSharePreference.writeData(activity, selfDTO);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Any code other than 1 ends here. That includes a JSON error thrown before
					// code was read.
					if (code != 1) {
						Log.e("", "登录返回的 code=====" + code);
						Tools.HandlerResultMsg(code, 1);
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(activity, MainActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("userPhoto", photoStreamDTO);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							Tools.CloseProgress();
							// Finishing means Back from MainActivity does not return to this login
							// screen.
							activity.finish();
						}
					});
				}
			}.start();
		}

		@Override
		public void callBackDetection(JSONObject json) {
			// Stays 0 when the field is missing or unreadable, which leads to HandlerResultMsg.
			int code = 0;
			try {
				if (json.has("code")) {
					code = json.getInt("code");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (code == 202) {// 新帐号：先补全学校
				// Set only on the new-account path, before moving to UserSchoolActivity.
				StaticConfig.IsOnceLogin = true;
				Intent intent = new Intent(StaticConfig.myActivity, UserSchoolActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", userInfoDTO);
				intent.putExtras(bundle);
				StaticConfig.myActivity.startActivity(intent);
				Tools.CloseProgress();
				StaticConfig.myActivity.finish();
			} else if (code == 201) {// 帐号已存在：直接登录
				// Depends on userInfoDTO and local having been set by DetectionThread before Pro1
				// was sent.
				new Pro2(userInfoDTO.getOpenId(), userInfoDTO.getType(), local[0],
						local[1], userInfoDTO.getUname(), userInfoDTO.getPhotoUrl(), "",
						userInfoDTO.getSex(), "", "", "", "WXEntryActivity");
			} else {
				Tools.HandlerResultMsg(code, 1);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True is returned for every key, so default key handling such as Back never runs on this
		// screen.
		Tools.exit(WXEntryActivity.this, keyCode, event);// 退出
		return true;
	}
}
