/*
 * Binds MessageActivityDTO rows to a conversation list. Each row shows a photo or a placeholder
 * chosen by sex, an unread-count badge, the name from getFn, a 12-hour time label, and the message
 * content. The content is turned into a SpannableString by FaceConversionUtil before it is set.
 * Views are recycled through the Hodler tag. Every bind sets all of these again, so a reused row
 * carries nothing over from the row it showed before. The adapter sets no click handling.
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
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.MessageActivityDTO;

import java.util.List;

public class Message_listview_adapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private List<MessageActivityDTO> data;
	private Context context;

	public Message_listview_adapter(Context context, List<MessageActivityDTO> data) {
		this.context = context;
		this.data = data;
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
			convertView = layoutInflater.inflate(R.layout.meassage_havefriens_listview_item,
					null);
			hodler.rela_friens_tou = (RelativeLayout) convertView.findViewById(R.id.rela_friens_tou);
			hodler.tou = (ImageView) convertView.findViewById(R.id.image_friens_tou);
			hodler.count = (TextView) convertView.findViewById(R.id.textview_messcount);
			hodler.name = (TextView) convertView.findViewById(R.id.text_friends_name);
			hodler.time = (TextView) convertView.findViewById(R.id.text_friends_time);
			hodler.info = (TextView) convertView.findViewById(R.id.text_message_info);
			
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		// Photo bytes become the background of the layout and the foreground image is cleared.
		// Without bytes, the qianlan colour is used with a placeholder: "1" gives the woman image,
		// "0" the man image, anything else the no-sex image. getSex must be non-null in that case.
		byte[] by = data.get(position).getPp_imagestream(); 
		if(by!=null){
			Bitmap bit = BitmapFactory.decodeByteArray(by, 0, by.length);
			Drawable db = new BitmapDrawable(bit);
			hodler.rela_friens_tou.setBackgroundDrawable(db);
			hodler.tou.setImageDrawable(null);
		}else{
			hodler.rela_friens_tou.setBackgroundColor(context.getResources().getColor(R.color.qianlan));
			if (data.get(position).getSex().equals("1")) {
				hodler.tou.setImageResource(R.drawable.image_whitewoman);
			} else if (data.get(position).getSex().equals("0")) {
				hodler.tou.setImageResource(R.drawable.image_whiteman);
			} else {
				hodler.tou.setImageResource(R.drawable.image_whitenosex);
			}
		}
		// The badge is shown only for a count above zero, so zero or a negative count hides it.
		// GONE is used rather than INVISIBLE, so a hidden badge takes up no space.
		if(data.get(position).getCount()>0){
			hodler.count.setVisibility(View.VISIBLE);
			hodler.count.setText(data.get(position).getCount()+"");
		}else{
			hodler.count.setVisibility(View.GONE);
		}
		hodler.name.setText(data.get(position).getFn());
		// The conversion matches the notification list. The first two characters are the hour, and
		// hours 13 to 23 are shifted down by 12. For example "18:45" becomes "06:45PM", and
		// "09:10" becomes "09:10AM".
		String time = Tools.getDate(data.get(position).getTime());
		int top = Integer.parseInt(time.substring(0, 2));
		if (top < 13) {
			hodler.time.setText(time + (top < 12 ? "AM" : "PM"));
		} else {
			String hou = time.substring(2, 5);
			if (top - 12 < 10) {
				hodler.time.setText("0" + (top - 12) + hou + "PM");
			} else {
				hodler.time.setText(top - 12 + hou + "PM");
			}
		}
		// Both the context and the raw content are passed on every bind, and the result is set as
		// the row's text.
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,
				data.get(position).getContent());
		hodler.info.setText(spannableString);
		return convertView;
	}

	class Hodler {
		private RelativeLayout rela_friens_tou;
		private ImageView tou;
		private TextView count;
		private TextView name;
		private TextView time;
		private TextView info;
	}
}
