/*
 * Supplies grid cells for a list of UserInfoDTO, each showing an avatar area and a name. getView
 * inflates xiaoyou_gridview_item only when no recycled view is given, and caches its three child
 * views in a Hodler stored as the view's tag. It then fills those views from the item at that
 * position. The avatar is the decoded photo bytes when present; otherwise it is a background
 * colour chosen by the shared StaticConfig.isChange flag plus an icon picked from the sex string.
 */
package com.allavik.gaoqi.adapter;

import android.content.Context;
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
import android.widget.TextView;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.dto.UserInfoDTO;

import java.util.List;

public class Add_friends_gridview_adapter extends BaseAdapter{
	/**
	 * Held by reference, not copied; getCount and getView read it on every call.
	 */
	private  List<UserInfoDTO>   data;
	private  LayoutInflater      layoutInflater;
	private  Context 		      context;
	public Add_friends_gridview_adapter(Context context,List<UserInfoDTO> data){
		this.data = data;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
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
		// The row position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		Hodler h;
		if(convertView == null)
		{
			h = new Hodler();
			
			convertView = layoutInflater.inflate(R.layout.xiaoyou_gridview_item, null);
			h.rela_image_add_tou = (RelativeLayout)convertView.findViewById(R.id.rela_image_add_tou);
			h.tou = (ImageView)convertView.findViewById(R.id.image_add_tou);
			
			h.name = (TextView)convertView.findViewById(R.id.text_add_name);
			convertView.setTag(h);
			
		}else {   
			// A reused view always carries the Hodler set when it was inflated, so no lookups are
			// repeated.
			h = (Hodler) convertView.getTag();
		}
		
		byte[] by = data.get(position).getPhotoStream();
		// With a photo the background is replaced and the icon cleared, so a recycled row keeps
		// no icon over it.
		if(by != null){
		 Bitmap bit = BitmapFactory.decodeByteArray(by, 0, by.length);
		 Drawable db = new BitmapDrawable(bit);
		 h.rela_image_add_tou.setBackgroundDrawable(db);
		 h.tou.setImageDrawable(null);
		}else{
			// false selects qianhuang and true selects qianlan, so all cells without a photo share
			// one theme colour.
			if(StaticConfig.isChange == false)
				h.rela_image_add_tou.setBackgroundColor(context.getResources().getColor(R.color.qianhuang));
			else
				h.rela_image_add_tou.setBackgroundColor(context.getResources().getColor(R.color.qianlan));
			// "1" picks the woman icon, "0" the man icon and any other string the no-sex icon;
			// getSex must not return null here.
			if(data.get(position).getSex().equals("1"))
			{
				h.tou.setImageResource(R.drawable.image_whitewoman);
			}else if(data.get(position).getSex().equals("0"))
			{
				h.tou.setImageResource(R.drawable.image_whiteman);
			}else{
				h.tou.setImageResource(R.drawable.image_whitenosex);
			}
		}

			h.name.setText(data.get(position).getUname());
	
		return convertView;
		}
	

	/**
	 * Caches the child views so findViewById runs only once per inflated cell.
	 */
	class Hodler {
		private RelativeLayout rela_image_add_tou;
		private ImageView   tou;
		private TextView    name;
	}
}
