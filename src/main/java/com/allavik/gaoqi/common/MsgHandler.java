/*
 * Dispatches every message posted to the app's one shared MsgHandler, running them one at a time
 * on the Looper of the thread that first calls getInstance. What 1 carries JSON text from the
 * server, and its reqId picks the handling. A reqId of 0 is a server push, told apart by code. Any
 * other reqId is a reply that goes to the static callback of the activity whose class name
 * PushMapCommon recorded under that reqId. The other what values carry DTOs, lists or codes that
 * senders have already prepared in obj, arg1 and arg2; they are handed to a screen callback, start
 * an activity, or open or release the socket kept in StaticConfig. Screens are reached through
 * StaticConfig.myActivity and static callback fields, so these must be set before a matching
 * message arrives.
 */
package com.allavik.gaoqi.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.allavik.gaoqi.ActivityApp;
import com.allavik.gaoqi.Call_huoban;
import com.allavik.gaoqi.Chat;
import com.allavik.gaoqi.Email_login;
import com.allavik.gaoqi.Email_register;
import com.allavik.gaoqi.EnventDetailActivity;
import com.allavik.gaoqi.Find_password;
import com.allavik.gaoqi.Friend_commend;
import com.allavik.gaoqi.MainActivity;
import com.allavik.gaoqi.MessageActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.Rank_school;
import com.allavik.gaoqi.UserSchoolActivity;
import com.allavik.gaoqi.WhereActivity;
import com.allavik.gaoqi.Where_choose_huodong_adress;
import com.allavik.gaoqi.WhoActivity;
import com.allavik.gaoqi.activity.AddFriendsActivity;
import com.allavik.gaoqi.activity.Bangding;
import com.allavik.gaoqi.activity.EditUserInfoActivity;
import com.allavik.gaoqi.activity.FindFriendActivity;
import com.allavik.gaoqi.activity.MyDataActivity;
import com.allavik.gaoqi.activity.Who_guan;
import com.allavik.gaoqi.broadcast.BroadCastManager;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dialog.AlertDialog;
import com.allavik.gaoqi.dto.ActivityDTO;
import com.allavik.gaoqi.dto.EnventDetailDTO;
import com.allavik.gaoqi.dto.FindFriendDTO;
import com.allavik.gaoqi.dto.FocusShowDTO;
import com.allavik.gaoqi.dto.MessageActivityDTO;
import com.allavik.gaoqi.dto.NotificationInfoDTO;
import com.allavik.gaoqi.dto.PhotoStreamDTO;
import com.allavik.gaoqi.dto.RankSchoolDTO;
import com.allavik.gaoqi.dto.ShowUserBaseDTO;
import com.allavik.gaoqi.dto.UserInfoDTO;
import com.allavik.gaoqi.dto.WhereActivityDTO;
import com.allavik.gaoqi.notificationActivity;
import com.allavik.gaoqi.protocol.Pro25;
import com.allavik.gaoqi.protocol.Pro36;
import com.allavik.gaoqi.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses Handler's no-argument constructor, so the instance is bound to the Looper of the thread
 * that creates it, and every posted Message is handled there in the order it was queued.
 */
public class MsgHandler extends Handler {
	
	/**
	 * Shared instance. getInstance creates it lazily; getMyHandler only reads it.
	 */
	private static MsgHandler myHandler = null;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards. Android's
	 * no-argument Handler constructor binds to the calling thread's Looper and throws if that
	 * thread has none, so the first caller decides which thread runs handleMessage.
	 */
	public static MsgHandler getInstance() {
		if (myHandler == null) 
			myHandler = new MsgHandler();
		return myHandler;
	}
	
