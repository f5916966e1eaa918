// Stand-in for the Tencent QQ open SDK (com.tencent.connect.UserInfo). No network: getUserInfo
// answers on the main thread with the identity the token signed in as (see Tencent.setIdentity).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** listener.onComplete gets {ret, msg, openid, nickname, gender, figureurl_qq_1, figureurl_qq_2}. */
	public void getUserInfo(final IUiListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		if (token == null || token.getOpenId() == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(100030, "not signed in", null));
				}
			});
			return;
		}
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("msg", "");
			response.put("openid", token.getOpenId());
			response.put("nickname", token.getNickname());
			response.put("gender", token.getGender());
			response.put("figureurl_qq_1", token.getFigureUrl());
			response.put("figureurl_qq_2", token.getFigureUrl());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
