/*
 * Shows the signed-in user's chat list, fed by server replies. Pro24 requests the list, either on
 * pull-down or when a "flash_mess" broadcast arrives, and the static callback parses the reply on
 * a worker thread, fetching each avatar, then posts the rows through MsgHandler. callBackDelList
 * refills the static messInfo on the UI thread and shows either the empty scroll view or the list.
 * A long press sends Pro27 and drops the row at once; the server's answer only reaches
 * callBackDeleteMess as a log line. Views, adapter, uid and encrypt are static, so the callback
 * acts on whichever instance ran onCreate last.
 */
package com.allavik.gaoqi;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.allavik.gaoqi.activity.FaceConversionUtil;
import com.allavik.gaoqi.adapter.Message_listview_adapter;
import com.allavik.gaoqi.callback.MessageActivityCallBack;
import com.allavik.gaoqi.common.MsgHandler;
import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.dialog.ActionSheetDialog;
import com.allavik.gaoqi.dto.MessageActivityDTO;
import com.allavik.gaoqi.protocol.Pro24;
import com.allavik.gaoqi.protocol.Pro27;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的聊天列表
 */
@SuppressWarnings("deprecation")
public class MessageActivity extends BaseActivity  {
	
	static PullToRefreshScrollView scroll;
	static PullToRefreshListView listview;
	/**
	 * Shared with the static callback and receiver. Start at 0 and "" until onCreate reads the
	 * "user" preferences.
	 */
	static int uid=0;
	static String encrypt="";
	private FragmentManager fm;
	private FragmentTransaction ft;
	private SharedPreferences sp;
	private List<Map<String, Object>> list;
	static Message_listview_adapter adapter;
	
	/**
	 * One static list shared by every instance and by the callback. It is refilled on the UI thread
	 * from each reload, so only the newest server array is kept.
	 */
	static List<MessageActivityDTO> messInfo = new ArrayList<MessageActivityDTO> ();
	
