/*
 * Binds a list of FocusShowDTO entries to search_list_item rows, each showing an avatar, a name
 * and two toggle buttons. getView reloads uid and encrypt from the "user" preferences on every
 * bind, then attaches per-row listeners. The avatar opens MyDataActivity through
 * StaticConfig.myActivity, and each button opens a progress indicator and constructs a Pro14 or
 * Pro15 carrying the opposite of the row's follow or black value.
 */
package com.allavik.gaoqi.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.FocusShowDTO;
import com.allavik.gaoqi.protocol.Pro14;
import com.allavik.gaoqi.protocol.Pro15;

import java.util.List;

public class myAdapter extends BaseAdapter {
	private List<FocusShowDTO> alist;
	Context context;
	LayoutInflater inflater;
	SharedPreferences sp;
	/**
	 * Overwritten by every getView call and read later by the click listeners, so a click uses the
	 * values stored at the most recent bind; -1 and "" are the defaults when nothing is stored.
	 */
	private int uid = -1;
	private String encrypt = "";
	public myAdapter(Context context, List<FocusShowDTO> alist) {
		this.alist = alist;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the passed list itself rather than a copy and redraws; it must not be null because
	 * getCount calls size() on it.
	 */
	public void onDataChange(List<FocusShowDTO> alist) {
		this.alist = alist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Captured at bind time: the button listeners read these copies, so a click acts on the
		// state the row showed when last bound.
		final int foll = alist.get(position).getFollow();
		final int bla = alist.get(position).getBlack();
		// A row is inflated and its children cached in a ViewHolder only once; recycled rows get
		// the holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_list_item, null);
			viewHolder.user_tou = (ImageView) convertView
					.findViewById(R.id.image_user_tou);
			viewHolder.user_name = (TextView) convertView
					.findViewById(R.id.textview_user_name);
			viewHolder.user_mobai = (Button) convertView
					.findViewById(R.id.button_ismobai);
			viewHolder.user_pingbi = (Button) convertView
					.findViewById(R.id.button_ispingbi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		sp = context.getSharedPreferences("user",Context.MODE_PRIVATE);
		uid = sp.getInt("uid", -1);
		encrypt = sp.getString("encrypt", "");

		byte[] by = alist.get(position).getImage_stream();
		// With bytes the image is decoded directly; without them a background colour and a
		// placeholder drawable are set instead.
		if (by != null) {
			viewHolder.user_tou.setImageBitmap(
					BitmapFactory.decodeByteArray(by, 0, by.length));
		} else {
			viewHolder.user_tou.setBackgroundColor(context.getResources()
					.getColor(R.color.anxia_logo));
			viewHolder.user_tou
					.setImageResource(R.drawable.avatar_unknow_blue);
		}
		viewHolder.user_tou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int hid = alist.get(position).getUid();
				Intent intent = new Intent();
				intent.putExtra("hid", hid);
				intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
				StaticConfig.myActivity.startActivityForResult(intent, 0);
			}
		});
		viewHolder.user_name.setText(alist.get(position).getFn());

		// Only 0 and 1 set the text; any other value leaves the text a recycled row already had.
		if (foll == 0) {
			viewHolder.user_mobai.setText(R.string.mobai);
		} else if (foll == 1) {
			viewHolder.user_mobai.setText(R.string.mobaied);
		}

		if (bla == 0) {
			viewHolder.user_pingbi.setText(R.string.pingbi);
		} else if (bla == 1) {
			viewHolder.user_pingbi.setText(R.string.pingbied);
		}

		viewHolder.user_mobai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.OpenProgress("加载中", false, null);
				// Sends the toggled value: foll 0 passes "1", any other value passes "0".
				if(foll == 0){
					new Pro14(uid, encrypt, alist.get(position).getUid(), "Who_guan", "1");						
				}else{
					new Pro14(uid, encrypt, alist.get(position).getUid(), "Who_guan", "0");
				}
			}
		});

		viewHolder.user_pingbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.OpenProgress("加载中", false, null);
				// Same toggle rule as the other button, applied to the black flag.
				if(bla == 0){
					new Pro15(uid, encrypt, alist.get(position).getUid(),
							"Who_guan", "1");
				}else{
					new Pro15(uid, encrypt, alist.get(position).getUid(),
							"Who_guan", "0");
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView user_tou;
		TextView user_name;
		Button user_mobai;
		Button user_pingbi;
	}
}
