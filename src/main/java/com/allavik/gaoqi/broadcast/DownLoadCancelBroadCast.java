/*
 * Handles the cancel-button broadcast by removing notification 0, clearing isDownLoad and setting
 * isDownLoadClose in StaticConfig. getNotiManager returns the field set by
 * BroadCastManager.getInstance, so that call must already have run.
 */
package com.allavik.gaoqi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allavik.gaoqi.common.StaticConfig;

public class DownLoadCancelBroadCast extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		BroadCastManager.getNotiManager().cancel(0);
		StaticConfig.isDownLoad = false;
		StaticConfig.isDownLoadClose = true;
	}
}
