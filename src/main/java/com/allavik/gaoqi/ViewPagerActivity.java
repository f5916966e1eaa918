/*
 * Shows a swipeable gallery of image URLs passed as the "pps" extra, starting at the index in "w".
 * A "current/total" label is updated whenever the adapter reports a page change.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.allavik.gaoqi.common.StaticConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ViewPagerActivity extends BaseActivity {

	private GalleryViewPager mViewPager;
	private TextView pageText;
	private String[] pps;
	private int startPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viewpager_images);
		StaticConfig.myActivity = this;	
		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();
		// Precondition: the intent extras must hold a String array under "pps".
		pps = (String[]) b.get("pps");
		startPosition = b.getInt("w");		
		List<String> ppsList = new ArrayList<String>();
		// The array is copied into a list because the pager adapter takes a List.
		Collections.addAll(ppsList, pps);
		pageText = (TextView) findViewById(R.id.page_text);
		// Positions are zero-based and the label is one-based, so start 0 of 5 images shows "1/5".
		pageText.setText(startPosition+1 +"/" +pps.length);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, ppsList);
		pagerAdapter
				.setOnItemChangeListener(new OnItemChangeListener() {
					@Override
					public void onItemChange(int currentPosition) {
						pageText.setText(currentPosition+1 +"/" +pps.length);
					}
				});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewpager_image);
		// Keeps up to three pages on each side of the current one loaded.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		// Called after setAdapter so the requested start page exists when selected.
		mViewPager.setCurrentItem(startPosition);

	}

}
