/*
 * Handles password recovery by email in two steps. Tapping the code button checks the typed
 * address and sends a Pro1 request with it. Tapping the change button checks the code and both
 * passwords and sends Pro64. Replies arrive through the static callback, which shows toasts
 * through StaticConfig.myActivity, so onCreate must set that field before any reply comes. A 201
 * code in CallBackDealPassword starts a 60-second countdown on the code button and sends Pro63 for
 * the saved email, and a successful change opens WXEntryActivity and finishes this screen. Inputs
 * live in static fields shared by both taps and the callback.
 */
package com.allavik.gaoqi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavik.gaoqi.callback.FindPassCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.protocol.Pro1;
import com.allavik.gaoqi.protocol.Pro63;
import com.allavik.gaoqi.protocol.Pro64;
import com.allavik.gaoqi.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Find_password extends Activity implements View.OnClickListener {

	/**
	 * Static so that the static get_findTime and handle_control can reach it; it refers to the
	 * button set by the latest onCreate.
	 */
	private static Button button_getyanzheng;
	private Button button_findpass, button_findpass_back;

	private static double[] local;

	/**
	 * Set only by the code-button branch of onClick and reused by the change branch, so the code
	 * button must be tapped first or the change shows the empty-input toast.
	 */
	private static String email = "";
	private static String validate = "";
	private static String pass = "";
	private static String repass = "";

	/**
	 * Holds the typed email as openId with type "0" for the Pro1 request.
	 */
	public static UserInfoDTO userInfoDTO_mail = new UserInfoDTO();

	private EditText edit_findpass_email, edit_findpass_volidate,
			edit_findpass_pass, edit_findpass_repass;

	private RelativeLayout rela_user_findpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		// The callbacks use this field for toasts and navigation, so it must point at this screen
		// before any request is sent.
		StaticConfig.myActivity = Find_password.this;
		init_view();
	}

	/**
	 * Each method reads "code" from the reply, and leaves 0 when the key is absent or cannot be
	 * read as an int.
	 */
	public static FindPassCallBack callback = new FindPassCallBack() {
		@Override
		public void CallBackExist(JSONObject json) {
			int detection = 0;
			try {
				if (json.has("code")) {
					detection = json.getInt("code");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Message 16 carries the code in arg1 and is handled by the shared MsgHandler rather
			// than here.
			Message msg = new Message();
			msg.arg1 = detection;
			msg.what = 16;
			MsgHandler.getMyHandler().sendMessage(msg);
		}

		@Override
		public void CallBackVolidate(JSONObject json) {
			Tools.CloseProgress();

			int detection = 0;
			try {
				if (json.has("code")) {
					detection = json.getInt("code");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// Only 225, 226 and 1 give feedback (225/226 come with the Pro64 reply, which hands
			// them here); any other code closes the progress dialog silently.
			if (detection == 225) {
				Toast.makeText(StaticConfig.myActivity, "验证码输入错误", Toast.LENGTH_SHORT)
						.show();

			} else if (detection == 226) {
				Toast.makeText(StaticConfig.myActivity, "验证码已过期",
						Toast.LENGTH_SHORT).show();

			} else if (detection == 1) {
				Toast.makeText(StaticConfig.myActivity, "验证码发送成功",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void CallBackRePassword(JSONObject json) {
			Tools.CloseProgress();

			int detection = 0;
			try {
				if (json.has("code")) {
					detection = json.getInt("code");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// On code 1 this screen is replaced by WXEntryActivity; any other code goes to
			// CallBackVolidate, which closes the progress again and shows the toast for 225 or
			// 226.
			if (detection == 1) {
				Toast.makeText(StaticConfig.myActivity, "密码修改成功",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(StaticConfig.myActivity,
						WXEntryActivity.class);
				StaticConfig.myActivity.startActivity(intent);
				StaticConfig.myActivity.finish();
			} else {// 验证码错误（225）或过期（226）
				callback.CallBackVolidate(json);
			}
		}

		@Override
		public void CallBackDealPassword(int code) {
			Tools.CloseProgress();

			// Code 1 only closes the progress. 202 means no account exists for the email, 201
			// starts the countdown and asks Pro63 to send a code to the saved email, and any other
			// code goes to Tools.HandlerResultMsg.
			if (code == 202) {
				Toast.makeText(StaticConfig.myActivity, "帐号不存在",
						Toast.LENGTH_SHORT).show();

			} else if (code == 201) {
				get_findTime();
				new Pro63(email, "Find_password");
			} else if (code != 1) {
				Log.e("", "登录返回的 code=====" + code);
				Tools.HandlerResultMsg(code, 1);
			}
		}
	};

	/**
	 * Receives countdown ticks with the remaining seconds in msg.what and writes them on the code
	 * button.
	 */
	static Handler handle_control = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int time = msg.what;
			button_getyanzheng.setText(time + "秒后重新获取");
			// At 0 the text set just above is replaced and the button is enabled again.
			if (time == 0) {
				button_getyanzheng.setEnabled(true);
				button_getyanzheng.setText("发送验证码");
			}
		};
	};
	
	/*
	 * init_view,给控件初始化
	 */
	private void init_view() {

		rela_user_findpass = (RelativeLayout) findViewById(R.id.rela_user_findpass);
		int wi = (int) getResources().getDimension(
				R.dimen.login_eamillogin_width);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wi,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centres the form horizontally; for example, screen width 720 and wi 600 give a left
		// margin of 60 and a top margin of 720/8 = 90.
		lp.leftMargin = (StaticConfig.mScreenWidth - wi) / 2;
		lp.topMargin = StaticConfig.mScreenWidth / 8;
		rela_user_findpass.setLayoutParams(lp);

		button_getyanzheng = (Button) findViewById(R.id.button_getyanzheng);
		button_getyanzheng.setOnClickListener(this);

		button_findpass = (Button) findViewById(R.id.button_findpass);
		button_findpass.setOnClickListener(this);

		button_findpass_back = (Button) findViewById(R.id.button_findpass_back);
		button_findpass_back.setOnClickListener(this);

		edit_findpass_email = (EditText) findViewById(R.id.edit_findpass_email);
		edit_findpass_volidate = (EditText) findViewById(R.id.edit_findpass_volidate);
		edit_findpass_pass = (EditText) findViewById(R.id.edit_findpass_pass);
		edit_findpass_repass = (EditText) findViewById(R.id.edit_findpass_repass);
	}

	/**
	 * 重新获取验证码的60秒倒计时
	 */
	private static void get_findTime() {
		// The button stays disabled until tick 0 arrives.
		button_getyanzheng.setEnabled(false);
		button_getyanzheng.setText("60秒后重新获取");
		new Thread() {
			public void run() {
				// Sleeps before each send, so the first tick after one second repeats 60 and tick
				// 0 arrives after about 61 seconds; an interrupt only skips that one wait.
				for (int i = 60; i >= 0; i--) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handle_control.sendEmptyMessage(i);
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {

		// 发送验证码
		if (v == button_getyanzheng) {
			email = edit_findpass_email.getText().toString().trim()
					.replace(" ", "");

			if (email.equals("")) {
				Toast.makeText(StaticConfig.myActivity, "输入不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!Tools.isEmail(email)) {
				Toast.makeText(StaticConfig.myActivity, "邮箱输入不正确",
						Toast.LENGTH_SHORT).show();
			} else {
				userInfoDTO_mail.setOpenId(email);
				userInfoDTO_mail.setType("0");
				// The progress stays open until a callback closes it; CallBackExist does not close
				// it.
				Tools.OpenProgress("", false, null);
				new Pro1(userInfoDTO_mail.getOpenId(),
						userInfoDTO_mail.getType(), "Find_password");
			}
		}
		// 修改密码
		else if (v == button_findpass) {
			validate = edit_findpass_volidate.getText().toString().trim()
					.replace(" ", "");
			pass = edit_findpass_pass.getText().toString().trim()
					.replace(" ", "");
			repass = edit_findpass_repass.getText().toString().trim()
					.replace(" ", "");

			// Checks run in order, so only the first failing rule is shown. The length limit
			// applies after spaces are removed, so "12 345" counts as 5 characters and is
			// rejected.
			if (email.equals("") || validate.equals("") || pass.equals("")
					|| repass.equals("")) {
				Toast.makeText(StaticConfig.myActivity, "输入不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!Tools.isEmail(email)) {
				Toast.makeText(StaticConfig.myActivity, "邮箱输入不正确",
						Toast.LENGTH_SHORT).show();
			} else if (pass.length() < 6) {
				Toast.makeText(StaticConfig.myActivity, "密码长度不能小于6",
						Toast.LENGTH_SHORT).show();
			} else if (!repass.equals(pass)) {
				Toast.makeText(StaticConfig.myActivity, "密码输入不一致",
						Toast.LENGTH_SHORT).show();
			} else {
				Tools.OpenProgress("", false, null);
				new Pro64(email, validate, pass, repass, "Find_password");
			}
		}
		// 返回登录页面
		else if (v == button_findpass_back) {
			finish();
		}
	}

}
