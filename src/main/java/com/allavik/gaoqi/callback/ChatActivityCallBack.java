/*
 * Declares three callbacks, each passing a JSONObject to the implementer, and none returns a
 * value.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface ChatActivityCallBack {
	
	/**
	 * 拉取最新信息
	 */
	void callBackChat(JSONObject obj);

	/**
	 * 聊天发消息
	 */
	void callBackSendMess(JSONObject obj);
	
	/**
	 * 推送获取消息
	 */
	void callBackPushMess(JSONObject obj);
}
