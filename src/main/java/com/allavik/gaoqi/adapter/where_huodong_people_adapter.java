/*
 * Supplies the avatar cells for one activity's members, indexed in parallel across three inputs:
 * the image-byte list, a comma-separated sex string and a comma-separated member id string. The
 * list's size sets the cell count, so both strings need at least that many entries. Tapping a cell
 * parses the matching member id and opens MyDataActivity for it through StaticConfig.myActivity.
 */
package com.allavik.gaoqi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;

import java.util.List;

public class where_huodong_people_adapter extends BaseAdapter {
	private List<byte[]> by_info;
	private LayoutInflater layoutInflater;
	private Context context;
	private String sexs,MemberIds;

	public where_huodong_people_adapter(Context context,String sexs,String MemberIds,
			List<byte[]> by_info) {
		this.sexs = sexs;
		this.MemberIds = MemberIds;
		this.by_info = by_info;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return by_info.size();
	}

	@Override
	public Object getItem(int position) {
		return by_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Split again on every bind; String.split drops trailing empty entries, so sex[position]
		// throws ArrayIndexOutOfBoundsException if the string has fewer entries than by_info.
		final String[] sex = sexs.split(",");
		final Hodler h;
		if (convertView == null) {
			h = new Hodler();
			convertView = layoutInflater.inflate(R.layout.huodong_join_huoban,
					null);
			h.rela_join_huodong = (RelativeLayout) convertView
					.findViewById(R.id.rela_join_huodong);
			h.tou = (ImageView) convertView
					.findViewById(R.id.image_join_huodong);
			convertView.setTag(h);
		} else {
			h = (Hodler) convertView.getTag();
		}
		// Missing bytes fall back to a plain background and a drawable chosen by the sex code:
		// "1", "0", or any other text for the third image.
		if (by_info.get(position) == null) {
			h.rela_join_huodong.setBackgroundColor(context.getResources()
					.getColor(R.color.qianhuang));
			if(sex[position].equals("1")){
				h.tou.setImageResource(R.drawable.image_whitewoman);
			}
			else if(sex[position].equals("0")){
				h.tou.setImageResource(R.drawable.image_whiteman);
			}
			else{
				h.tou.setImageResource(R.drawable.image_whitenosex);
			}
		} else {
			// With bytes the avatar becomes the cell background and the foreground image is
			// cleared so no earlier placeholder from a recycled cell shows over it.
			Bitmap bit = BitmapFactory.decodeByteArray(by_info.get(position), 0,
					by_info.get(position).length);
			Drawable db = new BitmapDrawable(bit);
			h.rela_join_huodong.setBackgroundDrawable(db);
			h.tou.setImageDrawable(null);
		}
		
		h.rela_join_huodong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id at the same index is parsed when the cell is clicked, not at bind time,
				// so a non-numeric entry throws NumberFormatException only on tap.
				String [] ids = MemberIds.split(",");
				int hid = Integer.parseInt(ids[position]);
				Intent intent = new Intent();
				intent.putExtra("hid", hid);
				intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
				StaticConfig.myActivity.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

	class Hodler {
		private RelativeLayout rela_join_huodong;
		private ImageView tou;
	}

}
