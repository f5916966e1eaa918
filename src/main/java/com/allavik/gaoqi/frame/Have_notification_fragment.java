/*
 * Shows notifications in a pull-to-refresh list backed by Have_notification_adapter over the
 * shared StaticConfig.notifi_info list. Pulling in either direction starts a GetDataTask, which
 * waits two seconds off the UI thread and then, back on it, redraws the adapter, ends the refresh
 * animation and stamps the last-update time. The refresh loads nothing itself, so the list shows
 * whatever StaticConfig.notifi_info holds when it redraws.
 */
package com.allavik.gaoqi.frame;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.adapter.Have_notification_adapter;
import com.allavik.gaoqi.callback.DeleteNotifiCallBack;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Have_notification_fragment extends Fragment{
	private PullToRefreshListView listview;
	private Have_notification_adapter adapter;
	private List<Map<String, Object>> list;
	private int uid;  //我自己
	private String encrypt;
	private SharedPreferences sp;
	
	private String[] name={"旸小狸","laura","郭静","小凌"};
	private String[] info={"邀请你参加Ta的活动","邀请你参加Ta的活动","邀请你参加Ta的活动","邀请你参加Ta的活动"};
	private String[] time={"9:30PM","7:30PM","13:00PM","10:00AM"};
	
	/**
	 * Static callback shared by all instances; a delete-notification JSON object passed to it has
	 * no effect.
	 */
	public static DeleteNotifiCallBack  callback  = new DeleteNotifiCallBack() {
		
		@Override
		public void callBackDeleteNotifi(JSONObject jobject) {
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		  // Reads the first notification before building the view, so notifi_info must already
		  // hold at least one entry or get(0) throws.
		  String temp = StaticConfig.notifi_info.get(0).getP_name();
		  Log.e("<<<<<", "第一条notifi===="+temp);
		  adapter = new Have_notification_adapter(getActivity(), StaticConfig.notifi_info);
		  // The list is the one of the notification screen's layout, which is the fragment's view.
		  View view = inflater.inflate(R.layout.activity_notification, container, false);
		  listview = (PullToRefreshListView) view.findViewById(R.id.list_hava_message);
		  listview.setAdapter(adapter);
          
		   listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					new GetDataTask(refreshView).execute();
					
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					new GetDataTask(refreshView).execute();
				}
			});
		   Tools.setLastUpdateTime(listview);
		  
		   // Long-click handling goes on the inner ListView, because the pull-to-refresh wrapper
		   // only contains it.
		   ListView lists = listview.getRefreshableView();
		   lists.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
			
       return view;
	}
	
  /**
   * Builds one map per index of the parallel name, time and info arrays, keyed n_name, n_time and
   * n_info; name.length drives the loop, so the other two arrays must be at least as long.
   */
  private List<Map<String, Object>> get_info()
  {
	  List<Map<String, Object>> alist=new ArrayList<Map<String,Object>>();
	  for(int i=0;i<name.length;i++)
	  {
		  Map<String, Object> map=new HashMap<String, Object>();
		  map.put("n_name", name[i]);
		  map.put("n_time", time[i]);
		  map.put("n_info", info[i]);
		  
		  alist.add(map);
	  }
	  return alist;
  }
  
  /**
   * doInBackground runs on a worker thread and onPostExecute on the UI thread, which is why the
   * adapter and views are touched only in onPostExecute.
   */
  private class GetDataTask extends AsyncTask<Void, Void, Void> {
		PullToRefreshBase<?> mRefreshedView;

		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The two-second wait only delays the end of the refresh animation; an interrupted
				// sleep is swallowed and the task finishes early.
				Thread.sleep(2000);
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			adapter.notifyDataSetChanged();
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTime(listview);
			super.onPostExecute(result);
		}
	}
	
	
}
