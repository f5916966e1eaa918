/*
 * Shows the android layout without a title bar and opens MyDataActivity when the new_login_btn
 * button is tapped.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.allavik.gaoqi.activity.MyDataActivity;

public class Android_ceshi extends BaseActivity{
	 protected void onCreate(Bundle savedInstanceState){
		 // The title feature must be requested before any content view is set, so this line stays
		 // ahead of setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.android);
		 send=(Button) findViewById(R.id.new_login_btn);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent().setClass(Android_ceshi.this, MyDataActivity.class));
			}
		});
	 }
	 
	 private Button send;
}
