/*
 * Decides at launch whether to show a four-page intro pager or to move straight on. A
 * "viewpagebool" flag in the "viewpager" preferences, true until first cleared, picks the pager;
 * tapping the last page's layout clears it and opens WXEntryActivity. On later launches the stored
 * uid and encrypt decide the target: MainActivity when both are set, otherwise WXEntryActivity,
 * and this activity finishes either way. While the pager is shown, four indicator views swap
 * backgrounds as pages change.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.allavik.gaoqi.broadcast.BroadCastManager;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎activity
 */
@SuppressWarnings({ "deprecation", "unchecked" })
public class LogoActivity extends BaseActivity{
	private ViewPager viewpager;//viewpager容器
	private int currentItem = 0;
	// Static so the click listener built in init_viewpager can write the flag. Set in onCreate
	// before any listener exists.
	private static SharedPreferences.Editor editor;
	private static SharedPreferences spf;
	private ArrayList<View> alist;//存放图片的容器
	private List<View> vlist;
	private ImageView one, two, three, four;

	/*
	 * 生命周期函数
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set first because every startActivity and finish below goes through
		// StaticConfig.myActivity, not this.
		StaticConfig.myActivity = LogoActivity.this;
		
		BroadCastManager.getInstance();
		
		spf = getSharedPreferences("viewpager", MODE_PRIVATE);
		editor = spf.edit();
		// The default true makes a fresh install with no stored flag show the pager.
		if(spf.getBoolean("viewpagebool", true)){
			setContentView(R.layout.logo_activity);
			init_viewpager();			
		}else{
			//获取本地存储数据
			UserSharePreferenceDTO selfDTO = UserSharePreference.readData(StaticConfig.myActivity);
			int uid = selfDTO.getUid(); //通过sharedpreferences查找最新的当前用户的id
			String encrypt =selfDTO.getEncrypt();//通过sharedpreferences查找最新的当前用户的encrypt
			// A uid of 0 or a null encrypt counts as logged out and goes to WXEntryActivity.
			if(uid!=0&&encrypt!=null){ //已经登录
				Intent intent = new Intent(StaticConfig.myActivity,MainActivity.class);
				StaticConfig.myActivity.startActivity(intent);
				StaticConfig.myActivity.finish();
			}else{ //没有登录
				Intent intent = new Intent(StaticConfig.myActivity,WXEntryActivity.class);
				StaticConfig.myActivity.startActivity(intent);
				StaticConfig.myActivity.finish();
			}
		}
	}
	/*
	 * 初始化viewpager
	 */
	private void init_viewpager(){
		
		viewpager = (ViewPager)findViewById(R.id.logo_viewpager);
		// Indicator views in page order; index i here must match page i in alist, since
		// onPageSelected indexes both by position.
		vlist = new ArrayList();
		vlist.add(findViewById(R.id.one_image));
		vlist.add(findViewById(R.id.two_image));
		vlist.add(findViewById(R.id.three_image));
		vlist.add(findViewById(R.id.four_image));
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View v1 = inflater.inflate(R.layout.logo_one, null);
		View v2 = inflater.inflate(R.layout.logo_two, null);
		View v3 = inflater.inflate(R.layout.logo_three, null);
		View v4 = inflater.inflate(R.layout.logo_four, null);
		// Only the fourth page gets a click target, so the intro can only be left from the last
		// page.
		RelativeLayout rela=(RelativeLayout) v4.findViewById(R.id.rela_logo);
		
		rela.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StaticConfig.myActivity,WXEntryActivity.class);
				StaticConfig.myActivity.startActivity(intent);
				StaticConfig.myActivity.finish();
				// commit writes synchronously, so the flag is stored before this handler returns
				// even though finish was already called.
				editor.putBoolean("viewpagebool", false).commit();
			}
		});
		
		alist = new ArrayList<View>();
		alist.add(v1);
		alist.add(v2);
		alist.add(v3);
		alist.add(v4);
		
		PagerAdapter mypageradapter = new PagerAdapter() {//适配器
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as its key, so identity is the
				// right match.
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return alist.size();
			}
			// Uses the older View-based signatures. Pages are added and removed on demand, and the
			// same inflated views are reused from alist.
			public void destroyItem(View container, int position, Object object) {  
			     ((ViewPager) container).removeView(alist.get(position));
			}
			public Object instantiateItem(View container, int position){  
			    ((ViewPager) container).addView(alist.get(position));
			     return alist.get(position);
			}
		};
		// 设置ViewPager事件监听器  
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			
			// Starts at 0 to match the first page shown. Example: swiping from page 0 to 1 sets
			// view 0 to xiao_xia, view 1 to xiao_dang, then oldposition becomes 1.
			int oldposition = 0;
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) { //position表示位置
				currentItem = position; 
				vlist.get(oldposition).setBackgroundResource(R.drawable.xiao_xia);
				vlist.get(position).setBackgroundResource(R.drawable.xiao_dang);
				oldposition = position;
			}
			
		});
		viewpager.setAdapter(mypageradapter);
	}
	
	/**
	 * 销毁资源
	 */
	protected void onDestroy() {
		 super.onDestroy();
	}
	//菜单监听
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Returns true for every key, so each key event stops here after Tools.exit has seen
			// it.
			Tools.exit(LogoActivity.this, keyCode, event);
			return true;
		}
}
