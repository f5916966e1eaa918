/*
 * Binds a list of UserInfoDTO to recommendation rows, each with a photo and a checkbox labelled
 * with the user's name. The checked state of each position is kept in selected, so a recycled row
 * shows its own state and not the one left by the last row it displayed. Checking a box adds that
 * user's uid, parsed as an int, to the shared StaticConfig.OtherId list, and unchecking removes
 * it. Tapping the photo opens MyDataActivity for that uid through StaticConfig.myActivity, which
 * must already be set when the click happens.
 */
package com.allavik.gaoqi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.dto.UserInfoDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Friend_CommendAdapter extends BaseAdapter {
	List<UserInfoDTO> data;
	Context context;
	LayoutInflater layoutInflater;
	/**
	 * Maps a list position to its checked state. A position with no entry is shown unchecked. The
	 * keys are positions, not uids, so if data is replaced or reordered while entries remain, the
	 * checks stay on those positions and land on different users.
	 */
	private Map<Integer, Boolean> selected;

	public Friend_CommendAdapter(Context context, List<UserInfoDTO> data) {
		this.data = data;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		selected = new HashMap<Integer, Boolean>();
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
		// Declared final because the checked-change listener below captures it and calls
		// choose.setChecked on it.
		final  Hodler hodler;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = layoutInflater.inflate(R.layout.friend_commend_item,
					null);
			hodler.tou = (ImageView) convertView
					.findViewById(R.id.image_friend_commend_tou);
			hodler.choose = (CheckBox) convertView.findViewById(R.id.radio_friend_commend_name);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		// The photo bytes are decoded again on every bind. Without bytes, the row shows the
		// default avatar over a fixed background colour. If the bytes do not decode, BitmapFactory
		// returns null and the image is left empty.
		byte[] by = data.get(position).getPhotoStream();
		if (by != null) {
			Bitmap bit = BitmapFactory.decodeByteArray(by, 0, by.length);
			hodler.tou.setImageBitmap(bit);

		} else {
			hodler.tou.setImageResource(R.drawable.avatar_unknow_blue);
			hodler.tou.setBackgroundColor(context.getResources()
				.getColor(R.color.anxia_logo));
		}
		hodler.tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getUid is a String, so a value that is not numeric makes parseInt throw when the
				// photo is tapped.
				int hid = Integer.parseInt(data.get(position).getUid());
				Intent intent = new Intent();
				intent.putExtra("hid", hid);
				intent.setClass(StaticConfig.myActivity, MyDataActivity.class);
				StaticConfig.myActivity.startActivityForResult(intent, 0);
			}
		});

		// The previous row's listener is dropped first, so setting this row's state cannot fire it.
		hodler.choose.setOnCheckedChangeListener(null);
		if (selected != null && selected.containsKey(position)) { 
            if (selected.get(position)) { 
            	hodler.choose.setChecked(true);
            } else {
            	hodler.choose.setChecked(false);
            }
        }

        // The tag carries the row's position, and the listener reads it to know which map entry to
        // write.
        hodler.choose.setTag(position);
        hodler.choose.setText(data.get(position).getUname());
        
        hodler.choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                int row = (Integer) buttonView.getTag();

                // Each real change of the box is recorded, including one fired by the setChecked
                // calls made while binding further down.
                selected.put(row, isChecked);
                if(isChecked){
                	// The box already holds this state, so CompoundButton fires no second callback
                	// here. For the same reason, repeated set calls do not add the uid twice.
                	hodler.choose.setChecked(true);
                	StaticConfig.OtherId.add(Integer.parseInt(data.get(position).getUid()));
                }else{
                	hodler.choose.setChecked(false);
                	// Every entry equal to this uid is removed (i steps back after a removal); the ==
                	// compares an Integer element with an int, so the element is unboxed and compared
                	// by value.
                	for(int i = 0;i<StaticConfig.OtherId.size();i++){
                		if(StaticConfig.OtherId.get(i)==Integer.parseInt(data.get(position).getUid())){
                			StaticConfig.OtherId.remove(i--);
                		}
                	}
                }
            }
        });
        // The state was already applied above while no listener was attached, so this usually
        // changes nothing and fires nothing. Example: position 5 has no entry and the reused box
        // was left checked. Then setChecked(false) fires the listener, which stores false for 5
        // and removes row 5's uid from OtherId.
        if (selected.containsKey(position) && selected.get(position)) {
        	hodler.choose.setChecked(true);
        } else {
        	hodler.choose.setChecked(false);
        }
		return convertView;
	}

	class Hodler {
		private ImageView tou;
		private CheckBox choose;
	}
}
