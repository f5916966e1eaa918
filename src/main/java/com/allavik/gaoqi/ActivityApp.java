/*
 * Runs once when the app process starts: it starts a background thread that checks the connection
 * every second, resets the download flags, opens the local, bundled and school databases into
 * StaticConfig, creates the folders, and stores the screen size, density and a shortened device id
 * for the rest of the app. It also keeps a static list of the activities registered with
 * addActivity, so that finishActivty can close them all and end the process.
 */
package com.allavik.gaoqi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.SQLdm;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.LocalDB;
import com.allavik.gaoqi.database.SchoolDB;

import java.util.ArrayList;

public class ActivityApp extends Application {
	private static MsgHandler handler = MsgHandler.getInstance();
	/**
	 * addActivity appends entries without checking for duplicates, and nothing shown removes them,
	 * so finishActivty calls finish on every activity ever registered.
	 */
	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	@Override
	public void onCreate() {
		super.onCreate();
		// The display metrics are read here but copied into StaticConfig only further down, once
		// the databases and folders are ready.
		WindowManager wm = (WindowManager) getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The thread is started before the databases exist; it only reads StaticConfig flags and
		// sends messages, so it does not depend on them.
		this.startAutoConnectThread();
		StaticConfig.isDownLoad=true;
		StaticConfig.isDownLoadClose=false;
		
		// StaticConfig fields are static and can outlive an earlier run in the same process, so
		// any LocalDB already held is closed before it is replaced.
		if(StaticConfig.db!=null){
			StaticConfig.db.close();
			StaticConfig.db=null;
		}
		StaticConfig.db = new LocalDB(getApplicationContext(), "gaoqi.db", null, 1);
		SQLdm sql=new SQLdm();
		sql.openDatabase(this.getApplicationContext());
		StaticConfig.schdb =new SchoolDB(getApplicationContext(), "school.db", null, 1);
		//初始化文件夹
		Tools.initFolder();
		StaticConfig.mScreenWidth=dm.widthPixels;
		StaticConfig.mScreenHeight=dm.heightPixels;
		StaticConfig.mScreenMidu=dm.density;
		TelephonyManager tm = (TelephonyManager) this
				.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// Keeps only the last six characters of the device id. This needs an id of at least six
		// characters, or substring throws. A device without telephony has none: DEVIDE_ID stays null.
		StaticConfig.DEVIDE_ID=deviceId==null?null:deviceId.substring(deviceId.length()-6,deviceId.length());
		
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void finishActivty() {
		for (int i = 0; i < activities.size(); i++) {
			activities.get(i).finish();
		}
		// System.exit(0) ends the whole process right after the finish requests, which also stops
		// the auto-connect thread.
		System.exit(0);
	}
	
	//启动自动连接
	public void startAutoConnectThread() {
		new Thread() {
			public void run() {
				// The flag is re-read on every pass, so setting StaticConfig.startAutoConnect to
				// false ends the thread within about one second.
				while (StaticConfig.startAutoConnect) {
					int state = Tools.getConnectedType(getApplicationContext());
					// Message 8 is sent only when the connection type is 0 or 1 and CONNECT_FLAG
					// is 0, and it repeats every second for as long as both stay true.
					if ((state == 1 || state == 0) && StaticConfig.CONNECT_FLAG == 0) {
						Message msg=new Message();
						msg.what=8;
						MsgHandler.getMyHandler().sendMessage(msg);
					}
					try {
						this.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
