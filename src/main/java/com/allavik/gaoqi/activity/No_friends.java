/*
 * Bare activity that only removes the window title and sets no layout.
 */
package com.allavik.gaoqi.activity;

import android.os.Bundle;
import android.view.Window;

import com.allavik.gaoqi.BaseActivity;

public class No_friends extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
