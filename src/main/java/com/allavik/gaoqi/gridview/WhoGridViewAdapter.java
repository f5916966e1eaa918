/*
 * Fills a grid cell for each WhoBaseDTO in the list and wires its controls to the server and to
 * MyDataActivity. Each cell shows the stored image bytes, or a placeholder colour and picture
 * chosen by sex. It also shows a checkbox whose visibility depends on the shared StaticConfig
 * lists, a star that marks the logged-in user, and the name. Every getView call rereads uid and
 * encrypt from the "user" preferences into fields. The checkbox listener reads those fields when
 * it fires and sends Pro41 with 1 or 0 for that row's uid.
 */
package com.allavik.gaoqi.gridview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.dto.WhoBaseDTO;
import com.allavik.gaoqi.protocol.Pro41;
import com.allavik.gaoqi.viewFit.WhoFit;

import java.util.ArrayList;
import java.util.List;

public class WhoGridViewAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list object itself, so getCount and getView see later
	 * changes the caller makes to it.
	 */
	private List<WhoBaseDTO> list = new ArrayList<WhoBaseDTO>();
	private Context context = null;
	private SharedPreferences sp;
	private String encrypt;
	/**
	 * Refilled from preferences on each bind (-1 when absent), and read by the checkbox listener
	 * at click time.
	 */
	private int uid;
	int type;

	public WhoGridViewAdapter() {
		super();
	}

	public WhoGridViewAdapter(Context context, List<WhoBaseDTO> list, int type) {

		this.list = list;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On reuse this fresh Hold is dropped for the one stored in the recycled view's tag.
		Hold hold = new Hold();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.who_item, null);
			hold.rela_who_item_bg = (RelativeLayout) convertView.findViewById(R.id.rela_who_item_bg);
			hold.image_bg = (ImageView) convertView.findViewById(R.id.who_item_bg);
			hold.tv_name = (TextView) convertView.findViewById(R.id.who_item_tv);
			hold.image_circle = (CheckBox) convertView.findViewById(R.id.who_item_circle);
			hold.image_star = (ImageView) convertView.findViewById(R.id.who_item_star);
			hold.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.who_item_buttom_bg);
			convertView.setTag(hold);
		} else {
			hold = (Hold) convertView.getTag();
		}
		byte[] by = list.get(position).getPp_imagestream();
		if (by != null) {
			Bitmap bmp = BitmapFactory.decodeByteArray(by, 0, by.length);
			Drawable db = new BitmapDrawable(bmp);
			hold.rela_who_item_bg.setBackgroundDrawable(db);
			// Clears any placeholder left by a recycled cell so the photo background is not
			// covered.
			hold.image_bg.setImageDrawable(null);
		} else {
			hold.rela_who_item_bg.setBackgroundColor(context.getResources().getColor(R.color.qianlan));
			// Sex 1 picks image_whitewoman, 2 picks image_whitenosex, and any other value picks
			// image_whiteman.
			if (list.get(position).getSex() == 1) {
				hold.image_bg.setImageResource(R.drawable.image_whitewoman);
			} else if (list.get(position).getSex() == 2) {
				hold.image_bg.setImageResource(R.drawable.image_whitenosex);
			} else {
				hold.image_bg.setImageResource(R.drawable.image_whiteman);
			}
		}
		// Replaced on every bind, so the listener uses this call's position and reads the list
		// entry only when clicked.
		hold.rela_who_item_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int hid = list.get(position).getUid();
				Intent intent = new Intent();
				intent.putExtra("hid", hid);
				intent.setClass(context, MyDataActivity.class);
				// Started from StaticConfig.myActivity with request code 0, so the result goes
				// back to that activity.
				StaticConfig.myActivity.startActivityForResult(intent, 0);
			}
		});
		// 自适应设置背景
		WhoFit.customWhoGridViewBg(hold.rela_who_item_bg);

		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		int u = list.get(position).getUid();
		// 向别人
		if (StaticConfig.lWhoBase_zzdf.size() > 0) {
			// With uid 5, a row for uid 5 hides the checkbox and a row for uid 7 shows it, but
			// only while lWhoBase_zzdf is non-empty.
			if (u == uid) {
				hold.image_circle.setVisibility(View.GONE);
			} else {
				hold.image_circle.setVisibility(View.VISIBLE);
			}
		} else {
			hold.image_circle.setVisibility(View.GONE);
		}
		// 爱慕记录
		if (StaticConfig.lWhoBase_zzjl.size() > 0) {
			// Runs after the block above: when both lists are non-empty and zzdf's first uid is
			// not the current user, the checkbox ends up hidden on every row.
			if (StaticConfig.lWhoBase_zzdf.size() > 0) {
				if (StaticConfig.lWhoBase_zzdf.get(0).getUid() != uid) {
					if (u == uid) {
						hold.image_circle.setVisibility(View.GONE);
					} else {
						hold.image_circle.setVisibility(View.GONE);
					}
				}
			}
		}
		// The tick shows the stored invitation. The old listener is dropped first, so setting it
		// sends nothing.
		hold.image_circle.setOnCheckedChangeListener(null);
		hold.image_circle.setChecked(list.get(position).getInvite() == 1);
		// Sends Pro41 with 1 when ticked and 0 when unticked, tagged "WhoActivity".
		hold.image_circle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					new Pro41(uid, encrypt, list.get(position).getUid(), 1, "WhoActivity");
				} else {
					new Pro41(uid, encrypt, list.get(position).getUid(), 0, "WhoActivity");
				}
			}
		});
		// 自适应设置选择按钮大小
		WhoFit.customWhoGridViewCircle(hold.image_circle);

		// 自适应设置名字背景框
		WhoFit.customNameBg(hold.relativeLayout);
		int who_uid = list.get(position).getUid();
		// The star picks benren for the logged-in user's own row and bieren for anyone else.
		if (who_uid == uid) {
			hold.image_star.setImageResource(R.drawable.benren);
		} else {
			hold.image_star.setImageResource(R.drawable.bieren);
		}
		WhoFit.customStar(hold.image_star);

		hold.tv_name.setText(list.get(position).getUname());
		// 自适应设置字体大小
		WhoFit.customText(hold.tv_name);

		return convertView;
	}

	/**
	 * Cached in the view's tag so findViewById runs only when a cell is first inflated.
	 */
	class Hold {
		RelativeLayout rela_who_item_bg = null;
		ImageView image_bg = null;
		CheckBox image_circle = null;
		RelativeLayout relativeLayout = null;
		ImageView image_star = null;
		TextView tv_name = null;
	}

}
