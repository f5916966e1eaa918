package com.allavik.gaoqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavik.gaoqi.common.StaticConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import com.allavik.gaoqi.common.MyMd5;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;

import replacement.ReplacementServer;
import replacement.ServerCalls;

/** Runs the app under Robolectric against the server replacement, on free ports that the app's setting is pointed at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = ShadowSandboxAuthority.class)
public abstract class JobTestBase {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 on both makes the server take free ports.
		server = new ReplacementServer(0, 0);
		server.start();
		// The app reads SERVER_PORT when it connects, so it must be set before any screen opens.
		StaticConfig.SERVER_PORT = server.getPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where the socket's replies land, until the condition holds. */
	protected void idleUntil(BooleanSupplier condition) {
		// This waits at most 10 s of wall-clock time. The loop ends only while the condition
		// holds, and the looper is idled once more after that so tasks posted by the last reply
		// also run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep lets the socket threads deliver replies between looper passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void idleFor(long millis) {
		// This waits in wall-clock time while running the main looper.
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() >= end);
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that the app asked to start next, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> cls) {
		// The next screen may be started from a socket reply, so the test waits until one is
		// queued. getNextStartedActivity then removes it from the queue.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
		return open(cls, intent);
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when the view has no click listener.
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user made on the server as another phone would: registered, then logged in. */
	protected JSONObject user(String email, String name, String school) throws Exception {
		String pw = new MyMd5().md5("123456");
		ServerCalls.call(server, new JSONObject().put("id", 61).put("uname", name).put("email", email)
				.put("pw", pw).put("sch", school).put("coordX", 0.0).put("coordY", 0.0));
		return ServerCalls.call(server, new JSONObject().put("id", 62).put("email", email).put("pw", pw)
				.put("coordX", 0.0).put("coordY", 0.0));
	}

	/** Stores a login as the sign-in screens do, then launches the app, which goes straight home. */
	protected MainActivity home(JSONObject login) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Marks the intro pages as seen so LogoActivity skips them.
		ctx.getSharedPreferences("viewpager", Context.MODE_PRIVATE).edit().putBoolean("viewpagebool", false).commit();
		ctx.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("uid", login.getInt("uid"))
				.putString("encrypt", login.getString("encrypt")).putString("sch", login.getString("sch")).commit();
		UserSharePreferenceDTO dto = new UserSharePreferenceDTO();
		dto.setUid(login.getInt("uid"));
		dto.setEncrypt(login.getString("encrypt"));
		dto.setSex(login.getString("sex"));
		dto.setSchool(login.getString("sch"));
		UserSharePreference.writeData(ctx, dto);
		open(LogoActivity.class, null);
		MainActivity main = follow(MainActivity.class);
		// Home is ready once the flag reports a connection and globalJsonMap is empty.
		idleUntil(() -> StaticConfig.CONNECT_FLAG == 1 && StaticConfig.globalJsonMap.isEmpty());
		return main;
	}

	/** A request as the phone of login would send it. */
	protected JSONObject request(JSONObject login, int id) throws Exception {
		return new JSONObject().put("id", id).put("uid", login.getInt("uid")).put("encrypt", login.getString("encrypt"));
	}

	/** Sends a request for login's phone, with the given key-value pairs, and returns the reply. */
	protected JSONObject as(JSONObject login, int id, Object... pairs) throws Exception {
		JSONObject q = request(login, id);
		// pairs alternate key and value. Keys must be Strings, and an odd length throws.
		for (int i = 0; i < pairs.length; i += 2) {
			q.put((String) pairs[i], pairs[i + 1]);
		}
		return ServerCalls.call(server, q);
	}

	/** Row i of the activities tab's list. */
	protected View row(int position) {
		// A null convertView makes the adapter build a fresh view.
		return WhereActivity.adapter.getView(position, null, WhereActivity.listview.getRefreshableView());
	}

	/** Taps an item of the open ActionSheetDialog. */
	protected void sheet(String item) {
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.actionsheet_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			View v = items.getChildAt(i);
			if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		// The test fails when no item has that text.
		assertTrue("no sheet item " + item, false);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A square PNG picture of the given side. */
	protected static byte[] png(int side) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 has no effect for PNG.
		Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
