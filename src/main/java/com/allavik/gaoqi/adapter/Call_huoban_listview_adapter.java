/*
 * Builds list rows of FindFriendDTO entries, each with an avatar and a checkbox labelled with the
 * friend's name, for picking friends to invite. Checking a box sets check to 1 on the DTO and adds
 * its uid to the shared StaticConfig.InviteId list. Unchecking sets check to 0 and removes every
 * matching uid. Tapping the avatar opens MyDataActivity for that uid through
 * StaticConfig.myActivity, which must be set before any click. setList swaps in a shallow clone of
 * a new list; clearList empties the current one.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.dto.FindFriendDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Call_huoban_listview_adapter extends BaseAdapter {
	private ArrayList<FindFriendDTO> data;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Keyed by row position, read from the checkbox tag; holds the latest checked state of each
	 * row touched.
	 */
	private Map<Integer, Boolean> selected;

	public Call_huoban_listview_adapter(ArrayList<FindFriendDTO> data,
			Context context) {
		this.data = data;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		selected = new HashMap<Integer, Boolean>();
	
	}

	public void setList(ArrayList<FindFriendDTO> list) {
		if (list != null) {
			// ArrayList.clone makes a new list holding the same DTO objects, so later adds or
			// removes on the caller's list don't reach the adapter, but setCheck changes are seen
			// by both.
			data = (ArrayList<FindFriendDTO>) list.clone();
			this.notifyDataSetChanged();

		}
	}

	public void clearList() {
		// Empties whichever list is held: the constructor's list, which the caller shares, or the
		// clone from setList.
		if (data != null)
			data.clear();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Hodler h;
		if (convertView == null) {
			h = new Hodler();

			convertView = layoutInflater.inflate(
					R.layout.call_huoban_listview_item, null);

			h.rela_call_huoban_tou = (RelativeLayout) convertView
					.findViewById(R.id.rela_call_huoban_tou);
			h.call_tou = (ImageView) convertView
					.findViewById(R.id.image_call_huoban_tou);
			h.call_name = (CheckBox) convertView
					.findViewById(R.id.radio_call_huoban_name);
			convertView.setTag(h);

		} else {
			h = (Hodler) convertView.getTag();
		}
		
		byte[] by = data.get(position).getPhotoStream();
		if (by != null) {
			Bitmap bit = BitmapFactory.decodeByteArray(by, 0, by.length);
			Drawable db = new BitmapDrawable(bit);
			h.rela_call_huoban_tou.setBackgroundDrawable(db);
			h.call_tou.setImageDrawable(null);
		} else {
			h.rela_call_huoban_tou.setBackgroundColor(context.getResources()
					.getColor(R.color.qianhuang));
			if (data.get(position).getSex().equals("1")) {
				h.call_tou.setImageResource(R.drawable.image_whitewoman);
			} else if (data.get(position).getSex().equals("0")) {
				h.call_tou.setImageResource(R.drawable.image_whiteman);
			} else {
				h.call_tou.setImageResource(R.drawable.image_whitenosex);
			}
		}
		
		// A new listener is set on each bind and captures this position, so a recycled row opens
		// the profile of the friend it now shows.
		h.rela_call_huoban_tou.setOnClickListener(new View.OnClickListener() {
			// 点击头像后，跳转到他的个人信息界面
			@Override
			public void onClick(View v) {
				int hid = data.get(position).getUid();
				Intent intent = new Intent();
				intent.putExtra("hid", hid);
				intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
				StaticConfig.myActivity.startActivityForResult(intent, 0);
			}
		});
		
		// The listener reads the row back from this tag to key the selected map.
		h.call_name.setTag(position);
		// Checked state comes from the DTO (1 means checked); the previous listener is dropped
		// first, so setChecked cannot fire it for the old row.
		h.call_name.setOnCheckedChangeListener(null);
		if (data.get(position).getCheck() == 1) {
			h.call_name.setChecked(true);
		} else {
			h.call_name.setChecked(false);
		}

		h.call_name.setText(data.get(position).getFn());
		final Hodler hodler = h;
		h.call_name
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int row = (Integer) buttonView.getTag();
						selected.put(row, isChecked);
						// Saving the state on the DTO lets the next bind restore the checkbox from
						// getCheck after the row is recycled.
						data.get(position).setCheck(isChecked ? 1 : 0);
						if (isChecked == true) {
							// Setting the state the box already has does not fire the listener
							// again, so this does not recurse.
							hodler.call_name.setChecked(true);
							// Each check appends the uid; the removal loop below clears all copies
							// on uncheck.
							StaticConfig.InviteId.add(data.get(position)
									.getUid());
						} else {
							hodler.call_name.setChecked(false);
							// Compares with ==; the uid is unboxed, so the check is by value.
							// After remove(i) the next element moves into i, so i steps back
							// and every duplicate is removed.
							for (int i = 0; i < StaticConfig.InviteId.size(); i++) {
								if (StaticConfig.InviteId.get(i) == data.get(
										position).getUid()) {
									StaticConfig.InviteId.remove(i--);
								}
							}
						}

					}
				});

		return convertView;
	}

	class Hodler {

		private RelativeLayout rela_call_huoban_tou;
		private ImageView call_tou;
		private CheckBox call_name;

	}
}
