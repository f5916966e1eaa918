/*
 * Serves a list of RankSchoolDTO to a ListView. setList swaps in a shallow clone of the caller's
 * list and clearList empties the current list; both then call notifyDataSetChanged so the rows are
 * bound again. getView reads StaticConfig.rankType on every bind. When rankType changes, rows
 * already on screen keep their old icon and unit until they are bound again.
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
import com.allavik.gaoqi.dto.RankSchoolDTO;

import java.util.ArrayList;

/**
 * Ranking list adapter; each row shows a rank, one or two name lines, an image and a count whose
 * unit depends on StaticConfig.rankType.
 */
public class RankSchool_listview_adapter extends BaseAdapter {

    private Context context;
    private ArrayList<RankSchoolDTO> data;
    private LayoutInflater inflater;

    public RankSchool_listview_adapter(Context context, ArrayList<RankSchoolDTO> alList) {
        this.context = context;
        // The constructor keeps the caller's own list object, so until setList is called,
        // clearList empties that caller list too.
        data = alList;
        inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<RankSchoolDTO> list) {
        if (list != null) {
            // ArrayList.clone copies only the list, so the DTOs are still shared with the caller.
            // Later adds or removes on the caller's list do not show here. A null argument is
            // ignored, which leaves the list as it was and triggers no refresh.
            this.data = (ArrayList<RankSchoolDTO>) list.clone();
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        if (data != null) {
            data.clear();
        }
        // The refresh is requested even when data is null.
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Hodler hodler;
        if (convertView == null) {
            hodler = new Hodler();
            convertView = inflater.inflate(R.layout.rank_listview_item, null);
            hodler.num = (TextView) convertView.findViewById(R.id.text_number);
            hodler.rela_school = (RelativeLayout) convertView.findViewById(R.id.rela_school);
            hodler.school_ima = (ImageView) convertView.findViewById(R.id.image_school);
            hodler.text_user_name = (TextView) convertView.findViewById(R.id.text_user_name);
            hodler.school_name = (TextView) convertView.findViewById(R.id.text_school_name);
            hodler.many_people = (TextView) convertView.findViewById(R.id.text_many_people);

            convertView.setTag(hodler);
        } else {
            hodler = (Hodler) convertView.getTag();
        }
        // The rank is shown as plain digits, for example 3 becomes "3".
        int s = data.get(position).getRank();
        hodler.num.setText(s + "");
        // An empty getFn puts getSchc on the main line and hides the second line. A non-empty one
        // shows getFn on the main line and getSchc below it. A null getFn skips both branches, so
        // a recycled row keeps the names it showed before.
        if (data.get(position).getFn() != null) {
            if (data.get(position).getFn().equals("")) {
                hodler.school_name.setText(data.get(position).getSchc());
                hodler.text_user_name.setVisibility(View.GONE);
            } else {
                hodler.text_user_name.setVisibility(View.VISIBLE);
                hodler.school_name.setText(data.get(position).getFn());
                hodler.text_user_name.setText(data.get(position).getSchc());
            }
        }

        // With image bytes, the decoded bitmap becomes the layout background and the icon is
        // hidden. Without them, the icon is shown again over the qianlan colour, because a
        // recycled row may have hidden it.
        byte[] by = data.get(position).getImage_stream();
        if (by != null) {
            Bitmap map = BitmapFactory.decodeByteArray(by, 0, data.get(position).getImage_stream().length);
            Drawable db = new BitmapDrawable(map);
            hodler.rela_school.setBackgroundDrawable(db);
            hodler.school_ima.setVisibility(View.GONE);
        } else {
            hodler.school_ima.setVisibility(View.VISIBLE);
            hodler.rela_school.setBackgroundColor(context.getResources().getColor(R.color.qianlan));
            // rankType values 1 and 2 always use the same icon; for other values the icon depends on
            // sex, and a row without a sex keeps the icon it has.
            if (StaticConfig.rankType == 2) {
                hodler.school_ima.setImageResource(R.drawable.xueshi_image);
            } else if (StaticConfig.rankType == 1) {
                hodler.school_ima.setImageResource(R.drawable.xueshi_image);
            } else if (data.get(position).getSex() != null) {
                if (data.get(position).getSex().equals("1")) {
                    hodler.school_ima.setImageResource(R.drawable.image_whitewoman);
                } else if (data.get(position).getSex().equals("0")) {
                    hodler.school_ima.setImageResource(R.drawable.image_whiteman);
                } else {
                    hodler.school_ima.setImageResource(R.drawable.image_whitenosex);
                }
            }
        }

        int count = data.get(position).getCount();
        // With rankType 2 the count ends in "场", otherwise in "人".
        if (StaticConfig.rankType == 2) {
            hodler.many_people.setText(count + "场");
        } else {
            hodler.many_people.setText(count + "人");
        }
        return convertView;
    }

    class Hodler {
        private RelativeLayout rela_school;
        private TextView num;
        private ImageView school_ima;
        private TextView text_user_name;
        private TextView school_name;
        private TextView many_people;
    }
}
