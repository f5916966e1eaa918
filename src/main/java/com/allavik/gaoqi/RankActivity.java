/*
 * Shows three leaderboard entries and opens Rank_school for the one tapped. Each click sends the
 * board type and the tapped entry's label as the screen title.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;

/**
 * 排行榜显示界面
 */
@SuppressWarnings("deprecation")
public class RankActivity extends BaseActivity implements View.OnClickListener{
	private TextView m_people;//酷帅好人
	private TextView t_school;//得分最高学校
	private TextView t_people; //得分最高个人
	private LinearLayout top_school;
	private LinearLayout top_people;
	private LinearLayout more_people;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rank);
		//初始化view
		init_view();
	}
	
	private void init_view() {
		more_people = (LinearLayout)findViewById(R.id.linear_more_people);
		top_school = (LinearLayout)findViewById(R.id.linear_top_school);
		top_people = (LinearLayout)findViewById(R.id.linear_top_people);
		top_school.setOnClickListener(this);
		more_people.setOnClickListener(this);
		top_people.setOnClickListener(this);
		
		m_people = (TextView)findViewById(R.id.text_more_people);
		t_school = (TextView)findViewById(R.id.text_top_school);
		t_people = (TextView)findViewById(R.id.text_top_people);
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		in.setClass(this, Rank_school.class);
		// Views are compared by identity. Only these three layouts are registered with this
		// listener, so one branch always matches.
		if (v==more_people) {
			// The board type is written both to the static StaticConfig.rankType and to the "index"
			// extra: 1 for more people, 2 for top school, 3 for top people.
			StaticConfig.rankType = 1;
			in.putExtra("index", 1);//跳传参数，排行榜类型
			in.putExtra("r_name", m_people.getText().toString());
		}else if(v==top_school){
			StaticConfig.rankType = 2;
			in.putExtra("index", 2);//跳传参数，排行榜类型
			in.putExtra("r_name", t_school.getText().toString());
		}else if(v == top_people){
			StaticConfig.rankType = 3;
			in.putExtra("index", 3);//跳传参数，排行榜类型
			in.putExtra("r_name", t_people.getText().toString());
		}
		startActivity(in);
	}
	//菜单监听
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Returns true for every key, so all key events stop here after Tools.exit.
			Tools.exit(RankActivity.this, keyCode, event);
			return true;
		}
}
