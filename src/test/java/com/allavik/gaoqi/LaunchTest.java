/*
 * Tests how the app launches: the first launch runs LogoActivity's intro pager through to sign-in,
 * a second launch skips it, a stored login goes home, and a launch works without a device id. Each
 * test waits for StaticConfig.CONNECT_FLAG to reach 1, or for the next started activity, before it
 * asserts.
 */
package com.allavik.gaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 1: the intro pages on a first launch, then sign-in; later launches skip them. */
public class LaunchTest extends JobTestBase {

	@Test
	public void firstLaunchShowsFourIntroPagesThenSignIn() {
		LogoActivity logo = open(LogoActivity.class, null);
		idleUntil(() -> StaticConfig.CONNECT_FLAG == 1);
		ViewPager pager = (ViewPager) logo.findViewById(R.id.logo_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 3 is the last of the four pages, and the click on rela_logo is made from there.
		pager.setCurrentItem(3);
		click(logo, R.id.rela_logo);
		follow(WXEntryActivity.class);
		assertTrue(logo.isFinishing());

		// The same test process launches again, and this time the logo screen hands over to
		// sign-in directly and finishes.
		LogoActivity again = open(LogoActivity.class, null);
		follow(WXEntryActivity.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void storedLoginGoesStraightHome() throws Exception {
		MainActivity main = home(user("ann@example.com", "Ann", "北京大学"));
		assertTrue(!main.isFinishing());
	}

	/** A device without telephony: no device id. */
	public static class NoPhoneApp extends HostApp {
		@Override
		protected String deviceId() {
			return null;
		}
	}

	/**
	 * NoPhoneApp makes the telephony shadow report a null device id, and the test passes once the
	 * logo screen still reaches CONNECT_FLAG 1.
	 */
	@Test
	@Config(application = NoPhoneApp.class)
	public void startsWithoutADeviceId() {
		open(LogoActivity.class, null);
		idleUntil(() -> StaticConfig.CONNECT_FLAG == 1);
	}
}
