/*
 * Shows whether the user's QQ account is bound, and binds it. onCreate resets the static state,
 * creates the Tencent client and sends Pro9. CallBackGetBangding marks the account bound if any
 * returned entry has type TYPE_QQ. Tapping the unbound QQ row starts QQ login; BaseUiListener
 * takes the openid and fetches the nickname, then bind sends Pro8. A success reply in
 * CallBackInsertBangding marks the account bound. Views and flags are static so the static
 * callback can update the screen.
 */
package com.allavik.gaoqi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.callback.BangdingCallBack;
import com.allavik.gaoqi.common.FinalActivityName;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.protocol.Pro8;
import com.allavik.gaoqi.protocol.Pro9;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号界面。打开时用 Pro9 取本人已绑定的账号（回复 code 1 与 "array":[{"type":1,"oid":"…"}]），
 * 点未绑定的 QQ 行时用 QQ 登录取 openid 与昵称，再用 Pro8（oid = openid，type = TYPE_QQ）绑定。
 */
public class Bangding extends BaseActivity implements OnClickListener {

	/** Pro8/Pro9 中 QQ 账号的 type */
	public static final int TYPE_QQ = 1;
	public String mAppid = "YOUR_QQ_APP_ID";
	/**
	 * Created in onCreate from mAppid; used for login and for the token that the nickname request
	 * needs.
	 */
	private Tencent mTencent;
	private RelativeLayout rela_bangding_title;
	private TextView back;
	private LinearLayout linear_qq;
	/**
	 * Static so that the static callback below can reach them; they belong to the most recently
	 * created instance of this screen.
	 */
	static TextView text_qq;
	static boolean qq_bound = false;
	/** 在本界面绑定的 QQ 昵称（Pro9 的回复里没有昵称） */
	static String qq_name = "";

	@Override
	protected void onResume() {
		StaticConfig.myActivity = this;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding);
		StaticConfig.myActivity = this;
		// Reset because the static values survive an earlier screen.
		qq_bound = false;
		qq_name = "";
		init_view();
		if (!StaticConfig.isChange) {
			rela_bangding_title.setBackgroundColor(getResources().getColor(R.color.chengse));
		} else {
			rela_bangding_title.setBackgroundColor(getResources().getColor(R.color.lanse));
		}
		mTencent = Tencent.createInstance(mAppid, getApplicationContext());
		// Closed by whichever callback handles a success reply.
		Tools.OpenProgress("加载中", true, null);
		new Pro9(FinalActivityName.Bangding, StaticConfig.sharePreferenceDTO.getUid(),
				StaticConfig.sharePreferenceDTO.getEncrypt());
	}

	/**
	 * 初始化组件
	 */
	private void init_view() {
		rela_bangding_title = (RelativeLayout) findViewById(R.id.rela_bangding_title);
		back = (TextView) findViewById(R.id.text_bangding_back);
		back.setOnClickListener(this);
		linear_qq = (LinearLayout) findViewById(R.id.linear_bangding_qq);
		linear_qq.setOnClickListener(this);
		text_qq = (TextView) findViewById(R.id.text_bangding_qq);
		// Shows "未绑定" until Pro9 replies, since qq_bound has just been reset.
		showState();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == linear_qq) {
			// An account already marked bound only gets a toast, so Pro8 is not sent twice from
			// here.
			if (qq_bound) {
				Toast.makeText(this, "已绑定QQ", Toast.LENGTH_SHORT).show();
			} else {
				// Requests the "all" scope; the result arrives in BaseUiListener.
				mTencent.login(this, "all", new BaseUiListener());
			}
		}
	}

	/**
	 * 绑定状态显示
	 */
	static void showState() {
		if (qq_bound) {
			text_qq.setText(qq_name.equals("") ? "已绑定" : "已绑定（" + qq_name + "）");
		} else {
			text_qq.setText("未绑定");
		}
	}

	/**
	 * QQ 登录的结果：取到 openid 后再取昵称，然后发 Pro8
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			JSONObject responseJsonobject = (JSONObject) response;
			final String openid = responseJsonobject.optString("openid");
			// optString gives "" when "openid" is missing, which counts as a failed login.
			if (openid.equals("")) {
				Toast.makeText(Bangding.this, "QQ授权失败", Toast.LENGTH_SHORT).show();
				return;
			}
			UserInfo info = new UserInfo(getApplicationContext(), mTencent.getQQToken());
			info.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(Object response) {
					JSONObject qquserinfo = (JSONObject) response;
					bind(openid, qquserinfo.optString("nickname"));
				}

				@Override
				public void onError(UiError e) {
					// 昵称取不到也照样绑定
					bind(openid, "");
				}

				// Cancelling the nickname request sends no bind.
				@Override
				public void onCancel() {
				}
			});
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(Bangding.this, e.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(Bangding.this, "已取消", Toast.LENGTH_SHORT).show();
		}
	}

	private void bind(String openid, String nickname) {
		// Stored before the request, so showState shows the nickname once the success reply sets
		// qq_bound.
		qq_name = nickname;
		Tools.OpenProgress("", false, null);
		new Pro8(FinalActivityName.Bangding, StaticConfig.sharePreferenceDTO.getUid(),
				StaticConfig.sharePreferenceDTO.getEncrypt(), openid, TYPE_QQ);
	}

	/**
	 * Both replies arrive on the main thread through MsgHandler (cases 8 and 9).
	 */
	public static BangdingCallBack callback = new BangdingCallBack() {

		@Override
		public void CallBackGetBangding(JSONObject json) {
			try {
				if (json.has("code") && json.getInt("code") == 1) {
					Tools.CloseProgress();
					// Cleared before the scan, so a reply with no QQ entry shows unbound; several
					// QQ entries give the same result as one.
					qq_bound = false;
					if (json.has("array")) {
						JSONArray jsonArray = new JSONArray(json.getString("array"));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = (JSONObject) jsonArray.get(i);
							if (object.has("type") && object.getInt("type") == TYPE_QQ) {
								qq_bound = true;
							}
						}
					}
					showState();
				} else {
					Tools.HandlerResultMsg(json.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing "code" also lands here, because getInt throws, and it is reported as
				// code -1.
				Tools.HandlerResultMsg(-1, 1);
			}
		}

		@Override
		public void CallBackInsertBangding(JSONObject json) {
			try {
				if (json.has("code") && json.getInt("code") == 1) {
					Tools.CloseProgress();
					// Set from the reply alone, without another Pro9 round trip.
					qq_bound = true;
					showState();
					Toast.makeText(StaticConfig.myActivity, "绑定成功", Toast.LENGTH_SHORT).show();
				} else {
					Tools.HandlerResultMsg(json.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Tools.HandlerResultMsg(-1, 1);
			}
		}
	};

}
