// Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMSocialService). Sharing is not
// rebuilt: openShare hands a text on to the Android share chooser (Intent.ACTION_SEND); no network.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	/** Opens the system share chooser with the app's name as text; a toast when that fails. */
	public void openShare(Activity activity, boolean forceLogin) {
		// forceLogin is ignored here; the Umeng SDK would open its own share board instead.
		String text = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivity(Intent.createChooser(send, "分享"));
		} catch (RuntimeException e) {
			Toast.makeText(activity, "分享：" + text, Toast.LENGTH_SHORT).show();
		}
	}
}
