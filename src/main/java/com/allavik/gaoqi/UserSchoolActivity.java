/*
 * Lets a user enter a school name and start a login. It reads a UserInfoDTO from the starting
 * intent and shows its photo bytes as the avatar, or a default drawable. The gao button saves the
 * school into that DTO, records a location, and sends Pro1. Replies arrive through the static
 * callback, which reads the static userInfoDTO and local, while LoginResultThread writes through
 * the static editor. So onCreate must run before any reply is handled. The kaolv button and the
 * back key both return to WXEntryActivity.
 */
package com.allavik.gaoqi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allavik.gaoqi.adapter.AutoCompleteAdater;
import com.allavik.gaoqi.callback.UserSchoolActivityCallBack;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.SchoolDTO;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.protocol.Pro1;
import com.allavik.gaoqi.wxapi.WXEntryActivity;

public class UserSchoolActivity extends BaseActivity implements
		View.OnClickListener {

	private Button gao;
	private Button kaolv;
	private AutoCompleteTextView completeTextView;

	private CheckBox check_gaoqi;

	/**
	 * Refilled on each gao click; UserSchoolCallback reads indices 0 and 1 as the coordinates it
	 * passes to Pro2.
	 */
	static double[] local;

	private ImageView tou;
	
	/**
	 * Static so the callback can read the same DTO, including the school set on click.
	 */
	static UserInfoDTO userInfoDTO;
	
	private static SharedPreferences preferences;
	/**
	 * Created in onCreate from the private "user" preferences. LoginResultThread puts values
	 * through it and commits.
	 */
	static Editor editor;
	
	public static UserSchoolActivityCallBack callback = new UserSchoolCallback();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_scholl);
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// LoginResultThread uses this to start the next screen and finish this one.
		StaticConfig.myActivity = this;	
		init_view();
	}

	private void init_view() {
		
		tou = (ImageView) findViewById(R.id.image_user_tou);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Precondition: the starting intent must carry a UserInfoDTO under the "userInfo" key.
		userInfoDTO = (UserInfoDTO) bundle.getSerializable("userInfo");	
		byte[] data = userInfoDTO.getPhotoStream();
		// Null or zero-length photo data falls back to the default avatar.
		if (data != null && data.length != 0) {
			Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
			tou.setImageBitmap(image);
		} else {
			tou.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.avatar_unknow_blue));
		}	
		tou.setBackgroundResource(android.R.color.transparent);
		
		AutoCompleteAdater autoCompleteAdapter = new AutoCompleteAdater(this,
				android.R.layout.simple_dropdown_item_1line, null,
				SchoolDTO.Key_name, android.R.id.text1);
		completeTextView = (AutoCompleteTextView) findViewById(R.id.edit_user_school);
		// A threshold of 1 shows suggestions after the first typed character.
		completeTextView.setThreshold(1);
		completeTextView.setAdapter(autoCompleteAdapter);
		check_gaoqi = (CheckBox) findViewById(R.id.check_gaoqing);
		// measure the checkbox so it can be centered horizontally
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		check_gaoqi.measure(w, h);
		int width = check_gaoqi.getMeasuredWidth();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen.checkbox_width));
		// Example: a 720-pixel-wide screen and a 200-pixel checkbox give a left margin of
		// (720-200)/2 = 260. A 1280-pixel-high screen gives a top margin of 160.
		p.leftMargin = (StaticConfig.mScreenWidth - width) / 2;
		p.topMargin = StaticConfig.mScreenHeight / 8;
		check_gaoqi.setLayoutParams(p);
		gao = (Button) findViewById(R.id.button_gao);
		gao.setOnClickListener(this);
		kaolv = (Button) findViewById(R.id.button_kaonv);
		kaolv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_gao:
			// This dialog stays open until LoginResultThread closes it on the success path.
			Tools.OpenProgress(getString(R.string.connection), false, null);
			String schoolMsg = completeTextView.getText().toString();
			userInfoDTO.setSchool(schoolMsg);
			check_gaoqi.isChecked();
			UserSchoolActivity.local = Tools.getLocation();
			// The Pro1 object is constructed for its effect alone and is not kept.
			new Pro1(userInfoDTO.getOpenId(), userInfoDTO.getType(), UserSchoolActivity.class.getSimpleName());
			break;
		case R.id.button_kaonv:
			Intent intent = new Intent();
			intent.setClass(this, WXEntryActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key handler returns true for every key, so all key events are consumed here; only
		// back on key-down navigates.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.setClass(this, WXEntryActivity.class);
			startActivity(intent);
			finish();
		}
		return true;
	}
}