	/**
	 * 处理消息
	 * @param msg
	 */
	@Override
	public void handleMessage(Message msg) {
		// msg.what selects the kind of work. 1 is raw server JSON; the other listed values are
		// local events from socket, parsing or worker code. Any value with no case, such as 13,
		// only reaches the trailing print and the super call.
		switch(msg.what) {
		case 1:
			// msg.obj must hold the received JSON text as a String. This cast runs before the try
			// block.
			String jsonString = (String)msg.obj;
			try {
				JSONObject jsondata = new JSONObject(jsonString);
				// reqId and code stay 0 when their field is absent. A message without reqId is
				// therefore handled as a push, and a push without code matches no push case and
				// does nothing. A non-numeric value makes getInt throw a JSONException, which the
				// catch below absorbs.
				int reqId = 0;
				int code = 0;
				if (jsondata.has("reqId")) {
					reqId = jsondata.getInt("reqId");
				}
				if (jsondata.has("code")) {
					code = jsondata.getInt("code");
				}
				// Any reqId other than 0 is the reply to a request of that protocol number. Most
				// of these cases work the same way: if PushMapCommon has an entry for reqId, they
				// read the class name recorded with it, remove the entry, and then pass the whole
				// JSON to the matching callback. For example, reqId 22 with MainActivity recorded
				// reaches MainActivity.callback.callBackUserBaseInfo. With any other class name,
				// the entry is still removed but nothing is called.
				switch (reqId) {
				case 0:
					switch (code) {
					case 1:
						Log.e("<<<<<<", "code==1返回的东西是：："+jsondata.toString());
						break;
					case 180:
						// 执行本地连接成功之后的相关操作，如执行上次未完成的协议
						StaticConfig.CONNECT_FLAG = 1;
						//执行map中存在的数据（尚未执行的）
				        Iterator<Map.Entry<Integer, JSONObject>> iter = StaticConfig.globalJsonMap.entrySet().iterator();  
				        // Replays each pending JSON in globalJsonMap through
				        // Tools.SimpleTransferData2, paired with the class name stored under the
				        // same key in globalClassMap. The loop only reads the map and removes
				        // nothing. CONNECT_FLAG is already 1 when it runs.
				        while (iter.hasNext()) {  
				           Map.Entry<Integer, JSONObject> entry = iter.next();  
				           Integer key = entry.getKey();  
				           JSONObject obj = entry.getValue();  
				           String actName = StaticConfig.globalClassMap.get(key);
				           Tools.SimpleTransferData2(obj, key, actName);
				        }  

						break;
					case 1013:
						Log.e("<<<<<<", "系统版本");
						// Only shows a short toast on StaticConfig.myActivity; this push changes
						// no other state.
						Toast.makeText(StaticConfig.myActivity, "系统版本", Toast.LENGTH_SHORT).show();
						break;
					case 1003:
						// Pushes 1003, 1001, 1004, 1007, 1008, 1009, 1015 and 1016 share these
						// steps. They read the stored uid and encrypt, broadcast the notifi action
						// to any registered receiver, then send a Pro36 request tagged
						// MainActivity. The reply returns as reqId 36 and, with MainActivity
						// recorded, reaches callBackNotifiCountInfo.
						int uid36 = StaticConfig.sharePreferenceDTO.getUid();
						String encrypt36 = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in3 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in3);
						
						//再执行当前活动的请求
						new Pro36(uid36, encrypt36, "MainActivity");
						Log.e("<<<<<<", "推送活动邀请==="+jsondata.toString());
						break;
					case 1001:
						// Same broadcast-then-Pro36 steps as 1003, except that the log line is
						// written before the broadcast.
						int uidzimu = StaticConfig.sharePreferenceDTO.getUid();
						String encryptzimu = StaticConfig.sharePreferenceDTO.getEncrypt();
						Log.e("<<<<<<", "推送信息==="+jsondata.toString());
						Intent ina = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(ina);
						
						//再执行当前活动的请求
						new Pro36(uidzimu, encryptzimu, "MainActivity");
						break;
					case 1004:
						int uidfoc = StaticConfig.sharePreferenceDTO.getUid();
						String encryptfoc = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in4 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in4);
						
						//再执行当前活动的请求
						new Pro36(uidfoc, encryptfoc, "MainActivity");
						Log.e("<<<<<<", "仅改变用户状态==="+jsondata.toString());
						break;
					case 1005:
						// 1005 and 1006 only broadcast notifi and send no Pro36 request, so no
						// reqId 36 reply follows them.
						Log.e("<<<<<<", "加入新的用户==="+jsondata.toString());
						Intent in5 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in5);
						
						break;
					case 1006:
						Log.e("<<<<<<", "将用户去除出列表==="+jsondata.toString());
						Intent in6 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in6);
						
						break;
					case 1007:
						int uidzuopei = StaticConfig.sharePreferenceDTO.getUid();
						String encryptzuopie = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in7 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in7);
						
