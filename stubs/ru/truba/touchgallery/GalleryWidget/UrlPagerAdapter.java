// Stand-in for the TouchGallery library (ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter): one
// page per picture URL; each picture is downloaded over HTTP on a worker thread and shown when it
// arrives (a spinner until then).
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Each page downloads its picture on a new thread and shows it through a main-thread Handler in a
 * plain ImageView; unlike TouchGallery's UrlTouchImageView pages, these cannot be pinch-zoomed,
 * and a failed download shows a stock icon.
 */
public class UrlPagerAdapter extends BasePagerAdapter {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		FrameLayout page = new FrameLayout(mContext);
		page.setBackgroundColor(Color.BLACK);
		final ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final ProgressBar progress = new ProgressBar(mContext);
		page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		collection.addView(page, 0);
		final String url = mResources.get(position);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						progress.setVisibility(ProgressBar.GONE);
						if (bitmap != null) {
							image.setImageBitmap(bitmap);
						} else {
							image.setScaleType(ImageView.ScaleType.CENTER);
							image.setImageResource(android.R.drawable.ic_menu_report_image);
						}
					}
				});
			}
		}.start();
		return page;
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
