/*
 * Shows one event's details and lets the user join or leave it. Views and request parameters live
 * in static fields so the static callback can reach them. onCreate reads the event id and creator
 * id from the intent and uid and encrypt from the "user" preferences, then binds the views and
 * sends Pro31. callBackgetEnventList parses the reply on a new thread, fetches each picture and
 * posts the DTO to MsgHandler as message 25. callBackshowEnventList fills the text views and the
 * picture pager, and the join button sends Pro30, whose reply flips the button label.
 */
package com.allavik.gaoqi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.callback.EnventDetailCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.EnventDetailDTO;
import com.allavik.gaoqi.protocol.Pro30;
import com.allavik.gaoqi.protocol.Pro31;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnventDetailActivity extends Activity{

	static TextView name;
	static TextView text_look_huodong_adress,text_look_huodong_start_time,text_look_huodong_stop_time,text_look_huodong_info;
	private RelativeLayout huodong_xq;//活动详情主界面
	private static Button deng;//"灯" 按钮
	static Button join;//加入按钮
	private TextView guan;
	private static TextView text_myenvent;
	private SharedPreferences sp;
	/**
	 * Replaced with a new DTO on every successful detail reply, from the background thread.
	 */
	static EnventDetailDTO dto;
	private static View view1;
	private static ViewPager viewpager;
	private static ArrayList<View> page;
	private static ViewGroup group;
	private static ImageView[] imageViews;
	private static ImageView imageView;
	/**
	 * uid, encrypt, enventId and createId are static so the join listener inside the static
	 * callback can send them in Pro30.
	 */
	static int uid = -1;
	static String encrypt  = "";
	static String enventId = "";
	static int createId = 0;
	public static  EnventDetailCallBack callback=new EnventDetailCallBack() {
		
		@Override
		public void callBackgetEnventList(final JSONObject JsonObject) {
			Tools.CloseProgress();
			Log.e("", "活动的信息==="+JsonObject.toString());
			
			// Parsing and picture fetching run on a separate thread. The result goes back only
			// through the MsgHandler message.
			new Thread(){
				public void run() {
					
					try {
						if (JsonObject.has("code") && JsonObject.getInt("code")==1) {
							
							//获取到了活动的信息
							dto = new EnventDetailDTO();
							// Each key is optional, and a missing key leaves that DTO field unset.
							if (JsonObject.has("isJoin")) {
								dto.setIsJoin(JsonObject.getInt("isJoin"));
							}
							if (JsonObject.has("name")) {
								dto.setName(JsonObject.getString("name"));
							}
							if (JsonObject.has("detail")) {
								dto.setDetail(JsonObject.getString("detail"));
							}
							if (JsonObject.has("address")) {
								dto.setAddress(JsonObject.getString("address"));
							}
							if (JsonObject.has("st")) {
								dto.setSt(JsonObject.getString("st"));
							}
							if (JsonObject.has("et")) {
								dto.setEt(JsonObject.getString("et"));
							}
							if (JsonObject.has("perm")) {
								dto.setPerm(JsonObject.getInt("perm"));
							}
							if (JsonObject.has("coord")) {
								dto.setCoord(JsonObject.getString("coord"));
							}
							if (JsonObject.has("pps")) {
								JSONArray array = JsonObject.optJSONArray("pps");
								String pps ="";
								List<byte[]> by_info = new ArrayList<byte[]>();
								for (int i = 0; i < array.length(); i++) {
									// Joins the picture ids with a trailing comma each, so
									// ["a","b"] becomes "a,b,".
									pps = pps + array.opt(i) +",";
									// by_info stays in the same order as pps. A null byte array is
									// allowed, and initViewpager skips it.
									byte[] by = Tools.getPitureByServer((String) array.opt(i));
									by_info.add(by); 
								}
								dto.setPps(pps);
								dto.setPp_imagestream(by_info);
							}
							Message msg = new Message();
							msg.what = 25;
							msg.obj = dto;
							MsgHandler.getMyHandler().sendMessage(msg);
						}else {
							Tools.HandlerResultMsg(JsonObject.getInt("code"), 1);
						}
					} catch (JSONException e) {
						Log.e("", "活动信息的异常===="+e.toString());
						e.printStackTrace();
					}
				};
			}.start();
			
		}

		@Override
		public void callBackshowEnventList(final EnventDetailDTO dto) {
			Log.e("", "活动的图片===="+dto.getPp_imagestream());
			//显示页面
			initViewpager(dto.getPp_imagestream());
			name.setText(dto.getName());
			
			
			text_look_huodong_start_time.setText(Tools.getNoDate(dto.getSt()));
			text_look_huodong_stop_time.setText(Tools.getNoDate(dto.getEt()));
			text_look_huodong_adress.setText(dto.getAddress());
			text_look_huodong_info.setText(dto.getDetail());
			// isjoin sets the first label. callBackJoinEnvent flips the label, and each tap sends
			// what the label offers.
			final int isjoin = dto.getIsJoin();
			if (isjoin==0) {
				join.setText("加入");
			}else {
				join.setText("已加入");
			}
			// The listener is attached again on each call, replacing the previous one.
			join.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (join.getText().equals("加入")) {
						Tools.OpenProgress("加载中", true, null);
						// The fifth argument is 1 to join and 0 to leave. A label other than these
						// two sends nothing.
						new Pro30(uid, encrypt, enventId, createId, 1, "EnventDetailActivity");
					}else if (join.getText().equals("已加入")) {
						Tools.OpenProgress("加载中", true, null);
						new Pro30(uid, encrypt, enventId, createId, 0, "EnventDetailActivity");
					}
					
				}
			});
		}

		@Override
		public void callBackJoinEnvent(final JSONObject JsonObject) {
			Tools.CloseProgress();
			try {
				// The label flips only on code 1. On failure it stays, so the next tap sends the
				// same request again.
				if (JsonObject.has("code") && JsonObject.getInt("code")==1) {
					if (join.getText().equals("加入")) {
						join.setText("已加入");
					}else if (join.getText().equals("已加入")) {
						join.setText("加入");
					}
					
				}else {
					Tools.HandlerResultMsg(JsonObject.getInt("code"), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	};
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_xiangqing);
		// Must come before initview, which looks up every view through StaticConfig.myActivity.
		StaticConfig.myActivity = this;
		setFinishOnTouchOutside(true);
		// getExtras() must be non-null. A missing "createId" gives 0, and a missing "whereId"
		// makes the equals call below throw.
		enventId = getIntent().getExtras().getString("whereId");
		createId = getIntent().getExtras().getInt("createId");

		sp = getSharedPreferences("user",Context.MODE_PRIVATE);
		// Defaults to -1 and "" when nothing was stored under "user".
		uid =  sp.getInt("uid", -1);
		encrypt =  sp.getString("encrypt", "");
		initview();
		// For the user's own event the label is shown and both buttons are hidden, so no deng
		// listener is set.
		if (enventId.equals(StaticConfig.myEnventId)) {
			text_myenvent.setVisibility(View.VISIBLE);
			deng.setVisibility(View.GONE);
			join.setVisibility(View.GONE);
		}else {
			deng.setVisibility(View.VISIBLE);
			join.setVisibility(View.VISIBLE);
			text_myenvent.setVisibility(View.GONE);
			deng.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		// Requests the event details with the stored credentials; the reply is parsed by
		// callBackgetEnventList.
		new Pro31(uid, encrypt, enventId, "EnventDetailActivity");
		
	}
	private void initview() {
		name = (TextView) StaticConfig.myActivity.findViewById(R.id.text_other_huodong_name);
		deng = (Button) StaticConfig.myActivity.findViewById(R.id.button_dengdeng);
		join = (Button) StaticConfig.myActivity.findViewById(R.id.button_xiangqing_join);
		text_look_huodong_adress = (TextView) StaticConfig.myActivity.findViewById(R.id.text_look_huodong_adress);
		text_look_huodong_start_time = (TextView) StaticConfig.myActivity.findViewById(R.id.text_look_huodong_start_time);
		text_look_huodong_stop_time = (TextView) StaticConfig.myActivity.findViewById(R.id.text_look_huodong_stop_time);
		text_look_huodong_info = (TextView) StaticConfig.myActivity.findViewById(R.id.text_look_huodong_info);
		text_myenvent = (TextView) StaticConfig.myActivity.findViewById(R.id.text_myenvent);
	}
	/**
	 * Builds one pager page per picture and one indicator dot per page, then attaches the shared
	 * adapter and page listener. It needs a non-null list.
	 */
	static void initViewpager(List< byte[]> image_list) {
		viewpager = (ViewPager) StaticConfig.myActivity.findViewById(R.id.xiangqing__viewpager);
		page = new ArrayList<View>();
		LayoutInflater mInflater=LayoutInflater.from(StaticConfig.myActivity);
        // An empty list still yields one page with the seek_enventbg background, so the pager and
        // dots are never empty.
        if (image_list.size()<1) {
        	view1 = mInflater.inflate(R.layout.my_viewpager, null);
        	RelativeLayout rela_page_tou =(RelativeLayout) view1.findViewById(R.id.rela_page_tou);
        	ImageView view =(ImageView) view1.findViewById(R.id.image_tou);
        	rela_page_tou.setBackgroundResource(R.drawable.seek_enventbg);
        	page.add(view1);
		}else {
			for (int i = 0; i < image_list.size(); i++) {
	        	view1 = mInflater.inflate(R.layout.my_viewpager, null);
	        	RelativeLayout rela_page_tou =(RelativeLayout) view1.findViewById(R.id.rela_page_tou);
	        	ImageView view =(ImageView) view1.findViewById(R.id.image_tou);
	        	// A null entry keeps the page but leaves the layout's own background.
	        	if (image_list.get(i) != null) {
					Bitmap bit = BitmapFactory.decodeByteArray(image_list.get(i), 0, image_list.get(i).length); 
					Drawable db = new BitmapDrawable(bit);
					rela_page_tou.setBackgroundDrawable(db);
				}
	        	
	        	page.add(view1);
			}
		}
        
          group = (ViewGroup) StaticConfig.myActivity.findViewById(R.id.linear_xiangqing);
		// The dot array matches page.size(). For example, 3 pictures give 3 dots with only dot 0
		// highlighted, and onPageSelected indexes the same array.
		imageViews = new ImageView[page.size()];
		for (int i = 0; i < page.size(); i++) {
			imageView = new ImageView(StaticConfig.myActivity);
			imageView.setPadding(2, 0, 0, 2);  
            imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.xiao_dang);
			} else {
				imageViews[i].setImageResource(R.drawable.xiao_xia);
			}
			group.addView(imageViews[i]);
		}
		viewpager.setAdapter(mPagerAdapter);
		viewpager.setOnPageChangeListener(new pageChangeListener());
	}
	
	/**
	 * pagerAdapter适配器
	 */
	static PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// Returns the size of the static page list that initViewpager rebuilt most recently.
			return page.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// instantiateItem returns the page view itself as its key, so identity is enough here.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(page.get(arg1));

		}

		// Adds the prebuilt view at that index rather than inflating a new one; destroyItem
		// removes that same view.
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(page.get(arg1));
			return page.get(arg1);
		}
	};

	/**
	 * 监听页面是否改变，是则改变小圆点的状态
	 */
	 static class pageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlights the selected dot and dims the rest. For example, with 3 dots and arg0 =
			// 1, dots 0 and 2 get xiao_xia and dot 1 keeps xiao_dang.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setImageResource(R.drawable.xiao_dang);
				if (arg0 != i) {
					imageViews[i].setImageResource(R.drawable.xiao_xia);
				}
			}
		}

	}
}
