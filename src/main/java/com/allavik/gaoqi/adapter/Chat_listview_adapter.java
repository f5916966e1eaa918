/*
 * Renders chat messages in two row layouts. getMsgType true gives the other party's layout with an
 * avatar; false gives the user's own layout. getItemViewType maps these to the two IMsgViewType
 * values, so the list recycles a row only into a message of the same kind, and the Hodler fields
 * set at inflate time match. The other party's avatar comes from the single imagestream and sex
 * passed to the constructor, shared by all their rows. Message text goes through
 * FaceConversionUtil into a SpannableString, and the time from Tools.getDate is rewritten in
 * 12-hour form with AM or PM.
 */
package com.allavik.gaoqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.FaceConversionUtil;
import com.allavik.gaoqi.activity.ListData;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;

import java.util.List;

public class Chat_listview_adapter extends BaseAdapter {
	private List<ListData> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One avatar image for the other party, used on every one of their rows; null means no photo.
	 */
	private byte[] imagestream;
	private String sex;

	public Chat_listview_adapter(Context context, List<ListData> alList,
			byte[] imagestream, String sex) {
		this.context = context;
		data = alList;
		inflater = LayoutInflater.from(context);
		this.imagestream = imagestream;
		this.sex = sex;

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must match the number of distinct values getItemViewType returns, which is two: 0 and 1.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		ListData entity = data.get(position);
		if (entity.getMsgType()) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}

	}

	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ListData entity = data.get(position);
		boolean isComMsg = entity.getMsgType();
		Hodler h;
		if (convertView == null) {
			h = new Hodler();
			// Only the other party's layout looks up avatar views, so own-message holders keep
			// them null.
			if (!isComMsg) {
				convertView = inflater.inflate(R.layout.chat_list_me_item,
						null);

			} else {
				convertView = inflater.inflate(R.layout.chat_list_other_item,
						null);
				h.rela_other_tou = (RelativeLayout) convertView
						.findViewById(R.id.rela_other_tou);
				h.other_tou = (ImageView) convertView
						.findViewById(R.id.image_other_tou);
			}

			h.chat_info = (TextView) convertView
					.findViewById(R.id.text_user_chat);
			h.chat_time = (TextView) convertView
					.findViewById(R.id.text_chat_time);
			convertView.setTag(h);
		} else {
			h = (Hodler) convertView.getTag();
		}
		// Null for own messages, which skips the avatar step entirely.
		if (h.rela_other_tou != null) {
			// The same bytes are decoded again on every bind of an other-party row.
			if (imagestream != null) {
				Bitmap bit = BitmapFactory.decodeByteArray(imagestream, 0,
						imagestream.length);
				Drawable db = new BitmapDrawable(bit);
				h.rela_other_tou.setBackgroundDrawable(db);
			} else {
				if (StaticConfig.isChange == false)
					h.rela_other_tou.setBackgroundColor(context.getResources()
							.getColor(R.color.qianhuang));
				else
					h.rela_other_tou.setBackgroundColor(context.getResources()
							.getColor(R.color.qianlan));

				// Used only when imagestream is null; "1" gives the woman icon, "0" the man icon,
				// anything else the no-sex icon, and sex must not be null.
				if (sex.equals("1")) {
					h.other_tou.setImageResource(R.drawable.image_whitewoman);
				} else if (sex.equals("0")) {
					h.other_tou.setImageResource(R.drawable.image_whiteman);
				} else {
					h.other_tou.setImageResource(R.drawable.image_whitenosex);
				}
			}
		}

		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(context, entity.getContent());
		h.chat_info.setText(spannableString);

		String time = Tools.getDate(entity.getTime());
		// Assumes Tools.getDate begins with a two-digit hour and a separator plus two-digit
		// minutes, for example "14:05" gives "02:05PM". Hours up to 11 get "AM", and hour 12 shows
		// as "12…PM".
		int top = Integer.parseInt(time.substring(0, 2));
		if (top < 13) {
			h.chat_time.setText(time + (top < 12 ? "AM" : "PM"));
		} else {

			// Keeps the separator and minutes, so "22:40" gives ":40".
			String hou = time.substring(2, 5);
			// Pads the hour to two digits: 13 to 21 gain a leading zero, so "22:40" becomes
			// "10:40PM" and "15:10" becomes "03:10PM".
			if (top - 12 < 10)
				h.chat_time.setText("0" + (top - 12) + hou + "PM");
			else
				h.chat_time.setText(top - 12 + hou + "PM");

		}

		return convertView;
	}

	class Hodler {
		public boolean isComMsg = true;

		private ImageView other_tou;
		private RelativeLayout rela_other_tou;
		private TextView chat_info;
		private TextView chat_time;

	}

}
