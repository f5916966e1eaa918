package com.allavik.gaoqi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app as Android would, against the server replacement
 * (JobTestBase starts it), and shows the screen reached: its visible texts on stdout and a picture
 * in target/screen.png. A first launch stops at the intro pager; -Dstart=signin goes on, as a
 * user tapping the last intro page, to the sign-in screen. Not named *Test: the suite skips it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends JobTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("server replacement on " + StaticConfig.SERVER_HOST + ":" + server.getPort()
				+ ", http " + server.getHttpPort());
		Activity screen = open(LogoActivity.class, null);
		// CONNECT_FLAG turns 1 once the connection is made.
		idleUntil(() -> StaticConfig.CONNECT_FLAG == 1);
		System.out.println("connected (code 180), CONNECT_FLAG=" + StaticConfig.CONNECT_FLAG);
		if ("signin".equals(System.getProperty("start"))) {
			((ViewPager) screen.findViewById(R.id.logo_viewpager)).setCurrentItem(3);
			click(screen, R.id.rela_logo);
			screen = follow(WXEntryActivity.class);
			// Prints only after pending requests are answered, so the screen is settled.
			idleUntil(() -> StaticConfig.globalJsonMap.isEmpty());
		}
		View decor = screen.getWindow().getDecorView();
		System.out.println("screen: " + screen.getClass().getName());
		printTexts(decor);
		// 360x640 dp at xhdpi, twice the pixels, gives a 720x1280 picture.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		// Creates target if it is missing.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	/** Prints the texts of the shown TextViews on screen (pages of a pager beside the current one are not). */
	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		// The visible-rect check drops views off screen, such as the pager pages beside the
		// current one.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			System.out.println("  text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
