/*
 * Binds WhereActivityDTO entries to rows that show a name, a participant count, a formatted time
 * range and a nested horizontal strip of member avatars built by where_huodong_people_adapter.
 * Tapping the details or the count-and-time area opens EnventDetailActivity for that entry. The
 * menu button opens a popup whose layout depends on whether the signed-in uid, reloaded from the
 * "user" preferences on each bind, created the entry. Its items start editing or inviting screens
 * through StaticConfig.myActivity, open the share panel, or construct a Pro30 to toggle joining.
 * One PopupWindow field and the isClick flag are shared across all rows.
 */
package com.allavik.gaoqi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.allavik.gaoqi.Call_huoban;
import com.allavik.gaoqi.EnventDetailActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.Save_bit;
import com.allavik.gaoqi.Where_choose_huodong_adress;
import com.allavik.gaoqi.common.DisplayUtil;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.WhereActivityDTO;
import com.allavik.gaoqi.our_view.HorizontalListView;
import com.allavik.gaoqi.protocol.Pro30;

import java.util.ArrayList;
import java.util.List;

public class where_have_fri_listview_adapter extends BaseAdapter {
	private List<WhereActivityDTO> data,people;
	private Activity context;
	/**
	 * Popup offsets for showAsDropDown, recomputed from dp values each time the popup is built;
	 * the creator layout is shifted further left than the other layout.
	 */
	int offx;
	int offy;
	private LayoutInflater layoutInflater;
	private boolean isClick = true;
	/**
	 * Holds only the most recently built popup; the menu and join listeners dismiss whichever one
	 * this field points at.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Static, so every instance of this adapter shares one share service and its platform
	 * configuration.
	 */
	private static final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share");
	private SharedPreferences sp;
	private int uid = -1;
	private String encrypt = "";
	private DisplayMetrics dm;


