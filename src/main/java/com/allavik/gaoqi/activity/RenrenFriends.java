/*
 * Shows the entries held in StaticConfig.renren_info in a pull-to-refresh list, themed by
 * StaticConfig.isChange the same way as FindFriendActivity. The list is bound once, in init_view,
 * and nothing in this class reloads it. The search field only toggles its clear icon.
 */
package com.allavik.gaoqi.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.adapter.Renren_friendsAdapter;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;

public class RenrenFriends extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listview;
	private Renren_friendsAdapter adapter;

	private RelativeLayout rela_renren_fri;
	private ImageView image_quxiao_renren_fri, image_renren_cha;
	private EditText edit_renren_search;
	private ImageView image_renren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renrenfriends);
		init_view();
		// isChange false gives the chengse header with huang_ drawables; true gives lanse with
		// shurukuang and rank_search_shape. Unlike in FindFriendActivity, the input background
		// goes on the edit field itself.
		if (!StaticConfig.isChange) {
			rela_renren_fri.setBackgroundColor(getResources().getColor(
					R.color.chengse));
			edit_renren_search.setBackgroundResource(R.drawable.huang_shuruk);
			image_renren
					.setBackgroundResource(R.drawable.huang_search_huoban);
		} else {
			rela_renren_fri
					.setBackgroundColor(getResources().getColor(R.color.lanse));
			edit_renren_search.setBackgroundResource(R.drawable.shurukuang);
			image_renren
			.setBackgroundResource(R.drawable.rank_search_shape);
		}

	}

	private void init_view() {
		rela_renren_fri = (RelativeLayout) findViewById(R.id.rela_renren_fri);
		image_quxiao_renren_fri = (ImageView) findViewById(R.id.image_quxiao_renren_fri);
		image_quxiao_renren_fri.setOnClickListener(this);
		edit_renren_search = (EditText) findViewById(R.id.edit_renren_search);
		image_renren_cha = (ImageView) findViewById(R.id.image_renren_cha);
		image_renren = (ImageView) findViewById(R.id.image_renren);
		image_renren_cha.setOnClickListener(this);
		edit_renren_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while text is present. Tapping it empties the field,
				// which runs this again and hides the icon.
				if (s.length() > 0) {
					image_renren_cha.setVisibility(View.VISIBLE);
				} else {
					image_renren_cha.setVisibility(View.GONE);
				}
			}
		});
		listview = (PullToRefreshListView) findViewById(R.id.list_renren);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling runs the timed task below; the adapter and renren_info are untouched, so
				// the rows stay the same.
				new GetDataTask(refreshView).execute();

			}
		});
		Tools.setLastUpdateTime(listview);
		// Bound to the shared renren_info list as it stands when the activity is created.
		adapter = new Renren_friendsAdapter(StaticConfig.renren_info, this);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The back icon closes the screen; the clear icon empties the search text.
		if (v == image_quxiao_renren_fri) {
			finish();
		} else if (v == image_renren_cha) {
			edit_renren_search.setText("");
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		// Simulates a background job.
		PullToRefreshBase<?> mRefreshedView;

		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Two-second wait off the UI thread; an interrupt ends it early with no error.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On the UI thread, stops the refresh spinner and stamps the last-update time on the
			// list.
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTime(listview);
			super.onPostExecute(result);
		}
	}
}
