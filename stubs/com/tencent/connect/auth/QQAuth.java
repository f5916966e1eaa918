// Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth.QQAuth). Sign-in is not rebuilt;
// the app only creates this object (sign-in goes through com.tencent.tauth.Tencent).
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}
}
