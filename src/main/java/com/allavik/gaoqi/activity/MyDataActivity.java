/*
 * Shows a profile screen for the user whose id arrives as the "hid" extra, keeping every view and
 * flag in static fields that the static methods, the static callback and the pager adapter reach
 * through StaticConfig.myActivity. onCreate binds the views, draws them once from an empty
 * ShowUserBaseDTO and then creates a Pro10 with the signed-in uid, encrypt and hid.
 * callBackPersonalDetail parses a JSON reply on a worker thread, fetches each picture and posts
 * the filled DTO to MsgHandler as message 6. callBackReflushData decodes the pictures, redraws the
 * fields with init_view and rebuilds the pager with initViewpager. When hid is neither the
 * signed-in uid nor 0, the screen offers chat, follow (mobai), toumiao and block (pingbi) actions;
 * otherwise it shows links for the user's own profile.
 */
package com.allavik.gaoqi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.Chat;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.ViewPagerActivity;
import com.allavik.gaoqi.callback.MyDataActivityCallBack;
import com.allavik.gaoqi.common.Generate_code;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.ShowUserBaseDTO;
import com.allavik.gaoqi.protocol.Pro10;
import com.allavik.gaoqi.protocol.Pro13;
import com.allavik.gaoqi.protocol.Pro14;
import com.allavik.gaoqi.protocol.Pro15;
import com.allavik.gaoqi.protocol.Pro18;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are static so that the static callback, init_view and mPagerAdapter can reach the
 * views without an instance. onCreate must run first, because init() finds views through
 * StaticConfig.myActivity, and a newer instance overwrites all the shared references.
 */
public class MyDataActivity extends BaseActivity implements OnClickListener {
	private static ImageView exit;
	private static ImageView image_myweima;
	private static TextView text_myname;
	private static TextView text_laizi;
	private static TextView guan;
	private static TextView image_data_pingbi;
	private static RelativeLayout my_ziliao;
	private static RelativeLayout my_domgzuo;
	private static LinearLayout linear1;
	private static LinearLayout linear2;
	private static LinearLayout linear3;
	/**
	 * Follow flag copied from getFollow. "1" shows the mobaied label, and the linear2 listener
	 * flips it between "0" and "1" locally.
	 */
	private static String type = "";
	/**
	 * Copied from getIsFri. The linear1 listener flips it, and a follow or unfollow on linear2
	 * sets it to "1".
	 */
	private static String toumiao = "";
	/**
	 * Copied from getIsBlack only when another user's profile is shown. The block button flips it
	 * between "0" and "1".
	 */
	private static String block = "";
	/**
	 * Signed-in user id from the "user" preferences, or -1 when absent. It is compared with hid to
	 * choose the own-profile or other-profile layout.
	 */
	private static int uid = -1;
	private static String encrypt = "";
	private static SharedPreferences sp;
	/**
	 * Id of the profile being shown. Bundle.getInt gives 0 when the "hid" extra is missing, and
	 * init_view treats 0 as the own-profile case.
	 */
	private static int hid;
	private static TextView text_usersex;
	private static LinearLayout linear_data_sex;
	private static TextView text_userbirth;
	private static TextView text_userxingzuo;
	private static LinearLayout linear_data_birth;
	private static LinearLayout linear_xingzuo;
	private static TextView text_data_jia;
	private static LinearLayout linear_data_jia;
	private static TextView text_data_zhuzhi;
	private static LinearLayout linear_data_zhuzhi;
	private static LinearLayout liner_grey_jbzl;
	private static TextView text_data_shuji;
	private static LinearLayout linear_data_shuji;
	private static TextView text_data_music;
	private static LinearLayout linear_data_music;
	private static TextView text_data_sport;
	private static LinearLayout linear_data_sport;
	private static TextView text_data_game;
	private static LinearLayout linear_data_game;
	private static TextView text_data_film;
	private static LinearLayout linear_data_film;
	private static TextView text_data_tv;
	private static LinearLayout linear_data_tv;
	private static TextView text_data_food;
	private static LinearLayout linear_data_food;
	private static TextView text_data_drink;
	private static LinearLayout linear_data_drink;
	private static TextView text_data_star;
	private static LinearLayout linear_data_star;
	private static TextView text_data_color;
	private static LinearLayout linear_data_color;
	private static TextView text_data_out;
	private static LinearLayout linear_data_out;
	private static TextView text_data_way;
	private static LinearLayout linear_data_way;
	private static LinearLayout liner_grey_grah;
	private static TextView text_data_aihao;
	private static LinearLayout linear_data_aihao;
	private static TextView text_data_jianjie;
	private static LinearLayout linear_data_shuoming;
	private static LinearLayout liner_grey_qtzl;
	private static TextView text_toumiao;
	private static TextView text_mobai_;

