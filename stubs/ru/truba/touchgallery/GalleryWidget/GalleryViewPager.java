// Stand-in for the TouchGallery library (ru.truba.touchgallery.GalleryWidget.GalleryViewPager): the
// full-screen photo pager, here a plain support-v4 ViewPager that can be inflated from XML.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A plain ViewPager; TouchGallery's version also passes touches to a zoomed page for panning.
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
