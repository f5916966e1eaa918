package com.allavik.gaoqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.allavik.gaoqi.common.StaticConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

/** Runs the app under Robolectric against the server replacement, started on the app's setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public abstract class JobTestBase {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = new ReplacementServer(StaticConfig.SERVER_PORT, 9502);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where the socket's replies land, until the condition holds. */
	protected void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() >= end);
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that the app asked to start next, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> cls) {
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
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
