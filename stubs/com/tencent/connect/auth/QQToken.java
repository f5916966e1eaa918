// Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth.QQToken): the session a sign-in
// leaves behind. In the stand-in it carries the identity that signed in (see Tencent.setIdentity).
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;
	private String openId;
	private String nickname;
	private String gender;
	private String figureUrl;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	/** Filled by the stand-in's Tencent.login. */
	public void setSession(String openId, String nickname, String gender, String figureUrl) {
		this.openId = openId;
		this.nickname = nickname;
		this.gender = gender;
		this.figureUrl = figureUrl;
	}
}
