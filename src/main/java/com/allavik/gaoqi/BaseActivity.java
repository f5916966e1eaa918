/*
 * Base screen for the app: onCreate adds each instance to ActivityApp and onDestroy removes it
 * before the platform teardown.
 */
package com.allavik.gaoqi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有界面的父类：登记到ActivityApp，退出程序时由ActivityApp.finishActivty()统一关闭
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityApp.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityApp.activities.remove(this);
		super.onDestroy();
	}
}
