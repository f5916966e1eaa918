package com.allavik.gaoqi;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.allavik.gaoqi.common.StaticConfig;

import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The host's part of a device under Robolectric: a device id for ActivityApp, the school list
 * where a device has it, and, since the app's static state outlives one test, the connection
 * flags as a new process has them.
 */
public class HostApp extends ActivityApp {
	@Override
	public void onCreate() {
		// This runs before super.onCreate so ActivityApp reads the id set here.
		Shadows.shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(deviceId());
		if (StaticConfig.socketClient != null) {
			// The previous test's socket is released because the static state outlives one test.
			StaticConfig.socketClient.releaseLastSocket(com.allavik.gaoqi.common.SocketClient.mSocket);
			StaticConfig.socketClient = null;
		}
		StaticConfig.startAutoConnect = true;
		StaticConfig.CONNECT_FLAG = 0;
		StaticConfig.VERSION_FLAG = 0;
		StaticConfig.globalJsonMap.clear();
		StaticConfig.globalClassMap.clear();
		// SQLdm copies school.db to data/data/<package>/databases, a path relative to the process's
		// working directory, which on a device is "/". Here the app's data folder is elsewhere.
		File schools = getDatabasePath("school.db");
		schools.getParentFile().mkdirs();
		try (InputStream in = getAssets().open("school.db")) {
			Files.copy(in, schools.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// This runs last, so ActivityApp starts with the reset flags and the copied school list.
		super.onCreate();
	}

	/** The phone's device id; null on a device without telephony. */
	protected String deviceId() {
		// NoPhoneApp overrides this with null.
		return "356938035643809";
	}
}