	/**
	 * Latest profile drawn on screen. callBackReflushData replaces it, and the listeners set in
	 * init_view read it when tapped.
	 */
	static ShowUserBaseDTO userBaseDTO;

	/**
	 * One inflated view per pager page. initViewpager builds a new list on each call, and
	 * mPagerAdapter serves pages from it by index.
	 */
	static ArrayList<View> page;
	/**
	 * Decoded pictures in the same order as the DTO's pps array. A null entry marks a picture that
	 * could not be fetched or decoded.
	 */
	static ArrayList<Bitmap> bitmaps;
	private static View view1;
	private static ViewPager viewpager;
	private static ViewGroup group;
	/**
	 * Indicator dots, one per page, recreated by initViewpager and switched by pageChangeListener.
	 */
	private static ImageView[] imageViews;
	private static ImageView imageView;
	/**
	 * Chooses the placeholder image when there are no pictures. It is not reset in onCreate, so a
	 * new screen first draws with the sex left by the previous reply, or "1".
	 */
	static String sex = "1";

	@Override
	protected void onPause() {
		Log.e("", "mydata_onPause()");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Points the shared reference back at this instance on return, so the static methods and
		// the callback again act on this screen's views.
		StaticConfig.myActivity = this;
		Log.e("", "mydata_onRestart()");
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_data);
		// This must come before init(), which looks up every view through this reference.
		StaticConfig.myActivity = this;
		// A touch outside the window bounds finishes the activity.
		setFinishOnTouchOutside(true);
		Log.e("", "mydata_onCreate()");
		// A fresh list for each creation; callBackReflushData appends the decoded pictures to it.
		bitmaps = new ArrayList<Bitmap>();
		Intent intent = getIntent();
		hid = intent.getExtras().getInt("hid");

		sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		// The first draw uses an empty DTO so that every row and label reaches a defined state
		// before the reply arrives.
		userBaseDTO = new ShowUserBaseDTO();
		init();

		init_view(userBaseDTO);
		// bitmaps is still empty here, so this builds the single placeholder page using whatever
		// value sex currently holds.
		initViewpager();
		image_myweima.setOnClickListener(this);

		// The progress shown here is closed in callBackReflushData.
		Tools.OpenProgress("", true, null);
		// The Pro10 object is created and not kept, so whatever it does happens from its
		// constructor.
		new Pro10(uid, encrypt, hid, "MyDataActivity");

