/*
 * Declares four callbacks, each passing a JSONObject. callBackDealPingbi and callBackDealFocus
 * match the signatures in Who_guanzhuCallBack.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface Who_guan_CallBack {
	
	/** 获取用户关注/取消的回调 **/
	void callBackGetFocus(JSONObject obj);
	
	/**屏蔽回调*/
	void callBackDealPingbi(JSONObject obj);
	
	/** 获取用户关注/取消的回调 **/
	void callBackDealFocus(JSONObject obj);
	
	/** 显示关注回调 **/
	void callBackShowFocus(JSONObject obj);
}