	public static MessageActivityCallBack callback = new MessageActivityCallBack() {				
		//显示聊天列表
				@Override
				public void callBackMessageList(final JSONObject object) {
					 // Each entry with "pp" fetches its image from the server, so parsing runs off
					 // the main thread into a list of its own. The result returns through MsgHandler
					 // with what = 21.
					 new Thread(){
		                  public void run() {
							try {
								// Only code 1 is parsed. Any other code goes to
								// Tools.HandlerResultMsg. A reply without "code" throws
								// JSONException when getInt runs, and that is caught and logged
								// below.
								if(object.has("code")&&(object.getInt("code")==1)){							
									JSONArray arr = (JSONArray) object.get("array");
									List<MessageActivityDTO> fresh = new ArrayList<MessageActivityDTO>();
									JSONObject j;
									for (int i=0;i<arr.length();i++) {
										j = (JSONObject)arr.opt(i);
										MessageActivityDTO dt = new MessageActivityDTO();
										// Every key is optional; a missing key leaves that DTO
										// field at its default.
										if(j.has("count")){
											dt.setCount(j.getInt("count"));
										}
										if (j.has("time")) {
											dt.setTime(j.getString("time"));
										}
										if(j.has("fid")){
											dt.setFid(j.getInt("fid"));
										}
										if (j.has("sex")) {
											dt.setSex(j.getString("sex"));
										}
										if (j.has("fn")) {
											dt.setFn(j.getString("fn"));
										}
										if(j.has("pp")){
											dt.setPp(j.getString("pp"));
											// One blocking fetch per row with "pp". The message is
											// sent only after the loop, so the whole list waits on
											// the slowest image.
											byte[] by = Tools.getPitureByServer(j.getString("pp"));
											dt.setPp_imagestream(by);
										}
										if (j.has("type")) {
											dt.setType(j.getInt("type"));
										}
										if(j.has("sender")){
											dt.setSender(j.getInt("sender"));
										}
										if (j.has("content")) {
											dt.setContent(j.getString("content"));
										}
										fresh.add(dt);
									}
									// One message carries the full parsed list rather than one per
									// row.
									Message msg = new Message();
									msg.what = 21;
									msg.obj = fresh;
									MsgHandler.getMyHandler().sendMessage(msg);
								}else {
									Tools.HandlerResultMsg(object.getInt("code"),1);
								}					  
						       } catch (JSONException e) {		
							Log.e("<<<<","我的聊天列表 异常"+e.toString());
							e.printStackTrace();
						}	}
				 }.start();
				}
				
				//显示聊天列表
				@Override
				public void callBackDelList(final List<MessageActivityDTO> fresh) {
					// On the UI thread: the shown list takes the new rows here, before a new adapter
					// is set on it.
					final List<MessageActivityDTO> list = messInfo;
					// Clear and refill rather than replace, because the adapter and both listeners
					// hold this same list object.
					list.clear();
					list.addAll(fresh);
					//判断列表有没有内容，随之显示界面
					if (list.size()<1) {
						scroll.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}else {//显示listview界面
						listview.setVisibility(View.VISIBLE);
						scroll.setVisibility(View.GONE);
						// A new adapter is built on each refill and kept in the static field so
						// onCreate and onRestart can notify it.
						adapter = new Message_listview_adapter(StaticConfig.mContext, list);
						listview.setAdapter(adapter);
						ListView lists =  listview.getRefreshableView();
						 //点击事件：跳转到聊天界面
						lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int poi, long id)
							{	
								Intent in = new Intent();
								in.setClass(StaticConfig.mContext, Chat.class);
								// Positions in the refreshable ListView are one ahead of the data:
								// tapping the first row gives poi 1, which reads index 0.
								in.putExtra("fid", list.get(poi-1).getFid());//跳传参数，好友的fid
								in.putExtra("sex", list.get(poi-1).getSex());
								in.putExtra("imagestream", list.get(poi-1).getPp_imagestream());
								in.putExtra("f_name", list.get(poi-1).getFn());
								StaticConfig.mContext.startActivity(in);
								// The unread count is reset locally once the chat opens;
								// notifyDataSetChanged redraws the row.
								list.get(poi-1).setCount(0);
								adapter.notifyDataSetChanged();
							}
						});	
						//长按删除这条信息
						lists.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> arg0,
									View view, final int poi, long position) {
								List<String> info = new ArrayList<String>();
								info.add("删除这条信息");
								new ActionSheetDialog(StaticConfig.myActivity).builder()
								.setCancelable(true)
								.setCanceledOnTouchOutside(true)
								.setTitle("您想要？")
								.addSheetItem(info,ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {				
										// The delete request goes out and the row is removed at
										// once, without waiting for the reply.
										new Pro27(uid, encrypt, list.get(poi-1).getFid(), "MessageActivity");
										list.remove(poi-1);
										adapter.notifyDataSetChanged();
										// Removing the last row switches to the empty view and
										// sends the "action" broadcast to update the message
										// fragment.
										if (list.size()==0) {
											scroll.setVisibility(View.VISIBLE);
											listview.setVisibility(View.GONE);
											Intent in = new Intent("action"); 
											StaticConfig.myActivity.sendBroadcast(in);//更新messageFragment
										}										
								}}).show();	
								return true;
							}
						});
					}		
				}
				
				//删除聊天列表的结果
				@Override
				public void callBackDeleteMess(JSONObject object) {
					try {
						if(object.has("code")&&(object.getInt("code")==1)){
							Log.e("<<<<","删除聊天列表成功");
						}else{
							Log.e("<<<<","删除聊天列表返回值code==="+object.getInt("code"));
						}
					} catch (JSONException e) {e.printStackTrace();}
				}
	
			};
	
	
	@Override
	protected void onRestart() {
		// The static adapter may belong to an earlier instance. Notifying it here redraws counts
		// changed while Chat was open.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		Log.e("", "m_onRestart()");
		super.onRestart();
	}



	@Override
	protected void onPause() {
		Log.e("", "m_onPause()");
		super.onPause();
	}



	@Override
	protected void onResume() {
		Log.e("", "m_onResume()");
		super.onResume();
	}



	private Mess_bro bro;
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate: each instance drops the receiver it registered.
		unregisterReceiver(bro);//移除广播接收者
		super.onDestroy();
	}

	//广播接收者
	public static class Mess_bro extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Static nested class, so it reads the static uid and encrypt instead of holding an
			// activity. Each broadcast starts a new list request.
			new Pro24(uid, encrypt, "MessageActivity");	
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		
		Log.e("", "m_onCreate()");
		
		//注册广播接收者
		bro = new Mess_bro();
		// Any "flash_mess" broadcast triggers a list reload while this activity is alive.
		IntentFilter fil = new IntentFilter("flash_mess");
		MessageActivity.this.registerReceiver(bro, fil);
		
		StaticConfig.mContext = this;
		
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);//读取文件名为"user"的文件
		// -1 when no uid is stored; the request is then sent with -1.
		uid = sp.getInt("uid", -1);//读取文件
		encrypt = sp.getString("encrypt", "");//读取文件
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The face library is read off the main thread so onCreate does not block on it.
				FaceConversionUtil.getInstace().getFileText(MessageActivity.this.getApplication()); //读取本地的表情库
			}
		}).start();
		
		//下拉刷新scroll
		scroll =(PullToRefreshScrollView) findViewById(R.id.scroll_nomessage_flush);		
		scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {	
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {	
				// The task only ends the spinner after a fixed delay; it does not wait for the
				// Pro24 reply.
				new GetDataTask(refreshView).execute();
				new Pro24(uid, encrypt, "MessageActivity");
			}
		});		
		//刷新list
		listview =(PullToRefreshListView) findViewById(R.id.list_hava_message);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new GetDataTaskList(refreshView).execute();
				new Pro24(uid, encrypt, "MessageActivity");
			}
			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up runs only the timer and sends no request, so nothing new loads.
				new GetDataTaskList(refreshView).execute();
				
			}
			
		});	
		Tools.setLastUpdateTime(listview);
	}
		
		//异步刷新界面-scroll
	private class GetDataTask extends AsyncTask<Void, Void, Void> 
	{
		PullToRefreshBase<?> mRefreshedView; 	     
		public GetDataTask(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}		
	     @Override
	     protected Void doInBackground(Void... params)
	     {
	         try {
	             // Fixed 2000 ms pause before onPostExecute ends the refresh; an interrupt just
	             // ends it early.
	             Thread.sleep(2000);
	         } catch (InterruptedException e) {}
	         return null;
	     }
	     
	     @Override
	     protected void onPostExecute(Void result) 
	     {
	         mRefreshedView.onRefreshComplete();	        
	         Tools.setLastUpdateTimeScroll(scroll);	        
	         super.onPostExecute(result);
	     }
	 }
	
	//异步刷新界面-list
	private class GetDataTaskList extends AsyncTask<Void, Void, Void> 
	{
		PullToRefreshBase<?> mRefreshedView; 	     
		public GetDataTaskList(PullToRefreshBase<?> refreshedView) {
			mRefreshedView = refreshedView;
		}		
	     @Override
	     protected Void doInBackground(Void... params)
	     {
	         try {
	             Thread.sleep(2000);
	         } catch (InterruptedException e) {}
	         return null;
	     }
	     
	     @Override
	     protected void onPostExecute(Void result) 
	     {
	         mRefreshedView.onRefreshComplete();	        
	         Tools.setLastUpdateTime(listview);	        
	         super.onPostExecute(result);
	     }
	 }
	//菜单监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returns true for every key, so this activity consumes all key events after Tools.exit
		// handles them.
		Tools.exit(MessageActivity.this, keyCode, event);
		return true;
	}
}
