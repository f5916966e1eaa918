package com.allavik.gaoqi.our_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout代替ListView，可以放在ScrollView里面。
 * <p>
 * Each setAdapter call removes the old rows and adds one row per adapter item; the rows keep
 * their own click listeners.
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局里没有写方向时竖向排列
		if (attrs == null || attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "orientation") == null) {
			setOrientation(VERTICAL);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		// Every call rebuilds all rows without reusing views; adapter must not be null.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
