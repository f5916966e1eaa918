// Stand-in for the Umeng social SDK's WeChat platform (com.umeng.socialize.weixin.controller.UMWXHandler).
// Not rebuilt: it only accepts the calls; sharing goes through UMSocialService.openShare.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/**
	 * This does nothing here, while in the Umeng SDK it registers the WeChat platform.
	 */
	public void addToSocialSDK() {
	}

	public void setToCircle(boolean toCircle) {
	}
}
