/*
 * Robolectric tests for the home screen's wider behaviour: message and notification badges, the
 * offer of a new version with its download notification and install, warnings for no network, a
 * sign-in elsewhere, a stale session or a lost server, socket reconnection, leaving with a double
 * back press, and the QQ test screen. Dialogs are read through the newest shown dialog, and calls
 * to System.exit are caught through a temporary security manager so the JVM keeps running. Some
 * tests move the main looper's clock forward in steps so that the app's timed heartbeats run.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.allavik.gaoqi.activity.TencentText;
import com.allavik.gaoqi.common.MyMd5;
import com.allavik.gaoqi.common.SocketClient;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import replacement.ServerCalls;

/** Jobs 8, 29-31: home badges and update, forced log-out and lost server, leaving the app, the QQ test screen. */
public class HomeTest extends JobTestBase {

	/** The message of the app's newest shown dialog (dialog/AlertDialog). */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Reads the message from the dialog's decor view, and only while it is showing, so a
		// dismissed dialog reads as none.
		return d != null && d.isShowing() ? text(d.getWindow().getDecorView(), R.id.alertdialog_msg) : null;
	}

	private static void dialogOk() {
		// Taps the positive button of the newest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_pos).performClick();
	}

	private static NotificationManager notes() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Runs r with System.exit turned into a SecurityException; true if r called it. */
	private static boolean exits(Runnable r) {
		// System.exit checks the exitVM permission before stopping the JVM, so throwing there
		// makes the call end in a SecurityException.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
				if (p.getName().startsWith("exitVM")) {
					throw new SecurityException(p.getName());
				}
			}
		});
		try {
			r.run();
			// Reached only if r returned without trying to exit.
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// Removed in every case so later code can exit or set a manager normally.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void homeShowsBadgesThenDownloadsAndInstallsNewVersion() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		JSONObject bob = user("bob@example.com", "Bob", "北京大学");
		JSONObject cat = user("cat@example.com", "Cat", "北京大学");
		// Two messages from Bob give the message badge "2".
		as(bob, 23, "fid", ann.getInt("uid"), "cont", "hi");
		as(bob, 23, "fid", ann.getInt("uid"), "cont", "there?");
		as(bob, 14, "fid", ann.getInt("uid"), "type", "1");
		// A server version above the app's makes home offer an update dialog.
		server.setApkVersion(2.0);
		MainActivity main = home(ann);
		assertEquals("2", text(main, R.id.textview_message));
		assertEquals("发现新版本，是否立即更新？", dialogText());

		as(cat, 23, "fid", ann.getInt("uid"), "cont", "lunch?");
		as(cat, 14, "fid", ann.getInt("uid"), "type", "1");
		// Cat's message and follow arrive while home is open; the badges update to three messages
		// and two follow notifications.
		idleUntil(() -> text(main, R.id.textview_message).equals("3") && text(main, R.id.textview_notifi).equals("2"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.textview_notifi).getVisibility());
		click(main, R.id.image_notification);
		// Opening notifications hides that badge.
		assertEquals(View.GONE, main.findViewById(R.id.textview_notifi).getVisibility());

		dialogOk();
		// Accepting the update closes home while the download runs.
		idleUntil(main::isFinishing);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Tools.getDefaultAPKPath(), install.getData().getPath());
		// The install intent points at the downloaded file, which must not be empty, and the
		// download notification is gone.
		assertTrue(new File(Tools.getDefaultAPKPath()).length() > 0);
		assertTrue(shadowOf(notes()).getAllNotifications().isEmpty());
	}

	@Test
	public void downloadShowsProgressAndCancelStopsIt() throws Exception {
		CountDownLatch cancelled = new CountDownLatch(1);
		// Port 0 lets the system choose a free port.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			// Announces 8192 bytes but sends half, then waits for the latch, so the download stops
			// at 50%.
			exchange.sendResponseHeaders(200, 8192);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[4096]);
			out.flush();
			try {
				cancelled.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			out.write(new byte[4096]);
			out.close();
		});
		slow.start();
		try {
			server.setApkVersion(2.0);
			MainActivity main = home(user("ann@example.com", "Ann", "北京大学"));
			UserSharePreferenceDTO stored = UserSharePreference.readData(main);
			// Stored where the app reads the download address, so the download comes from the slow
			// server.
			stored.setApkUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/gaoqi.apk");
			UserSharePreference.writeData(main, stored);
			dialogOk();
			idleUntil(() -> shadowOf(notes()).getNotification(0) != null);
			View bar = shadowOf(notes()).getNotification(0).contentView.apply(main, null);
			assertEquals("正在下载", text(bar, R.id.notificationTitle));
			assertEquals("50%", text(bar, R.id.notificationPercent));

			// The cancel button in the notification's layout stops the download and removes the
			// notification.
			bar.findViewById(R.id.cancel_btn).performClick();
			idleUntil(() -> shadowOf(notes()).getAllNotifications().isEmpty());
			// Releasing the server only after cancelling means the rest of the file arrives too
			// late to be used.
			cancelled.countDown();
			// The partial file is deleted, home stays open and no install is started.
			idleUntil(() -> !new File(Tools.getDefaultAPKPath()).exists());
			assertTrue(shadowOf(notes()).getAllNotifications().isEmpty());
			assertFalse(main.isFinishing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			slow.stop(0);
		}
	}

	@Test
	public void withoutNetworkHomeOffersNetworkSettings() throws Exception {
		// Signs in first while the network is up; only the later launch sees no network.
		home(user("ann@example.com", "Ann", "北京大学"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		open(MainActivity.class, null);
		assertEquals("网络未连接，请检查网络设置", dialogText());
		// The negative button leads to the system's wireless settings.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_neg).performClick();
		assertEquals("android.settings.WIRELESS_SETTINGS",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void signingInOnAnotherPhoneLogsOutToSignIn() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		user("bob@example.com", "Bob", "北京大学");
		MainActivity main = home(ann);
		String pw = new MyMd5().md5("123456");
		// Request 62 signs in from another phone; Bob doing so must not disturb Ann's session.
		ServerCalls.call(server, new JSONObject().put("id", 62).put("email", "bob@example.com").put("pw", pw));
		idleFor(300);
		assertNull(dialogText());
		ServerCalls.call(server, new JSONObject().put("id", 62).put("email", "ann@example.com").put("pw", pw));
		idleUntil(() -> dialogText() != null);
		assertEquals("您的帐号异常，请重新登录", dialogText());
		// Ann's stored uid is cleared to 0 before she confirms.
		assertEquals(0, UserSharePreference.readData(main).getUid());

		dialogOk();
		assertTrue(main.isFinishing());
		WXEntryActivity signIn = follow(WXEntryActivity.class);
		Tencent.setIdentity("QQ-HOME-1", "Qin", "女", "");
		try {
			click(signIn, R.id.button_wxentry_qq);
			// A QQ identity the server does not know leads on to UserSchoolActivity.
			follow(UserSchoolActivity.class);
		} finally {
			Tencent.setIdentity(null, null, null, null);
		}
	}

	@Test
	public void staleSessionExitsAndNextLaunchSignsIn() throws Exception {
		JSONObject ann = user("ann@example.com", "Ann", "北京大学");
		// A stored encrypt value the server does not accept makes home report an expired session.
		home(ann.put("encrypt", "stale"));
		assertEquals("登录信息已失效，请重新登录", dialogText());
		// Confirming that dialog calls System.exit.
		assertTrue(exits(HomeTest::dialogOk));
		open(LogoActivity.class, null);
		// With the session gone, the launch screen leads to sign-in.
		follow(WXEntryActivity.class);
	}

	@Test
	public void lostServerIsReported() throws Exception {
		home(user("ann@example.com", "Ann", "北京大学"));
		server.stop();
		// heartbeats every 5 s find the socket broken; reconnecting fails
		idleUntil(() -> {
			// Each poll moves the main clock on five seconds, so one heartbeat runs per check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			return dialogText() != null;
		});
		assertEquals("服务器连接失败，请稍后重试", dialogText());
		// CONNECT_FLAG is 0 once reconnecting has failed.
		assertEquals(0, StaticConfig.CONNECT_FLAG);
	}

	@Test
	public void heartbeatAfterTheSocketIsCollectedReconnects() throws Exception {
		home(user("ann@example.com", "Ann", "北京大学"));
		// Clears the socket reference without closing it, so only the next heartbeat sees it gone.
		SocketClient.mSocket.clear(); // as the GC does once the read thread has ended
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			return SocketClient.mSocket.get() != null;
		});
		// CONNECT_FLAG 1 marks the new connection as up.
		idleUntil(() -> StaticConfig.CONNECT_FLAG == 1);
		assertFalse(SocketClient.mSocket.get().isClosed());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
		MainActivity main = home(user("ann@example.com", "Ann", "北京大学"));
		click(main, R.id.image_message);
		// Keys other than back are not consumed.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows the toast.
		assertFalse(exits(() -> main.dispatchKeyEvent(back)));
		assertEquals("再按一次退出程序", lastToast());
		// After more than two seconds the earlier press no longer counts, so the next back starts
		// over.
		idleFor(2100);
		assertFalse(exits(() -> main.dispatchKeyEvent(back)));
		// A second back within two seconds exits, after finishing every activity the app tracks.
		assertTrue(exits(() -> main.dispatchKeyEvent(back)));
		for (Activity a : ActivityApp.activities) {
			assertTrue(a + "", a.isFinishing());
		}
	}

	@Test
	public void tencentTextShowsQqNickname() throws Exception {
		Tencent.setIdentity("QQ-HOME-2", "小明", "男", "");
		try {
			TencentText screen = open(TencentText.class, null);
			click(screen, R.id.new_login_btn);
			idleUntil(() -> text(screen, R.id.user_nickname).equals("小明"));
			// The toast includes the QQ openid given above.
			assertTrue(lastToast().contains("QQ-HOME-2"));
		} finally {
			Tencent.setIdentity(null, null, null, null);
		}
	}
}
