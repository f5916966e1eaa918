/*
 * Shows a pull-to-refresh list of user rows, loaded through Pro21 requests built from the stored
 * uid and encrypt values. onCreate binds the views, opens a progress dialog and sends the first
 * request. The static callback parses a reply on a worker thread into FocusShowDTO rows and posts
 * them to MsgHandler as message 15, and callBackWhoDeal swaps them into the shared list behind a
 * new adapter. The search tap, and a code-1 reply to callBackDealFocus or callBackDealPingbi,
 * resend the request with the trimmed search text.
 */
package com.allavik.gaoqi.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.adapter.myAdapter;
import com.allavik.gaoqi.callback.Who_guanzhuCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dto.FocusShowDTO;
import com.allavik.gaoqi.protocol.Pro21;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Who_guan extends BaseActivity implements OnClickListener

{

	private int currentPage = 1;
	private List<Map<String, Object>> listitem;
	private String[] username =
	{
			"郭靖",//
			"杨过",//
			"张三丰",//

	};
	private RelativeLayout rela_search_tu;
	static List<FocusShowDTO> infoDTOs_focus = new ArrayList<FocusShowDTO>();
	static EditText edit_search;
	private ImageView quxiao;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static myAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.who_guanzhu);
		// callBackWhoDeal builds its adapter from StaticConfig.myActivity, so this must be set
		// before any reply is handled.
		StaticConfig.myActivity = this;

		init_view();
		Tools.OpenProgress("", false, null);
		// This first request passes an empty search text and an empty fifth argument, while the
		// later requests pass the trimmed search text and "0".
		new Pro21(StaticConfig.sharePreferenceDTO.getUid(), StaticConfig.sharePreferenceDTO.getEncrypt(), StaticConfig.sharePreferenceDTO.getUid(), "", "", 0, 1,
				"Who_guan");

	}
	/**
	 * 功能描述：初始化页面
	 */
	private void init_view()
	{
		// 取消
		quxiao = (ImageView) findViewById(R.id.image_quxiao_mobai);
		quxiao.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Who_guan.this.finish();
			}
		});
		// 搜索
		rela_search_tu = (RelativeLayout) findViewById(R.id.rela_search_tu);
		rela_search_tu.setOnClickListener(this);
		edit_search = (EditText) findViewById(R.id.edit_search);
		// ListView
		listview = (PullToRefreshListView) findViewById(R.id.listview_search);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();

	}

	/**
	 * Waits one second off the UI thread, then on the UI thread ends the refresh indicator and
	 * updates the timestamp label; rows change only through the Pro21 paths.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (Exception e)
			{
			}
			return username;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			listview.onRefreshComplete();
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime()
	{
		// 这里需要主要一下，在刷新结束记得调用
		String text = "最后更新时间" + formatDateTime(System.currentTimeMillis());
		listview.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time)
	{
		// A time of 0 gives an empty stamp; otherwise mDateFormat, which is not thread-safe,
		// formats it, and its callers here run on the UI thread.
		if (0 == time) { return ""; }

		return mDateFormat.format(new Date(time));
	}
	static PullToRefreshListView listview;
	/**
	 * Static, so it reaches the static listview, edit_search and infoDTOs_focus; it relies on
	 * init_view having run first.
	 */
	public static Who_guanzhuCallBack callback = new Who_guanzhuCallBack()
	{

		@Override
		public void callBackWhoGuanzhu(final JSONObject js)
		{
			// The worker fills a fresh list; callBackWhoDeal puts it into infoDTOs_focus on the UI
			// thread, so a failed reply keeps the rows shown.
			final List<FocusShowDTO> rows = new ArrayList<FocusShowDTO>();
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// A reply counts as success only when code equals 1. If code is missing,
						// getInt in the else branch throws JSONException, and the catch turns that
						// into HandlerResultMsg(-1, 1); a malformed array entry ends the same way,
						// and no rows are posted.
						if (js.has("code") && js.getInt("code") == 1)
						{
							JSONArray array = new JSONArray(js.getString("array"));
							for (int i = 0; i < array.length(); i++)
							{
								// Each field is copied only when its key is present, so absent
								// keys leave the DTO's defaults.
								JSONObject obj = (JSONObject) array.get(i);
								FocusShowDTO foc = new FocusShowDTO();
								if (obj.has("uid"))
								{
									foc.setUid(obj.getInt("uid"));
								}
								if (obj.has("sex"))
								{
									foc.setSex(obj.getString("sex"));
								}
								if (obj.has("pp"))
								{
									foc.setPp(obj.getString("pp"));
									// 根据头像地址获得头像
									byte[] data = Tools.getPitureByServer(obj.getString("pp"));
									foc.setImage_stream(data);
								}
								if (obj.has("index"))
								{
									foc.setIndex(obj.getString("index"));
								}
								if (obj.has("fn"))
								{
									foc.setFn(obj.getString("fn"));
								}
								if (obj.has("follow"))
								{
									foc.setFollow(obj.getInt("follow"));
								}
								if (obj.has("black"))
								{
									foc.setBlack(obj.getInt("black"));
								}
								rows.add(foc);
							}
							// The rows travel as message 15 with arg1 set to 1; this worker thread
							// itself touches no view.
							Message msg = new Message();
							msg.what = 15;
							msg.arg1 = 1;
							msg.obj = rows;
							MsgHandler.getMyHandler().sendMessage(msg);
						}
						else
						{
							Tools.HandlerResultMsg(js.getInt("code"), 1);
						}

					}
					catch (Exception e)
					{
						Tools.HandlerResultMsg(-1, 1);
					}
				}
			}.start();

		}

		@Override
		public void callBackWhoDeal(List<FocusShowDTO> list)
		{
			Tools.CloseProgress();
			// The shared list is cleared and refilled in place, so the list passed in must be a
			// different object; the fresh list built by the worker meets this.
			infoDTOs_focus.clear();
			infoDTOs_focus.addAll(list);
			adapter = new myAdapter(StaticConfig.myActivity, infoDTOs_focus);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
		}

		@Override
		public void callBackDealFocus(JSONObject object)
		{
			Tools.CloseProgress();
			try
			{
				// Code 1 resends the list request with the current search text. A reply without
				// code makes getInt throw, which is only printed, after the progress dialog has
				// already closed.
				if (object.has("code") && object.getInt("code") == 1)
				{

					new Pro21(StaticConfig.sharePreferenceDTO.getUid(), StaticConfig.sharePreferenceDTO.getEncrypt(), StaticConfig.sharePreferenceDTO.getUid(),
							edit_search.getText().toString().trim(), "0", 0, 1, "Who_guan");
				}
				else
				{
					Tools.HandlerResultMsg(object.getInt("code"), 1);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void callBackDealPingbi(JSONObject object)
		{
			Tools.CloseProgress();
			Log.e("<<<", "whoguan屏蔽返回值===" + object.toString());
			try
			{
				if (object.has("code") && object.getInt("code") == 1)
				{

					new Pro21(StaticConfig.sharePreferenceDTO.getUid(), StaticConfig.sharePreferenceDTO.getEncrypt(), StaticConfig.sharePreferenceDTO.getUid(),
							edit_search.getText().toString().trim(), "0", 0, 1, "Who_guan");
				}
				else
				{
					Tools.HandlerResultMsg(object.getInt("code"), 1);
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		// Only the search area is handled; the request uses the trimmed text, and no progress
		// dialog is opened here.
		if (v == rela_search_tu)
		{
			new Pro21(StaticConfig.sharePreferenceDTO.getUid(), StaticConfig.sharePreferenceDTO.getEncrypt(), StaticConfig.sharePreferenceDTO.getUid(), edit_search
					.getText().toString().trim(), "0", 0, 1, "Who_guan");
		}
	}
}
