/*
 * Builds and posts the download progress notification and keeps the shared NotificationManager in
 * a static field. getInstance must run before showDownLoadNotification, which reads the field
 * directly. The notification uses id 0, the same id DownLoadCancelBroadCast cancels, so each call
 * replaces the previous one on screen.
 */
package com.allavik.gaoqi.broadcast;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.widget.RemoteViews;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.common.StaticConfig;

public class BroadCastManager {
	
	private static NotificationManager notiManager = null;
	
	/**
	 * Fetches the system service from StaticConfig.myActivity on the first call and returns the
	 * cached instance after that.
	 */
	public static NotificationManager getInstance() {
		if (notiManager == null) {
			notiManager = (NotificationManager) StaticConfig.myActivity.getSystemService(Service.NOTIFICATION_SERVICE);
		}
		return notiManager;
	}
	
	@SuppressLint("NewApi")
	public static void showDownLoadNotification(int progress, int maxProgress) {
		
		//点击取消按钮时发出的广播
		Intent intent = new Intent(StaticConfig.myActivity, DownLoadCancelBroadCast.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(StaticConfig.myActivity, 0, intent, 0);
		
		//创建状态栏的下载通知进度条
		RemoteViews remoteViews = new RemoteViews(StaticConfig.myActivity.getPackageName(), R.layout.download_status_layout);
		remoteViews.setTextViewText(R.id.notificationTitle, StaticConfig.myActivity.getString(R.string.now_download_gaoqi));
		// Float division keeps the ratio from truncating to 0. For example, progress 37 of 200
		// gives 0.185, times 100 is about 18.5, and the cast gives "18%".
		remoteViews.setTextViewText(R.id.notificationPercent, ((int) (((float) progress / maxProgress) * 100)) + "%");
		remoteViews.setProgressBar(R.id.notificationProgress,maxProgress, progress, false);
		remoteViews.setOnClickPendingIntent(R.id.cancel_btn, pendingIntent);
		//Build方式，SDKVersion最低要16
		Notification.Builder builder = new Notification.Builder(StaticConfig.myActivity);
		// An ongoing notification can't be swiped away, so only the cancel button or a cancel call
		// in code removes it.
		builder.setOngoing(true);//设置状态栏的通知是否可取消 false为可取消
		builder.setTicker(StaticConfig.myActivity.getString(R.string.download_apk));
		builder.setAutoCancel(false);
		builder.setSmallIcon(R.drawable.icon_new_gaoqi);
		builder.setContent(remoteViews);
		Notification notification = builder.build();
		notiManager.notify(0, notification);
	}
	
	public static NotificationManager getNotiManager() {
		return notiManager;
	}
}