	public where_have_fri_listview_adapter(Activity context, List<WhereActivityDTO> data) {
		this.data = data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodler h;
		if (convertView == null) {
			h = new Hodler();
			convertView = layoutInflater.inflate(
					R.layout.where_have_fri_listview_item, null);
			h.type = (ImageView) convertView
					.findViewById(R.id.image_huodong_type);
			h.huodong_name = (TextView) convertView
					.findViewById(R.id.text_huodong_name);
			h.xiangqing = (LinearLayout) convertView.findViewById(R.id.linear_huodong_xiangqing);
			h.hlistview = (HorizontalListView) convertView
					.findViewById(R.id.horizon_huodong);
			h.ren_time = (LinearLayout) convertView.findViewById(R.id.linear_huodong_ren_time);  
			h.total_people = (TextView) convertView
					.findViewById(R.id.text_huodong_total_people);
			h.time = (TextView) convertView.findViewById(R.id.text_huodong_time);
			h.more = (ImageView) convertView
					.findViewById(R.id.image_huodong_caozuo);
			convertView.setTag(h);
		} else {
			h = (Hodler) convertView.getTag();
		}
		sp = context.getSharedPreferences("user",Context.MODE_PRIVATE);
		uid = sp.getInt("uid",-1);
		encrypt = sp.getString("encrypt", "");
		// A fresh nested adapter is built on every bind so the avatar strip always matches this
		// row's sexes, member ids and image bytes.
		people = new ArrayList<WhereActivityDTO>();
		where_huodong_people_adapter wh = new where_huodong_people_adapter(
				context, data.get(position).getSexs(),data.get(position).getMemberIds(), data
						.get(position).getPp_imagestream());
		h.hlistview.setAdapter(wh);
		h.huodong_name.setText(data.get(position).getName());
		h.total_people.setText(data.get(position).getCount()+"人参与");
		
		// Takes characters 5 to 15 of the formatted start and end text, then splits each at offset
		// 5. For text of the form yyyy-MM-dd HH:mm:ss this yields "MM-dd" for the day part and the
		// clock time for the rest. Formatted text shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		String st = Tools.getNoDate(data.get(position).getSt()).substring(5,16);
		String et = Tools.getNoDate(data.get(position).getEt()).substring(5,16);
		String s_month = st.substring(0,5);
		String s_time = st.substring(5, st.length());
		String e_month = et.substring(0,5);
		String e_time = et.substring(5, et.length());

		// Equal day parts give a single range; different ones prefix the end time with an extra
		// label, so a span that ends on another day reads as one range.
		if(s_month.equals(e_month)){
			h.time.setText(s_month+" "+s_time+"-"+e_time);
		}
		else{
			h.time.setText(s_month+" "+s_time+"-"+"次日 "+e_time);
		}
		// Position is captured per bind and the listener is replaced on each bind, so a recycled
		// row never opens the entry it showed before.
		h.ren_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("whereId", data.get(position).getId());
				in.putExtra("createId", data.get(position).getUid());
				in.setClass(context, EnventDetailActivity.class);
				context.startActivity(in);
			}
		});

		h.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isClick is one flag for the whole adapter, not one per row: after opening the
				// menu on one row, the next tap on any row's menu button dismisses instead of
				// opening, unless the menu has already closed.
				if (isClick || !mPopupWindow.isShowing()) {
					isClick = false;
					initPopuptWindow(position, h.more);
				} else {
					isClick = true;
					mPopupWindow.dismiss();
				}
			}
		});
		
		h.xiangqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("whereId", data.get(position).getId());
				in.putExtra("createId", data.get(position).getUid());
				in.setClass(context, EnventDetailActivity.class);
				context.startActivity(in);
			}
		});
		return convertView;
	}

	class Hodler {
		private ImageView type;
		private TextView huodong_name, total_people, time;
		private LinearLayout xiangqing,ren_time;
		private HorizontalListView hlistview;
		private ImageView more;
	}

	/**
	 * Builds and shows a new popup anchored under v for the given row. The row's creator uid is
	 * compared with the uid read at the last bind to pick the creator layout (edit, invite, share)
	 * or the other layout (join, share). Only the LinearLayouts found in the chosen layout are
	 * non-null, and only those get listeners below.
	 */
	private void initPopuptWindow(final int position, View v) {
		
		dm = context.getResources().getDisplayMetrics();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View popupWindow = null;
		LinearLayout linear_bianji_huodong = null, linear_yaoqing_huodong = null, linear_mezhuanfa_huodong = null, linear_zhuanfa_huodong = null,linear_jiaru_huodong = null;
		if (data.get(position).getUid() == uid) {
			popupWindow = layoutInflater.inflate(
					R.layout.where_more_pop, null);
			// Offsets are converted from dp with the screen density, so the popup keeps the same
			// on-screen position across screen densities.
			offx = (int) DisplayUtil.dip2px(-210,dm.density);
			offy = (int) DisplayUtil.dip2px(-32, dm.density);
			linear_yaoqing_huodong = (LinearLayout) popupWindow
					.findViewById(R.id.linear_yaoqing_huodong);
			linear_bianji_huodong = (LinearLayout) popupWindow
					.findViewById(R.id.linear_bianji_huodong);
			linear_mezhuanfa_huodong = (LinearLayout) popupWindow
					.findViewById(R.id.linear_mezhuanfa_huodong);

		} else {
			popupWindow = layoutInflater.inflate(
					R.layout.where_more_other_huoban_pop, null);
			offx = (int) DisplayUtil.dip2px(-170, dm.density);
			offy = (int) DisplayUtil.dip2px(-32, dm.density);
			linear_jiaru_huodong = (LinearLayout) popupWindow
					.findViewById(R.id.linear_jiaru_huodong);
			linear_zhuanfa_huodong = (LinearLayout) popupWindow
					.findViewById(R.id.linear_zhuanfa_huodong);
			TextView text_jiaru_huodong = (TextView) popupWindow.findViewById(R.id.text_jiaru_huodong);
			// Marks the join label when the uid text equals one comma-separated member id exactly.
			// For example, ids "3,17" with uid 7 give no match, since "17" is not "7".
			String s[] = data.get(position).getMemberIds().split(",");
			for(int i = 0; i < s.length; i++){
				if(s[i].equals(uid+"")){
					text_jiaru_huodong.setText("已加入");
				}
			}
		}

		// Not focusable; the transparent background together with setOutsideTouchable lets a touch
		// outside the popup close it.
		mPopupWindow = new PopupWindow(popupWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupWindow.showAsDropDown(v, offx, offy);
		
		if (linear_bianji_huodong != null) {
			linear_bianji_huodong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(StaticConfig.myActivity,
							Where_choose_huodong_adress.class);
					in.putExtra("ename", data.get(position).getName());
					in.putExtra("eid", data.get(position).getId());
					in.putExtra("type", 2);
					StaticConfig.myActivity.startActivity(in);
				}
			});
		}

		if (linear_yaoqing_huodong != null) {
			linear_yaoqing_huodong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(StaticConfig.myActivity, Call_huoban.class);
					in.putExtra("eid", data.get(position).getId());
					in.putExtra("type", 1);
					Save_bit.setHuodong_name(data.get(position).getName());
					StaticConfig.myActivity.startActivity(in);
				}
			});
		}

		if (linear_mezhuanfa_huodong != null) {
			linear_mezhuanfa_huodong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both share items restrict the shared service to one platform before opening
					// its panel; since mController is static, this setting carries over to every
					// later share.
					mController.getConfig().setPlatforms(SHARE_MEDIA.RENREN);
					mController.openShare(context, false);
				}
			});
		}

		if (linear_zhuanfa_huodong != null) {
			linear_zhuanfa_huodong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mController.getConfig().setPlatforms(SHARE_MEDIA.RENREN);
					mController.openShare(context, false);
				}
			});
		}
		
		if(linear_jiaru_huodong != null){
			linear_jiaru_huodong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Join 0 sends 1 and join 1 sends 0, each after dismissing the popup and
					// showing a progress indicator; any other join value does nothing and the
					// popup stays open.
					if(data.get(position).getJoin() == 0){
						mPopupWindow.dismiss();
						Tools.OpenProgress("加载中", true, null);
						new Pro30(uid,encrypt,data.get(position).getId(),data.get(position).getUid(),1,"WhereActivity");
					}
					else if(data.get(position).getJoin() == 1){
						mPopupWindow.dismiss();
						Tools.OpenProgress("加载中", true, null);
						new Pro30(uid,encrypt,data.get(position).getId(),data.get(position).getUid(),0,"WhereActivity");
					}
				}
			});
		}
		
		
		
	}
	
	/**
	 * Registers two WeChat handlers with the social SDK built from the same id and secret: one for
	 * direct sharing and one with setToCircle(true).
	 */
	private void addWXPlatform(int position) {
		// 参数1为当前Activity，参数2为开发者在微信开放平台注册的appId，参数3为开发者在微信开放平台注册的appSecret
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
}