						//再执行当前活动的请求
						new Pro36(uidzuopei, encryptzuopie, "MainActivity");
						Log.e("<<<<<<", "推送作陪==="+jsondata.toString());
						break;
					case 1008:
						int uidjoin = StaticConfig.sharePreferenceDTO.getUid();
						String encryptjoin = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in8 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in8);
						
						//再执行当前活动的请求
						new Pro36(uidjoin, encryptjoin, "MainActivity");
						Log.e("<<<<<<", "推送加入活动==="+jsondata.toString());
						break;
					case 1009:
						int uidok = StaticConfig.sharePreferenceDTO.getUid();
						String encryptok = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in9 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in9);
						
						//再执行当前活动的请求
						new Pro36(uidok, encryptok, "MainActivity");
						Log.e("<<<<<<", "推送整装待发信息==="+jsondata.toString());
						break;
					case 1010:
						// Does the usual notifi broadcast and Pro36 request, and also broadcasts
						// goout between the two.
						Log.e("<<<<<<", "推送改变用户 出行状态==="+jsondata.toString());
						int uid1010 = StaticConfig.sharePreferenceDTO.getUid();
						String encrypt1010 = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in1010 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in1010);
						
						Intent ingo = new Intent("goout");
						StaticConfig.myActivity.sendBroadcast(ingo);
						//再执行当前活动的请求
						new Pro36(uid1010, encrypt1010, "MainActivity");
						break;
					case 1011:
						// The saved user data is cleared and the current socket released before
						// the dialog appears, so both buttons act on a signed-out state.
						// setCanceledOnTouchOutside(false) keeps the dialog from closing on a
						// touch outside it.
						UserSharePreference.clearData(StaticConfig.myActivity);
						//停止当前的socket连接
						if (null != StaticConfig.socketClient) {
							// The release happens only when a SocketClient exists; the socket
							// passed is the static SocketClient.mSocket, not a field of the
							// instance.
							StaticConfig.socketClient.releaseLastSocket(SocketClient.mSocket);
						}
						new AlertDialog(StaticConfig.myActivity).builder()
										.setTitle(StaticConfig.myActivity.getString(R.string.dialog_default_prompt))
										.setMsg(StaticConfig.myActivity.getString(R.string.account_abnormal))
										.setNegativeButton(StaticConfig.myActivity.getString(R.string.dialog_default_cancel), new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// Cancel only calls ActivityApp.finishActivty; it
												// neither reconnects nor opens another screen.
												ActivityApp.finishActivty();
											}
										}).setPositiveButton(StaticConfig.myActivity.getString(R.string.dialog_default_ok), new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
											    // OK connects anew (message 8) for the next sign-in, opens
											    // WXEntryActivity and finishes the current activity.
											    StaticConfig.CONNECT_FLAG = 0;
											    // getMyHandler already returns a live instance here,
											    // because this code runs inside it. Message 8 is
											    // queued and runs after the click returns, creating
											    // the new SocketClient.
											    MsgHandler.getMyHandler().sendEmptyMessage(8);
											    Intent intent2 = new Intent();
												intent2.setClass(StaticConfig.myActivity, WXEntryActivity.class);
												StaticConfig.myActivity.startActivity(intent2);
												StaticConfig.myActivity.finish();
											}
										}).setCanceledOnTouchOutside(false).show();
						break;
					case 1017:
						// 1017 sends only the Pro36 request, with no notifi broadcast before it.
						int uidfla = StaticConfig.sharePreferenceDTO.getUid();
						String encryptfla = StaticConfig.sharePreferenceDTO.getEncrypt();
						//执行当前活动的请求
						new Pro36(uidfla, encryptfla, "MainActivity");
						Log.e("<<<<<<", "推送刷新活动列表==="+jsondata.toString());
						break;
					case 1016:
						// 1016 and 1015 run identical steps and even log the same text.
						int uid1016 = StaticConfig.sharePreferenceDTO.getUid();
						String encrypt1016 = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in1016 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in1016);
						new Pro36(uid1016, encrypt1016, "MainActivity");
						Log.e("<<<<<<", "推送用户取消活动==="+jsondata.toString());
						break;
					case 1015:
						int uid1015 = StaticConfig.sharePreferenceDTO.getUid();
						String encrypt1015 = StaticConfig.sharePreferenceDTO.getEncrypt();
						//先执行父Activity的相关操作
						Intent in1015 = new Intent("notifi");
						StaticConfig.myActivity.sendBroadcast(in1015);
						new Pro36(uid1015, encrypt1015, "MainActivity");
						Log.e("<<<<<<", "推送用户取消活动==="+jsondata.toString());
						break;
					case 1002:
						// Chat push. When StaticConfig.Ischat is false, a Pro25 request tagged
						// MainActivity is sent, and its reqId 25 reply reaches
						// callBackMessageCountInfo, after which flash_mess is broadcast. When
						// Ischat is true, no request is sent; the whole JSON is broadcast under
						// the chat action in the info extra.
						int uid = StaticConfig.sharePreferenceDTO.getUid();
						String encrypt = StaticConfig.sharePreferenceDTO.getEncrypt();
						if (!StaticConfig.Ischat) {
							new Pro25(uid, encrypt, "MainActivity");
							Log.e("<<<<<<", "聊天信息==="+jsondata.toString());
							Intent ins = new Intent("flash_mess");
							StaticConfig.myActivity.sendBroadcast(ins);
						}else{
							Intent in = new Intent("chat");
							in.putExtra("info", jsondata.toString());
							StaticConfig.myActivity.sendBroadcast(in);
						}
					// Case 1002 has no break and falls into default, which only breaks, so the
					// outcome equals breaking.
					default:
						break;
					}
					
					break;
				// Five screens can own this reply. The recorded class name picks which one runs,
				// and each screen names its method differently.
				case 1:
					//检测用户是否存在的回调
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("UserSchoolActivity")) {
							UserSchoolActivity.callback.callBackDetection(jsondata);
						}else if (className.equals("WXEntryActivity")) {
							WXEntryActivity.callback.callBackDetection(jsondata);
						}else if (className.equals("Email_register")) {
							Email_register.callback.callBackEmailExist(jsondata);
						}else if (className.equals("Email_login")) {
							Email_login.callback.CallBackEmailLoginExist(jsondata);
						}else if (className.equals("Find_password")) {
							Find_password.callback.CallBackExist(jsondata);
						}
					}
					
					break;
				// Only UserSchoolActivity and WXEntryActivity handle this reply, both through
				// callBackLogin.
				case 2:
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("UserSchoolActivity")) {
							UserSchoolActivity.callback.callBackLogin(jsondata);
						}else if (className.equals("WXEntryActivity")) {
							WXEntryActivity.callback.callBackLogin(jsondata);
						}
					}
					
					break;
				case 3:
					//上传头像 回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("EditUserInfoActivity")) {
							EditUserInfoActivity.callback.callBackUpdPhoto(jsondata);
						}
					}
					
					break;
				// Reply 4 reaches MainActivity.callbackUserPhotoList or
				// AddFriendsActivity.callBackHeadPhotoed, depending on which screen made the
				// request.
				case 4:
					//获取用户所有照片回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MainActivity")) {
							MainActivity.callback.callbackUserPhotoList(jsondata);
						}else if (className.equals("AddFriendsActivity")) {
							AddFriendsActivity.callback.callBackHeadPhotoed(jsondata);
						}
					}
					
					break;
				case 5:
					//删除指定用户头像 回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("EditUserInfoActivity")) {
							EditUserInfoActivity.callback.callBackDelPhoto(jsondata);
						}
					}
					
					break;
				case 8:
					//插入绑定回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Bangding")) {
							Bangding.callback.CallBackInsertBangding(jsondata);
						}
					}
					
					break;
				case 9:
					//获取绑定回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Bangding")) {
							Bangding.callback.CallBackGetBangding(jsondata);
						}
					}
					
					break;
				case 22:
					//获取用户基本信息回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存 
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MainActivity")) {
							MainActivity.callback.callBackUserBaseInfo(jsondata);
						}
					}
					
					break;
				case 24:
					//获取用户消息回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MessageActivity")) {
							MessageActivity.callback.callBackMessageList(jsondata);
						}
					}
					
					break;
				case 26:
					//获取聊天记录回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Chat")) {
							Chat.callback.callBackChat(jsondata);
						}
					}
					
					break;
				// Replies 20 and 48 can each belong to AddFriendsActivity or Friend_commend, and
				// each screen has a separately named method for each reply.
				case 20:
					//搜索好友回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("AddFriendsActivity")) {
							AddFriendsActivity.callback.callBackSchoolmate(jsondata);
						}else if (className.equals("Friend_commend")) {
							Friend_commend.callback.CallBackFriendSchoolMate(jsondata);
						}
					}
					
					break;
				case 21:
					//谁关注我回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Who_guan")) {
							Who_guan.callback.callBackWhoGuanzhu(jsondata);
						}
					}
					
					break;
				case 48:
					//推荐用户回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("AddFriendsActivity")) {
							AddFriendsActivity.callback.callBackSuggest(jsondata);
						}else if (className.equals("Friend_commend")) {
							Friend_commend.callback.CallBackFriendMayKnow(jsondata);
						}
					}
					
					break;
				// The Pro25 request sent by push 1002 comes back through this case when
				// MainActivity is the recorded class.
				case 25:
					//获取消息状态及未读消息数回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MainActivity")) {
							MainActivity.callback.callBackMessageCountInfo(jsondata);
						}
					}
					
					break;
				case 23:
					//聊天发送消息 返回
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Chat")) {
							Chat.callback.callBackSendMess(jsondata);
						}
					}
					
					break;
				case 27:
					//删除消息 返回
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MessageActivity")) {
							MessageActivity.callback.callBackDeleteMess(jsondata);
						}
					}
					
					break;
				case 28:
					//判断我是否有活动
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Call_huoban")) {
							Call_huoban.callback.callBackCreateActivity(jsondata);
						}
					}
					
					break;
				case 29:
					//查询自动匹配好友(邀请伙伴)
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Call_huoban")) {
							Call_huoban.callback.callBackInvitePeople(jsondata);
						}
					}
					
					break;
				// Reply 30 is shared by EnventDetailActivity and WhereActivity, both through a
				// method named callBackJoinEnvent.
				case 30:
					//查看活动详情 - 活动Detial
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("EnventDetailActivity")) {
							EnventDetailActivity.callback.callBackJoinEnvent(jsondata);
						}else if (className.equals("WhereActivity")) {
							WhereActivity.callback.callBackJoinEnvent(jsondata);
						}
					}
					
					break;
				case 32:
					//查看活动详情 - 更新活动
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Where_choose_huodong_adress")) {
							Where_choose_huodong_adress.callback.CallBackResetEnvent(jsondata);
						}
					}
					
					break;
				// Reply 31 maps to differently named methods on EnventDetailActivity and
				// Where_choose_huodong_adress.
				case 31:
					//显示用户感兴趣的活动
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("EnventDetailActivity")) {
							EnventDetailActivity.callback.callBackgetEnventList(jsondata);
						}else if (className.equals("Where_choose_huodong_adress")) {
							Where_choose_huodong_adress.callback.CallBackShowEditEnvent(jsondata);
						}
					}
					
					break;
				case 33:
					//删除约定/活动
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("WhereActivity")) {
							WhereActivity.callback.callBackDelEnvent(jsondata);
						}
					}
					
					break;
				case 34:
					//显示用户已参加的约定列表
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("WhereActivity")) {
							WhereActivity.callback.callBackGetEnvenTList(jsondata);
						}
					}
					
					break;
				case 35:
					//显示用户收到的活动
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("notificationActivity")) {
							notificationActivity.callback.callBackNotifi(jsondata);
						}
					}
					
					break;
				// Each Pro36 request sent by the push cases above lands here, and it reaches
				// MainActivity only when MainActivity is the recorded class.
				case 36:
					//获取用户收到的活动及状态返回
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MainActivity")) {
							MainActivity.callback.callBackNotifiCountInfo(jsondata);
						}
					}
					
					break;
				case 37:
					//删除用户收到的活动消息
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						//会传本类 不用判断
						notificationActivity.callback.callBackDeleteNotifi(jsondata);
					}
					
					break;
				case 38:
					//联想活动回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("WhereActivity")) {
							WhereActivity.callback.callBackSuggestActivity(jsondata);
						}
					}
					
					break;
				// Reply 39 goes to WXEntryActivity or MainActivity, both through
				// callBackEventAssName.
				case 39:
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("WXEntryActivity")) {
							WXEntryActivity.callback.callBackEventAssName(jsondata);
						}else if (className.equals("MainActivity")) {
							MainActivity.callback.callBackEventAssName(jsondata);
						}
					}
					
					break;
				// Reply 40 goes to WXEntryActivity or MainActivity, both through callBackVersion.
				case 40:
					//版本回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("WXEntryActivity")) {
							WXEntryActivity.callback.callBackVersion(jsondata);
						}else if (className.equals("MainActivity")) {
							MainActivity.callback.callBackVersion(jsondata);
						}
					}
					
					break;
				case 17:
					//发起活动回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Call_huoban")) {
							Call_huoban.callback.callBackInvitationPartner(jsondata);
						}
					}
					
					break;
				// Reply 54 reaches Call_huoban.callBackGetPartner or
				// Where_choose_huodong_adress.callBackWhereImage, depending on the recorded class.
				case 54:
					//获取活动签到用户
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Call_huoban")) {
							Call_huoban.callback.callBackGetPartner(jsondata);
						}else if (className.equals("Where_choose_huodong_adress")) {
							Where_choose_huodong_adress.callback.callBackWhereImage(jsondata);
						}
					}
					
					break;
				// Reply 51 reaches Where_choose_huodong_adress.callBackWhereJudge or
				// Call_huoban.callBackUploadPicture, depending on the recorded class.
				case 51://收到活动状态变化信息，对本地状态维护
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Where_choose_huodong_adress")) {
							Where_choose_huodong_adress.callback.callBackWhereJudge(jsondata);
						}else if (className.equals("Call_huoban")) {
							Call_huoban.callback.callBackUploadPicture(jsondata);
						}
					}
					
					break;
				case 55:
					//删除活动签到用户
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Where_choose_huodong_adress")) {
							Where_choose_huodong_adress.callback.callBackDelWhereImage(jsondata);
						}
					}
					
					break;
				// Cases 42, 43, 41, 44, 45, 46 and 50 read and remove the PushMapCommon entry
				// without first calling isExistMap. Each body sits in braces, so each has its own
				// className variable.
				case 42: {
					//改变用户状态
					
					String className = PushMapCommon.classNameGet(reqId);
					PushMapCommon.removeMap(reqId);
					if (className.equals("WhoActivity")) {
						WhoActivity.callback.callBackChangeState(jsondata);
					}
					
					break;
				}
				case 43: {
					//显示一同出行成员
					
					String className = PushMapCommon.classNameGet(reqId);
					PushMapCommon.removeMap(reqId);
					if (className.equals("WhoActivity")) {
						WhoActivity.callback.callBackSeachState(jsondata);
					}
					
					break;
				}
				case 41: {
					//邀请作陪
					
					String className = PushMapCommon.classNameGet(reqId);
					PushMapCommon.removeMap(reqId);
					if (className.equals("WhoActivity")) {
						WhoActivity.callback.callBackInvite(jsondata);
					}
					
					break;
				}
				// Replies 44, 45 and 46 all belong to Rank_school and differ only in the callback
				// method they call.
				case 44: {
					//更多学校 - 返回最热的五所学校
					
					String className = PushMapCommon.classNameGet(reqId);
					PushMapCommon.removeMap(reqId);
					if (className.equals("Rank_school")) {
						Rank_school.callback.callBackMostPerson(jsondata);
					}
					
					break;
				}
				case 45: {
					//更多学校 - 美妙之前
					
					String className = PushMapCommon.classNameGet(reqId);
					PushMapCommon.removeMap(reqId);
					if (className.equals("Rank_school")) {
						Rank_school.callback.callBackJoinMoreSchool(jsondata);
					}
					
					break;
				}
				case 46: {
					//更多学校 - 日后
					
					String className = PushMapCommon.classNameGet(reqId);
					PushMapCommon.removeMap(reqId);
					if (className.equals("Rank_school")) {
						Rank_school.callback.callBackWeekMoreSchool(jsondata);
					}
					
					break;
				}
				case 50: {
					//判断我的活动
					
					String className = PushMapCommon.classNameGet(reqId);
					PushMapCommon.removeMap(reqId);
					if (className.equals("WhereActivity")) {
						WhereActivity.callback.callBackJudgeMyActivity(jsondata);
					}
					
					break;
				}
				case 60:
					//推荐朋友关注结果
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Friend_commend")) {
							Friend_commend.callback.CallBackFriendFocusResult(jsondata);
						}
					}
					
					break;
				case 61:
					//邮箱注册是否存在回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Email_register")) {
							Email_register.callback.callBackEmailRegister(jsondata);
						}
					}
					
					break;
				case 62:
					//邮箱登陆回调
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Email_login")) {
							Email_login.callback.CallBackEmailLoginDe(jsondata);
						}
					}
					
					break;
				case 63:
					//邮箱验证
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Find_password")) {
							Find_password.callback.CallBackVolidate(jsondata);
						}
					}
					
					break;
				case 64:
					//重置密码
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("Find_password")) {
							Find_password.callback.CallBackRePassword(jsondata);
						}
					}
					
					break;
				case 10:
					//获取个人详细信息
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MyDataActivity")) {
							MyDataActivity.callback.callBackPersonalDetail(jsondata);
						}
					}
					
					break;
				case 7:
					//显示用户标签
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("EditUserInfoActivity")) {
							EditUserInfoActivity.callback.callBackEditUserBase(jsondata);
						}
					}
					
					break;
				case 6:
					//编辑按钮 更新头像，昵称，标签
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MainActivity")) {
							MainActivity.callback.callbackJumpEditUserData(jsondata);
						} else if (className.equals("AddFriendsActivity")) {
							AddFriendsActivity.callback.callBackEdit(jsondata);
						}
					}
					
					break;
				// Reply 14 may belong to MyDataActivity, Who_guan or FindFriendActivity, each with
				// its own method.
				case 14:
					//我看过的 感兴趣人
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MyDataActivity")) {
							MyDataActivity.callback.callBackfocus(jsondata);
						}else if (className.equals("Who_guan")) {
							Who_guan.callback.callBackDealFocus(jsondata);
						}else if (className.equals("FindFriendActivity")) {
							FindFriendActivity.callback.callBackFindFocus(jsondata);
						}
					}
					
					break;
				// Replies 13, 15 and 18 all reach MyDataActivity.callBacktou when MyDataActivity
				// made the request. For 15 and 18, Who_guan gets callBackDealPingbi instead.
				case 13:
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MyDataActivity")) {
							MyDataActivity.callback.callBacktou(jsondata);
						}
					}
					
					break;
				case 15:
					//我pingbi的人
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MyDataActivity")) {
							MyDataActivity.callback.callBacktou(jsondata);
						}else if (className.equals("Who_guan")) {
							Who_guan.callback.callBackDealPingbi(jsondata);
						}
					}
					
					break;
				case 18:
					//他看过的
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("MyDataActivity")) {
							MyDataActivity.callback.callBacktou(jsondata);
						}else if (className.equals("Who_guan")) {
							Who_guan.callback.callBackDealPingbi(jsondata);
						}
					}
					
					break;
				// For reply 16 the entry is removed and no callback runs, whatever class name was
				// recorded.
				case 16:
					//谁pingbi我
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						className.equals("MyDataActivity");
					}
					
					break;
				case 19:
					//随机10个用户
					
					if (PushMapCommon.isExistMap(reqId)) {
						// 说明 map中存在该值，需要移除map中对该值的缓存
						String className = PushMapCommon.classNameGet(reqId);
						PushMapCommon.removeMap(reqId);
						if (className.equals("FindFriendActivity")) {
							FindFriendActivity.callback.callBackShowPerson(jsondata);
						}
					}
					
					break;
				// An unknown reqId is dropped without any PushMapCommon lookup or removal.
				default:
					break;
				}
			} catch (Exception e) {
				// 解析或回调失败时忽略该消息
			}
			break;
		// The connection is marked lost by setting CONNECT_FLAG to 0, and a single-button dialog
		// shows the server_crash text. Its click listener is empty.
		case 2:
			// 断开连接
			StaticConfig.CONNECT_FLAG = 0;
			new AlertDialog(StaticConfig.myActivity)
							.AlertDialogBlank(StaticConfig.myActivity.getString(R.string.server_crash), "确定",
									false, new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
										}
									});
					break;
		case 3:
			// Passes arg1 and arg2 unchanged to BroadCastManager.showDownLoadNotification; obj is
			// not used.
			BroadCastManager.showDownLoadNotification(msg.arg1, msg.arg2);
			break;
		case 4:
			// Releases the socket only when a client exists, then finishes StaticConfig.myActivity
			// in either case.
			if (null != StaticConfig.socketClient) {
				StaticConfig.socketClient.releaseLastSocket(SocketClient.mSocket);
			}
			StaticConfig.myActivity.finish();
			break;
		// From here on, obj carries a value the sender has already built. Each case casts it to
		// the exact type its callback takes, and these casts are outside any try block, so a
		// sender must post that type.
		case 5:
			// 刷新主界面的头像信息
			PhotoStreamDTO photoStreamDTO = (PhotoStreamDTO) msg.obj;
			// Hands the PhotoStreamDTO straight to MainActivity's callback; no copy is made here.
			MainActivity.callback.callBackChangePhoto(photoStreamDTO);
			break;
		case 6:
			// 刷新个人资料页面信息
			ShowUserBaseDTO showUserBaseDTO = (ShowUserBaseDTO) msg.obj;
			// Hands the ShowUserBaseDTO to MyDataActivity's callback for its refresh.
			MyDataActivity.callback.callBackReflushData(showUserBaseDTO);
			break;
		// Cases 7 and 14 run the same steps. The DTO travels in the user_base extra to
		// EditUserInfoActivity, so ShowUserBaseDTO must be a type that Intent.putExtra accepts,
		// such as Serializable or Parcelable.
		case 7:
			// 跳转到编辑相关
			ShowUserBaseDTO showUserBaseInfoDTO = (ShowUserBaseDTO) msg.obj;
			Intent intent2 = new Intent();
			intent2.putExtra("user_base", showUserBaseInfoDTO);
			intent2.setClass(StaticConfig.myActivity, EditUserInfoActivity.class);
			StaticConfig.myActivity.startActivity(intent2);
			break;
		// Starts a fresh connection. startAutoConnect is cleared, a new SocketClient replaces the
		// one in StaticConfig, and its thread starts. No earlier client is released here; push
		// 1011 does that before its OK button queues this message.
		case 8:
			StaticConfig.startAutoConnect = false;
			StaticConfig.socketClient = new SocketClient();
			StaticConfig.socketClient.startSocketThread();
			break;
		case 9:
			// arg1 and arg2 go to ServerResult.resultHandle as its code and exception-handling
			// values. obj is unused.
			int codeTemp = msg.arg1;
			int exceptionHandle = msg.arg2;
			// 处理http请求服务器返回结果
			ServerResult.resultHandle(codeTemp, exceptionHandle);
			break;
		case 10:
			// 处理搜索到的结果
			
			int type = msg.arg1;
			List<UserInfoDTO> list = (List<UserInfoDTO>) msg.obj;
			AddFriendsActivity.callback.callBackDataTransmit(list, type);
			break;
		case 11:
			//黑名单处理的结果
			int code = (Integer) msg.obj;
			MyDataActivity.callback.callBackDealData(code);
			break;
		case 12:
			// 处理搜索结果
			List<FindFriendDTO> friend_list = (List<FindFriendDTO>) msg.obj;
			FindFriendActivity.callback.callBackDealResult(friend_list);
			break;
		case 14:
			// 跳转个人资料页面
			
			ShowUserBaseDTO showuserBaseDTO = (ShowUserBaseDTO) msg.obj;
			Intent intent3 = new Intent();
			intent3.putExtra("user_base", showuserBaseDTO);
			intent3.setClass(StaticConfig.myActivity, EditUserInfoActivity.class);
			StaticConfig.myActivity.startActivity(intent3);
			break;
		case 15:
			// 处理 我感兴趣人的+listview
			List<FocusShowDTO> focus_list = (List<FocusShowDTO>) msg.obj;
			Who_guan.callback.callBackWhoDeal(focus_list);
			break;	
		case 16:
			// 处理重置密码结果
			int co = msg.arg1;
			Find_password.callback.CallBackDealPassword(co);
			break;
		case 17:
			// 处理加入更多大学列表数据
			int co2 = msg.arg1;	//type
			ArrayList<RankSchoolDTO> rank_list = (ArrayList<RankSchoolDTO>) msg.obj;
			Rank_school.callback.callBackDealRank(co2, rank_list);
			break;
		case 18:
			// 处理联想活动
			List<ActivityDTO> a_list = (List<ActivityDTO>) msg.obj;
			WhereActivity.callback.callBackDealSuggest(a_list);
			break;	
		case 19:
			// 处理phototList 发起活动--选择伙伴
			ArrayList<FindFriendDTO> li = (ArrayList<FindFriendDTO>) msg.obj;
			Call_huoban.callback.callBackDeal(li);
			break;	
		case 20:
			// 处理删除活动 lv 收到的活动
			List<NotificationInfoDTO> notilist = (List<NotificationInfoDTO>) msg.obj;
			notificationActivity.callback.callBackDelNotifi(notilist);
			break;	
		case 21:
			// 处理删除我的消息 lv 
			List<MessageActivityDTO> messlist = (List<MessageActivityDTO>) msg.obj;
			MessageActivity.callback.callBackDelList(messlist);
			break;	
		case 22:
			//将后台暂时为接受到的状态显示出来
			List[] who = (List[]) msg.obj;
			StaticConfig.lWhoBase_zzdf.clear();
			StaticConfig.lWhoBase_zzdf.addAll(who[0]);
			StaticConfig.lWhoBase_zzjl.clear();
			StaticConfig.lWhoBase_zzjl.addAll(who[1]);
			WhoActivity.callback.callBackShowState();
			break;	
		case 23:
			//将推荐朋友回调显示出来
			int typef = msg.arg1;
			List<UserInfoDTO> info = (List<UserInfoDTO>) msg.obj;
			Friend_commend.callback.CallBackFriendDeal(info, typef);
			break;	
		case 24:
			//将活动列表显示出来
			List<WhereActivityDTO> envent_info = (List<WhereActivityDTO>) msg.obj;
			WhereActivity.callback.callBackShowEnvenTList(envent_info);
			break;	
			
			
		case 25:
			//将活动详情显示出来
			EnventDetailDTO dto = (EnventDetailDTO) msg.obj;
			EnventDetailActivity.callback.callBackshowEnventList(dto);
			break;	
		case 26:
			//将活动详情写入编辑框
			EnventDetailDTO dtoo = (EnventDetailDTO) msg.obj;
			Where_choose_huodong_adress.callback.CallBackEditEnvent(dtoo);
			break;
			
		default:
			break;
		}
		System.out.println("");
		// Runs after every case, including ones with no match. Handler's own handleMessage is
		// empty, so this adds no behaviour.
		super.handleMessage(msg);
	}

	/**
	 * Returns the instance without creating it, so the result is null until getInstance has run
	 * once.
	 */
	public static MsgHandler getMyHandler() {
		return myHandler;
	}

}
