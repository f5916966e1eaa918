/*
 * Hosts five screens (WhoActivity, WhereActivity, MessageActivity, notificationActivity,
 * RankActivity) as pages of a ViewPager, each started through a LocalActivityManager, with a row
 * of tab icons and a sliding cursor image above them. Swiping or tapping an icon changes the page.
 * Scroll callbacks move the cursor through tabMove and recolor the icons and title bar through
 * changecolor. Page selection sets the title and creates page-specific protocol objects. Avatar,
 * badge and profile state is kept in static fields so that MainActivityCallBackImpl can update
 * this screen, and onCreate must run its init methods in their order because later ones use views
 * found by earlier ones.
 */
package com.allavik.gaoqi;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.activity.AddFriendsActivity;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.broadcast.BroadCastManager;
import com.allavik.gaoqi.callback.MainActivityCallBack;
import com.allavik.gaoqi.common.Constant;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.TestClass;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dialog.AlertDialog;
import com.allavik.gaoqi.dto.PhotoStreamDTO;
import com.allavik.gaoqi.dto.ShowUserBaseDTO;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.protocol.Pro22;
import com.allavik.gaoqi.protocol.Pro24;
import com.allavik.gaoqi.protocol.Pro25;
import com.allavik.gaoqi.protocol.Pro35;
import com.allavik.gaoqi.protocol.Pro40;
import com.allavik.gaoqi.protocol.Pro50;
import com.allavik.gaoqi.protocol.Pro6;
import com.allavik.gaoqi.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	ViewPager mViewPager;// 页卡内容
	private static TextView title;// 顶部标题栏
	private ImageView imageView;// 动画图片
	private ImageView who;
	private ImageView message;
	private ImageView rank;

	
	/**
	 * Receives the pager position and scroll fraction on every onPageScrolled call; initViewPager
	 * gives it the drawables array.
	 */
	private DrawableChangeView darwableView;

	
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Pixel width of one tab icon, taken from who once layout exists; tabMove scales the cursor
	 * offset by it.
	 */
	private int textViewW = 0;
	private Integer moveI;

	/**
	 * Title text per page index 0..4, so its length must match the five pages built in
	 * initViewPager and the icon indexes in initImageView.
	 */
	private String[] name = new String[] { "找伙伴", "活动", "私信", "提醒", "排行榜" };
	/**
	 * Lets onWindowFocusChanged measure only once, because views report zero width until they have
	 * been laid out.
	 */
	private boolean isFirst = true;
	/**
	 * Pager width in pixels, used by tabMove to turn a pixel offset into a fraction of a page.
	 */
	private Integer viewPagerW = 0;

	static RelativeLayout rela_title_tou;// 头像布局
	static ImageView tou;// 头像
	private static ImageView title_havetou;
	private static RelativeLayout huang_title;// 顶部黄色标题布局
	private static ImageView add_fri; // 顶部加好友图片
	
	/**
	 * Guide overlays: shown only when StaticConfig.IsOnceLogin is set in onCreate, and each one
	 * hides itself when tapped.
	 */
	private static ImageView course1, course2, course3, course4, course5; // 遮罩图片
	
	
	
	private Resources resources;
	
	/**
	 * Has NUM slots; NUM is static, so it is already 5 when this instance field is built.
	 */
	private Drawable[] drawables = new Drawable[NUM];
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * Runs the embedded page activities; onCreate and onDestroy forward their lifecycle calls to
	 * it.
	 */
	private LocalActivityManager manager = null;
	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

	private List<View> listViews;
	private LinearLayout linearLayout1;
	/**
	 * Set true for even page indexes and false for odd ones by both page selection paths.
	 */
	private boolean isColor = true;// 顶部颜色是否改变
	private static int NUM = 5;

	/**
	 * Read from the "user" preferences in onCreate; -1 when no value is stored.
	 */
	private int uid = 0;// 用户的id
	private String encrypt = "";

	private SharedPreferences sp;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private MyBrod brod;
	private ImageView notifi;// 提醒
	private ImageView where;// 周边的人

	/**
	 * Points StaticConfig.myActivity back at this activity, because the init code, dialogs and
	 * MainActivityCallBackImpl find views and resources through it.
	 */
	@Override
	protected void onRestart() {
		Log.e("<<<<", "onRestart()");
		StaticConfig.myActivity = MainActivity.this;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.e("<<<<", "onResume()");
		StaticConfig.myActivity = MainActivity.this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.e("<<<<", "onPause()");
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.activity_main);
		Log.e("<<<<", "onCreate()");
		brod = new MyBrod();
		IntentFilter fil = new IntentFilter("action");
		// Any broadcast with the action string "action" reaches MyBrod, which hides both badge
		// counters.
		registerReceiver(brod, fil);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		Constant.WIDTH = dm.widthPixels;
		Constant.HEIGHT = dm.heightPixels;

		resources = getResources();
		darwableView = new DrawableChangeView(MainActivity.this);

		// Must be set before the init methods below, since they call findViewById through
		// StaticConfig.myActivity.
		StaticConfig.myActivity = this;
		// singleMode is true; dispatchCreate hands the saved state over before initViewPager
		// starts any page activity.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		TestClass.createWhoList();
		// Order matters: initControl finds imageView and mViewPager, which initViewPager and
		// InitImageView then use.
		initTextview();
		initImageView();
		initControl();
		initViewPager();
		InitImageView();
		 if(StaticConfig.IsOnceLogin){
		 course1.setVisibility(View.VISIBLE);
		 course2.setVisibility(View.VISIBLE);
		 course3.setVisibility(View.VISIBLE);
		 course4.setVisibility(View.VISIBLE);
		 course5.setVisibility(View.VISIBLE); }

		sp = getSharedPreferences("user", MODE_PRIVATE);
		// Without a stored login, uid stays -1 and encrypt stays an empty string, and these values
		// are still sent with Pro25.
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		Log.e("", "用户uid==" + uid);
		new Pro25(uid, encrypt, "MainActivity");

		int netState = Tools.getConnectedType(StaticConfig.myActivity);
		// A connection type of -1 means no network; the negative button opens wireless settings,
		// while the positive button only closes the dialog.
		if (netState == -1) {// 说明网络不通
			new AlertDialog(StaticConfig.myActivity)
					.builder()
					.setTitle(getString(R.string.network_set))
					.setMsg(getString(R.string.internet_no_connect))
					.setNegativeButton(getString(R.string.go_set),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											"android.settings.WIRELESS_SETTINGS");
									MainActivity.this.startActivity(intent);
								}
							})
					.setPositiveButton(getString(R.string.dialog_default_ok),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).setCanceledOnTouchOutside(false).show();

		}

		Intent intent = getIntent();
		getIntentBundle(intent);

		// callBackVersion sets VERSION_FLAG to 1, so a Pro40 is created only until the first
		// version reply has been handled.
		if (StaticConfig.VERSION_FLAG == 0) {// 发送请求
			new Pro40("MainActivity");
		}

		// Cached so that onWindowFocusChanged and tabMove can change the cursor width and left
		// margin on the same params object.
		layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
	}

	/**
	 * Loads the cached profile into StaticConfig.sharePreferenceDTO first, because
	 * callBackChangePhoto reads the sex from it when there is no photo. With extras, the
	 * "userPhoto" entry is applied at once; without extras, Pro22 is built with uid as both caller
	 * and target.
	 */
	public void getIntentBundle(Intent intent) {
		Bundle bundle = intent.getExtras();
		StaticConfig.sharePreferenceDTO = UserSharePreference.readData(StaticConfig.myActivity);

		if (bundle != null) {
			PhotoStreamDTO photoStreamDTO = (PhotoStreamDTO) bundle.getSerializable("userPhoto");
			callback.callBackChangePhoto(photoStreamDTO);
		} else {
			new Pro22(uid, encrypt, uid, "MainActivity");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		StaticConfig.myActivity = MainActivity.this;
		// Dispatches on resultCode, not requestCode; only 7 is handled, and then data must carry
		// "hid", which defaults to 0.
		switch (resultCode) {// 根据结果码返回相应处理
		case 7:// 启动修改资料
			Tools.OpenProgress("", false, null);
			// Kept in the static hid so that callbackJumpEditUserData can use it as the uid of the
			// new userBaseDTO.
			hid = data.getIntExtra("hid", 0);
			new Pro6(uid, encrypt, hid, "MainActivity");
			break;
		}

	}

	// 关闭下载通知：在主线程上排在进度消息（3）之后执行，否则最后一条进度会把通知重新显示出来
	private static Runnable cancelNotification = new Runnable() {
		@Override
		public void run() {
			BroadCastManager.getNotiManager().cancel(0);
		}
	};

	/**
	 * Runs on a new thread and compares the server apk version cached by callBackVersion with the
	 * version of the local apk file from Tools.getApkVer. A value of 0 means no local file, so the
	 * apk is downloaded. An equal value means the file is only installed. Any other value causes a
	 * fresh download; for example, cached 1.2 against local 1.1 downloads. Progress messages are
	 * sent with what 3, and message 4 is sent at the end unless the download was closed.
	 */
	public static void downLoadApk() {

		new Thread() {
			@Override
			public void run() {
				UserSharePreferenceDTO selfDTO = UserSharePreference.readData(StaticConfig.myActivity);
				float version = selfDTO.getApkVer();
				float ver = Tools.getApkVer();
				boolean backResult = false;
				if (ver == 0) {// 说明目前本地没有版本
					backResult = Tools.downFile(selfDTO.getApkUrl(), Tools.getDefaultAPKPath(), MsgHandler.getMyHandler(), 3);
					if (backResult) {// 需要更新
						// Posted to the same handler that received the progress messages, so it
						// runs after those already queued.
						MsgHandler.getMyHandler().post(cancelNotification);
						Tools.installApk();
					}

					if (!StaticConfig.isDownLoadClose) {// 说明是正常结束下载
						MsgHandler.getMyHandler().sendEmptyMessage(4);
					}

				} else if (ver == version) {// 说明本地apk版本为最新,只需要安装
					Tools.installApk();
					MsgHandler.getMyHandler().sendEmptyMessage(4);
				} else {// 说明有新的版本需要下载

					backResult = Tools.downFile(selfDTO.getApkUrl(), Tools.getDefaultAPKPath(), MsgHandler.getMyHandler(), 3);
					if (backResult) {// 需要更新
						MsgHandler.getMyHandler().post(cancelNotification);
						Tools.installApk();
					}

					if (!StaticConfig.isDownLoadClose) {// 说明是正常结束下载
						MsgHandler.getMyHandler().sendEmptyMessage(4);
					}

				}
			}
		}.start();

	}

	/**
	 * Static so that MainActivityCallBackImpl can show or hide the unread counts.
	 */
	static TextView text_message;// 消息提示
	static TextView text_notifi;

	// 初始化顶部的标题
	private void initTextview() {
		rela_title_tou = (RelativeLayout) StaticConfig.myActivity.findViewById(R.id.rela_title_tou);
		tou = (ImageView) StaticConfig.myActivity.findViewById(R.id.title_tou);
		rela_title_tou.setOnClickListener(this);
		title = (TextView) StaticConfig.myActivity.findViewById(R.id.huoban);// 顶部布局动态数据

		huang_title = (RelativeLayout) StaticConfig.myActivity.findViewById(R.id.title_rela);
		 add_fri = (ImageView) StaticConfig.myActivity.findViewById(R.id.image_add_friends);
		 add_fri.setOnClickListener(this);
		text_message = (TextView) StaticConfig.myActivity.findViewById(R.id.textview_message);
		text_notifi = (TextView) StaticConfig.myActivity.findViewById(R.id.textview_notifi);

		course1 = (ImageView) findViewById(R.id.image_course1);
		course2 = (ImageView) findViewById(R.id.image_course2);
		course3 = (ImageView) findViewById(R.id.image_course3);
		course4 = (ImageView) findViewById(R.id.image_course4);
		course5 = (ImageView) findViewById(R.id.image_course5);
		course1.setOnClickListener(this);
		course2.setOnClickListener(this);
		course3.setOnClickListener(this);
		course4.setOnClickListener(this);
		course5.setOnClickListener(this);
		title.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog(StaticConfig.myActivity)
				.builder()
				.setTitle(
						StaticConfig.myActivity.getString(R.string.dialog_default_prompt))
				.setMsg(StaticConfig.myActivity.getString(R.string.account_abnormal))
				.setNegativeButton(
						StaticConfig.myActivity.getString(R.string.dialog_default_cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityApp.finishActivty();
							}
						})
				.setPositiveButton(
						StaticConfig.myActivity.getString(R.string.dialog_default_ok),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent2 = new Intent();
								intent2.setClass(StaticConfig.myActivity,
										WXEntryActivity.class);
								StaticConfig.myActivity
										.startActivity(intent2);
								StaticConfig.myActivity.finish();
							}
						}).setCanceledOnTouchOutside(false).show();
				return false;
			}
		});
		
	}

	/**
	 * turn is the left page index from onPageScrolled, so the colors follow that page during a
	 * swipe. Case 1 falls through to case 3, giving pages 1 and 3 the first icon set and the
	 * chengse bar, while pages 0, 2 and 4 get the "x" icons and lanse. The default avatar is
	 * redrawn only while photoExist is false, choosing by sex "0", "1" or any other value. The
	 * return value is always 1 and tabMove ignores it.
	 */
	private int changecolor(int turn) {

		switch (turn) {

		case 1:

		case 3:

			StaticConfig.isChange = false;
			who.setImageResource(R.drawable.who);
			where.setImageResource(R.drawable.where);
			message.setImageResource(R.drawable.message_huang);
			notifi.setImageResource(R.drawable.notification);
			rank.setImageResource(R.drawable.rank);
			imageView.setImageResource(R.drawable.image_di);
			huang_title
					.setBackgroundColor(getResources().getColor(R.color.chengse));// 顶部动态变色的布局
			if (!photoExist) {
				String sex=StaticConfig.sharePreferenceDTO.getSex();
				rela_title_tou.setBackgroundColor(getResources().getColor(R.color.qianhuang));
				if (sex.equals("0")) {
					tou.setImageResource(R.drawable.image_whiteman);
				}else if(sex.equals("1")){
					tou.setImageResource(R.drawable.image_whitewoman);
				}else{
					tou.setImageResource(R.drawable.image_whitenosex);
				}				
			}
			break;

		default:

			StaticConfig.isChange = true;
			who.setImageResource(R.drawable.whox);
			where.setImageResource(R.drawable.wherex);
			message.setImageResource(R.drawable.messagex);
			notifi.setImageResource(R.drawable.notificationx);
			rank.setImageResource(R.drawable.rankx);
			imageView.setImageResource(R.drawable.mark);
			huang_title.setBackgroundColor(getResources().getColor(
					R.color.lanse));
			if (!photoExist) {
				String sex=StaticConfig.sharePreferenceDTO.getSex();
				rela_title_tou.setBackgroundColor(getResources().getColor(R.color.qianlan));
				if (sex.equals("0")) {
					tou.setImageResource(R.drawable.image_whiteman);
				}else if(sex.equals("1")){
					tou.setImageResource(R.drawable.image_whitewoman);
				}else{
					tou.setImageResource(R.drawable.image_whitenosex);
				}
			}
			break;

		}
		return 1;
	}

	/**
	 * Each listener carries the page index of its icon, 0 to 4, in the same order that
	 * initViewPager adds the pages.
	 */
	private void initImageView() {
		who = (ImageView) StaticConfig.myActivity
				.findViewById(R.id.image_who);
		where = (ImageView) StaticConfig.myActivity
				.findViewById(R.id.image_where);
		message = (ImageView) StaticConfig.myActivity
				.findViewById(R.id.image_message);
		notifi = (ImageView) StaticConfig.myActivity
				.findViewById(R.id.image_notification);
		rank = (ImageView) StaticConfig.myActivity.findViewById(R.id.image_rank);

		who.setOnClickListener(new MyOnClickListener(0));
		where.setOnClickListener(new MyOnClickListener(1));
		message.setOnClickListener(new MyOnClickListener(2));
		notifi.setOnClickListener(new MyOnClickListener(3));
		rank.setOnClickListener(new MyOnClickListener(4));
	}
	private void initControl(){
		imageView = (ImageView) StaticConfig.myActivity
		.findViewById(R.id.cursor);
		
		linearLayout1 = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linearLayout1);

		mViewPager = (ViewPager) StaticConfig.myActivity
				.findViewById(R.id.pvr_user_pager);
		// Keeps one page on each side of the current page attached.
		mViewPager.setOffscreenPageLimit(1);// ViewPager左右的管理数。
	}
	/**
	 * Each page is started under the ids "1" to "5", and the order of the add calls fixes the page
	 * indexes used by name, the icons and onPageSelected.
	 */
	private void initViewPager() {
		listViews = new ArrayList<View>();
		Intent intent = new Intent(MainActivity.this, WhoActivity.class);
		listViews.add(getView("1", intent));

		Intent intent2 = new Intent(MainActivity.this, WhereActivity.class);
		listViews.add(getView("2", intent2));

		Intent intent3 = new Intent(MainActivity.this, MessageActivity.class);
		listViews.add(getView("3", intent3));

		Intent intent4 = new Intent(MainActivity.this,
				notificationActivity.class);
		listViews.add(getView("4", intent4));

		Intent intent5 = new Intent(MainActivity.this, RankActivity.class);
		listViews.add(getView("5", intent5));

		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		darwableView.setDrawables(drawables);
	}
	/* 获取页卡内子Activity的视图 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Sizes are known only once the window has focus after layout. The cursor takes the width of
	 * one icon; for example, a 144 px icon gives a 144 px cursor.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirst) {
			isFirst = false;
			int wh = who.getWidth();
			viewPagerW = mViewPager.getWidth();
			textViewW = wh;

			layoutParams.width = textViewW;

			imageView.setLayoutParams(layoutParams);
		}
	}

	/*
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			tabMove(arg0, arg2);
			darwableView.setPosition(arg0);
			darwableView.setDegree(arg1);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Covers a page selection that happens before onWindowFocusChanged has measured the
			// icon.
			if (textViewW == 0) {// 说明背景图还没有进行初始化
				textViewW = who.getWidth();
			}
			title.setText(name[arg0]);// 头栏处的文字。
			if (arg0 % 2 == 0) {
				isColor = true;
			} else if (arg0 % 2 != 0) {
				isColor = false;
			}

			if (arg0 == 2) {// 说明进入到私信界面
				new Pro24(uid, encrypt, "MessageActivity");
			}

			// Entering the reminders page also hides the reminder badge, because the request
			// counts as having seen them.
			if (arg0 == 3) {
				new Pro35(uid, encrypt, 1, 100, 1, "notificationActivity");// 向服务器请求提醒消息ID
				text_notifi.setVisibility(View.GONE);// 请求了提醒消息数，表示已经看过了

			}

			if (arg0 == 1) {// 发送请求，请求周边的人信息
				new Pro50(uid, encrypt, "WhereActivity");
			}

		}

	}

	/*
	 * 头卡平移效果
	 */
	private void tabMove(int arg0, int arg2) {
		moveI = (int) ((arg0 * textViewW) + ((arg2) / (viewPagerW + .0)) * textViewW);
		layoutParams.leftMargin = moveI;
		imageView.setLayoutParams(layoutParams);
		changecolor(arg0);
	}

	/**
	 * Replaces the layout params only when the width actually differs, which avoids a needless
	 * relayout.
	 */
	private void setImageViewWidth(int width) {
		if (width != imageView.getWidth()) {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			laParams.width = width;
			imageView.setLayoutParams(laParams);
		}
	}

	// 动画图片初始位置
	private void InitImageView() {
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}

	/*
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {// 点击时动态更改动态顶部
			// Changing to a different page also fires onPageSelected, which for index 1 creates
			// the Pro50 that this listener does not create itself.
			mViewPager.setCurrentItem(index);
			title.setText(name[index]);

			if (index % 2 == 0) {
				isColor = true;
			}
			if (index % 2 != 0) {
				isColor = false;
			}

			if (index == 2) {// 说明进入到私信界面
				new Pro24(uid, encrypt, "MessageActivity");
			}
			if (index == 3) {
				new Pro35(uid, encrypt, 1, 100, 1, "notificationActivity");
				text_notifi.setVisibility(View.GONE);
			}
		}
	};

	/*
	 * 页卡填充
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(brod);
		// Passes isFinishing() so the embedded activities are finished together with this one.
		manager.dispatchDestroy(isFinishing());// 嵌入的子界面随之销毁
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == add_fri) {// 添加好友
			Intent in = new Intent();
			in.setClass(MainActivity.this, AddFriendsActivity.class);
			startActivity(in);
		} else if (v == rela_title_tou) {// 点击头像修改资料
			StaticConfig.myActivity = MainActivity.this;
			Tools.OpenProgress("", false, null);

			int hid = uid;
			Intent intent = new Intent();
			intent.putExtra("hid", hid);
			intent.setClass(getApplicationContext(), MyDataActivity.class);
			StaticConfig.myActivity.startActivityForResult(intent, 0);

		} else if (v == course1) {
			course1.setVisibility(View.GONE);
		} else if (v == course2) {
			course2.setVisibility(View.GONE);
		} else if (v == course3) {
			course3.setVisibility(View.GONE);
		} else if (v == course4) {
			course4.setVisibility(View.GONE);
		} else if (v == course5) {
			course5.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉按键
		Tools.exit(MainActivity.this, keyCode, event);// 退出
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);// 其余按键交给系统
	}

	@Override
	public void onBackPressed() {
		Log.e("<<<<", "按下返回键");
		super.onBackPressed();

	}

	/**
	 * Static and shared with MainActivityCallBackImpl. photoExist starts true, so changecolor
	 * leaves the avatar alone until callBackChangePhoto has reported whether a photo exists.
	 */
	static int hid;
	static ShowUserBaseDTO userBaseDTO;
	static boolean photoExist = true;
	/**
	 * Hides whichever badges are showing on any matching broadcast and does not read the intent's
	 * extras.
	 */
	class MyBrod extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (text_notifi.getVisibility() == View.VISIBLE) {// （系统通知）
				text_notifi.setVisibility(View.GONE);
			}
			if (text_message.getVisibility() == View.VISIBLE) {// 私信
				text_message.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A single shared instance; getIntentBundle calls it directly, and other code can reach it
	 * through the static field.
	 */
	public static MainActivityCallBack callback=new MainActivityCallBackImpl();

}
