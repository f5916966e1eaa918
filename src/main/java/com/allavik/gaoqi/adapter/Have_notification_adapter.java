/*
 * Binds NotificationInfoDTO rows to a notification list. Each row shows the sender's photo or a
 * placeholder chosen by sex, the sender's name, a 12-hour time label, and a text and icon picked
 * by notification type 1 to 8. Rows are recycled through the Hodler stored as the view tag. Every
 * bind sets the photo, name and time again. Tapping the photo area opens MyDataActivity for the
 * sender's id through StaticConfig.myActivity.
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
import android.widget.TextView;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.NotificationInfoDTO;

import java.util.List;

public class Have_notification_adapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<NotificationInfoDTO> data;
	private Context context;

	public Have_notification_adapter(Context context,
			List<NotificationInfoDTO> data) {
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
			convertView = layoutInflater.inflate(
					R.layout.have_notification_listview_item, null);

			hodler.rela_notifi_tou = (RelativeLayout) convertView
					.findViewById(R.id.rela_notifi_tou);
			hodler.tou = (ImageView) convertView
					.findViewById(R.id.image_notifi_tou);
			hodler.state = (ImageView) convertView
					.findViewById(R.id.image_notifi_state);
			hodler.name = (TextView) convertView
					.findViewById(R.id.text_notifi_name);
			hodler.info = (TextView) convertView
					.findViewById(R.id.text_notifi_info);
			hodler.time = (TextView) convertView
					.findViewById(R.id.text_notifi_time);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		// With photo bytes, the decoded bitmap becomes the background of the surrounding layout
		// and the foreground image is cleared. Without them, a background colour is used with a
		// placeholder: "1" gives the woman image, "0" the man image, anything else the no-sex
		// image. getP_sex must not be null in that case, because equals is called on it.
		byte[] by = data.get(position).getP_stream();
		if (by != null) {
			Bitmap bit = BitmapFactory.decodeByteArray(by, 0, by.length);
			Drawable db = new BitmapDrawable(bit);
			hodler.rela_notifi_tou.setBackgroundDrawable(db);
			hodler.tou.setImageDrawable(null);
		} else {
			hodler.rela_notifi_tou.setBackgroundColor(context.getResources()
					.getColor(R.color.qianhuang));
			if (data.get(position).getP_sex().equals("1")) {
				hodler.tou.setImageResource(R.drawable.image_whitewoman);
			} else if (data.get(position).getP_sex().equals("0")) {
				hodler.tou.setImageResource(R.drawable.image_whiteman);
			} else {
				hodler.tou.setImageResource(R.drawable.image_whitenosex);
			}
		}
		hodler.name.setText(data.get(position).getP_name());
		// The code takes the string from Tools.getDate to start with a two-digit hour.
		// substring(0, 2) must parse as an int, otherwise parseInt throws.
		String time = Tools.getDate(data.get(position).getTime());
		int top = Integer.parseInt(time.substring(0, 2));
		// Hours 00 to 12 are shown as they are, with "AM" (hour 12: "PM") after the whole string.
		if (top < 13) {
			hodler.time.setText(time + (top < 12 ? "AM" : "PM"));
		} else {
			// The three characters after the hour are kept and the hour is shifted down by 12 and
			// zero-padded. For example "15:30" gives top 15 and hou ":30", so the label is
			// "03:30PM". "22:05" gives "10:05PM".
			String hou = time.substring(2, 5);
			if (top - 12 < 10) {
				hodler.time.setText("0" + (top - 12) + hou + "PM");
			} else {
				hodler.time.setText(top - 12 + hou + "PM");
			}
		}
		// Each type replaces both the text and the icon. A type outside 1 to 8 matches no branch,
		// so a recycled row keeps the text and icon of the row it showed before.
		final int type = data.get(position).getType();
		if (type == 1) {
			hodler.info.setText("正在关注你");
			hodler.state.setImageResource(R.drawable.mobai_you);
		}
		if (type == 2) {
			hodler.info.setText("邀请你参加Ta的活动");
			hodler.state.setImageResource(R.drawable.yaoqing);
			hodler.tou.setEnabled(false);
		}
		if (type == 3) {
			hodler.info.setText("加入你的活动");
			hodler.state.setImageResource(R.drawable.join_activity);
			hodler.tou.setEnabled(false);
		}
		if (type == 4) {
			hodler.info.setText("准备出门，你来吗？");
			hodler.state.setImageResource(R.drawable.peipei_me);
		}
		if (type == 5) {
			hodler.info.setText("准备出门");
			hodler.state.setImageResource(R.drawable.will_go_out);
		}
		if (type == 6) {
			hodler.info.setText("取消了活动");
			hodler.state.setImageResource(R.drawable.image_notifilaba);
		}
		if (type == 7) {
			hodler.info.setText("离开了活动");
			hodler.state.setImageResource(R.drawable.image_notifilaba);
		}
		if (type == 8){
			hodler.info.setText("修改了活动");
			hodler.state.setImageResource(R.drawable.image_notifilaba);
		}

		hodler.rela_notifi_tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getP_id is already an int, so no parsing happens here.
				int hid = data.get(position).getP_id();
					Intent intent = new Intent();
					intent.putExtra("hid", hid);
					intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
					StaticConfig.myActivity.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

	class Hodler {
		private RelativeLayout rela_notifi_tou;
		private ImageView tou;
		private ImageView state;
		private TextView name;
		private TextView info;
		private TextView time;
	}
}
