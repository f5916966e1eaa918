// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent). Sign-in is not rebuilt and no
// network is used: login answers at once (on the main thread) with a fixed identity. By default the
// identity follows the app id; a test picks another person with Tencent.setIdentity(...).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	private static String identityOpenId;
	private static String identityNickname;
	private static String identityGender;
	private static String identityFigureUrl;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The person the next login signs in as. openId null goes back to the default identity of the
	 * app id (open id made from the app id, nickname "QQ用户").
	 */
	public static synchronized void setIdentity(String openId, String nickname, String gender,
			String figureUrl) {
		identityOpenId = openId;
		identityNickname = nickname;
		identityGender = gender;
		identityFigureUrl = figureUrl;
	}

	/** Signs in as the current identity; listener.onComplete gets {ret, openid, access_token, expires_in, msg}. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		String openId;
		String nickname;
		String gender;
		String figureUrl;
		synchronized (Tencent.class) {
			openId = identityOpenId;
			nickname = identityNickname;
			gender = identityGender;
			figureUrl = identityFigureUrl;
		}
		// With no identity set, the open id is the same on every run for one app id: a name-based
		// UUID of "qq:" plus the app id.
		if (openId == null) {
			openId = UUID.nameUUIDFromBytes(("qq:" + token.getAppId()).getBytes())
					.toString().replace("-", "").toUpperCase();
			nickname = "QQ用户";
			gender = "男";
			figureUrl = "";
		}
		String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		token.setSession(openId, nickname == null ? "" : nickname,
				gender == null ? "" : gender, figureUrl == null ? "" : figureUrl);
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", "7776000");
			response.put("msg", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	public QQToken getQQToken() {
		return token;
	}
}
