/*
 * Binds RenrenFriendsDTO rows to the find_huoban_listview_item layout. Each row shows the icon
 * bytes as a background, or the no-sex placeholder over a colour chosen by StaticConfig.isChange.
 * The row's button is labelled "邀请加入". Views are recycled through the Hodler tag, and the
 * constructor takes the list before the context.
 */
package com.allavik.gaoqi.adapter;

import android.content.Context;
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
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.dto.RenrenFriendsDTO;

import java.util.List;

public class Renren_friendsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<RenrenFriendsDTO> data;
	private Context context;
	private SharedPreferences sp;
	private int uid = -1;
	private String encrypt = "";

	public Renren_friendsAdapter(List<RenrenFriendsDTO> data, Context context) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hodler hodler;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = layoutInflater.inflate(R.layout.find_huoban_listview_item, null);

			hodler.rela_find_tou = (RelativeLayout) convertView.findViewById(R.id.rela_find_tou);
			hodler.find_tou = (ImageView) convertView.findViewById(R.id.image_find_tou);
			hodler.find_name = (TextView) convertView.findViewById(R.id.text_find_name);
			hodler.find_school = (TextView) convertView.findViewById(R.id.text_find_from);
			hodler.guanzhu = (Button) convertView.findViewById(R.id.button_findhuoban_mobai);

			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		// Icon bytes become the layout background and the foreground image is cleared. The
		// placeholder is the no-sex image for every row, because the code does not check sex here.
		if (data.get(position).getIcon_byte() != null) {
			Bitmap bit = BitmapFactory.decodeByteArray(data.get(position).getIcon_byte(), 0, data.get(position)
					.getIcon_byte().length);
			Drawable db = new BitmapDrawable(bit);
			hodler.rela_find_tou.setBackgroundDrawable(db);
			hodler.find_tou.setImageDrawable(null);
		} else {
			// StaticConfig.isChange is read on every bind: false gives qianhuang and true gives
			// qianlan. When the flag changes, rows already on screen keep their old colour until
			// they are bound again.
			if (!StaticConfig.isChange) {
				hodler.rela_find_tou.setBackgroundColor(context.getResources().getColor(R.color.qianhuang));
			} else {
				hodler.rela_find_tou.setBackgroundColor(context.getResources().getColor(R.color.qianlan));
			}
			hodler.find_tou.setImageResource(R.drawable.image_whitenosex);
		}

		// The label is set again on each bind, so a recycled row always shows this text.
		hodler.guanzhu.setText("邀请加入");

		return convertView;
	}

	class Hodler {
		private RelativeLayout rela_find_tou;
		private ImageView find_tou;
		private TextView find_name;
		private TextView find_school;
		private Button guanzhu;
	}
}
