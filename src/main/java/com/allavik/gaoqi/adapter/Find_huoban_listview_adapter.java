/*
 * Lists FindFriendDTO entries as rows with an avatar, name, school and a follow button. The
 * button's label and colours come from getFollow and the StaticConfig.isChange theme flag.
 * Clicking the button constructs Pro14 with the viewer's uid and encrypt from the "user"
 * SharedPreferences, the row's uid, "FindFriendActivity", and "1" when the row is not followed or
 * "0" otherwise. Tapping the avatar opens MyDataActivity with the row's uid through
 * StaticConfig.myActivity. onDataChange swaps the list and redraws.
 */
package com.allavik.gaoqi.adapter;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.dto.FindFriendDTO;
import com.allavik.gaoqi.protocol.Pro14;

import java.util.List;

public class Find_huoban_listview_adapter extends BaseAdapter {
	private List<FindFriendDTO> data;
	private LayoutInflater layoutInflater;
	private Context context;
	private SharedPreferences sp;
	/**
	 * Defaults until the first getView loads them from preferences; the click listeners read these
	 * fields at click time, so they use the values from the latest bind.
	 */
	private int uid = -1;
	private String encrypt = "";

	public Find_huoban_listview_adapter(List<FindFriendDTO> data,
			Context context) {
		this.data = data;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Keeps the given list by reference without copying it; a null list would make getCount throw.
	 */
	public void onDataChange(List<FindFriendDTO> alist){
		this.data = alist;
		this.notifyDataSetChanged();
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		// Captured as final so the button's click uses the follow state seen at bind time; later
		// changes on the DTO take effect only after the row is rebound.
		final int foll = data.get(position).getFollow();
		
		Hodler h;
		if (convertView == null) {
			h = new Hodler();
			convertView = layoutInflater.inflate(
					R.layout.find_huoban_listview_item, null);

			h.rela_find_tou = (RelativeLayout) convertView
					.findViewById(R.id.rela_find_tou);
			h.find_tou = (ImageView) convertView
					.findViewById(R.id.image_find_tou);
			h.find_name = (TextView) convertView
					.findViewById(R.id.text_find_name);
			h.find_school = (TextView) convertView
					.findViewById(R.id.text_find_from);

			h.guanzhu = (Button) convertView
					.findViewById(R.id.button_findhuoban_mobai);
			convertView.setTag(h);
		} else {
			h = (Hodler) convertView.getTag();
		}
		byte[] by = data.get(position).getPhotoStream();
		if (by != null) {
			Bitmap bit = BitmapFactory.decodeByteArray(by, 0, by.length);
			Drawable db = new BitmapDrawable(bit);
			h.rela_find_tou.setBackgroundDrawable(db);
			h.find_tou.setImageDrawable(null);
		} else {
			
			if (StaticConfig.isChange == false)
				h.rela_find_tou.setBackgroundColor(context.getResources()
						.getColor(R.color.qianhuang));
			else
				h.rela_find_tou.setBackgroundColor(context.getResources()
						.getColor(R.color.qianlan));
			if (data.get(position).getSex().equals("1")) {
				h.find_tou.setImageResource(R.drawable.image_whitewoman);
			} else if (data.get(position).getSex().equals("0")) {
				h.find_tou.setImageResource(R.drawable.image_whiteman);
			} else {
				h.find_tou.setImageResource(R.drawable.image_whitenosex);
			}
		}
		h.find_name.setText(data.get(position).getFn());
		h.find_school.setText(data.get(position).getSch());
		
		// Rebound on each getView with this position, so a recycled row opens the profile it now
		// shows.
		h.rela_find_tou.setOnClickListener(new View.OnClickListener() {
			//点击头像后，跳转到他的个人信息界面
			@Override
			public void onClick(View v) {
				int hid = data.get(position).getUid();
				Intent intent = new Intent();
				intent.putExtra("hid", hid);
				intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
				StaticConfig.myActivity.startActivityForResult(intent, 0);
			}
		});
		
		h.guanzhu.setTag(position);
		// Follow values other than 0 or 1 leave the text and colours from whatever row this view
		// showed before.
		if (foll == 0) {
			h.guanzhu.setText(R.string.mobai);
			// The unfollowed style uses an outlined shape: orange with chengse text in one theme,
			// green with lanse text in the other.
			if(StaticConfig.isChange == false)
			{
				h.guanzhu.setBackgroundResource(R.drawable.orangebutton_shape);
				h.guanzhu.setTextColor(context.getResources().getColor(R.color.chengse));
			}
			else{
				h.guanzhu.setBackgroundResource(R.drawable.greenbutton_shape);
				h.guanzhu.setTextColor(context.getResources().getColor(R.color.lanse));
			}
		} else if (foll == 1) {
			// The followed style fills the button with the theme colour and uses white2 text.
			h.guanzhu.setText(R.string.mobaied);
			if(StaticConfig.isChange == false)
				h.guanzhu.setBackgroundColor(context.getResources().getColor(R.color.chengse));
			else
				h.guanzhu.setBackgroundColor(context.getResources().getColor(R.color.lanse));
			h.guanzhu.setTextColor(context.getResources().getColor(R.color.white2));
		}
		// Preferences are read on every bind; uid stays -1 and encrypt stays "" when nothing is
		// stored.
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");
		h.guanzhu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(foll == 0){
					// Only the Pro14 constructor is called and the instance is not kept; the last
					// argument is "1" for an unfollowed row and "0" for any other follow value.
					new Pro14(uid, encrypt, data.get(position).getUid(),"FindFriendActivity","1");
				}else{
					new Pro14(uid, encrypt, data.get(position).getUid(),"FindFriendActivity","0");
				}
			}
			
		});
		
		return convertView;
	}

	
	/**
	 * Caches the five child views so they are looked up once per inflated row.
	 */
	class Hodler {
		private RelativeLayout rela_find_tou;
		private ImageView find_tou;
		private TextView find_name;
		private TextView find_school;

		private Button guanzhu;
		

	}
}
