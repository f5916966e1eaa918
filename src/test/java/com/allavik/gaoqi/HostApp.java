package com.allavik.gaoqi;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.allavik.gaoqi.common.StaticConfig;

import org.robolectric.Shadows;

/**
 * The host's part of a device under Robolectric: a device id for ActivityApp, and, since the
 * app's static state outlives one test, the connection flags as a new process has them.
 */
public class HostApp extends ActivityApp {
	@Override
	public void onCreate() {
		Shadows.shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		if (StaticConfig.socketClient != null) {
			StaticConfig.socketClient.releaseLastSocket(com.allavik.gaoqi.common.SocketClient.mSocket);
			StaticConfig.socketClient = null;
		}
		StaticConfig.startAutoConnect = true;
		StaticConfig.CONNECT_FLAG = 0;
		StaticConfig.VERSION_FLAG = 0;
		StaticConfig.globalJsonMap.clear();
		StaticConfig.globalClassMap.clear();
		super.onCreate();
	}
}
