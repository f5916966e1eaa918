/*
 * Signs a user in through the Tencent QQ SDK and shows their nickname. initView binds the views
 * and creates the QQAuth and Tencent instances from mAppid. A tap on the login button calls
 * Tencent.login with the "all" scope, and BaseUiListener receives the result. On success the raw
 * response is toasted, then a UserInfo built from the session token fetches the profile, and its
 * nickname goes into the nickname TextView.
 */
package com.allavik.gaoqi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;

import org.json.JSONObject;

public class TencentText extends BaseActivity implements OnClickListener {

	private Button mNewLoginButton;
	private TextView backInfo;
	public String mAppid = "YOUR_QQ_APP_ID";
	public QQAuth mQQAuth;
	private Tencent mTencent;
	private ImageView mUserLogo;
	private TextView mUserInfo;
	private UserInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android);
		initView();

	}

	public void initView() {
		mUserInfo = (TextView) findViewById(R.id.user_nickname);
		mUserLogo = (ImageView) findViewById(R.id.user_logo);
		mNewLoginButton = (Button) findViewById(R.id.new_login_btn);
		mNewLoginButton.setOnClickListener(this);
		backInfo = (TextView) findViewById(R.id.user_callback);
		// mTencent is created here, so initView must run before any tap reaches onClickLogin.
		mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
		mTencent = Tencent.createInstance(mAppid, getApplicationContext());

	}

	public void onClickLogin() {

		mTencent.login(this, "all", new BaseUiListener());

	}

	@Override
	public void onClick(View v) {
		if (v == mNewLoginButton) {
			onClickLogin();
		}
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			JSONObject responseJsonobject = (JSONObject) response;
			Toast.makeText(getApplicationContext(), String.valueOf(responseJsonobject), Toast.LENGTH_LONG).show();
			// The token is read from mTencent after login has completed, so the profile request
			// runs under the session just opened.
			final UserInfo info = new UserInfo(getApplicationContext(), mTencent.getQQToken());

			info.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(Object response) {
					JSONObject qquserinfo = (JSONObject) response;
					System.out.println("++++++++++++++++++++" + qquserinfo);
					// optString gives a blank value when nickname is absent, so the TextView is
					// cleared instead of an exception being thrown.
					String nickname = qquserinfo.optString("nickname");
					mUserInfo.setText(nickname);// nickname
					System.out.println("++++++" + nickname);

				}

				@Override
				public void onError(UiError arg0) {

				}

				@Override
				public void onCancel() {

				}

			});

		}

		@Override
		public void onError(UiError e) {
			// Passes 1000 as the toast duration, while the success path passes LENGTH_LONG (1).
			Toast.makeText(TencentText.this, e.toString(), 1000).show();

		}

		@Override
		public void onCancel() {
			Toast.makeText(TencentText.this, "cancel", 1000).show();

		}

	}

}