		// isChange picks between the lanse and chengse colours; initViewpager uses the same flag
		// to pick the placeholder background.
		if (!StaticConfig.isChange) {
			linear1.setBackgroundColor(getResources()
					.getColor(R.color.chengse));
			linear2.setBackgroundColor(getResources()
					.getColor(R.color.chengse));
			linear3.setBackgroundColor(getResources()
					.getColor(R.color.chengse));
			guan.setTextColor(getResources().getColor(R.color.chengse));
			my_ziliao.setBackgroundColor(getResources()
					.getColor(R.color.chengse));
		} else {
			linear1.setBackgroundColor(getResources().getColor(R.color.lanse));
			linear2.setBackgroundColor(getResources().getColor(R.color.lanse));
			linear3.setBackgroundColor(getResources().getColor(R.color.lanse));
			guan.setTextColor(getResources().getColor(R.color.lanse));
			my_ziliao.setBackgroundColor(getResources().getColor(R.color.lanse));
		}

	}

	/**
	 * Every lookup goes through StaticConfig.myActivity, so this needs setContentView to have run
	 * on that same activity. An id missing from the layout leaves its field null.
	 */
	private static void init() {
		image_myweima = (ImageView) StaticConfig.myActivity
				.findViewById(R.id.image_myweima);
		exit = (ImageView) StaticConfig.myActivity
				.findViewById(R.id.image_data_exit);
		image_data_pingbi = (TextView) StaticConfig.myActivity
				.findViewById(R.id.image_data_pingbi);
		text_myname = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_myname);
		text_laizi = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_laizi);
		guan = (TextView) StaticConfig.myActivity.findViewById(R.id.guanzhu);
		my_ziliao = (RelativeLayout) StaticConfig.myActivity
				.findViewById(R.id.rela_my_ziliao);
		my_domgzuo = (RelativeLayout) StaticConfig.myActivity
				.findViewById(R.id.rela_my_domgzuo);
		linear3 = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear3);
		linear2 = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear2);
		linear1 = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear1);

		text_usersex = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_usersex);
		linear_data_sex = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_sex);
		text_userbirth = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_userbirth);
		text_userxingzuo = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_userxingzuo);
		linear_data_birth = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_birth);
		linear_xingzuo = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_xingzuo);

		text_data_jia = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_jia);
		linear_data_jia = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_jia);
		text_data_zhuzhi = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_zhuzhi);
		linear_data_zhuzhi = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_zhuzhi);
		liner_grey_jbzl = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.liner_grey_jbzl);

		text_data_shuji = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_shuji);
		linear_data_shuji = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_shuji);
		text_data_music = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_music);
		linear_data_music = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_music);
		text_data_sport = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_sport);
		linear_data_sport = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_sport);
		text_data_game = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_game);
		linear_data_game = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_game);
		text_data_film = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_film);
		linear_data_film = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_film);
		text_data_tv = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_tv);
		linear_data_tv = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_tv);
		text_data_food = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_food);
		linear_data_food = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_food);
		text_data_drink = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_drink);
		linear_data_drink = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_drink);
		text_data_star = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_star);
		linear_data_star = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_star);
		text_data_color = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_color);
		linear_data_color = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_color);
		text_data_out = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_out);
		linear_data_out = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_out);
		text_data_way = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_way);
		linear_data_way = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_way);
		liner_grey_grah = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.liner_grey_grah);

		text_data_aihao = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_aihao);
		linear_data_aihao = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_aihao);
		text_data_jianjie = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_data_jianjie);
		linear_data_shuoming = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.linear_data_shuoming);
		liner_grey_qtzl = (LinearLayout) StaticConfig.myActivity
				.findViewById(R.id.liner_grey_qtzl);
		// viewpager hosts the pages, and group is the container that initViewpager fills with
		// indicator dots.
		viewpager = (ViewPager) StaticConfig.myActivity
				.findViewById(R.id.myziliao__viewpager);
		group = (ViewGroup) StaticConfig.myActivity
				.findViewById(R.id.linear_my);
		text_mobai_ = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_mobai_);
		text_toumiao = (TextView) StaticConfig.myActivity
				.findViewById(R.id.text_toumiao);
	}

	/**
	 * Public and static, so replies can be delivered from outside this class. Each method acts on
	 * whichever activity StaticConfig.myActivity currently refers to.
	 */
	public static MyDataActivityCallBack callback = new MyDataActivityCallBack() {

		@Override
		public void callBackReflushData(ShowUserBaseDTO userBaseDTO) {
			MyDataActivity.userBaseDTO = userBaseDTO;

			MyDataActivity.sex = userBaseDTO.getSex();
			// Each picture is appended to the bitmaps already held, and each one becomes one pager
			// page; one that could not be fetched or decoded stays as a null entry, so page i
			// still shows pps[i]. A reply without "pps" leaves no pictures.
			ArrayList<byte[]> bs = userBaseDTO.getBs();
			for (int i = 0; bs != null && i < bs.size(); i++) {

				byte[] by = bs.get(i);
				bitmaps.add(by != null ? BitmapFactory.decodeByteArray(by, 0, by.length) : null);
			}
			MyDataActivity.init_view(userBaseDTO);

			MyDataActivity.initViewpager();
			// Closes the progress opened in onCreate once the pictures and fields are drawn.
			Tools.CloseProgress();

		}

		@Override
		public void callBackPersonalDetail(final JSONObject json) {
			new Thread() {

				@Override
				public void run() {
					final ShowUserBaseDTO baseDTO = new ShowUserBaseDTO();
					// The DTO's uid is the signed-in user's id from StaticConfig, not hid.
					baseDTO.setUid(StaticConfig.sharePreferenceDTO.getUid());
					try {
						// Only code 1 is parsed. Any other code goes to Tools.HandlerResultMsg. A
						// reply with no "code" key makes getInt throw in the else branch, the
						// exception is printed, and no message is posted.
						if (json.has("code") && json.getInt("code") == 1) {
							// Each field is copied only when its key is present, so a key that is
							// absent leaves the DTO's own default for that field.
							if (json.has("go_out_day")) {
								baseDTO.setGo_out_day(json
										.getString("go_out_day"));
							}

							if (json.has("sex")) {
								baseDTO.setSex(json.getString("sex"));

							}
							if (json.has("isFri")) {
								baseDTO.setIsFri(json.getString("isFri"));

							}
							if (json.has("go_out_address")) {
								baseDTO.setGo_out_address(json
										.getString("go_out_address"));

							}
							if (json.has("about")) {
								baseDTO.setAbout(json.getString("about"));

							}
							if (json.has("isBlack")) {
								baseDTO.setIsBlack(json.getString("isBlack"));

							}
							if (json.has("other_hobby")) {
								baseDTO.setOther_hobby(json
										.getString("other_hobby"));

							}
							if (json.has("drink")) {
								baseDTO.setDrink(json.getString("drink"));

							}
							if (json.has("fn")) {
								baseDTO.setFn(json.getString("fn"));

							}
							if (json.has("follow")) {
								baseDTO.setFollow(json.getString("follow"));

							}
							if (json.has("film")) {
								baseDTO.setFilm(json.getString("film"));

							}
							if (json.has("music")) {
								baseDTO.setMusic(json.getString("music"));

							}
							if (json.has("star")) {
								baseDTO.setStar(json.getString("star"));

							}
							if (json.has("fcount")) {
								baseDTO.setFcount(json.getString("fcount"));

							}
							if (json.has("sport")) {
								baseDTO.setSport(json.getString("sport"));

							}
							if (json.has("game")) {
								baseDTO.setGame(json.getString("game"));

							}
							if (json.has("country")) {
								baseDTO.setCountry(json
										.getString("country"));

							}
							// The reply key "bird" fills the birthday and "sch" fills the school.
							if (json.has("bird")) {
								baseDTO.setBirthday(json.getString("bird"));

							}
							if (json.has("address")) {
								baseDTO.setAddress(json
										.getString("address"));

							}
							if (json.has("color")) {
								baseDTO.setColor(json.getString("color"));

							}
							if (json.has("food")) {
								baseDTO.setFood(json.getString("food"));

							}
							if (json.has("tv")) {
								baseDTO.setTv(json.getString("tv"));

							}
							if (json.has("book")) {
								baseDTO.setBook(json.getString("book"));

							}
							if (json.has("sch")) {
								baseDTO.setSchool(json.getString("sch"));

							}
							// "pps" holds a JSON array, read back through getString and reparsed.
							// For ["a","b"], pps gets two entries and bs gets two fetch results in
							// the same order, so index i in bs, pps and later bitmaps refers to
							// one picture.
							if (json.has("pps")) {
								JSONArray array = new JSONArray(json
										.getString("pps"));
								String[] pps = new String[array.length()];

								ArrayList<byte[]> bs = new ArrayList<>();
								for (int i = 0; i < array.length(); i++) {
									pps[i] = array.getString(i);

									byte[] data = Tools
											.getPitureByServer(pps[i]);

									bs.add(data);
								}
								baseDTO.setPps(pps);
								baseDTO.setBs(bs);
							}
							// Message 6 carries the filled DTO to the main-thread handler.
							Message msg = new Message();
							msg.what = 6;
							msg.obj = baseDTO;
							MsgHandler.getMyHandler().sendMessage(msg);

						} else {
							Tools.HandlerResultMsg(json.getInt("code"), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();

		}

		@Override
		public void callBacktou(final JSONObject jsonobject) {
			new Thread() {

				@Override
				public void run() {
					try {
						if (jsonobject.has("code")) {
							Message msg = new Message();
							msg.what = 11;
							msg.obj = jsonobject.getInt("code");
							MsgHandler.getMyHandler().sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		@Override
		public void callBackfocus(JSONObject json) {
			Log.e("<<<", " mydata关注返回的 code ====" + json.toString());

		}

		@Override
		public void callBackDealData(int code) {

		}

	};

	/**
	 * Called once with the empty DTO and again with the reply. Each call replaces the click
	 * listeners set earlier, since a view keeps only one OnClickListener.
	 */
	static void init_view(ShowUserBaseDTO userBaseDTO) {

		// type takes the DTO value even when it is null; the label changes only for a non-null
		// value.
		type = userBaseDTO.getFollow();
		if (type != null) {
			if (type.equals("1")) {

				text_mobai_.setText(R.string.mobaied);
			} else {

				text_mobai_.setText(R.string.mobai);
			}
			Log.e("", "type 0没膜拜 1已膜拜===" + type);
		}

		toumiao = userBaseDTO.getIsFri();
		if (toumiao != null) {
			// isFri "1" switches the peek label to its done state. Any other non-null value resets
			// it to the plain label in white2.
			if (toumiao.equals("1")) {

				text_toumiao.setTextColor(StaticConfig.myActivity
						.getResources().getColor(
								R.color.login_text_pressed));
				text_toumiao.setText(R.string.toumiaoed);
			} else {
				text_toumiao.setTextColor(StaticConfig.myActivity
						.getResources().getColor(R.color.white2));
				text_toumiao.setText(R.string.toumiao);
			}
			Log.e("", "toumiao 0没偷瞄 1已偷瞄===" + toumiao);
		}

		// True only when viewing another user. With uid 42, hid 7 gives true; hid 42 or hid 0
		// gives false.
		boolean status = (hid != uid && hid != 0);
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				StaticConfig.myActivity.finish();
			}
		});
		if (status) {
			image_data_pingbi.setVisibility(View.VISIBLE);
			// block is refreshed only in this branch, so the own-profile layout keeps the previous
			// value.
			block = userBaseDTO.getIsBlack();
			if (block != null) {
				if (block.equals("1")) {

					image_data_pingbi.setText(R.string.pingbied);

				} else {
					image_data_pingbi.setText(R.string.pingbi);
				}
				Log.e("", "type 0没屏蔽 1已屏蔽===" + block);
			}
			image_data_pingbi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Log.e("<<<<", "获取 是否  屏蔽==== " + block);
					// Each tap flips the state: "0" creates Pro15 with flag "1" and block becomes
					// "1", while "1" creates Pro15 with "0". The label changes at once without
					// waiting for any reply. Any other value does nothing.
					if (block.equals("0")) {
						new Pro15(StaticConfig.sharePreferenceDTO.getUid(),
								StaticConfig.sharePreferenceDTO.getEncrypt(),
								hid, "MyDataActivity", "1");
						image_data_pingbi.setText(R.string.pingbied);
						block = "1";

					} else if (block.equals("1")) {
						new Pro15(StaticConfig.sharePreferenceDTO.getUid(),
								StaticConfig.sharePreferenceDTO.getEncrypt(),
								hid, "MyDataActivity", "0");
						image_data_pingbi.setText(R.string.pingbi);
						block = "0";
					}
				}
			});
		} else {
			image_data_pingbi.setVisibility(View.GONE);
		}
		text_myname.setText(userBaseDTO.getFn());
		// The school, when present, is appended to the laizi string.
		if (userBaseDTO.getSchool() != null) {
			text_laizi.setText(StaticConfig.myActivity.getString(R.string.laizi)
					+ userBaseDTO.getSchool());
		} else {
			text_laizi.setText(StaticConfig.myActivity.getString(R.string.laizi));
		}
		// The follower count is shown with a fixed suffix; a null count leaves the suffix alone.
		if (userBaseDTO.getFcount() != null) {
			guan.setText(userBaseDTO.getFcount() + "人关注");
		} else {
			guan.setText("人关注");
		}
		Log.e("", userBaseDTO.getFcount() + "人关注");
		// Own profile: tapping the count opens Who_guan and closes this screen.
		if (status == false) {
			guan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(StaticConfig.myActivity, Who_guan.class);
					StaticConfig.myActivity.startActivity(intent);
					StaticConfig.myActivity.finish();
				}
			});
		}
		init_userData(userBaseDTO);
		// Own profile: my_ziliao replaces the action bar, and tapping it returns result code 7
		// with hid to the caller before finishing.
		if (status == false) {
			my_domgzuo.setVisibility(View.GONE);
			my_ziliao.setVisibility(View.VISIBLE);
			my_ziliao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("hid", hid);
					StaticConfig.myActivity.setResult(7, intent);
					StaticConfig.myActivity.finish();
				}
			});
		} else {
			// Another user's profile: the action bar holds chat (linear3), follow (linear2) and
			// toumiao (linear1).
			my_domgzuo.setVisibility(View.VISIBLE);
			my_ziliao.setVisibility(View.GONE);

			linear3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent in = new Intent();
					in.setClass(StaticConfig.mContext, Chat.class);
					in.putExtra("fid", hid);
					in.putExtra("sex", userBaseDTO.getSex());
					// The first downloaded picture, if any, is passed to the chat screen as its image.
					ArrayList<byte[]> bs = userBaseDTO.getBs();
					in.putExtra("imagestream", bs != null && bs.size() > 0 ? bs.get(0) : null);
					in.putExtra("f_name", userBaseDTO.getFn());
					StaticConfig.mContext.startActivity(in);
				}
			});
			linear2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.e("<<<<", "获取 是否  关注==== " + type);
					// Following shows the count plus one without changing the DTO. With fcount
					// "12", it shows 13, and a later unfollow shows "12" again. fcount must parse
					// as an int here.
					if (type.equals("0")) {
						new Pro14(StaticConfig.sharePreferenceDTO.getUid(),
								StaticConfig.sharePreferenceDTO.getEncrypt(),
								hid, "MyDataActivity", "1");
						text_mobai_.setText(R.string.mobaied);
						type = "1";
						if (userBaseDTO.getFcount() != null) {
							int guanzhu = Integer.parseInt(userBaseDTO
									.getFcount());
							guan.setText((guanzhu + 1) + "人关注");
							Log.e("", (guanzhu + 1) + "人关注");
						}

						// Following also marks toumiao as "1" and disables linear1, so that button
						// cannot be tapped while followed.
						toumiao = "1";

						text_toumiao.setText(R.string.toumiaoed);
						text_toumiao.setTextColor(StaticConfig.myActivity
								.getResources().getColor(
										R.color.login_text_pressed));
						linear1.setEnabled(false);

					} else if (type.equals("1")) {
						new Pro14(StaticConfig.sharePreferenceDTO.getUid(),
								StaticConfig.sharePreferenceDTO.getEncrypt(),
								hid, "MyDataActivity", "0");
						text_mobai_.setText(R.string.mobai);
						type = "0";
						if (userBaseDTO.getFcount() != null) {
							guan.setText(userBaseDTO.getFcount() + "人关注");
						}

						// Unfollowing leaves toumiao at "1", now in white2, and re-enables
						// linear1, so the next tap on linear1 takes the Pro18 branch.
						toumiao = "1";

						text_toumiao.setText(R.string.toumiaoed);
						text_toumiao.setTextColor(StaticConfig.myActivity
								.getResources().getColor(R.color.white2));
						linear1.setEnabled(true);
						Log.e("", userBaseDTO.getFcount() + "人关注");
					}

					// The "state" broadcast is sent after every tap, even when type matched
					// neither branch.
					Intent in = new Intent("state");
					StaticConfig.myActivity.sendBroadcast(in);
				}
			});
			linear1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.e("<<<<", "获取 是否  偷瞄==== " + toumiao);
					// "0" creates Pro13 and sets toumiao to "1". If toumiao is "1" or type is "1",
					// it creates Pro18 and resets both flags and both labels to "0", showing the
					// DTO's unchanged count. For example, after a follow the first tap lands in
					// the Pro18 branch.
					if (toumiao.equals("0")) {
						new Pro13(StaticConfig.sharePreferenceDTO.getUid(),
								StaticConfig.sharePreferenceDTO.getEncrypt(),
								hid, "MyDataActivity");
						text_toumiao.setText(R.string.toumiaoed);

						toumiao = "1";

					} else if (toumiao.equals("1") || type.equals("1")) {
						new Pro18(StaticConfig.sharePreferenceDTO.getUid(),
								StaticConfig.sharePreferenceDTO.getEncrypt(),
								hid, "MyDataActivity");
						text_toumiao.setText(R.string.toumiao);
						text_mobai_.setText(R.string.mobai);
						guan.setText(userBaseDTO.getFcount() + "人关注");
						toumiao = "0";
						type = "0";
					}

					Intent in = new Intent("state");
					StaticConfig.myActivity.sendBroadcast(in);
				}
			});
		}
	}

	/**
	 * A row is shown only when its value is non-null and non-empty. Each of the three grey section
	 * headers is shown only when at least one row under it is shown.
	 */
	private static void init_userData(ShowUserBaseDTO userBaseDTO) {
		// 基本资料条目
		boolean jbzl = false;
		// 个人爱好条目
		boolean grah = false;
		// 其他资料条目
		boolean qtzl = false;
		String val = userBaseDTO.getSex();
		// Only "0" (man) and "1" (woman) fill the sex row; any other value hides it and does not
		// count toward the basic section.
		if (val != null && (val.equals("0") || val.equals("1"))) {
			jbzl = true;
			linear_data_sex.setVisibility(View.VISIBLE);

			if (userBaseDTO.getSex().equals("0")) {
				text_usersex.setText(StaticConfig.myActivity
						.getString(R.string.man));

			} else {
				text_usersex.setText(StaticConfig.myActivity
						.getString(R.string.woman));
			}
		} else {
			linear_data_sex.setVisibility(View.GONE);
		}

		// The birthday also drives text_userxingzuo through Tools.getXingZuo, so both rows are
		// shown or hidden together.
		val = userBaseDTO.getBirthday();
		if (val != null && !val.equals("")) {
			jbzl = true;
			linear_data_birth.setVisibility(View.VISIBLE);
			linear_xingzuo.setVisibility(View.VISIBLE);
			text_userbirth.setText(val);
			text_userxingzuo.setText(Tools.getXingZuo(val));
		} else {
			linear_data_birth.setVisibility(View.GONE);
			linear_xingzuo.setVisibility(View.GONE);
		}
		val = userBaseDTO.getCountry();
		if (val != null && !val.equals("")) {
			jbzl = true;
			linear_data_jia.setVisibility(View.VISIBLE);
			text_data_jia.setText(val);

		} else {
			linear_data_jia.setVisibility(View.GONE);
		}
		val = userBaseDTO.getAddress();
		if (val != null && !val.equals("")) {
			jbzl = true;
			linear_data_zhuzhi.setVisibility(View.VISIBLE);
			text_data_zhuzhi.setText(val);
		} else {
			linear_data_zhuzhi.setVisibility(View.GONE);
		}
		if (jbzl == false) {
			liner_grey_jbzl.setVisibility(View.GONE);
		} else {
			liner_grey_jbzl.setVisibility(View.VISIBLE);
		}

		val = userBaseDTO.getBook();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_shuji.setVisibility(View.VISIBLE);
			text_data_shuji.setText(val);
		} else {
			linear_data_shuji.setVisibility(View.GONE);
		}
		val = userBaseDTO.getMusic();
		if (val != null && !val.equals("")) {
			grah = true;
			text_data_music.setText(val);
			linear_data_music.setVisibility(View.VISIBLE);
		} else {
			linear_data_music.setVisibility(View.GONE);
		}
		val = userBaseDTO.getSport();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_sport.setVisibility(View.VISIBLE);
			text_data_sport.setText(val);
		} else {
			linear_data_sport.setVisibility(View.GONE);
		}
		val = userBaseDTO.getGame();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_game.setVisibility(View.VISIBLE);
			text_data_game.setText(val);
		} else {
			linear_data_game.setVisibility(View.GONE);
		}
		val = userBaseDTO.getFilm();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_film.setVisibility(View.VISIBLE);
			text_data_film.setText(val);
		} else {
			linear_data_film.setVisibility(View.GONE);
		}
		val = userBaseDTO.getTv();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_tv.setVisibility(View.VISIBLE);
			text_data_tv.setText(val);
		} else {
			linear_data_tv.setVisibility(View.GONE);
		}
		val = userBaseDTO.getFood();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_food.setVisibility(View.VISIBLE);
			text_data_food.setText(val);
		} else {
			linear_data_food.setVisibility(View.GONE);
		}
		val = userBaseDTO.getDrink();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_drink.setVisibility(View.VISIBLE);
			text_data_drink.setText(val);
		} else {
			linear_data_drink.setVisibility(View.GONE);
		}

		val = userBaseDTO.getStar();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_star.setVisibility(View.VISIBLE);
			text_data_star.setText(val);
		} else {
			linear_data_star.setVisibility(View.GONE);
		}
		val = userBaseDTO.getColor();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_color.setVisibility(View.VISIBLE);
			text_data_color.setText(val);
		} else {
			linear_data_color.setVisibility(View.GONE);
		}
		val = userBaseDTO.getGo_out_day();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_out.setVisibility(View.VISIBLE);
			text_data_out.setText(val);
		} else {
			linear_data_out.setVisibility(View.GONE);
		}
		// val still holds go_out_day at this point, so the log shows that value.
		Log.e("", "最爱出门的日子===" + val);
		val = userBaseDTO.getGo_out_address();
		if (val != null && !val.equals("")) {
			grah = true;
			linear_data_way.setVisibility(View.VISIBLE);
			text_data_way.setText(val);
		} else {
			linear_data_way.setVisibility(View.GONE);
		}
		if (grah == false) {
			liner_grey_grah.setVisibility(View.GONE);
		} else {
			liner_grey_grah.setVisibility(View.VISIBLE);
		}

		val = userBaseDTO.getOther_hobby();
		if (val != null && !val.equals("")) {
			qtzl = true;
			linear_data_aihao.setVisibility(View.VISIBLE);
			text_data_aihao.setText(val);
		} else {
			linear_data_aihao.setVisibility(View.GONE);
		}
		val = userBaseDTO.getAbout();
		if (val != null && !val.equals("")) {
			qtzl = true;
			linear_data_shuoming.setVisibility(View.VISIBLE);
			text_data_jianjie.setText(val);
		} else {
			linear_data_shuoming.setVisibility(View.GONE);
		}
		if (qtzl == false) {
			liner_grey_qtzl.setVisibility(View.GONE);
		} else {
			liner_grey_qtzl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the page list and the dots from bitmaps on each call. With three bitmaps where the
	 * second is null, it gives three pages and three dots, and the second page keeps the layout's
	 * own background.
	 */
	static void initViewpager() {
		page = new ArrayList<View>();

		LayoutInflater mInflater = StaticConfig.myActivity.getLayoutInflater();
		if (bitmaps.size() > 0) {
			for (int i = 0; i < bitmaps.size(); i++) {

				view1 = mInflater.inflate(R.layout.my_viewpager, null);
				RelativeLayout rela_page_tou = (RelativeLayout) view1
						.findViewById(R.id.rela_page_tou);
				ImageView view = (ImageView) view1.findViewById(R.id.image_tou);
				// A null bitmap leaves that page's background as inflated; the page is still
				// added, so page indexes keep matching pps.
				if (bitmaps.get(i) != null) {

					Bitmap bit = bitmaps.get(i);
					Drawable db = new BitmapDrawable(bit);

					rela_page_tou.setBackgroundDrawable(db);
				}

				page.add(view1);
			}

		} else {

			view1 = mInflater.inflate(R.layout.my_viewpager, null);
			RelativeLayout rela_page_tou = (RelativeLayout) view1
					.findViewById(R.id.rela_page_tou);
			ImageView imageView = (ImageView) view1
					.findViewById(R.id.image_tou);
			if (StaticConfig.isChange == false) {
				rela_page_tou.setBackgroundColor(StaticConfig.myActivity
						.getResources().getColor(R.color.qianhuang));
			} else {
				rela_page_tou.setBackgroundColor(StaticConfig.myActivity
						.getResources().getColor(R.color.qianlan));
			}

			Log.e("", "sex==" + sex);
			if (sex.equals("1")) {
				imageView.setImageResource(R.drawable.image_whitewoman);
			} else if (sex.equals("0")) {
				imageView.setImageResource(R.drawable.image_whiteman);
			} else {
				imageView.setImageResource(R.drawable.image_whitenosex);
			}

			page.add(view1);

		}

		// The dot array is sized to the page count, which is at least one.
		imageViews = new ImageView[page.size()];
		// Old dots are removed first so that the second call does not stack a new row after the
		// first.
		group.removeAllViews();
		for (int i = 0; i < page.size(); i++) {

			imageView = new ImageView(StaticConfig.myActivity);
			imageView.setPadding(0, 0, 0, 0);
			imageView.setScaleType(ScaleType.CENTER);

			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.xiao_dang);
			} else {
				imageViews[i].setImageResource(R.drawable.xiao_xia);
			}
			group.addView(imageViews[i]);
		}

		// Setting the adapter again makes the pager pick up the new page list.
		viewpager.setAdapter(mPagerAdapter);
		viewpager.setOnPageChangeListener(new pageChangeListener());
	}

	@Override
	protected void onDestroy() {

		// Each bitmap is recycled before the list is cleared, since the list is static and would
		// otherwise keep its references after the screen is gone. A picture that could not be
		// fetched or decoded is a null entry.
		for (int i = 0; i < bitmaps.size(); i++) {
			if (bitmaps.get(i) != null) {
				bitmaps.get(i).recycle();
			}
		}
		bitmaps.clear();

		super.onDestroy();
	}

	/**
	 * Pages come prebuilt from the static page list. instantiateItem returns the view itself as
	 * the key, so isViewFromObject compares by identity.
	 */
	static PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return page.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(page.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, final int arg1) {
			// Tapping a page opens ViewPagerActivity with the page index as "w" and the DTO's pps
			// passed through Tools.getBigImageUrl as "pps".
			page.get(arg1).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String[] ppsTemp = userBaseDTO.getPps();
					String[] pps = Tools.getBigImageUrl(ppsTemp);
					Intent intent = new Intent();
					intent.putExtra("w", arg1);
					intent.putExtra("pps", pps);
					intent.setClass(StaticConfig.myActivity,
							ViewPagerActivity.class);
					StaticConfig.myActivity.startActivity(intent);
				}
			});
			((ViewPager) arg0).addView(page.get(arg1));

			return page.get(arg1);

		}

	};

	@Override
	public void onClick(View v) {
		// Only image_myweima is registered with this listener, in onCreate.
		if (v == image_myweima) {
			ImageView mImage = new ImageView(MyDataActivity.this);
			AlertDialog mDialog = new AlertDialog.Builder(MyDataActivity.this)
					.create();
			mDialog.setView(mImage, 0, 0, 0, 0);
			mImage.setBackgroundColor(Color.WHITE);
			// Generate_code.Show_Myencode fills a borderless white ImageView inside the dialog,
			// using the signed-in user's id as a string.
			Generate_code.Show_Myencode(
					StaticConfig.sharePreferenceDTO.getUid() + "", mImage,
					MyDataActivity.this);
			mDialog.show();
		}
	}

	/**
	 * Only onPageSelected acts; the other two callbacks are empty.
	 */
	static class pageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {

			// The selected dot gets xiao_dang and every other dot gets xiao_xia. For three dots
			// with page 1 selected, dots 0 and 2 become xiao_xia and dot 1 becomes xiao_dang.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setImageResource(R.drawable.xiao_dang);
				if (arg0 != i) {
					imageViews[i].setImageResource(R.drawable.xiao_xia);
				}

			}

		}

	}

}
