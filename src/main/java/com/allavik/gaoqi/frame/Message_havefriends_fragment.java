/*
 * Shows the conversation list in a pull-to-refresh list and opens a Chat activity for the tapped
 * conversation. get_info builds the in-memory list of conversation maps; tapping a row moves its
 * map to the top of that list, notifies the adapter and starts Chat with the row's name as the
 * f_name extra. Pulling in either direction runs GetDataTask, which waits two seconds and then
 * redraws the list and ends the refresh.
 */
package com.allavik.gaoqi.frame;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.allavik.gaoqi.Chat;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.adapter.Message_listview_adapter;
import com.allavik.gaoqi.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Message_havefriends_fragment extends Fragment{
	private PullToRefreshListView listview;
	private Message_listview_adapter adapter;
	private View view;
	private List<Map<String, Object>> list;
	private String[] name={"旸小狸","laura","li","gavin","郭靖","徐良","小凌"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		  // The list is the one of the message screen's layout, which is the fragment's view.
		  view = inflater.inflate(R.layout.activity_message, container, false);
		  listview = (PullToRefreshListView) view.findViewById(R.id.list_hava_message);
		  // Set a listener to be invoked when the list should be refreshed.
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
		   
		
	      // list must be filled before a click arrives, since the item listener indexes into it
	      // directly.
	      list=get_info();
		
		listview.setAdapter(adapter);
		
		
		
		   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Positions are one higher than list indexes because the refreshable ListView
					// carries a header row at position 0, so the first data row arrives as 1 and
					// maps to index 0.
					Map<String, Object> map=list.get(arg2-1);
					String name=(String)map.get("m_name");
					String time=(String)map.get("m_time");
					String info=(String)map.get("m_info");
					//将点击条目移动至第一个位置，重新加载
			    	
			    		list.remove(arg2-1);
			    		Map<String, Object> map1=new HashMap<String, Object>();
			    		map1.put("m_name", name);
			    		map1.put("m_time", time);
			    		map1.put("m_info", info);
				    	list.add(0, map1);
				    	adapter.notifyDataSetChanged();
				    	listview.setAdapter(adapter);
				    	// Only the name goes to Chat as the f_name extra; time and info stay in
				    	// the list.
				    	Intent in=new Intent();
				    	in.setClass(getActivity(), Chat.class);
				    	in.putExtra("f_name", name);
				    	startActivity(in);
				}
			});
			
       return view;
	}
	
	
  private List<Map<String, Object>> get_info()
  {
	  List<Map<String, Object>> alist=new ArrayList<Map<String,Object>>();
	  for(int i=0;i<name.length;i++)
	  {
		  Map<String, Object> map=new HashMap<String, Object>();
		  map.put("m_name", name[i]);
		  // Every entry gets the same time and message text; only m_name varies.
		  map.put("m_time", "9:30pm");
		  map.put("m_info", "最近好吗？很久不见，甚是想念，还记得那年的我们，如果的，无忧无虑，毫无顾忌的过生活");

		  alist.add(map);
	  }
	  return alist;
  }
  
  private class GetDataTask extends AsyncTask<Void, Void, Void> {
		PullToRefreshBase<?> mRefreshedView;

		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupted sleep just ends the wait early, and the refresh still completes.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			adapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			mRefreshedView.onRefreshComplete();
			Tools.setLastUpdateTime(listview);
			super.onPostExecute(result);
		}
	}
	
	
}
