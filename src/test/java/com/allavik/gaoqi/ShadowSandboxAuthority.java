package com.allavik.gaoqi;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LocalActivityManager (MainActivity's tabs) launches through ActivityThread, which asks whether
 * the intent is an SDK-sandbox one with a system context that Robolectric does not have. None is.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	/**
	 * The class is named by string with isInAndroidSdk false, as it is not in the public SDK.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
