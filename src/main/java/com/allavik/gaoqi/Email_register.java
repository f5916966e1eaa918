/*
 * Runs an email sign-up screen in two network steps that pass state through static fields. A tap
 * on the register button normalises and checks the four inputs, fills the shared userInfoDTO_mail,
 * shows a progress dialog and sends Pro1 with the email and type. The static callback then reads
 * the result codes. After an existence check it sends Pro61 with the captured name, email,
 * password and location. After registration succeeds it opens UserSchoolActivity with the filled
 * DTO and closes this screen.
 */
package com.allavik.gaoqi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavik.gaoqi.callback.EmailRegisterCallBack;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.protocol.Pro1;
import com.allavik.gaoqi.protocol.Pro61;

import org.json.JSONException;
import org.json.JSONObject;

public class Email_register extends Activity implements View.OnClickListener {
	private Button button_emailregister_back;
	private EditText edit_emailregister_name;
	private static EditText edit_emailregister, edit_emailregister_pass, edit_emailregister_repass;
	private Button button_loginandreg;
	/**
	 * Filled by Tools.getLocation just before Pro61; elements 0 and 1 are sent, so it must hold at
	 * least two values.
	 */
	private static double[] local;
	/**
	 * Filled on each valid submit and later passed as the serializable "userInfo" extra. Because
	 * it is static, every submit overwrites the same object.
	 */
	public static UserInfoDTO userInfoDTO_mail = new UserInfoDTO();
	private RelativeLayout rela_user_emailrregister;
	/**
	 * emial, name and pass are static so the static callback can send the values captured at the
	 * last valid submit.
	 */
	private static String emial = "";
	private static String name = "";
	private static String pass = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_register);
		// Toasts and the callback's startActivity and finish all go through
		// StaticConfig.myActivity, so it is pointed at this screen first.
		StaticConfig.myActivity = this;
		init_view();
	}

	private void init_view() {
		rela_user_emailrregister = (RelativeLayout) findViewById(R.id.rela_user_emailrregister);
		int wi = (int) getResources().getDimension(R.dimen.login_eamillogin_width);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wi, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centres the form horizontally. For example, with a screen width of 1080 and wi of 800,
		// leftMargin is 140 and topMargin is 1080/8 = 135.
		lp.leftMargin = (StaticConfig.mScreenWidth - wi) / 2;
		lp.topMargin = StaticConfig.mScreenWidth / 8;
		rela_user_emailrregister.setLayoutParams(lp);

		button_emailregister_back = (Button) findViewById(R.id.button_emailregister_back);
		button_emailregister_back.setOnClickListener(this);
		edit_emailregister_name = (EditText) findViewById(R.id.edit_emailregister_name);
		edit_emailregister = (EditText) findViewById(R.id.edit_emailregister);
		edit_emailregister_pass = (EditText) findViewById(R.id.edit_emailregister_pass);
		edit_emailregister_repass = (EditText) findViewById(R.id.edit_emailregister_repass);
		button_loginandreg = (Button) findViewById(R.id.button_loginandreg);
		button_loginandreg.setOnClickListener(this);

	}

	@Override
	public void onClick(final View v) {
		if (v == button_emailregister_back) {
			finish();
		} else if (v == button_loginandreg) {

			emial = edit_emailregister.getText().toString().trim().replace(" ", "");
			name = edit_emailregister_name.getText().toString().trim().replace(" ", "");
			pass = edit_emailregister_pass.getText().toString().trim().replace(" ", "");
			String repass = edit_emailregister_repass.getText().toString().trim().replace(" ", "");
			// The checks run in a fixed order and only the first failing one shows a toast: empty
			// fields, then mismatch, then length, then email format.
			if (emial.equals("") || name.equals("") || pass.equals("") || repass.equals("")) {
				Toast.makeText(StaticConfig.myActivity, "输入不能为空", Toast.LENGTH_SHORT).show();
			} else if (!repass.equals(pass)) {
				Toast.makeText(StaticConfig.myActivity, "密码输入不一致", Toast.LENGTH_SHORT).show();
			} else if (pass.length() < 6) {
				Toast.makeText(StaticConfig.myActivity, "密码不能小于6位数", Toast.LENGTH_SHORT).show();
			} else if (!Tools.isEmail(emial)) {
				Toast.makeText(StaticConfig.myActivity, "邮箱输入不正确", Toast.LENGTH_SHORT).show();
			} else {
				userInfoDTO_mail.setOpenId(emial);
				userInfoDTO_mail.setUname(name);
				userInfoDTO_mail.setPhotoUrl("");
				userInfoDTO_mail.setPhotoStream(null);
				// The photo fields are cleared and the type is set to "0". Pro1 receives only the
				// openId (the email) and this type, plus the "Email_register" tag.
				userInfoDTO_mail.setType("0");
				userInfoDTO_mail.setPassword(pass);
				Tools.OpenProgress("", false, null);
				new Pro1(userInfoDTO_mail.getOpenId(), userInfoDTO_mail.getType(), "Email_register");
			}
		}
	}

	public static EmailRegisterCallBack callback = new EmailRegisterCallBack() {

		@Override
		public void callBackEmailExist(final JSONObject JsonObject) {
			Tools.CloseProgress();
			// detection stays 0 when "code" is missing or unreadable, and that case falls to the
			// last branch.
			int detection = 0;
			try {
				if (JsonObject.has("code")) {
					detection = JsonObject.getInt("code");
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

			// Code 202 continues to registration and 201 stops with a toast. Any other value,
			// including the default 0, goes to Tools.HandlerResultMsg with 1.
			if (detection == 202) {
				local = Tools.getLocation();
				// A second progress dialog is opened because CloseProgress above already closed
				// the first one.
				Tools.OpenProgress("加载中", true, null);
				new Pro61(name, emial, pass, "", local[0], local[1], "Email_register");
			} else if (detection == 201) {
				Toast.makeText(StaticConfig.myActivity, "帐号已存在，请直接登录", Toast.LENGTH_SHORT).show();
			} else {
				Log.e("", "登录返回的 code=====" + detection);
				Tools.HandlerResultMsg(detection, 1);
			}

		}

		@Override
		public void callBackEmailRegister(final JSONObject JsonObject) {
			Tools.CloseProgress();
			try {

				// Only code 1 counts as success.
				if (JsonObject.has("code") && JsonObject.getInt("code") == 1) {
					StaticConfig.IsOnceLogin=true;
					// 进入完善资料界面
					Intent intent = new Intent();
					intent.setClass(StaticConfig.myActivity, UserSchoolActivity.class);
					Bundle bundle = new Bundle();
					// The DTO carries the email as openId, the name, the password and type "0" set
					// in onClick.
					bundle.putSerializable("userInfo", userInfoDTO_mail);
					bundle.putString("type", "61");
					intent.putExtras(bundle);
					StaticConfig.myActivity.startActivity(intent);
					Tools.CloseProgress();
					StaticConfig.myActivity.finish();
				} else {
					// Without a "code" key, getInt here throws, and the catch only prints the
					// exception.
					Tools.HandlerResultMsg(JsonObject.getInt("code"), 1);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}

	};

}
